// Stands for the copy of httpclient's NameValuePair the old AWS Android SDK carried; URLEncodedUtils hands on to httpclient.
package com.amazonaws.org.apache.http;

public interface NameValuePair {
    String getName();

    String getValue();
}
