/*
 * Single-method callback interface that delivers a ThemeColors value to whoever implements
 * onResult.
 */
package com.calvinor.android.callback2;

public interface ResultCallback<V> {
    void onResult(ThemeColors config);
}
