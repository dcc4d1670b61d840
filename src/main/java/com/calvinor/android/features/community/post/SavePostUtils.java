/*
 * Treats a null filter query the same as one that reports itself empty.
 */
package com.calvinor.android.features.community.post;

public final class SavePostUtils {

    public static final boolean isNullOrEmpty(CommunityFilterQuery query) {
        return query == null || query.isEmpty();
    }
}
