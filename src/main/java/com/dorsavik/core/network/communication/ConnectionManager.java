package com.dorsavik.core.network.communication;

/**
 * Implemented by ConnectionManagerAndroid. CommunicationServiceAndroid calls isInternetAvailable
 * before each request.
 */
public interface ConnectionManager {
    /**
     * Checks if the WIFI network is available
     *
     * @return - true if available
     */
    boolean isWIFINetworkAvailable();

    /**
     * Checks if the WIMAX network is available
     *
     * @return - true if available
     */
    boolean isWIMAXNetworkAvailable();

    /**
     * Checks if the mobile network is available
     *
     * @return - true if available
     */
    boolean isMobileNetworkAvailable();

    /**
     * Checks if the internet streaming connection is available.
     * Only a WiFi or WiMax connection counts.
     *
     * @return - true if internet is available
     */
    boolean isInternetStreamingAvailable();

    /**
     * Checks if the internet connection is available.
     * Any mobile, WiFi or WiMax connection counts.
     *
     * @return - true if internet is available
     */
    boolean isInternetAvailable();
}
