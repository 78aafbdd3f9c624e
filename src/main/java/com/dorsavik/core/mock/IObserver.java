/*
 * Callback pair: onObserved receives a value, and onNothing receives an API Error.
 */
package com.dorsavik.core.mock;

public interface IObserver<T> {

    void onObserved(T observed);
    void onNothing(com.dorsavik.api.models.Error error);

}
