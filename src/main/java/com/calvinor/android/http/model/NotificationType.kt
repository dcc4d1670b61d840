/*
 * Each notification type pairs its JSON name with the ChannelType it belongs to. The matcher
 * string equals the @Json name for every constant, so Moshi decoding and fromMatcher() resolve the
 * same strings. The companion holds a whitelist of accepted types and a lookup that tolerates
 * unknown strings.
 */
package com.calvinor.android.http.model

import com.calvinor.android.features.notification.channel.ChannelType
import com.squareup.moshi.Json
import kotlin.jvm.JvmField

enum class NotificationType(val channelType: ChannelType, val matcher: String) {
    
    /**
     * Every type whose name contains "mention" or "my" goes to INTERACTION. Other comment types go
     * to CONTENT_COMMENT or POST_COMMENT, plain new and update types go to CONTENT or POST, and
     * all three social advocacy types go to SOCIAL_ADVOCACY.
     */
    @Json(name = "content_comment_mention")
    CONTENT_COMMENT_MENTION(ChannelType.INTERACTION, "content_comment_mention"),
    @Json(name = "content_comment_new")
    CONTENT_COMMENT_NEW(ChannelType.CONTENT_COMMENT, "content_comment_new"),
    @Json(name = "content_comment_reply")
    CONTENT_COMMENT_REPLY(ChannelType.CONTENT_COMMENT, "content_comment_reply"),
    @Json(name = "content_my_comment_reply")
    CONTENT_MY_COMMENT_REPLY(ChannelType.INTERACTION, "content_my_comment_reply"),
    @Json(name = "content_new")
    CONTENT_NEW(ChannelType.CONTENT, "content_new"),
    @Json(name = "content_update")
    CONTENT_UPDATE(ChannelType.CONTENT, "content_update"),
    @Json(name = "my_content_comment_new")
    MY_CONTENT_COMMENT_NEW(ChannelType.INTERACTION, "my_content_comment_new"),
    @Json(name = "my_post_comment_new")
    MY_POST_COMMENT_NEW(ChannelType.INTERACTION, "my_post_comment_new"),
    @Json(name = "post_comment_mention")
    POST_COMMENT_MENTION(ChannelType.INTERACTION, "post_comment_mention"),
    @Json(name = "post_comment_new")
    POST_COMMENT_NEW(ChannelType.POST_COMMENT, "post_comment_new"),
    @Json(name = "post_comment_reply")
    POST_COMMENT_REPLY(ChannelType.POST_COMMENT, "post_comment_reply"),
    @Json(name = "post_mention")
    POST_MENTION(ChannelType.INTERACTION, "post_mention"),
    @Json(name = "post_my_comment_reply")
    POST_MY_COMMENT_REPLY(ChannelType.INTERACTION, "post_my_comment_reply"),
    @Json(name = "post_new")
    POST_NEW(ChannelType.POST, "post_new"),
    @Json(name = "post_update")
    POST_UPDATE(ChannelType.POST, "post_update"),
    
    @Json(name = "social_advocacy_new_shareable_content")
    SOCIAL_ADVOCACY_NEW_SHAREABLE_CONTENT(
        ChannelType.SOCIAL_ADVOCACY,
        "social_advocacy_new_shareable_content"
    ),
    @Json(name = "social_advocacy_user_promoted_amb")
    SOCIAL_ADVOCACY_USER_PROMOTED_AMB(
        ChannelType.SOCIAL_ADVOCACY,
        "social_advocacy_user_promoted_amb"
    ),
    @Json(name = "social_advocacy_user_promoted_pom")
    SOCIAL_ADVOCACY_USER_PROMOTED_POM(
        ChannelType.SOCIAL_ADVOCACY,
        "social_advocacy_user_promoted_pom"
    ),
    
    ;
    
    companion object {
        /**
         * Holds all 18 constants in declaration order, except that POST_MY_COMMENT_REPLY comes
         * before POST_MENTION. A constant added to the enum stays out of this list until it is
         * added here by hand.
         */
        @JvmField
        val NOTIFICATION_TYPE_WHITE_LIST: List<NotificationType> = listOf(
            CONTENT_COMMENT_MENTION,
            CONTENT_COMMENT_NEW,
            CONTENT_COMMENT_REPLY,
            CONTENT_MY_COMMENT_REPLY,
            CONTENT_NEW,
            CONTENT_UPDATE,
            MY_CONTENT_COMMENT_NEW,
            MY_POST_COMMENT_NEW,
            POST_COMMENT_MENTION,
            POST_COMMENT_NEW,
            POST_COMMENT_REPLY,
            POST_MY_COMMENT_REPLY,
            POST_MENTION,
            POST_NEW,
            POST_UPDATE,
            SOCIAL_ADVOCACY_NEW_SHAREABLE_CONTENT,
            SOCIAL_ADVOCACY_USER_PROMOTED_AMB,
            SOCIAL_ADVOCACY_USER_PROMOTED_POM,
        )
        
        /**
         * Looks up by matcher, so "post_new" gives POST_NEW; this differs from the other lookups
         * in this package, which throw on unknown input.
         */
        @JvmStatic
        fun fromMatcher(matcher: String?): NotificationType? {
            return if (null == matcher) {
                null
            } else {
                // An unknown non-null matcher yields null.
                values().firstOrNull { e -> e.matcher == matcher }
            }
        }
    }
}
