/*
 * Checks the chat home tab end to end: its channel list, the new conversation picker, group
 * naming, channel search with paging, and live messages. Some tests build the screens by hand
 * through HiltTestApp, with view model factories and field injection fed from one ChatTestStack.
 * The others run the full CalviNorApplication and sign in through SignInWalk. Screens started by
 * an activity are followed through Robolectric's record of started intents. Each test's channel
 * names or user ids carry a random suffix, so channels left from other runs do not match its
 * checks.
 */
package com.calvinor.android.features.chat.ui.channel.list

import android.app.Activity
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.RecyclerView
import com.calvinor.android.CalviNorApplication
import com.calvinor.android.SignInWalk
import com.calvinor.android.api.StandInBackend
import com.calvinor.android.base.BaseActivity
import com.calvinor.android.chat.ChatTestStack
import com.calvinor.android.features.authentication.login.SocialNetworkViewModel
import com.calvinor.android.features.authentication.model.Owner
import com.calvinor.android.features.base.configuration.MobileConfigurationRepository
import com.calvinor.android.features.chat.ui.channel.create.ChatSelectMemberActivity
import com.calvinor.android.features.chat.ui.channel.create.ChatSelectMemberFragment
import com.calvinor.android.features.chat.ui.channel.create.ChatSelectMemberFragmentInjector
import com.calvinor.android.features.chat.ui.channel.create.ChatSelectMemberInjector
import com.calvinor.android.features.chat.ui.channel.create.ChatSelectMemberViewModel
import com.calvinor.android.features.chat.ui.channel.details.ConversationActivity
import com.calvinor.android.features.chat.ui.channel.search.SearchChannelActivity
import com.calvinor.android.features.chat.ui.channel.settings.ChatChannelGroupSettingsActivity
import com.calvinor.android.features.base.configuration.ProviderResolver
import com.calvinor.android.features.authentication.login.ProviderFeatureSource
import com.calvinor.android.features.home.HomeActivity
import com.calvinor.android.hilt.HiltTestApp
import com.calvinor.android.hilt.SignedInScreens
import com.calvinor.android.usecase.TaskHandler
import com.clarins.inside.android.R
import com.squareup.picasso.Picasso
import io.getstream.chat.android.client.ChatClient
import io.getstream.chat.android.client.api.models.QueryChannelRequest
import io.getstream.chat.android.client.models.Message
import java.util.UUID
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * Chat job, the channel list: ChatChannelListActivity hosts ChatChannelListFragment (the chat home tab); once the
 * tab is shown it connects to the chat stand-in and lists the channels the user is a member of, and only those.
 */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35], application = HiltTestApp::class)
class ChatChannelListScreenTest {

    @Test
    fun theChannelListShowsTheUsersChannels() {
        val me = "alice-" + UUID.randomUUID()
        // The other user's channel includes the test user, but the third user's channel has only
        // the other user as a member, so it must stay out of the list.
        ChatTestStack.postAs("bob-$me", "Bob and Alice", "Hello Alice", listOf(me))
        ChatTestStack.postAs("carol-$me", "Carol and Bob", "Hello Bob", listOf("bob-$me"))
        val stack = ChatTestStack(me, "Alice Martin")
        val owners = SignedInScreens.owners(me, "Alice Martin")
        val context = RuntimeEnvironment.getApplication()
        // Delegates everything to owners except the state LiveData, which is a new MutableLiveData
        // with no value, so the configuration repository built below never receives an owner.
        val noConfiguration = object : SocialNetworkViewModel by owners {
            override fun getStateLiveData(): LiveData<Owner> = MutableLiveData()
        }
        // Only these two injector classes are handled by the test app, with the view model factory
        // and field assignments below; anything else these screens open is left out of this test.
        HiltTestApp.injectors = listOf(ChatChannelListActivityInjector::class.java, ChatChannelListFragmentInjector::class.java)
        HiltTestApp.viewModels = mapOf(ChatChannelListViewModel::class.java to {
            ChatChannelListViewModel(stack.useCase, stack.repository, stack.connection, stack.watcher)
        })
        HiltTestApp.inject = { target ->
            when (target) {
                is ChatChannelListActivity -> {
                    // Collaborators the list screen does not use in this flow come from
                    // SignedInScreens.unused(); the provider resolver returns null for any input
                    // and the feature source returns an empty list.
                    target.authStateMachine = SignedInScreens.signedIn(owners)
                    target.preferenceStore = SignedInScreens.unused()
                    target.languageProvider = SignedInScreens.unused()
                    target.mobileConfigurationUseCase = MobileConfigurationRepository(
                        noConfiguration, ProviderResolver { _, _ -> null }, SignedInScreens.unused(),
                        ProviderFeatureSource { emptyList() }, TaskHandler(SignedInScreens.unused()), TaskHandler(SignedInScreens.unused())
                    )
                }
                is ChatChannelListFragment -> {
                    target.picasso = Picasso.Builder(context).build()
                    target.intentFactory = owners
                    target.chatRemoteDataSource = stack.repository
                    target.trackingManager = SignedInScreens.unused()
                    target.dateTimeFormatProvider = SignedInScreens.englishDates()
                }
            }
        }

        val activity = Robolectric.buildActivity(ChatChannelListActivity::class.java, ChatChannelListActivity.createIntent(context)).setup().get()

        val list = activity.findViewById<RecyclerView>(R.id.recycler_group_channel_list)
        // The adapter starts empty and fills once the connection and query finish, so the row
        // texts are read only after at least one item is present.
        ChatTestStack.waitFor { (list.adapter?.itemCount ?: 0) > 0 }
        val texts = SignedInScreens.texts(list)
        // The texts are passed as the failure message, so a failed check shows what the list
        // actually held.
        assertTrue(texts.toString(), list.isShown && "Bob and Alice" in texts)
        assertTrue(texts.toString(), "Carol and Bob" !in texts)
    }

