package com.dorsavik.core.network.communication.exception;

/**
 * A backend request could not be made: no connection, or the request failed on every attempt.
 */
public class CommunicationException extends Exception {

    private static final long serialVersionUID = 6019322170946311822L;

    public CommunicationException(String message) {
        super(message);
    }
}
