/*
 * Drives ConversationActivity under Robolectric in two setups. Most tests install HiltTestApp with
 * a list of injectors, view-model factories and an inject hook that fill the activity and its
 * fragments from a ChatTestStack for a unique user id, open a channel created through
 * ChatTestStack, then read views and query the chat service to check the result. The tests
 * configured with the app's own application class sign in through SignInWalk and reach the
 * conversation by taps from the home screen. ChatTestStack.waitFor and the settle helpers let
 * asynchronous results reach the views before each check.
 */
package com.calvinor.android.features.chat.ui.channel.details

import android.graphics.drawable.BitmapDrawable
import android.os.Bundle
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.view.WindowManagerGlobal
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.RecyclerView
import androidx.test.platform.app.InstrumentationRegistry
import com.calvinor.android.CalviNorApplication
import com.calvinor.android.SignInWalk
import com.calvinor.android.api.StandInBackend
import com.calvinor.android.base.BaseActivity
import com.calvinor.android.chat.ChatTestStack
import com.calvinor.android.content.Clock
import com.calvinor.android.features.authentication.login.SocialNetworkViewModel
import com.calvinor.android.features.authentication.model.Owner
import com.calvinor.android.features.base.model.FeatureFlag
import com.calvinor.android.features.chat.ui.channel.create.ChatSelectMemberActivity
import com.calvinor.android.features.chat.ui.channel.create.ChatSelectMemberFragment
import com.calvinor.android.features.chat.ui.channel.create.ChatSelectMemberFragmentInjector
import com.calvinor.android.features.chat.ui.channel.create.ChatSelectMemberInjector
import com.calvinor.android.features.chat.ui.channel.create.ChatSelectMemberViewModel
import com.calvinor.android.features.chat.ui.channel.list.ChatChannelListFragment
import com.calvinor.android.features.chat.ui.channel.settings.ChatChannelGroupSettingsActivity
import com.calvinor.android.features.chat.ui.channel.settings.ChatChannelGroupSettingsActivityInjector
import com.calvinor.android.features.chat.ui.channel.settings.ChatChannelGroupSettingsFragmentInjector
import com.calvinor.android.features.chat.ui.channel.settings.ChatChannelGroupSettingsViewModel
import com.calvinor.android.features.chat.ui.channel.settings.ChatCreateGroupFragment
import com.calvinor.android.features.home.HomeActivity
import com.calvinor.android.features.user.directory.UserProfileDetailsActivity
import com.calvinor.android.hilt.HiltTestApp
import com.calvinor.android.hilt.SignedInScreens
import com.clarins.inside.android.R
import com.squareup.picasso.Picasso
import io.getstream.chat.android.client.ChatClient
import io.getstream.chat.android.client.api.models.QueryChannelRequest
import io.getstream.chat.android.client.events.TypingStartEvent
import io.getstream.chat.android.client.models.Message
import java.io.File
import java.time.Duration
import java.util.UUID
import javax.imageio.ImageIO
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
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
 * Chat job, reading a conversation: ConversationActivity (as the channel list and notifications open it) hosts
 * ConversationFragment, whose view model reads the channel from the in-memory chat client; the messages show in
 * the screen's list.
 */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35], application = HiltTestApp::class)
class ConversationActivityTest {

