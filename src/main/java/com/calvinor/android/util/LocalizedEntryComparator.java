/*
 * Orders filter values by their labels for the given language settings, placing empty or null
 * labels before any non-empty label and comparing the rest with String.compareTo.
 */
package com.calvinor.android.util;

import android.text.TextUtils;

import com.calvinor.android.features.community.post.FilterValue;

import java.util.Comparator;

public final class LocalizedEntryComparator implements Comparator<FilterValue> {

    private final LanguageProvider settings;

    public LocalizedEntryComparator(LanguageProvider settings) {
        this.settings = settings;
    }

    @Override
    public int compare(FilterValue item1, FilterValue item2) {
        String label1 = item1.getLabel(settings);
        String label2 = item2.getLabel(settings);

        // For example, labels "" and "Art" give -1, and two empty labels give 0.
        if (TextUtils.isEmpty(label1)) {
            return TextUtils.isEmpty(label2) ? 0 : -1;
        }
        if (TextUtils.isEmpty(label2)) {
            return 1;
        }
        return label1.compareTo(label2);
    }

}
