/*
 * Supplies the fully qualified class name of SavePostViewModel as a fixed string literal.
 */
package com.calvinor.android.features.community.savepost;

public final class SavePostViewModelNames {
    public static String getViewModelClassName() {
        return "com.calvinor.android.features.community.savepost.SavePostViewModel";
    }
}
