package com.dorsavik.social.callers.facebook;

/**
 * Command pattern interface used to execute classes that implement its method.
 *
 */
public interface Command {
    /**
     * Performs the command's action. It takes no input and returns nothing.
     */
    void execute();
}
