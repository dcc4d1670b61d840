/*
 * A bottom options sheet for a followed community that offers unfollow plus one notification
 * toggle, chosen by the boolean passed to newInstance. onViewCreated builds the items from the
 * arguments and hands them, with the click listener, to the menu builder supplied by
 * BaseOptionsFragment. A tap is mapped by item id to the matching listener callback, and the sheet
 * then dismisses itself. The listener is held only in a field, so it must be set again after the
 * sheet is recreated.
 */
package com.calvinor.android.features.community.followsheet;

import android.os.Bundle;
import android.view.View;

import com.clarins.inside.android.R;
import com.calvinor.android.base.BaseOptionsFragment;
import com.calvinor.android.tracking.TrackingScreenData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class FollowOptionsSheet extends BaseOptionsFragment {

    public interface FollowOptionsListener {

        void onUnfollow();

        void onEnableNotifications();

        void onDisableNotifications();

    }

    private FollowOptionsListener listener;
    private final MenuBuilder.ItemClickListener itemClickListener = new MenuBuilder.ItemClickListener() {
        @Override
        public void onItemClick(final View view, final MenuItem2 item) {
            // Matches on the item's resource id; an id outside the three known ones throws before
            // dismiss is reached, so the sheet stays open.
            switch (item.getId()) {
                case R.id.item_community_unfollow: {
                    if (listener != null) {
                        listener.onUnfollow();
                    }
                    break;
                }
                case R.id.item_community_disable_notification: {
                    if (listener != null) {
                        listener.onDisableNotifications();
                    }
                    break;
                }
                case R.id.item_community_enable_notification: {
                    if (listener != null) {
                        listener.onEnableNotifications();
                    }
                    break;
                }
                default: {
                    throw new IllegalArgumentException("BottomSheet item=" + item.getId() + " is unmanaged");
                }
            }

            dismiss();
        }
    };

    private List<BaseOptionsFragment.MenuItem2> buildOptions() {
        List<BaseOptionsFragment.MenuItem2> options = new ArrayList<>();
        // requireArguments throws when no bundle was set, and getBoolean returns false when the
        // key is absent, which yields the enable option.
        final boolean notificationEnabled = requireArguments().getBoolean("arg:notificationEnabled");
        // For example, true gives "disable notifications" then "unfollow", and false gives "enable
        // notifications" then "unfollow"; there are always exactly two items, toggle first.
        if (notificationEnabled) {
            options.add(BaseOptionsFragment.MenuItem2.create(R.id.item_community_disable_notification,
                    R.drawable.ic_action_notification_disable,
                    R.string.ui_community_details_disable_notification, null));
        } else {
            options.add(BaseOptionsFragment.MenuItem2.create(R.id.item_community_enable_notification,
                    R.drawable.ic_action_notification_enable,
                    R.string.ui_community_details_enable_notification, null));
        }

        options.add(BaseOptionsFragment.MenuItem2.create(R.id.item_community_unfollow,
                R.drawable.ic_action_unfollow,
                R.string.ui_community_details_unfollow, null));
        // Returns a read-only view, so the menu builder cannot add or remove options.
        return Collections.unmodifiableList(options);
    }

    public static FollowOptionsSheet newInstance(final boolean notificationEnabled) {
        FollowOptionsSheet sheet = new FollowOptionsSheet();
        Bundle arguments = new Bundle();
        // Kept in the arguments so buildOptions can read the flag again after the sheet is
        // recreated.
        arguments.putBoolean("arg:notificationEnabled", notificationEnabled);
        sheet.setArguments(arguments);
        return sheet;
    }

    /**
     * Allows to sets a listener to receive the current fragment events.
     */
    public void setListener(FollowOptionsListener listener) {
        this.listener = listener;
    }

    @Override
    public TrackingScreenData getScreenState() {
        return new TrackingScreenData("community_follow_options");
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        MenuBuilder menuBuilder = getMenuBuilder();
        // The listener is set before the items, so it is already in place when the menu is
        // populated.
        menuBuilder.setItemClickListener(itemClickListener);
        List<MenuItem2> options = buildOptions();
        menuBuilder.setItems(options);
    }
}
