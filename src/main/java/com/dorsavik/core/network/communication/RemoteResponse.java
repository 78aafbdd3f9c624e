/*
 * Pairs a response body stream with a status code. The constructor and setters are private, so
 * create is the only way to build one, and its values cannot be changed afterwards from outside.
 */
package com.dorsavik.core.network.communication;

import java.io.InputStream;

public class RemoteResponse {
    private InputStream inputStream;
    private int responseCode;

    private RemoteResponse(){
    }

    public InputStream getInputStream() {
        return inputStream;
    }

    private void setInputStream(InputStream inputStream) {
        this.inputStream = inputStream;
    }

    public int getResponseCode() {
        return responseCode;
    }

    private void setResponseCode(int responseCode) {
        this.responseCode = responseCode;
    }

    /**
     * Stores the arguments as given, with no checks.
     */
    public static RemoteResponse create(InputStream inputStream, int responseCode){
        RemoteResponse remoteResponse = new RemoteResponse();
        remoteResponse.setInputStream(inputStream);
        remoteResponse.setResponseCode(responseCode);

        return remoteResponse;
    }
}
