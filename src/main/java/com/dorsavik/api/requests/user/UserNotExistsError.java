/*
 * Error carrying the HTTP code of a user lookup; isNotExist is true only for 404, and false for
 * other codes such as 200.
 */
package com.dorsavik.api.requests.user;

public class UserNotExistsError extends com.dorsavik.api.models.Error {
    private final int responseCode;

    public UserNotExistsError(String response, int code) {
        super(response);
        responseCode = code;
    }

    public boolean isNotExist() {
        return responseCode == 404;
    }
}
