package com.calvinor.android.util;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Provides utilities to hide and show the keyboard.
 */
public final class KeyboardUtils {

    /**
     * Hide the software keyboard on the target view.
     *
     * @param context the context to obtain an InputMethodManager.
     * @param view the view to hide the keyboard from.
     */
    public static void hideKeyboard(Context context, View view) {
        InputMethodManager inputManager =
                (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // getSystemService may return null, and in that case the call does nothing.
        if (inputManager != null) {
            // Targets the window the view belongs to. Flag 0 adds no extra conditions to hiding.
            inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Shows soft keyboard programmatically to the user.
     * @param context the context to obtain input method manager.
     * @param view the view targeted by the keyboard.
     */
    public static void showKeyboard(Context context, View view) {
        InputMethodManager inputManager =
                (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputManager != null) {
            // Flag 0 adds no extra conditions. The view usually needs focus for the keyboard to
            // appear.
            inputManager.showSoftInput(view, 0);
        }
    }
}