    @get:Rule
    val backend = StandInBackend()

    /** From the start: alice, new to chat, taps the Chat tab: it connects, offers a new conversation, whose picker lists her colleagues. */
    @Test
    @Config(application = CalviNorApplication::class)
    fun theChatTabOfANewUserStartsAConversationWithAColleague() {
        // Tests with this application config run the real app and sign in through SignInWalk
        // instead of the HiltTestApp injection the other tests set up.
        val app = RuntimeEnvironment.getApplication() as CalviNorApplication
        val (home, tab) = alicesChatTab()
        // A user with no channels sees this empty state text; the new conversation button is
        // checked to be shown first, inside alicesChatTab.
        assertTrue(SignedInScreens.texts(tab).toString(), "No conversations yet" in SignedInScreens.texts(tab))

        SignInWalk.tap(tab.findViewById(R.id.new_channel_bt))
        val picker = next<ChatSelectMemberActivity>(home)
        click(picker.findViewById(R.id.user_list), "Bob Durand")
        SignInWalk.tap(picker.findViewById(R.id.fab_button_next))
        // A fresh ChatClient is built here to read the channel back from the backend, independent
        // of the app's own client, and the app's client must name the same two member ids.
        val channel = ChatClient.Builder("key", app).build().queryChannel("messaging", conversationOpenedBy(picker), QueryChannelRequest()).execute().data()
        assertEquals(setOf("u-alice", "u-bob"), channel.members.map { it.user.id }.toSet())
    }

    /** From the start: alice's conversation with bob is open; bob, on his own client, answers: it shows there and as her row's last message. */
    @Test
    @Config(application = CalviNorApplication::class)
    fun aMessageFromBobReachesAlicesOpenConversationAndHerChannelList() {
        val (home, tab) = alicesChatTab()
        SignInWalk.tap(tab.findViewById(R.id.new_channel_bt))
        val picker = next<ChatSelectMemberActivity>(home)
        click(picker.findViewById(R.id.user_list), "Bob Durand")
        SignInWalk.tap(picker.findViewById(R.id.fab_button_next))
        // The picker starts the conversation screen only after the channel is created, so the test
        // waits for the started intent before opening it.
        ChatTestStack.waitFor { shadowOf(picker).peekNextStartedActivity() != null }
        val conversation = next<ConversationActivity>(picker)
        // Waiting for the other user's name in the header shows the screen has loaded its channel
        // before the reply is sent.
        ChatTestStack.waitFor { "Bob Durand" in SignedInScreens.texts(conversation.findViewById(R.id.conversation_header)) }

        val bob = ChatTestStack.join("u-bob", "Bob Durand")
        // The reply is sent from a separate client joined as the other user, into the channel id
        // the conversation screen was started with.
        bob.sendMessage("messaging", conversation.intent.getStringExtra("arg:channel_id")!!, Message("Yes, Thursday 10am")).execute().data()

        // The same message must appear twice: in the open conversation and as the last message in
        // the tab's channel list row, which is still attached under the home screen.
        ChatTestStack.waitFor { "Yes, Thursday 10am" in SignedInScreens.texts(conversation.findViewById(R.id.conversation_message_list)) }
        ChatTestStack.waitFor { "Yes, Thursday 10am" in SignedInScreens.texts(tab.findViewById(R.id.recycler_group_channel_list)) }
    }

