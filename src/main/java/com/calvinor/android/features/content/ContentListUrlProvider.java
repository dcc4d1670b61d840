package com.calvinor.android.features.content;

import h.b.e_2;

import k.a.a;

/**
 * Supplies this string from SaveContentCommentViewModelKeys, checked by e_2.d.
 */
public final class ContentListUrlProvider implements a {
    public static String provideString() {
        String provideString = SaveContentCommentViewModelKeys.getViewModelName();
        e_2.d(provideString);
        return provideString;
    }
}
