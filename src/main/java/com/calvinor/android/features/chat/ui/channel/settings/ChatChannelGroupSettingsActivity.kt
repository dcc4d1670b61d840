/*
 * Sets up a group channel settings screen. It reads a parameters object from the launching intent,
 * turns it into an init command for the view model, attaches the settings fragment, and then waits
 * for the view model to report that editing has finished before closing. The three companion
 * builders create intents for three cases: a new group built from users, editing an existing
 * channel, and viewing a channel read-only. All three write the same extra key that onCreate
 * reads.
 */
package com.calvinor.android.features.chat.ui.channel.settings

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.viewModels
import com.calvinor.android.chat.badge.parcelToSimpleModel
import com.calvinor.android.chat.badge.simpleModelToParcel
import com.calvinor.android.chat.model.ChannelEditState
import com.calvinor.android.chat.model.ChannelEvent
import com.calvinor.android.chat.model.ChatUserSimple
import com.calvinor.android.features.chat.ui.channel.details.ConversationActivity
import com.clarins.inside.android.R

class ChatChannelGroupSettingsActivity : ChatChannelGroupSettingsHiltActivity() {

    private val viewModel: ChatChannelGroupSettingsViewModel by viewModels()

    private var settingsFragment: ChatCreateGroupFragment? = null

    private lateinit var param: ChatChannelGroupModParams

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // requireNotNull throws if the params extra is missing, so the activity must be started
        // through one of the companion builders.
        param = requireNotNull(
            intent.getParcelableExtra<ChatChannelGroupModParams>("com.clarins.inside.android.extra.Params")
        )
        // Intents for existing channels carry null users, which becomes an empty initial list
        // here.
        val initUsers = param.users?.map { it.parcelToSimpleModel() } ?: listOf()
        viewModel.onCommand(
            ChannelEvent.Init(
                channelId = param.channelId,
                channelType = param.channelType,
                users = initUsers,
                canEdit = param.canEdit
            )
        )
        // Only the Finished state is acted on here; every other state is ignored.
        viewModel.getState().observe(this) { state ->
            when (state) {
                is ChannelEditState.Finished -> {
                    // Intents from createUsersIntent pass a null channelId, so any channel
                    // returned from that flow fails the id match and opens in the conversation
                    // screen.
                    if (state.channel != null && param.channelId != state.channel.id) {
                        // channel was created
                        // forward to channel view
                        startActivity(ConversationActivity.intentFor(this, state.channel))
                    }
                    // Runs whether or not a channel came back, so a Finished state always closes
                    // this screen.
                    finish()
                }
                else -> Unit
            }
        }
        // After recreation the fragment manager restores the fragment under this tag, and looking
        // it up first avoids adding a second copy.
        settingsFragment =
            supportFragmentManager.findFragmentByTag("frag:settings_fragment") as ChatCreateGroupFragment?
        if (settingsFragment == null) {
            val fragment = ChatCreateGroupFragment()
            supportFragmentManager
                .beginTransaction()
                .add(android.R.id.content, fragment, "frag:settings_fragment")
                .commit()
            settingsFragment = fragment
        }
    }

    companion object {

        /**
         * Params for a new group: the users are converted to their parcel form, there is no
         * channel id or type, and editing is allowed.
         */
        fun createUsersIntent(context: Context, users: List<ChatUserSimple>): Intent {
            val intent = Intent(context, ChatChannelGroupSettingsActivity::class.java)
            intent.putExtra(
                "com.clarins.inside.android.extra.Params",
                ChatChannelGroupModParams(
                    users = users.map { it.simpleModelToParcel() },
                    channelId = null,
                    channelType = null,
                    canEdit = true
                )
            )
            return intent
        }

        fun createEditableChannelIntent(
            context: Context,
            channelId: String,
            channelType: String
        ): Intent {
            val intent = Intent(context, ChatChannelGroupSettingsActivity::class.java)
            intent.putExtra(
                "com.clarins.inside.android.extra.Params",
                ChatChannelGroupModParams(
                    users = null,
                    channelId = channelId,
                    channelType = channelType,
                    canEdit = true
                )
            )
            return intent
        }

        /**
         * Matches the editable builder except that canEdit is false.
         */
        fun createReadOnlyChannelIntent(
            context: Context,
            channelId: String,
            channelType: String
        ): Intent {
            val intent = Intent(context, ChatChannelGroupSettingsActivity::class.java)
            intent.putExtra(
                "com.clarins.inside.android.extra.Params",
                ChatChannelGroupModParams(
                    users = null,
                    channelId = channelId,
                    channelType = channelType,
                    canEdit = false
                )
            )
            return intent
        }

    }
}
