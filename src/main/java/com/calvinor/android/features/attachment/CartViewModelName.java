/*
 * Returns a fixed string holding a fully qualified class name.
 */
package com.calvinor.android.features.attachment;

public final class CartViewModelName {

    public static String getViewModelName() {
        return "com.calvinor.android.features.attachment.CartViewModel";
    }

}