    /** From the start: alice signed in, home once it shows the Chat tab, and that tab, opened, once it offers a new conversation. */
    private fun alicesChatTab(): Pair<HomeActivity, View> {
        val home = SignInWalk.home("alice@example.com", "alice-pass")
        SignInWalk.tap(home.findViewById(R.id.tab_chat))
        // The tab is the single ChatChannelListFragment in home's fragment manager; single() fails
        // the test if there is none or more than one.
        val tab = home.supportFragmentManager.fragments.filterIsInstance<ChatChannelListFragment>().single().requireView()
        ChatTestStack.waitFor { tab.findViewById<View>(R.id.new_channel_bt).isShown }
        return home to tab
    }

    /**
     * Set by openChatTab and read afterwards by the test that calls it, so openChatTab must run
     * before any use.
     */
    private lateinit var stack: ChatTestStack

    @Test
    fun theNewConversationButtonPicksAColleagueAndOpensTheirConversation() {
        val me = "alice-" + UUID.randomUUID()
        // The tag is the last eight characters of the random id; for an id ending in 1234abcd it
        // is Q1234abcd, and only the first colleague's name contains it.
        val tag = "Q" + me.takeLast(8)
        ChatTestStack.join("bob-$me", "Bob $tag")
        ChatTestStack.join("dan-$me", "Dan")
        val tab = openChatTab(me)

        SignInWalk.tap(tab.findViewById(R.id.new_channel_bt))
        val picker = next<ChatSelectMemberActivity>(tab)
        // The search field is taken as the second child of the search bar's view group and cast to
        // EditText.
        search(picker.findViewById<ViewGroup>(R.id.chat_select_member_searchbar).getChildAt(1) as EditText, tag)
        click(picker.findViewById(R.id.user_list), "Bob $tag")
        // The other colleague's name lacks the tag, so after the search has filtered the picker it
        // must not be listed.
        assertTrue("Dan" !in SignedInScreens.texts(picker.findViewById(R.id.user_list)))
        SignInWalk.tap(picker.findViewById(R.id.fab_button_next))

        // One picked colleague leads straight to a conversation, while two lead to the group
        // settings screen first, as the next test shows.
        val channelId = conversationOpenedBy(picker)
        val members = stack.stream.queryChannel("messaging", channelId, QueryChannelRequest()).execute().data().members
        assertEquals(setOf(me, "bob-$me"), members.map { it.user.id }.toSet())
    }

    /** From the start: alice picks two colleagues for a new conversation and names their group. */
    @Test
    @Config(application = CalviNorApplication::class)
    fun theNewConversationButtonPicksTwoColleaguesAndNamesTheirGroup() {
        val tag = "Q" + UUID.randomUUID().toString().takeLast(8)
        val (home, tab) = alicesChatTab()

        SignInWalk.tap(tab.findViewById(R.id.new_channel_bt))
        val picker = next<ChatSelectMemberActivity>(home)
        click(picker.findViewById(R.id.user_list), "Bob Durand")
        click(picker.findViewById(R.id.user_list), "Carol Petit")
        SignInWalk.tap(picker.findViewById(R.id.fab_button_next))
        val settings = next<ChatChannelGroupSettingsActivity>(picker)
        ChatTestStack.waitFor { "Carol Petit" in SignedInScreens.texts(settings.findViewById(R.id.user_list)) }
        // The group name also carries the tag, and the check below reads it back from the
        // channel's extra data under the key name.
        settings.findViewById<EditText>(R.id.chat_create_name_edit_text).setText("Launch $tag")
        // Validate is tapped only once it is shown, after the name is typed.
        ChatTestStack.waitFor { settings.findViewById<View>(R.id.fab_button_validate).isShown }
        SignInWalk.tap(settings.findViewById(R.id.fab_button_validate))

        val chat = ChatClient.Builder("key", RuntimeEnvironment.getApplication()).build()
        val channel = chat.queryChannel("messaging", conversationOpenedBy(settings), QueryChannelRequest()).execute().data()
        assertEquals("Launch $tag", channel.extraData["name"])
        assertEquals(setOf("u-alice", "u-bob", "u-carol"), channel.members.map { it.user.id }.toSet())
    }

