/*
 * Single-method contract for a unit of work started by doWork().
 */
package com.dorsavik.core.mock;

public interface Worker<T> {
    void doWork();
}
