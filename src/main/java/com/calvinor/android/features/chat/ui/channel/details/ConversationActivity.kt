/*
 * Opens one chat channel's conversation by hosting a single ConversationFragment in the activity's
 * content area. Callers build the launch intent through intentFor or createIntent, which write the
 * channel type, id, group flag and notification flag as extras. onCreate reads those extras back,
 * tracks a notification open once, and either reuses the fragment the fragment manager already
 * holds or adds a new one under a fixed tag.
 */
package com.calvinor.android.features.chat.ui.channel.details

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.calvinor.android.chat.domain.badge.isGroup
import com.calvinor.android.chat.model.ChatChannel
import com.calvinor.android.tracking.AnalyticsEvent
import com.clarins.inside.android.R

class ConversationActivity : ConversationActivityBase() {

    private var conversationFragment: ConversationFragment? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // requireNotNull throws IllegalArgumentException when the extra is absent, so launching
        // without createIntent crashes here.
        val channelType = requireNotNull(intent.getStringExtra(ARG_CHANNEL_TYPE))
        val channelId = requireNotNull(intent.getStringExtra(ARG_CHANNEL_ID))
        val channelIsGroup = intent.getBooleanExtra(ARG_CHANNEL_IS_GROUP, false)
        val isFromNotification = intent.getBooleanExtra(ARG_FROM_NOTIFICATION, false)
        if (isFromNotification) {
            // Removing the flag before tracking means a later onCreate that reads this same intent
            // object finds false and does not record the open again.
            intent.removeExtra(ARG_FROM_NOTIFICATION)
            trackingManager?.track(AnalyticsEvent.NotificationChatNewMessageOpen)
        }

        // After recreation the fragment manager already holds the fragment under this tag; looking
        // it up first avoids stacking a second copy over it.
        conversationFragment = supportFragmentManager.findFragmentByTag(FRAG_CONVERSATION) as ConversationFragment?
        if (conversationFragment == null) {
            val fragmentToAdd = ConversationFragment.newInstance(channelType, channelId, channelIsGroup)
            supportFragmentManager.beginTransaction()
                .add(android.R.id.content, fragmentToAdd, FRAG_CONVERSATION)
                .commit()

            // Kept as a field so the activity holds a direct reference without another lookup.
            conversationFragment = fragmentToAdd
        }
    }

    companion object {
        private const val ARG_CHANNEL_TYPE = "arg:channel_type"
        private const val ARG_CHANNEL_ID = "arg:channel_id"
        private const val ARG_CHANNEL_IS_GROUP = "arg:channel_is_group"
        private const val ARG_FROM_NOTIFICATION = "arg:is_from_notification"

        private const val FRAG_CONVERSATION = "frag:conversation"

        @JvmStatic
        fun intentFor(context: Context, channel: ChatChannel): Intent {
            // The notification flag takes its default of false, so opens through this path are
            // never tracked as notification opens.
            return createIntent(context, channel.type, channel.id, channel.isGroup)
        }

        /**
         * Extra keys written here must match the ones read in onCreate; channelType and channelId
         * are required there.
         */
        @JvmStatic
        fun createIntent(
            context: Context,
            channelType: String,
            channelId: String,
            isGroup: Boolean,
            isFromNotification: Boolean = false,
        ): Intent {
            return Intent(context, ConversationActivity::class.java).apply {
                putExtra(ARG_CHANNEL_TYPE, channelType)
                putExtra(ARG_CHANNEL_ID, channelId)
                putExtra(ARG_CHANNEL_IS_GROUP, isGroup)
                putExtra(ARG_FROM_NOTIFICATION, isFromNotification)
            }
        }
    }
}
