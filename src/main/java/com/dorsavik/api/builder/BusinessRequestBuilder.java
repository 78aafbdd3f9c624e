/*
 * Assembles the query URL for a business lookup around a map point. The constructor stores the
 * center, category, radius and result count, and build() appends every parameter in a fixed order
 * into one shared StringBuilder. toString() and getURL() then put the business base URL in front
 * of it. Because each build() call appends again, build() runs once per instance, before the URL
 * is read.
 */
package com.dorsavik.api.builder;

import com.google.android.gms.maps.model.LatLng;
import com.dorsavik.api.Api;
import com.dorsavik.enums.LocalInfo;
import com.dorsavik.helpers.Logger;
import com.dorsavik.helpers.NetworkHelper;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Locale;

public class BusinessRequestBuilder implements Serializable {
    private static final long serialVersionUID = 7378787058888913637L;
    private static final String label_uid = "&UID=%s";
    private static final String label_location = "&where=cZ%f,%f";
    private static final String label_lang = "&lang=%s";
    private static final String label_format = "&fmt=JSON";
    private static final String label_query = "&what=%s";
    private static final String label_pages = "&pg=%d";
    private static final String label_page_lenght = "&pgLen=%d";
    private static final String label_radius = "&dist=%d";

    /**
     * Accumulates the query. It starts with "apikey=", and every later fragment carries its own
     * leading "&".
     */
    private StringBuilder builder = new StringBuilder();

    private LatLng centerMap;
    private LocalInfo localInfo;
    private int radius;
    private int infosSize;

    public BusinessRequestBuilder(LatLng center, LocalInfo localInfo, int radius, int infos) {
        this.centerMap = center;
        this.localInfo = localInfo;
        this.radius = radius;
        this.infosSize = infos;
    }

    public BusinessRequestBuilder build() {
        appendApiKey();
        appendFormat();
        appendPages(1);
        appendQuery();
        appendLang();
        appendLocation();
        appendPageLength(50);
        appendUID();
        appendRadius(radius);
        return this;
    }

    private void appendLocation() {
        // Longitude goes first, then latitude, and Locale.US keeps '.' as the decimal mark. %f
        // prints six decimals, so longitude -79.38 and latitude 43.65 give
        // "&where=cZ-79.380000,43.650000".
        builder.append(String.format(Locale.US, label_location, centerMap.longitude, centerMap.latitude));
    }

    private void appendLang() {
        builder.append(String.format(label_lang, "en"));
    }

    private void appendUID() {
        builder.append(String.format(label_uid, NetworkHelper.getIPAddress(true)));
    }

    private void appendFormat() {
        builder.append(label_format);
    }

    private void appendApiKey() {
        builder.append("apikey=").append(Api.getBusinessApiKey());
    }

    private void appendPages(int start) {
        builder.append(String.format(label_pages, start));
    }

    private void appendPageLength(int lenght) {
        // Splits the page length across the requested info count with integer division, e.g. 50
        // with infosSize 3 gives 16. When infosSize is zero or negative, that value itself is
        // sent.
        lenght = (infosSize > 0) ? lenght / infosSize : infosSize;
        builder.append(String.format(label_page_lenght, lenght));
    }

    private void appendRadius(int radius) {
        builder.append(String.format(label_radius, radius));
    }

    private void appendQuery() {
        // Concatenating "" turns a null request param into the text "null". If encoding throws,
        // the what parameter is left out and the rest of build() still runs.
        String query = localInfo.getRequestParam() + "";
        try {
            query = URLEncoder.encode(query, "UTF-8");
            builder.append(String.format(label_query, query));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    @Override
    public String toString() {
        // The base URL and the query are joined with no separator added.
        return Api.getBusinessBaseUrl() + builder.toString();
    }

    public URL getURL() {
        // The full query carries the API key, so only the base URL is logged
        Logger.debug(getClass(), Api.getBusinessBaseUrl());
        return getURL(this.toString());
    }

    private static URL getURL(String query) {
        // Returns null instead of throwing when the string is not a valid URL, so callers of
        // getURL() get null in that case.
        URL retVal = null;
        try {
            retVal = new URL(query);
        } catch (MalformedURLException e) {
        }
        return retVal;
    }
}
