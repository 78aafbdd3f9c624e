/*
 * Holds one error message text; toString shows it as Error[text].
 */
package com.dorsavik.api.models;

public class Error {
    public String errorMessage;

    public Error(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    @Override
    public String toString() {
        return "Error[" + errorMessage + "]";
    }
}
