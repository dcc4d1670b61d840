/*
 * Holds a fixed list of six post-details menu entries, built once when the class loads: share,
 * copy link, pin, unpin, edit and delete, in that order. Each entry pairs an item id with an icon
 * and a title string, and null is passed as the last factory argument. getMenuItems returns the
 * same list instance on every call.
 */
package com.calvinor.android.features.community.ui.post.details;

import com.clarins.inside.android.R;
import com.calvinor.android.base.BaseOptionsFragment;

import java.util.List;

import kotlin.collections.CollectionsKt;

public final class PostDetailsMenuItems {
    /**
     * The list keeps the array's order, and pin and unpin are both present, so choosing between
     * them is left to the caller.
     */
    private static final List<BaseOptionsFragment.MenuItem2> MENU_ITEMS = CollectionsKt.listOf(new BaseOptionsFragment.MenuItem2[]{BaseOptionsFragment.MenuItem2.factory.create(R.id.item_post_details_menu_share, R.drawable.ic_post_details_menu_share, R.string.ui_post_details_menu_share_title, null), BaseOptionsFragment.MenuItem2.factory.create(R.id.item_post_details_menu_copy_link, R.drawable.ic_post_details_menu_copy_link, R.string.ui_post_details_menu_copyLink_title, null), BaseOptionsFragment.MenuItem2.factory.create(R.id.item_post_details_menu_pin, R.drawable.ic_post_details_menu_pin, R.string.ui_post_details_menu_pin_title, null), BaseOptionsFragment.MenuItem2.factory.create(R.id.item_post_details_menu_unpin, R.drawable.ic_post_details_menu_unpin, R.string.ui_post_details_menu_unpin_title, null), BaseOptionsFragment.MenuItem2.factory.create(R.id.item_post_details_menu_edit, R.drawable.ic_post_details_menu_edit, R.string.ui_post_details_menu_edit_title, null), BaseOptionsFragment.MenuItem2.factory.create(R.id.item_post_details_menu_delete, R.drawable.ic_post_details_menu_delete, R.string.ui_post_details_menu_delete_title, null)});

    public static final List<BaseOptionsFragment.MenuItem2> getMenuItems() {
        return MENU_ITEMS;
    }
}
