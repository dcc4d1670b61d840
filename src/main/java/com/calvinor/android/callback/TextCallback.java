/*
 * Single-method callback that receives one String value through onText.
 */
package com.calvinor.android.callback;

public interface TextCallback {
    void onText(String text);
}
