/*
 * Holds the fixed class name string of the web tab ViewModel.
 */
package com.calvinor.android.features.webtab;

public final class WebTabViewModelNames {

    public static String getViewModelClassName () {
        return "com.calvinor.android.features.webtab.WebTabViewModel";
    }
}
