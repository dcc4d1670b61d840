package com.calvinor.android.features.preferredlang;

import com.clarins.inside.android.R;

@SuppressWarnings("unused")
public enum PreferredLanguageContent {
    /**
     * The only constant; it holds its title string resource id.
     */
    CONTENT(R.string.ui_preferred_language_content);

    public final int getTitleRes() {
        return titleRes;
    }

    private PreferredLanguageContent(int titleRes) {
        this.titleRes = titleRes;
    }

    private final int titleRes;
}
