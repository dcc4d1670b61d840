package com.calvinor.android.features.chat.ui.channel.details

import androidx.recyclerview.widget.RecyclerView
import com.calvinor.android.chat.ChatTestStack
import com.calvinor.android.content.Clock
import com.calvinor.android.hilt.HiltTestApp
import com.calvinor.android.hilt.SignedInScreens
import com.clarins.inside.android.R
import com.squareup.picasso.Picasso
import java.util.UUID
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/**
 * Chat job, reading a conversation: ConversationActivity (as the channel list and notifications open it) hosts
 * ConversationFragment, whose view model reads the channel from the in-memory chat client; the messages show in
 * the screen's list.
 */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35], application = HiltTestApp::class)
class ConversationActivityTest {

    @Test
    fun theConversationScreenShowsTheChannelsMessages() {
        val me = "alice-" + UUID.randomUUID()
        val channelId = ChatTestStack.postAs("bob-$me", "Bob and Alice", "Hello Alice", listOf(me))
        val stack = ChatTestStack(me, "Alice Martin")
        val context = RuntimeEnvironment.getApplication()
        HiltTestApp.injectors = listOf(ConversationActivityInjector::class.java, ConversationFragmentInjector::class.java)
        HiltTestApp.viewModels = mapOf(ConversationViewModel::class.java to {
            ConversationViewModel(stack.repository, stack.connection, stack.resolver, stack.watcher)
        })
        HiltTestApp.inject = { target ->
            when (target) {
                is ConversationActivity -> {
                    target.authStateMachine = SignedInScreens.signedIn(SignedInScreens.owners(me, "Alice Martin"))
                    target.preferenceStore = SignedInScreens.unused()
                }
                is ConversationFragment -> {
                    target.picasso = Picasso.Builder(context).build()
                    target.dateTimeFormatProvider = SignedInScreens.englishDates()
                    target.timeProvider = Clock { System.currentTimeMillis() }
                }
            }
        }

        val activity = Robolectric.buildActivity(
            ConversationActivity::class.java,
            ConversationActivity.createIntent(context, "messaging", channelId, false)
        ).setup().get()

        val list = activity.findViewById<RecyclerView>(R.id.conversation_message_list)
        ChatTestStack.waitFor { (list.adapter?.itemCount ?: 0) > 0 }
        assertEquals(1, list.adapter!!.itemCount)
        val texts = SignedInScreens.texts(list)
        assertTrue(texts.toString(), list.isShown && "Hello Alice" in texts)
    }
}
