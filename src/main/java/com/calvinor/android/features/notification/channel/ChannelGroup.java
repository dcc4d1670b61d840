/*
 * Defines the notification channel groups, each pairing a fixed group id string with a string
 * resource for its display name. createChannelGroup resolves that name through a Context and
 * builds the platform NotificationChannelGroup from it. channelGroupMapper wraps the same call in
 * a Function bound to one Context, so a whole set of constants can be mapped in one pass. Both
 * creation paths are marked for API level O, where NotificationChannelGroup was added.
 */
package com.calvinor.android.features.notification.channel;

import android.annotation.TargetApi;
import android.app.NotificationChannelGroup;
import android.content.Context;
import android.os.Build.VERSION_CODES;

import com.clarins.inside.android.R;
import com.calvinor.android.util.function.Function;

public enum ChannelGroup {
    // @formatter:off
    CONTENT("group_channel_id_contents", R.string.ui_notification_channelGroup_content),
    COMMUNITY("group_channel_id_communities", R.string.ui_notification_channelGroup_community),
    INTERACTION("group_channel_id_interaction", R.string.ui_notification_channelGroup_interaction),
    SOCIAL_ADVOCACY("group_channel_id_social_advocacy", R.string.ui_notification_channelGroup_socialAdvocacy);
    // @formatter:on

    @TargetApi(VERSION_CODES.O)
    public static Function<ChannelGroup, NotificationChannelGroup> channelGroupMapper(final Context context) {
        // The returned Function keeps the Context captured here, so every apply resolves names
        // through that same Context.
        return new Function<ChannelGroup, NotificationChannelGroup>() {
            @Override
            public NotificationChannelGroup apply(ChannelGroup channelGroup) {
                return channelGroup.createChannelGroup(context);
            }
        };
    }

    /**
     * Passed as the group id to NotificationChannelGroup, so each constant needs its own value.
     */
    private final String channelId;
    private final int nameResId;

    ChannelGroup(String channelId, int nameResId) {
        this.channelId = channelId;
        this.nameResId = nameResId;
    }

    public String getChannelId() {
        return channelId;
    }

    public int getNameResId() {
        return nameResId;
    }

    /**
     * The name is read again on each call, so it follows the Context's current locale.
     */
    public CharSequence getName(Context context) {
        return context.getString(getNameResId());
    }

    @TargetApi(VERSION_CODES.O)
    public NotificationChannelGroup createChannelGroup(Context context) {
        return new NotificationChannelGroup(getChannelId(), getName(context));
    }
}
