/*
 * Hosts the chat member selection screen. It reads the channel action and the ignored user strings
 * from its launch intent, passes them to the view model as an Init event, and shows
 * ChatSelectMemberFragment in the content area. createIntent writes the same two extras that
 * onCreate reads, so their keys must match.
 */
package com.calvinor.android.features.chat.ui.channel.create

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.viewModels
import com.calvinor.android.chat.model.ChannelAction
import com.calvinor.android.chat.model.UserListEvent
import com.clarins.inside.android.R

/**
 * Screen to select chat members
 */
class ChatSelectMemberActivity : ChatSelectMemberActivityBase() {

    private var contentFragment: ChatSelectMemberFragment? = null

    private val viewModel by viewModels<ChatSelectMemberViewModel>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The mode extra is required: a missing extra makes requireNotNull throw, and a value of
        // another type fails the cast.
        val mode = requireNotNull(intent.getSerializableExtra("com.clarins.inside.android.extra.mode"))
            as ChannelAction

        val ignoredUsers = intent.getStringArrayExtra("com.clarins.inside.android.extra.ignoredUsers")?.toList()
            ?: emptyList()

        // This runs on every onCreate, including after recreation, while the view model from
        // viewModels is kept across configuration changes, so it receives Init again.
        viewModel.handleCommand(UserListEvent.Init(mode, ignoredUsers))

        // After recreation the fragment manager restores the fragment under this tag, so a new one
        // is added only when none is found, which avoids a duplicate.
        contentFragment = supportFragmentManager.findFragmentByTag("frag:chat_select_member")
            as ChatSelectMemberFragment?
        if (contentFragment == null) {
            val fragment = ChatSelectMemberFragment.newInstance()

            val transaction = supportFragmentManager.beginTransaction()
            transaction.add(android.R.id.content, fragment, "frag:chat_select_member")
            transaction.commit()

            contentFragment = fragment
        }
    }

    companion object INTENT_FACTORY {

        fun createIntent(
            context: Context,
            mode: ChannelAction,
            ignoredUsers: List<String> = emptyList()
        ): Intent {
            return Intent(context, ChatSelectMemberActivity::class.java).apply {
                putExtra("com.clarins.inside.android.extra.mode", mode)
                // The list is stored as a String array, to match getStringArrayExtra in onCreate.
                putExtra("com.clarins.inside.android.extra.ignoredUsers", ignoredUsers.toTypedArray())
            }
        }
    }
}
