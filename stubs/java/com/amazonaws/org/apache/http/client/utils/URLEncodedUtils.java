// Stands for the copy of httpclient's URLEncodedUtils the old AWS Android SDK carried; hands on to
// org.apache.http.client.utils.URLEncodedUtils (httpclient 4.5).
package com.amazonaws.org.apache.http.client.utils;

import com.amazonaws.org.apache.http.NameValuePair;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

public class URLEncodedUtils {
    public static List<NameValuePair> parse(String s, Charset charset) {
        List<NameValuePair> result = new ArrayList<NameValuePair>();
        for (final org.apache.http.NameValuePair pair : org.apache.http.client.utils.URLEncodedUtils.parse(s, charset)) {
            // Unlike httpclient's BasicNameValuePair, these wrappers keep Object's identity equals
            // and hashCode and the default toString.
            result.add(new NameValuePair() {
                @Override
                public String getName() {
                    return pair.getName();
                }

                @Override
                public String getValue() {
                    return pair.getValue();
                }
            });
        }
        return result;
    }
}
