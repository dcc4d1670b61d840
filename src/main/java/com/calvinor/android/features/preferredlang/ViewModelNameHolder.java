/*
 * Returns a fixed, fully qualified class name used as a view model key.
 */
package com.calvinor.android.features.preferredlang;

public final class ViewModelNameHolder {

    public static String getViewModelName() {
        return "com.calvinor.android.features.preferredlang.PreferredLanguageViewModel";
    }
}
