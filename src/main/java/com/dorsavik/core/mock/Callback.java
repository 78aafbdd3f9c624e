/*
 * Routes success and both error callbacks into onAnyResponse, an empty hook that subclasses
 * override to react to any outcome.
 */
package com.dorsavik.core.mock;

public class Callback<T> implements WorkerCallback<T> {
    @Override
    public void onSuccess(T t) {
        onAnyResponse();
    }

    @Override
    public void onError(Exception e) {
        onAnyResponse();
    }

    @Override
    public void onError(com.dorsavik.api.models.Error error) {
        onAnyResponse();
    }

    public void onAnyResponse() {

    }
}