    /** From the start: the Chat tab's search finds alice's channels by name, and only hers; the one she taps opens. */
    @Test
    @Config(application = CalviNorApplication::class)
    fun theSearchCardFindsTheUsersChannelsByName() {
        val tag = "Q" + UUID.randomUUID().toString().takeLast(8)
        val bob = ChatTestStack.join("u-bob", "Bob Durand")
        // Two channels name the test user as a member, one with the tag first and one with it
        // last; the third has no members given, so it is the creator's alone.
        val project = bob.createChannel("messaging", UUID.randomUUID().toString(), listOf("u-alice"), mapOf<String?, Any?>("name" to "$tag Project")).execute().data()
        bob.createChannel("messaging", UUID.randomUUID().toString(), listOf("u-alice"), mapOf<String?, Any?>("name" to "Budget $tag")).execute()
        bob.createChannel("messaging", UUID.randomUUID().toString(), emptyList(), mapOf<String?, Any?>("name" to "$tag Secret")).execute()
        val (home, tab) = alicesChatTab()

        SignInWalk.tap(tab.findViewById(R.id.channel_list_search_card))
        val finder = next<SearchChannelActivity>(home)
        // The query is the tag plus the start of one channel's name; the check below requires both
        // other channels to be absent from the results.
        search(finder.findViewById(R.id.keywords_field), "$tag Proj")
        val results = finder.findViewById<RecyclerView>(R.id.search_result_list)
        click(results, "$tag Project")

        val texts = SignedInScreens.texts(results)
        assertTrue(texts.toString(), "Budget $tag" !in texts && "$tag Secret" !in texts)
        // Tapping the result must open exactly that channel, compared by the id the backend
        // returned when it was created.
        assertEquals(project.id, conversationOpenedBy(finder))
    }

    /** From the start: a search with more than a page of results shows the next page once alice scrolls to the end of the list. */
    @Test
    @Config(application = CalviNorApplication::class)
    fun theSearchShowsTheNextPageOnceTheUserScrollsToTheEnd() {
        val tag = "Q" + UUID.randomUUID().toString().takeLast(8)
        val bob = ChatTestStack.join("u-bob", "Bob Durand")
        // Twenty-seven matching channels are created so the results are longer than the first page
        // that the check below waits for.
        repeat(27) {
            bob.createChannel("messaging", UUID.randomUUID().toString(), listOf("u-alice"), mapOf<String?, Any?>("name" to "$tag Room $it")).execute()
        }
        val (home, tab) = alicesChatTab()

        SignInWalk.tap(tab.findViewById(R.id.channel_list_search_card))
        val finder = next<SearchChannelActivity>(home)
        search(finder.findViewById(R.id.keywords_field), tag)
        val results = finder.findViewById<RecyclerView>(R.id.search_result_list)
        // The results use a ConcatAdapter, and only its second adapter is counted as channel rows.
        val channels = (results.adapter as ConcatAdapter).adapters[1]
        // The first page is expected to hold 25 of the 27; the last 2 must arrive only after the
        // drag to the end.
        ChatTestStack.waitFor { channels.itemCount == 25 }
        dragToTheEnd(results)

        ChatTestStack.waitFor { channels.itemCount == 27 }
    }

    /** A finger drags [list] up, slowly and in one stroke, past its last row, and lifts. */
    private fun dragToTheEnd(list: RecyclerView) {
        SignInWalk.settle()
        // Coordinates are taken in the window, because the events are dispatched from the root
        // view, which finds the touched child from them.
        val at = IntArray(2).also(list::getLocationInWindow)
        val x = (at[0] + list.width / 2).toFloat()
        // The stroke begins 10 pixels above the list's bottom edge and moves up from there, so the
        // content scrolls toward its end.
        var y = (at[1] + list.height - 10).toFloat()
        val down = SystemClock.uptimeMillis()
        var time = down
        // Every event shares the down time of the first one, so they form one gesture; each is
        // recycled once dispatched.
        fun send(action: Int) {
            val event = MotionEvent.obtain(down, time, action, x, y, 0)
            list.rootView.dispatchTouchEvent(event)
            event.recycle()
        }
        send(MotionEvent.ACTION_DOWN)
        var steps = 0
        // Each step moves 20 pixels up over 100 milliseconds for as long as the list can still
        // scroll down. The count goes up only while scrolling is possible, and the loop stops
        // after 1000 steps, that is 20000 pixels at most.
        while (list.canScrollVertically(1) && steps++ < 1000) {
            time += 100
            y -= 20
            send(MotionEvent.ACTION_MOVE)
        }
        // A last move and the lift are each 500 milliseconds later, at the same point, so the
        // stroke ends slowly rather than at drag speed.
        time += 500
        send(MotionEvent.ACTION_MOVE)
        time += 500
        send(MotionEvent.ACTION_UP)
        SignInWalk.settle()
    }

