/*
 * Generic supplier interface whose get() returns a value of type T.
 */
package com.dorsavik.core.mock;

public interface Wrapper<T> {
    T get();
}