    @Test
    fun theConversationScreenShowsTheChannelsMessages() {
        // A random suffix gives each run its own user id, so channels and messages other tests
        // left on the chat service don't match this run's.
        val me = "alice-" + UUID.randomUUID()
        // postAs returns the id of a channel that holds one message from the other member, with
        // this user among its members.
        val channelId = ChatTestStack.postAs("bob-$me", "Bob and Alice", "Hello Alice", listOf(me))
        val stack = ChatTestStack(me, "Alice Martin")
        val context = RuntimeEnvironment.getApplication()
        // Only the conversation's activity and fragment injectors are installed, and the factory
        // builds ConversationViewModel from the stack's repository, connection, resolver and
        // watcher.
        HiltTestApp.injectors = listOf(ConversationActivityInjector::class.java, ConversationFragmentInjector::class.java)
        HiltTestApp.viewModels = mapOf(ConversationViewModel::class.java to {
            ConversationViewModel(stack.repository, stack.connection, stack.resolver, stack.watcher)
        })
        // The hook fills the activity and the fragment by type; any other target is left
        // untouched.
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

        // setup() takes the activity through create, start, resume and visible before it is
        // returned.
        val activity = Robolectric.buildActivity(
            ConversationActivity::class.java,
            ConversationActivity.createIntent(context, "messaging", channelId, false)
        ).setup().get()

        val list = activity.findViewById<RecyclerView>(R.id.conversation_message_list)
        // Polls until the adapter has items; the count must then be exactly one, the posted
        // message.
        ChatTestStack.waitFor { (list.adapter?.itemCount ?: 0) > 0 }
        assertEquals(1, list.adapter!!.itemCount)
        val texts = SignedInScreens.texts(list)
        assertTrue(texts.toString(), list.isShown && "Hello Alice" in texts)
    }

    @Test
    fun aGroupsHeaderOpensItsSettingsWhichRenameTheGroupAndChangeItsMembers() {
        val me = "alice-" + UUID.randomUUID()
        // The tag is Q followed by the last eight characters of the unique id, so the search below
        // can find only this run's third member.
        val tag = "Q" + me.takeLast(8)
        val bob = ChatTestStack.join("bob-$me", "Bob")
        ChatTestStack.join("dan-$me", "Dan")
        ChatTestStack.join("carol-$me", "Carol $tag")
        // The second member creates the group with this user and Dan; the third member is not in
        // it and must be found by search. The group's name travels in extra data, which is what
        // the header and the settings show.
        val team = bob.createChannel("messaging", UUID.randomUUID().toString(), listOf(me, "dan-$me"), mapOf<String?, Any?>("name" to "Team")).execute().data()
        val conversation = openGroup(me, team.id)

        val header = conversation.findViewById<View>(R.id.conversation_header)
        ChatTestStack.waitFor { "Team" in SignedInScreens.texts(header) }
        // Tapping a group's header starts the settings activity; its intent is taken from the
        // shadow and the settings screen is built from it.
        SignInWalk.tap(header)
        val intent = shadowOf(conversation).nextStartedActivity
        val settings = Robolectric.buildActivity(ChatChannelGroupSettingsActivity::class.java, intent).setup().get()
        val name = settings.findViewById<EditText>(R.id.chat_create_name_edit_text)
        val members = settings.findViewById<RecyclerView>(R.id.user_list)
        // Waits until the settings have loaded both the current name and the member list before
        // anything is edited.
        ChatTestStack.waitFor { name.text.toString() == "Team" && "Dan" in SignedInScreens.texts(members) }
        name.setText("Team Renamed")
        // Runs the pending main-thread work after the text change, before the member list is
        // changed.
        SignedInScreens.settle()
        // Taps the delete button in the row that shows Dan.
        SignInWalk.tap(row(members, "Dan").findViewById(R.id.chat_delete_user_button))
        ChatTestStack.waitFor { "Dan" !in SignedInScreens.texts(members) }
        SignInWalk.tap(members.findViewById(R.id.channel_group_setting_add_member))
        // The picker is started for a result; receiveResult later hands the picker's result code
        // and data back to the settings by hand, with the same request intent.
        val pick = shadowOf(settings).nextStartedActivityForResult
        val picker = Robolectric.buildActivity(ChatSelectMemberActivity::class.java, pick.intent).setup().get()
        // The search field is the second child of the search bar view.
        val search = picker.findViewById<ViewGroup>(R.id.chat_select_member_searchbar).getChildAt(1) as EditText
        search.setText(tag)
        // Sends the search action as the keyboard would after the tag is typed.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        SignInWalk.tap(row(picker.findViewById(R.id.user_list), "Carol $tag"))
        SignInWalk.tap(picker.findViewById(R.id.fab_button_next))
        shadowOf(settings).receiveResult(pick.intent, shadowOf(picker).resultCode, shadowOf(picker).resultIntent)
        ChatTestStack.waitFor { "Carol $tag" in SignedInScreens.texts(members) }
        // Validating saves the changes, and the settings activity finishes.
        SignInWalk.tap(settings.findViewById(R.id.fab_button_validate))
        ChatTestStack.waitFor { settings.isFinishing }

        // Reads the channel back from the chat service, so the check covers what was saved: the
        // new name, and a member set of the creator, this user and the added member, without the
        // removed one.
        val channel = stack.stream.queryChannel("messaging", team.id, QueryChannelRequest()).execute().data()
        assertEquals("Team Renamed", channel.extraData["name"])
        assertEquals(setOf("bob-$me", me, "carol-$me"), channel.members.map { it.user.id }.toSet())
    }

