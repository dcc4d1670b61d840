/*
 * Orders filter chips by the CharSequence labels they give for the language settings; empty or
 * null labels sort first and count as equal to each other.
 */
package com.calvinor.android.util;

import android.text.TextUtils;

import com.calvinor.android.features.community.post.FilterChip;

import java.util.Comparator;

public final class LocalizedItemComparator implements Comparator<FilterChip> {

    private final LanguageProvider settings;

    public LocalizedItemComparator(LanguageProvider settings) {
        this.settings = settings;
    }

    @Override
    public int compare(FilterChip item1, FilterChip item2) {
        CharSequence label1 = item1.getLabel(settings);
        CharSequence label2 = item2.getLabel(settings);

        if (TextUtils.isEmpty(label1)) {
            return TextUtils.isEmpty(label2) ? 0 : -1;
        }
        if (TextUtils.isEmpty(label2)) {
            return 1;
        }
        // Labels become Strings because CharSequence has no compareTo, and the comparison uses
        // UTF-16 code units, so "Zeta" sorts before "alpha".
        return label1.toString().compareTo(label2.toString());
    }

}
