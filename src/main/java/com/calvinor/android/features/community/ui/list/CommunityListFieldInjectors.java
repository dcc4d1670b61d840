/*
 * Two static setters assign whatever they are given, null included: injectUtil writes a
 * LanguageProvider into the fragment's languageProvider field, and injectPicasso writes a Picasso
 * into its picasso field.
 */
package com.calvinor.android.features.community.ui.list;

import com.calvinor.android.util.LanguageProvider;
import com.squareup.picasso.Picasso;

/**
 * Sets the injected fields of {@link CommunityListFragment}.
 */
public final class CommunityListFieldInjectors {

    public static void injectUtil(CommunityListFragment feature, LanguageProvider value) {
        feature.languageProvider = value;
    }

    public static void injectPicasso(CommunityListFragment feature, Picasso value) {
        feature.picasso = value;
    }

}
