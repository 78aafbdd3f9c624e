/*
 * Requests the two AWS S3 key settings from the settings endpoint and delivers them as one
 * Settings object. buildURL adds the application's API key and one name parameter for each wanted
 * setting. parseResponse decodes the JSON array of SettingsValue entries and lets Settings.create
 * combine them.
 */
package com.dorsavik.api.requests.settings;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dorsavik.api.Api;
import com.dorsavik.api.models.settings.Settings;
import com.dorsavik.api.models.settings.SettingsValue;
import com.dorsavik.api.requests.abs.AbstractGetRequest;
import com.dorsavik.core.mock.WorkerCallback;
import com.dorsavik.enums.RequestType;
import com.dorsavik.helpers.Logger;
import com.dorsavik.main.RenterApplication;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;

public class GetAWSSettingsRequest extends AbstractGetRequest<Settings> {

    public GetAWSSettingsRequest(WorkerCallback<Settings> callback) {
        super(callback);
    }


    @Override
    protected void parseResponse(String response, int responseCode) {
        try {
            // the response carries the AWS credentials, so its content is not logged
            Logger.debug(getClass(), "settings response received");
            List<SettingsValue> values = new Gson().fromJson(response, new TypeToken<List<SettingsValue>>() {
            }.getType());
            Settings settings = Settings.create(values);
            // Decoding errors, and any exception from Settings.create, go to onError instead of
            // onSuccess.
            onSuccess(settings);
        } catch (Exception e) {
            onError(e);
        }

    }

    @Override
    protected URL buildURL() {
        // The query starts with '?', and the name parameter is then repeated, giving
        // "...?apikey=<key>&name=AWSS3AccessKey&name=AWSS3SecretKey".
        String url = Api.getRequestUrl(RequestType.SettingsGet).toString() + "?apikey=" + RenterApplication.getCurrentTarget().getConfiguration().getConstants().getApiKey();
        url += "&name=AWSS3AccessKey";
        url += "&name=AWSS3SecretKey";

        Logger.debug(getClass(), url);
        URL targetUrl = null;
        try {
            // On a malformed string, the stack trace is printed and null is returned.
            targetUrl = new URL(url);
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        return targetUrl;
    }


}