    @Test
    fun aGroupsMenuLeavesTheGroupAndClosesItsConversation() {
        val me = "alice-" + UUID.randomUUID()
        val bob = ChatTestStack.join("bob-$me", "Bob")
        val team = bob.createChannel("messaging", UUID.randomUUID().toString(), listOf(me), mapOf<String?, Any?>("name" to "Team")).execute().data()
        val conversation = openGroup(me, team.id)
        ChatTestStack.waitFor { "Team" in SignedInScreens.texts(conversation.findViewById(R.id.conversation_header)) }

        // Taps the leave item in the toolbar's overflow menu.
        pick(conversation.findViewById(R.id.toolbar), "Leave the conversation")

        ChatTestStack.waitFor { conversation.isFinishing }
        // Leaving finishes the conversation and leaves the creator as the only member.
        val members = stack.stream.queryChannel("messaging", team.id, QueryChannelRequest()).execute().data().members
        assertEquals(setOf("bob-$me"), members.map { it.user.id }.toSet())
    }

    @Test
    fun theMenuMutesAndUnmutesTheConversation() {
        val me = "alice-" + UUID.randomUUID()
        val bob = ChatTestStack.join("bob-$me", "Bob")
        val team = bob.createChannel("messaging", UUID.randomUUID().toString(), listOf(me), mapOf<String?, Any?>("name" to "Team")).execute().data()
        val toolbar = openGroup(me, team.id).findViewById<Toolbar>(R.id.toolbar)
        val menu = toolbar.menu
        // Waits for the chat client's current user and a visible mute item before the menu is
        // used.
        ChatTestStack.waitFor { stack.stream.getCurrentUser() != null && menu.findItem(R.id.conversation_mute).isVisible }

        // Muting puts the channel's cid in the current user's channel mutes and shows the unmute
        // item; unmuting empties the list and shows mute again.
        pick(toolbar, "Mute the conversation")
        ChatTestStack.waitFor { menu.findItem(R.id.conversation_unmute).isVisible }
        assertEquals(listOf(team.cid), stack.stream.getCurrentUser()!!.channelMutes.map { it.channel.cid })
        pick(toolbar, "Unmute the conversation")
        ChatTestStack.waitFor { menu.findItem(R.id.conversation_mute).isVisible }
        assertEquals(emptyList<String>(), stack.stream.getCurrentUser()!!.channelMutes.map { it.channel.cid })
    }

    @Test
    fun aOneToOnesHeaderOpensTheOtherMembersProfile() {
        val me = "alice-" + UUID.randomUUID()
        val channelId = ChatTestStack.postAs("bob-$me", "Bob and Alice", "Hello Alice", listOf(me))
        val base = SignedInScreens.owners(me, "Alice Martin").state
        // The owner's organization gets only the USER_DIRECTORY_V2 feature; with it, the header of
        // a one-to-one conversation opens the user profile screen.
        val owner = base.copy(organization = base.organization.copy(features = listOf(FeatureFlag.USER_DIRECTORY_V2)))
        // isGroup false opens the channel as a one-to-one conversation; the owners object returns
        // the same owner every time and ignores changes.
        val conversation = openGroup(me, channelId, false, object : SocialNetworkViewModel {
            override fun getStateLiveData(): LiveData<Owner> = MutableLiveData(owner)
            override fun setState(socialNetwork: Owner?) = Unit
            override fun getState(): Owner = owner
            override fun reset() = Unit
        })
        ChatTestStack.waitFor { conversation.findViewById<RecyclerView>(R.id.conversation_message_list).adapter!!.itemCount > 0 }

        SignInWalk.tap(conversation.findViewById(R.id.conversation_header))

        val intent = shadowOf(conversation).nextStartedActivity
        assertEquals(UserProfileDetailsActivity::class.java.name, intent.component!!.className)
        // The profile screen receives the other member's id as an extra.
        assertEquals("bob-$me", intent.getStringExtra("com.clarins.inside.android.extra.USER_ID"))
    }

