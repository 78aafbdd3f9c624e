package com.dorsavik.social;

/**
 * Told whether a new post can be found on the service.
 */
public interface PostAvailabilityListener {
    void onComplete(boolean result);
}
