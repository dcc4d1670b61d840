/*
 * Lists the app's notification channels. Each constant bundles an Android channel ID, name and
 * description resources, a group, an importance, light, vibration and badge flags, a preference
 * key and the name the server uses, and @Json maps each constant to that same server name for
 * Moshi. createNotificationChannel turns a constant into a platform NotificationChannel, resolving
 * its strings and light color through a Context. fromServerName maps a server key back to a
 * constant, while allChannels and groupMapper give other callers the full list and a type-to-group
 * lookup.
 */
package com.calvinor.android.features.notification.channel

import android.annotation.TargetApi
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.os.Build
import androidx.annotation.ColorInt
import androidx.annotation.StringRes
import androidx.core.app.NotificationManagerCompat
import com.clarins.inside.android.R
import com.calvinor.android.util.function.Function
import com.calvinor.android.util.theme.ThemeEngine
import com.squareup.moshi.Json
import java.util.Collections

/**
 * @param serverName Unfortunately the names used in APIs are not these "Channel IDs" :-/
 */
enum class ChannelType(
    val id: String,
    @StringRes private val nameResId: Int,
    @StringRes private val descriptionResId: Int,
    val group: ChannelGroup,
    val importance: Int,
    val lightsEnabled: Boolean,
    val vibrationEnabled: Boolean,
    val prefsKey: String,
    private val showBadge: Boolean,
    val serverName: String
) {

    @Json(name = "content")
    CONTENT(
        id = "channel_id_contents",
        nameResId = R.string.ui_notification_channel_content_name,
        descriptionResId = R.string.ui_notification_channel_content_description,
        group = ChannelGroup.CONTENT,
        importance = NotificationManagerCompat.IMPORTANCE_LOW,
        lightsEnabled = false,
        vibrationEnabled = false,
        prefsKey = "prefs:notificationChannelContents",
        showBadge = true,
        serverName = "content",
    ),

    @Json(name = "content_comment")
    CONTENT_COMMENT(
        id = "channel_id_content_comments",
        nameResId = R.string.ui_notification_channel_contentComment_name,
        descriptionResId = R.string.ui_notification_channel_contentComment_description,
        group = ChannelGroup.CONTENT,
        importance = NotificationManagerCompat.IMPORTANCE_LOW,
        lightsEnabled = false,
        vibrationEnabled = false,
        prefsKey = "prefs:notificationChannelContentComments",
        showBadge = true,
        serverName = "content_comment",
    ),

    @Json(name = "interaction")
    INTERACTION(
        id = "channel_id_interaction",
        nameResId = R.string.ui_notification_channel_interaction_name,
        descriptionResId = R.string.ui_notification_channel_interaction_description,
        group = ChannelGroup.INTERACTION,
        importance = NotificationManagerCompat.IMPORTANCE_HIGH,
        lightsEnabled = false,
        vibrationEnabled = false,
        prefsKey = "prefs:notificationChannelInteraction",
        showBadge = true,
        serverName = "interaction",
    ),

    @Json(name = "post")
    POST(
        id = "channel_id_posts",
        nameResId = R.string.ui_notification_channel_post_name,
        descriptionResId = R.string.ui_notification_channel_post_description,
        group = ChannelGroup.COMMUNITY,
        importance = NotificationManagerCompat.IMPORTANCE_LOW,
        lightsEnabled = false,
        vibrationEnabled = false,
        prefsKey = "prefs:notificationChannelPosts",
        showBadge = true,
        serverName = "post",
    ),

    @Json(name = "post_comment")
    POST_COMMENT(
        id = "channel_id_post_comments",
        nameResId = R.string.ui_notification_channel_postComment_name,
        descriptionResId = R.string.ui_notification_channel_postComment_description,
        group = ChannelGroup.COMMUNITY,
        importance = NotificationManagerCompat.IMPORTANCE_LOW,
        lightsEnabled = false,
        vibrationEnabled = false,
        prefsKey = "prefs:notificationChannelPostComments",
        showBadge = true,
        serverName = "post_comment",
    ),

    @Json(name = "social_advocacy")
    SOCIAL_ADVOCACY(
        id = "channel_id_social_advocacy",
        nameResId = R.string.ui_notification_channel_socialAdvocacy_name,
        descriptionResId = R.string.ui_notification_channel_socialAdvocacy_description,
        group = ChannelGroup.SOCIAL_ADVOCACY,
        importance = NotificationManagerCompat.IMPORTANCE_LOW,
        lightsEnabled = false,
        vibrationEnabled = false,
        prefsKey = "prefs:notificationChannelSocialAdvocacy",
        showBadge = true,
        serverName = "social_advocacy",
    );

    /**
     * Returns serverName unchanged, so both properties always hold the same string.
     */
    val serverValue: String
        get() = serverName

    fun getName(context: Context): CharSequence {
        // The name is resolved from resources on each call, so it follows the Context's current
        // configuration rather than being fixed when the enum is created.
        return context.getString(nameResId)
    }

    fun getDescription(context: Context): String {
        return context.getString(descriptionResId)
    }

    /**
     * IMPORTANCE_LOW itself counts as not high. Among the constants here, only INTERACTION
     * (IMPORTANCE_HIGH) returns true.
     */
    fun isHighImportance(): Boolean = importance > NotificationManagerCompat.IMPORTANCE_LOW

    @ColorInt
    fun getLightColor(context: Context?): Int {
        // The color comes from the current theme, not from the constant, so every channel that
        // enables lights gets the same color.
        val themeEngine = ThemeEngine.getInstance(context)
        return themeEngine.colors.notificationLightColor()
    }

    @TargetApi(Build.VERSION_CODES.O)
    fun createNotificationChannel(context: Context, headsUpEnabled: Boolean): NotificationChannel {
        // With heads-up disabled, every constant is created with IMPORTANCE_NONE whatever its own
        // importance. For example, INTERACTION with headsUpEnabled false gets IMPORTANCE_NONE, and
        // the platform shows no notifications for a channel at that level.
        val effectiveImportance = if (headsUpEnabled) {
            importance
        } else {
            NotificationManager.IMPORTANCE_NONE
        }

        val channel = NotificationChannel(
            id,
            getName(context),
            effectiveImportance
        )

        // Description
        channel.description = getDescription(context)

        // Light
        channel.enableLights(lightsEnabled)
        // None of the constants sets lightsEnabled, so the theme lookup is not reached for them.
        if (lightsEnabled) {
            channel.lightColor = getLightColor(context)
        }

        // Vibration
        channel.enableVibration(vibrationEnabled)


        // Badge on app icon
        channel.setShowBadge(showBadge)

        // Links the channel to its group through the group's channelId value.
        channel.group = group.channelId
        return channel
    }

    companion object {

        /**
         * Maps a type to its group. For example, POST and POST_COMMENT both give COMMUNITY.
         */
        @JvmStatic
        val groupMapper = object : Function<ChannelType, ChannelGroup> {
            override fun apply(channelType: ChannelType): ChannelGroup {
                return channelType.group
            }
        }

        /**
         * A null key gives null. A non-null key that matches no serverName makes first throw
         * NoSuchElementException. For example, "post" gives POST, and "unknown" throws.
         */
        fun fromServerName(key: String?) = key?.let { serverChannelName ->
            values().first { it.serverName == serverChannelName }
        }

        /**
         * Built once when the class is initialised, in declaration order from CONTENT to
         * SOCIAL_ADVOCACY, and wrapped so callers cannot modify it.
         */
        @JvmStatic
        val allChannels: List<ChannelType> = Collections.unmodifiableList(
                listOf(*values())
        )


    }
}