    @Test
    fun anImagePickedFromTheGalleryIsSentWithTheNextMessage() {
        val me = "alice-" + UUID.randomUUID()
        val channelId = ChatTestStack.postAs("bob-$me", "Bob and Alice", "Hello Alice", listOf(me))
        val conversation = openGroup(me, channelId, false)
        val list = conversation.findViewById<RecyclerView>(R.id.conversation_message_list)
        ChatTestStack.waitFor { (list.adapter?.itemCount ?: 0) > 0 }

        SignInWalk.tap(conversation.findViewById(R.id.conversation_attach_button))
        SignedInScreens.settle()
        // The chooser is the single child fragment of the single fragment hosting the
        // conversation.
        val chooser = conversation.supportFragmentManager.fragments.single().childFragmentManager.fragments.single()
        // the device's gallery (the host) answers with its photo
        SignInWalk.tap(chooser.requireView().findViewById(R.id.item_image_gallery))
        SignedInScreens.settle()
        SignInWalk.tap(conversation.findViewById(R.id.conversation_send_button))

        // Two items: the posted message and the one just sent.
        ChatTestStack.waitFor { list.adapter!!.itemCount == 2 }
        val sent = stack.stream.queryChannel("messaging", channelId, QueryChannelRequest().withMessages(10)).execute().data().messages.last()
        // The last message carries one image attachment titled after the gallery's file.
        assertEquals(listOf("photo.png" to "image"), sent.attachments.map { it.title to it.type })
    }

    @Test
    fun theAttachmentChooserComesBackWithTheScreenThatTheSystemRestores() {
        val me = "alice-" + UUID.randomUUID()
        val channelId = ChatTestStack.postAs("bob-$me", "Bob and Alice", "Hello Alice", listOf(me))
        val conversation = openGroup(me, channelId, false)
        SignInWalk.tap(conversation.findViewById(R.id.conversation_attach_button))
        SignedInScreens.settle()

        // Saves the activity's state through the instrumentation and sets up a new activity from
        // the same intent and that bundle, as the system does when it recreates the screen.
        val saved = Bundle().also { InstrumentationRegistry.getInstrumentation().callActivityOnSaveInstanceState(conversation, it) }
        val again = Robolectric.buildActivity(ConversationActivity::class.java, conversation.intent).setup(saved).get()

        val chooser = again.supportFragmentManager.fragments.single().childFragmentManager.fragments.single()
        // The restored chooser shows the same three options in this order.
        assertEquals(listOf("Image from gallery", "Take a picture", "Document"), SignedInScreens.texts(chooser.requireView()))
    }

    @get:Rule
    val backend = StandInBackend()

