package com.dorsavik.social.twitter;

/**
 * Twitter answered a sign-in step with an error.
 */
public class TwitterError extends Exception {

    private static final long serialVersionUID = 4283178010532212962L;

    public TwitterError(String message) {
        super(message);
    }
}
