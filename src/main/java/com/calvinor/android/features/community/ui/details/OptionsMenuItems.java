/*
 * Holds the community details options menu entries, built once at class load, and returns the same
 * list on every call.
 */
package com.calvinor.android.features.community.ui.details;

import com.clarins.inside.android.R;
import com.calvinor.android.base.BaseOptionsFragment;

import java.util.List;

import kotlin.collections.CollectionsKt;

public final class OptionsMenuItems {

    /**
     * A single entry pairing the homepage item id with its boxed icon, its title string and a null
     * last argument. Kotlin's listOf gives a read-only list.
     */
    private static final List<BaseOptionsFragment.MenuItem2> options = CollectionsKt.listOf(
            BaseOptionsFragment.MenuItem2.create(R.id.item_community_details_options_homepage,
                    Integer.valueOf(R.drawable.ic_community_details_options_homepage),
                    R.string.ui_community_details_options_homepage_title,
                    null)
    );

    public static final List<BaseOptionsFragment.MenuItem2> getOptions() {
        return options;
    }

}
