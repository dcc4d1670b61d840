/*
 * Returns the fully qualified PostDetailsViewModel class name as a fixed string.
 */
package com.calvinor.android.features.community.ui.post.details;

public final class PostDetailsViewModelName {
    public static String getViewModelClassName() {
        return "com.calvinor.android.features.community.ui.post.details.PostDetailsViewModel";
    }
}