    /**
     * From the start: alice opens a conversation with bob from her Chat tab and sends him a picture that she takes with the
     * device's camera, then one from its gallery; both show in the conversation, also when she opens it again. What she
     * picks waits above the input, until she takes it back; a picture that the chat service can't read fails, and says so.
     */
    @Test
    @Config(application = CalviNorApplication::class)
    fun aPictureTakenWithTheCameraIsSentWithTheNextMessage() {
        // Signs in by e-mail and password and returns the home screen that the sign-in reaches.
        val home = SignInWalk.home("alice@example.com", "alice-pass")
        val (tab, conversation) = newConversation(home, "Bob Durand")
        val channelId = conversation.intent.getStringExtra("arg:channel_id")!!
        // A separate ChatClient reads the channel, so the checks see what the chat service holds
        // and not what the screen shows.
        val client = ChatClient.Builder("key", RuntimeEnvironment.getApplication()).build()
        val messages = { client.queryChannel("messaging", channelId, QueryChannelRequest().withMessages(100)).execute().data().messages }
        // the chat service keeps one channel for alice and bob through the whole run: other tests may have left messages in it
        val before = messages().size
        // nothing typed, nothing attached: send sends nothing
        SignInWalk.tap(conversation.findViewById(R.id.conversation_send_button))
        SignInWalk.settle()

        // the device's camera (the host) takes the picture, its gallery (the host too) answers with its photo
        attach(conversation, "Take a picture")
        // the photo, in the file that the app handed the camera (sending it deletes the file)
        val photo = File(conversation.filesDir, "media").listFiles()!!.single()
        // The camera's photo is checked by its pixel size, 64 by 48, read from the file before
        // sending deletes it.
        assertEquals(64 to 48, ImageIO.read(photo).let { it.width to it.height })
        attach(conversation, "Image from gallery")
        val pending = conversation.findViewById<ViewGroup>(R.id.conversation_attachment_images)
        // Both pending pictures show a loaded bitmap in the strip above the input.
        assertEquals(listOf("bitmap", "bitmap"), pictures(pending, 2, R.id.attachment_image))
        // Removes the second pending picture, the one from the gallery, so only the camera's photo
        // is sent.
        SignInWalk.tap(pending.getChildAt(1).findViewById(R.id.attachment_remove))
        SignInWalk.tap(conversation.findViewById(R.id.conversation_send_button))

        ChatTestStack.waitFor { messages().size > before }
        // Exactly one message came after the earlier count, with one image attachment titled after
        // the camera's file.
        assertEquals(listOf(listOf(photo.name to "image")), messages().drop(before).map { sent -> sent.attachments.map { it.title to it.type } })

        attach(conversation, "Image from gallery")
        SignInWalk.tap(conversation.findViewById(R.id.conversation_send_button))
        val list = conversation.findViewById<RecyclerView>(R.id.conversation_message_list)
        // The two image messages show loaded bitmaps in their rows' first mosaic image.
        assertEquals(listOf("bitmap", "bitmap"), pictures(list, 2))
        // a document waits by its name, and is taken back the same way
        attach(conversation, "Document")
        val document = conversation.findViewById<View>(R.id.conversation_attachment_document)
        assertEquals("report.pdf", document.takeIf { it.isShown }?.findViewById<TextView>(R.id.attachment_name)?.text.toString())
        SignInWalk.tap(document.findViewById(R.id.attachment_remove))
        assertFalse(document.isShown)
        // Going back and opening the conversation again from the tab shows that the pictures load
        // in a fresh screen too.
        conversation.onBackPressedDispatcher.onBackPressed()
        SignInWalk.tap(tab, "Bob Durand")
        val again = SignInWalk.next(home, ConversationActivity::class.java)
        assertEquals(listOf("bitmap", "bitmap"), pictures(again.findViewById(R.id.conversation_message_list), 2))

        // the picture is gone from the device before it goes: the chat service can't read it; the message shows until dismissed
        attach(again, "Take a picture")
        // Deletes the single photo file before Send, so the chat service cannot read it.
        File(again.filesDir, "media").listFiles()!!.single().delete()
        SignInWalk.tap(again.findViewById(R.id.conversation_send_button))
        SignInWalk.settle()
        // The snackbar's text starts with "Cannot read"; after five seconds of main-looper time
        // the snackbar is gone.
        assertTrue(again.findViewById<TextView>(com.google.android.material.R.id.snackbar_text).text.startsWith("Cannot read"))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5))
        assertNull(again.findViewById(com.google.android.material.R.id.snackbar_text))
    }

    /** From [home]'s Chat tab, by taps: its new conversation button, then [name] in the member picker and Next: the tab and the conversation opened. */
    private fun newConversation(home: HomeActivity, name: String): Pair<View, ConversationActivity> {
        SignInWalk.tap(home.findViewById(R.id.bottom_navigation), "Chat")
        val tab = home.supportFragmentManager.fragments.filterIsInstance<ChatChannelListFragment>().single().requireView()
        // Waits until the new conversation button is shown before tapping it.
        ChatTestStack.waitFor { tab.findViewById<View>(R.id.new_channel_bt).isShown }
        SignInWalk.tap(tab.findViewById(R.id.new_channel_bt))
        val picker = SignInWalk.next(home, ChatSelectMemberActivity::class.java)
        ChatTestStack.waitFor { (picker.findViewById<RecyclerView>(R.id.user_list).adapter?.itemCount ?: 0) > 0 }
        SignInWalk.tap(picker.findViewById(R.id.user_list), name)
        SignInWalk.tap(picker.findViewById(R.id.fab_button_next))
        // Waits until the picker has started its next activity before taking it as the
        // conversation.
        ChatTestStack.waitFor { shadowOf(picker).peekNextStartedActivity() != null }
        // The tab is returned as well, so the caller can open the conversation again from it.
        return tab to SignInWalk.next(picker, ConversationActivity::class.java)
    }

    /**
     * From the start: carol starts a conversation with Alice Martin and, before any message, sends a picture that the chat
     * service can't read, then a document it can't read: each time the message shows, Send is on again and the attachment
     * can be taken back; the text typed with them is then sent alone.
     */
    @Test
    @Config(application = CalviNorApplication::class)
    fun unreadableAttachmentsSentBeforeAnyMessageGiveTheScreenBack() {
        val (_, conversation) = newConversation(SignInWalk.home("carol@example.com", "carol-pass"), "Alice Martin")
        val send = conversation.findViewById<View>(R.id.conversation_send_button)
        // Send is enabled once the chat service has answered, so the text and attachments are set
        // only then.
        ChatTestStack.waitFor { send.isEnabled }
        conversation.findViewById<EditText>(R.id.conversation_message_input).setText("Hello Alice")
        // the gallery's picture and the document are gone from the device before they go (the app's copies of them)
        for ((item, name, pending) in listOf(
            Triple("Image from gallery", "photo.png", R.id.conversation_attachment_images),
            Triple("Document", "report.pdf", R.id.conversation_attachment_document))) {
            attach(conversation, item)
            // The app's copy sits under cacheDir/media with the original name; assertTrue also
            // makes sure the copy existed.
            assertTrue(File(conversation.cacheDir, "media/$name").delete())
            SignInWalk.tap(send)
            SignInWalk.settle()
            // The snackbar names the file that could not be read.
            assertEquals("Cannot read $name", conversation.findViewById<TextView>(com.google.android.material.R.id.snackbar_text).text.toString())
            // Send is usable again after the failure.
            assertTrue(send.isEnabled)
            val remove = conversation.findViewById<View>(pending).findViewById<View>(R.id.attachment_remove)
            SignInWalk.tap(remove)
            // Removing the attachment hides its pending view.
            assertFalse(remove.isShown)
            // the message covers the input until it goes
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5))
        }
        SignInWalk.tap(send)
        // The typed text is sent alone and shows as the last text in the list.
        assertEquals("Hello Alice", shown(conversation.findViewById(R.id.conversation_message_list)).last())
    }

    /** Taps the attach button of [conversation], then [item] in the chooser it opens; the host answers the pick. */
    private fun attach(conversation: ConversationActivity, item: String) {
        SignInWalk.tap(conversation.findViewById(R.id.conversation_attach_button))
        // The chooser is the single child fragment of the conversation's single fragment; item is
        // tapped by its title there.
        SignInWalk.tap(conversation.supportFragmentManager.fragments.single().childFragmentManager.fragments.single().requireView(), item)
        SignInWalk.settle()
    }

    /**
     * From the start: carol opens her conversation with bob, 60 messages long, on its newest, just above the input; scrolled
     * to the top it brings the 10 older, "Today" above the first. Bob's message brings her down to it, his typing shows
     * below it until he stops, hers reaches him, and what she sends shows at the bottom.
     */
    @Test
    @Config(application = CalviNorApplication::class)
    fun carolReadsHerConversationWithBobInOrderAndTheySeeEachOtherType() {
        val bob = ChatTestStack.join("u-bob", "Bob Durand")
        val id = bob.createChannel("messaging", listOf("u-carol"), emptyMap()).execute().data().id
        for (n in 1..60) bob.sendMessage("messaging", id, Message("Message $n")).execute().also { Thread.sleep(2) }
        val carolTyping = mutableListOf<String>()
        // Records the channel ids of the typing-start events that the other member's client
        // receives from u-carol.
        bob.events().subscribe { if (it is TypingStartEvent && it.user.id == "u-carol") carolTyping += it.channelId }
        val home = SignInWalk.home("carol@example.com", "carol-pass")
        SignInWalk.tap(home.findViewById(R.id.tab_chat))
        val tab = home.supportFragmentManager.fragments.filterIsInstance<ChatChannelListFragment>().single().requireView()
        ChatTestStack.waitFor { "Bob Durand" in SignedInScreens.texts(tab) }
        SignInWalk.tap(tab, "Bob Durand")
        // the system opens it: until the chat service answers, Send can't be touched
        val opening = Robolectric.buildActivity(ConversationActivity::class.java, shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity).create().start()
        assertFalse(opening.get().findViewById<View>(R.id.conversation_send_button).isEnabled)
        val conversation = opening.resume().visible().get()
        val list = conversation.findViewById<RecyclerView>(R.id.conversation_message_list)
        // The newest message is the last shown and the list cannot scroll further down, so the
        // conversation opens at its bottom.
        assertEquals("Message 60" to false, shown(list).last() to list.canScrollVertically(1))

        // Scrolls up one list height at a time until the top, settling after each step so older
        // messages can load.
        while (list.canScrollVertically(-1)) list.scrollBy(0, -list.height).also { SignInWalk.settle() }
        // The day header comes before the first message, then the messages in order.
        assertEquals(listOf("Today", "Message 1", "Message 2"), shown(list).take(3))
        bob.sendMessage("messaging", id, Message("Are you there?")).execute()
        bob.sendEvent("typing.start", "messaging", id).execute()
        // The typing indicator shows below the new message while the other member types, and goes
        // when he stops.
        assertEquals(listOf("Are you there?", "…"), shown(list).takeLast(2))
        bob.sendEvent("typing.stop", "messaging", id).execute()
        assertEquals("Are you there?", shown(list).last())
        conversation.findViewById<EditText>(R.id.conversation_message_input).setText("Yes")
        SignInWalk.settle()
        // Typing sends one typing-start event for this channel, which the other member receives.
        assertEquals(listOf(id), carolTyping)
        SignInWalk.tap(conversation.findViewById(R.id.conversation_send_button))
        assertEquals("Yes", shown(list).last())
    }

    /** The texts shown in [list], top to bottom, but the times, once it has settled. */
    private fun shown(list: RecyclerView): List<String> {
        SignInWalk.settle()
        // collect walks a view tree depth first, skipping hidden views and keeping each non-blank
        // text.
        fun collect(v: View): List<String> = if (!v.isShown) emptyList() else if (v is TextView) listOfNotNull(v.text.toString().takeIf { it.isNotBlank() })
            else (v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { collect(g.getChildAt(it)) } }.orEmpty()
        // Only rows at least partly inside the list's bounds count, taken top to bottom; texts
        // that look like a time, such as 10:05 AM, are dropped.
        return (0 until list.childCount).map(list::getChildAt).filter { it.bottom > 0 && it.top < list.height }.sortedBy { it.top }.flatMap(::collect)
            .filterNot { Regex("\\d+:\\d\\d\\W+[AP]M").matches(it) }
    }

    /** What the [count] pictures ([id]) of the rows of [list] show once loaded: a "bitmap" with a size, or the grey "placeholder". */
    private fun pictures(list: ViewGroup, count: Int, id: Int = R.id.mosaic_image_one): List<String> {
        // Each shown image of the given id counts as "bitmap" if its drawable is a bitmap wider
        // than zero, else as "placeholder".
        val shown = {
            (0 until list.childCount).mapNotNull { list.getChildAt(it).findViewById<ImageView>(id)?.takeIf { it.isShown } }
                .map { if (((it.drawable as? BitmapDrawable)?.bitmap?.width ?: 0) > 0) "bitmap" else "placeholder" }
        }
        // Picasso's dispatcher hands its results over in batches after a delay: the clock goes on as the user looks
        runCatching { ChatTestStack.waitFor { SignedInScreens.settle(); shown().size == count && "placeholder" !in shown() } }
        // runCatching swallows a wait that times out, so the current state is returned and the
        // caller's assertion shows what was seen.
        return shown()
    }

    /**
     * Set by openGroup and read afterwards to query the chat service; reading it before openGroup
     * has run throws, as with any lateinit property.
     */
    private lateinit var stack: ChatTestStack

    /** [me]'s conversation in the group (or one-to-one) [channelId], signed in through [owners], with the screens it opens injected as well. */
    private fun openGroup(me: String, channelId: String, isGroup: Boolean = true, owners: SocialNetworkViewModel = SignedInScreens.owners(me, "Alice Martin")): ConversationActivity {
        stack = ChatTestStack(me, "Alice Martin")
        val context = RuntimeEnvironment.getApplication()
        // The settings and member picker injectors are installed too, so the screens opened from
        // the conversation get their dependencies.
        HiltTestApp.injectors = listOf(
            ConversationActivityInjector::class.java, ConversationFragmentInjector::class.java,
            ChatChannelGroupSettingsActivityInjector::class.java, ChatChannelGroupSettingsFragmentInjector::class.java,
            ChatSelectMemberInjector::class.java, ChatSelectMemberFragmentInjector::class.java,
        )
        HiltTestApp.viewModels = mapOf(
            ConversationViewModel::class.java to { ConversationViewModel(stack.repository, stack.connection, stack.resolver, stack.watcher) },
            ChatChannelGroupSettingsViewModel::class.java to { ChatChannelGroupSettingsViewModel(stack.repository, SignedInScreens.unused()) },
            ChatSelectMemberViewModel::class.java to { ChatSelectMemberViewModel(stack.repository, SignedInScreens.unused()) },
        )
        // Every BaseActivity gets the signed-in state machine built from owners; fragments are
        // then filled by type.
        HiltTestApp.inject = { target ->
            if (target is BaseActivity) {
                target.authStateMachine = SignedInScreens.signedIn(owners)
                target.preferenceStore = SignedInScreens.unused()
            }
            when (target) {
                is ConversationFragment -> {
                    target.picasso = Picasso.Builder(context).build()
                    target.dateTimeFormatProvider = SignedInScreens.englishDates()
                    target.timeProvider = Clock { System.currentTimeMillis() }
                    target.ownerUseCase = SignedInScreens.signedIn(owners)
                }
                is ChatCreateGroupFragment -> {
                    target.picasso = Picasso.Builder(context).build()
                    target.ownerLocalDataSource = owners
                }
                is ChatSelectMemberFragment -> {
                    target.picasso = Picasso.Builder(context).build()
                    target.chatRemoteDataSource = stack.repository
                }
            }
        }
        return Robolectric.buildActivity(
            ConversationActivity::class.java,
            ConversationActivity.createIntent(context, "messaging", channelId, isGroup)
        ).setup().get()
    }

    /** Taps [title] in the menu of [toolbar], as a user does: its "More options" button, then the item in the popup that opens. */
    private fun pick(toolbar: Toolbar, title: String) {
        SignInWalk.tap(toolbar, "More options")
        // The popup opens in its own window, and its root view is taken as the last one registered
        // with the window manager.
        val windows = WindowManagerGlobal.getInstance()
        SignInWalk.tap(windows.getRootView(windows.viewRootNames.last()), title)
    }

    /** The row of [list] that shows the user [name], once it is there. */
    private fun row(list: RecyclerView, name: String): View {
        ChatTestStack.waitFor { name in SignedInScreens.texts(list) }
        // first() throws if no row shows the name, though the wait above has already seen it in
        // the list.
        return (0 until list.childCount).map { list.getChildAt(it) }
            .first { it.findViewById<TextView>(R.id.user_name)?.text?.toString() == name }
    }
}