    /** The chat tab of [me], set up as in the first test, with the screens it opens injected as well. */
    private fun openChatTab(me: String): ChatChannelListActivity {
        // Sets the shared stack field that the calling test reads after this returns.
        stack = ChatTestStack(me, "Alice Martin")
        val owners = SignedInScreens.owners(me, "Alice Martin")
        val context = RuntimeEnvironment.getApplication()
        val noConfiguration = object : SocialNetworkViewModel by owners {
            override fun getStateLiveData(): LiveData<Owner> = MutableLiveData()
        }
        // Also registers the member picker's injectors and view model, so the screen opened by the
        // new conversation button can be built in this setup.
        HiltTestApp.injectors = listOf(
            ChatChannelListActivityInjector::class.java, ChatChannelListFragmentInjector::class.java,
            ChatSelectMemberInjector::class.java, ChatSelectMemberFragmentInjector::class.java,
        )
        HiltTestApp.viewModels = mapOf(
            ChatChannelListViewModel::class.java to { ChatChannelListViewModel(stack.useCase, stack.repository, stack.connection, stack.watcher) },
            ChatSelectMemberViewModel::class.java to { ChatSelectMemberViewModel(stack.repository, SignedInScreens.unused()) },
        )
        HiltTestApp.inject = { target ->
            if (target is BaseActivity) {
                target.authStateMachine = SignedInScreens.signedIn(owners)
                target.preferenceStore = SignedInScreens.unused()
            }
            when (target) {
                is ChatChannelListActivity -> {
                    target.languageProvider = SignedInScreens.unused()
                    target.mobileConfigurationUseCase = MobileConfigurationRepository(
                        noConfiguration, ProviderResolver { _, _ -> null }, SignedInScreens.unused(),
                        ProviderFeatureSource { emptyList() }, TaskHandler(SignedInScreens.unused()), TaskHandler(SignedInScreens.unused())
                    )
                }
                is ChatChannelListFragment -> {
                    target.picasso = Picasso.Builder(context).build()
                    target.intentFactory = owners
                    target.chatRemoteDataSource = stack.repository
                    target.trackingManager = SignedInScreens.unused()
                    target.dateTimeFormatProvider = SignedInScreens.englishDates()
                }
                is ChatSelectMemberFragment -> {
                    target.picasso = Picasso.Builder(context).build()
                    target.chatRemoteDataSource = stack.repository
                }
            }
        }
        val activity = Robolectric.buildActivity(ChatChannelListActivity::class.java, ChatChannelListActivity.createIntent(context)).setup().get()
        // Returns only once the repository has a user, so taps made afterwards act on a connected
        // client.
        ChatTestStack.waitFor { stack.repository.user != null }
        return activity
    }

    /** Opens the screen that [from] started last, as the system would. */
    private inline fun <reified A : Activity> next(from: Activity): A = SignInWalk.next(from, A::class.java)

    /** Types [text] and presses the keyboard's search key. */
    private fun search(field: EditText, text: String) {
        field.setText(text)
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
    }

    /** Waits for the row of [list] that shows [text] and taps it. */
    private fun click(list: RecyclerView, text: String) {
        ChatTestStack.waitFor { text in SignedInScreens.texts(list) }
        SignInWalk.tap(list, text)
    }

    /** The id of the channel whose conversation [screen] opened. */
    private fun conversationOpenedBy(screen: Activity): String {
        // Robolectric's nextStartedActivity removes the intent it returns, so it is read only
        // once, after a peek shows the screen has started something.
        ChatTestStack.waitFor { shadowOf(screen).peekNextStartedActivity() != null }
        val intent = shadowOf(screen).nextStartedActivity
        assertEquals(ConversationActivity::class.java.name, intent.component?.className)
        // The channel id comes from the extra arg:channel_id; the test fails here if it is absent.
        return requireNotNull(intent.getStringExtra("arg:channel_id"))
    }
}
