/*
 * Two-method contract for objects that callers start and later stop.
 */
package com.calvinor.android;

public interface StartStopCallbacks {

    void start();

    void stop();
}
