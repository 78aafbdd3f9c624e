/*
 * Result callback: onSuccess receives a value, and onError an exception or an API Error.
 */
package com.dorsavik.core.mock;

public interface WorkerCallback<T> {
    void onSuccess(T t);

    void onError(Exception e);

    void onError(com.dorsavik.api.models.Error error);
}
