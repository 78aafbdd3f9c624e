package com.dorsavik.social.twitter;

/**
 * The Twitter sign-in page failed to load.
 */
public class DialogError extends Exception {

    private static final long serialVersionUID = -992704825747001028L;

    public DialogError(String message) {
        super(message);
    }
}
