/*
 * Builds the app's chat classes over an in-process ChatClient for one signed-in owner, with
 * helpers that act as other users. One client instance feeds StreamChatRepository through
 * ChatStateSource. ChatConnectionUseCase reads the owner from a fixed SocialNetworkViewModel and
 * runs its tasks inline, and ChatConnectionViewModel joins the use case and the repository. The
 * companion's helpers build separate clients for other users and poll the main looper until each
 * one has connected, since connecting happens on another thread.
 */
package com.calvinor.android.chat

import android.os.Looper
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.calvinor.android.chat.badge.StreamChatRepository
import com.calvinor.android.chat.connection.ChatConnectionUseCase
import com.calvinor.android.chat.connection.ChatConnectionViewModel
import com.calvinor.android.chat.connection.ChatStateSource
import com.calvinor.android.chat.connection.ProfileSource
import com.calvinor.android.chat.connection.Resolver
import com.calvinor.android.chat.connection.TokenListener
import com.calvinor.android.chat.model.ChatOwnerResult
import com.calvinor.android.chat.model.TokenResult
import com.calvinor.android.features.authentication.login.SocialNetworkViewModel
import com.calvinor.android.features.authentication.model.Owner
import com.calvinor.android.features.authentication.model.OwnerAccount
import com.calvinor.android.features.authentication.model.OwnerOrganization
import com.calvinor.android.usecase.TaskHandler
import com.calvinor.android.usecase.TaskScheduler
import io.getstream.chat.android.client.ChatClient
import io.getstream.chat.android.client.models.Message
import io.getstream.chat.android.client.models.User
import io.getstream.chat.android.client.socket.InitConnectionListener
import io.getstream.chat.android.client.token.TokenProvider
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The app's own chat stack (StreamChatRepository, ChatConnectionUseCase, ChatConnectionViewModel) over
 * the in-memory chat client, for the signed-in owner [userId].
 */
class ChatTestStack(userId: String, fullName: String) {

    /**
     * The owner's client, public so that tests can reach it directly.
     */
    val stream: ChatClient = ChatClient.Builder("test-key", RuntimeEnvironment.getApplication()).build()

    private val profiles = object : ProfileSource {
        // The token is a fixed string and every profile fetch fails, so nothing here depends on
        // profile data.
        override fun getToken(): TokenResult = TokenResult.Success("token")
        override fun fetchUserProfile(userId: String, displayName: String): ChatOwnerResult = ChatOwnerResult.Error("unused")
    }

    val resolver = Resolver { "https://img.example/$it" }

    /**
     * Each call of the state source makes a new LiveData, but every one holds this same client.
     */
    val repository = StreamChatRepository(ChatStateSource { MutableLiveData(stream) }, resolver, profiles)

    private val owners = object : SocialNetworkViewModel {
        private val owner = Owner(
            OwnerAccount(userId, null, false, null, false, false, null, fullName, null, null, true, null, emptyList()),
            OwnerOrganization("org-1", null, null, null, emptyList(), false, null, null, "Org", null, emptyList(), emptyList(), null),
        )
        // Each call returns a new LiveData that already holds the owner. setState and reset do
        // nothing, so the owner never changes.
        override fun getStateLiveData(): LiveData<Owner> = MutableLiveData(owner)
        override fun setState(socialNetwork: Owner) = Unit
        override fun getState(): Owner = owner
        override fun reset() = Unit
    }

    /**
     * Runs both execute and post on the calling thread, so the use case's work is synchronous.
     */
    private val inline = object : TaskScheduler {
        override fun execute(command: Runnable) = command.run()
        override fun post(action: Runnable) = action.run()
    }

    val useCase = ChatConnectionUseCase(owners, repository, profiles, TaskHandler(inline))

    val connection = ChatConnectionViewModel(useCase, repository)

    /**
     * Ignores every watch request, for callers that need a TokenListener.
     */
    val watcher = object : TokenListener {
        override fun watchChannel(channelType: String, channelId: String) = Unit
        override fun startWatching() = Unit
        override fun unwatchChannel(channelType: String, channelId: String) = Unit
    }

    companion object {
        /** Runs the main looper until [done] holds (the client connects on a thread of its own). */
        fun waitFor(done: () -> Boolean) {
            // A five-second limit, checked before each sleep, so a connection that never completes
            // fails with "timed out" instead of hanging.
            val end = System.currentTimeMillis() + 5000
            while (!done()) {
                check(System.currentTimeMillis() < end) { "timed out" }
                Thread.sleep(5)
                // Idling after each sleep runs whatever the client's thread has posted to the main
                // looper, which is what lets done() become true.
                shadowOf(Looper.getMainLooper()).idle()
            }
        }

        /** Another user, named [name], connects on a client of their own. */
        fun join(userId: String, name: String): ChatClient {
            val other = ChatClient.Builder("test-key", RuntimeEnvironment.getApplication()).build()
            // The display name goes into the user's extraData under "name".
            other.connectUser(User(userId).apply { extraData["name"] = name }, object : TokenProvider {
                override fun loadToken() = "token"
            }, object : InitConnectionListener() {})
            // Returns only once the current user is set, so the caller gets a connected client.
            waitFor { other.getCurrentUser() != null }
            return other
        }

        /** Another user, on a client of their own, opens a channel with [members] and posts [text] in it. */
        fun postAs(userId: String, channelName: String, text: String, members: List<String>): String {
            val other = ChatClient.Builder("test-key", RuntimeEnvironment.getApplication()).build()
            other.connectUser(User(userId), object : TokenProvider {
                override fun loadToken() = "token"
            }, object : InitConnectionListener() {})
            waitFor { other.getCurrentUser() != null }
            // execute() runs the call synchronously, and data() gives the created channel, whose
            // id the message is sent to.
            val channel = other.createChannel("messaging", members, mapOf<String?, Any?>("name" to channelName)).execute().data()
            other.sendMessage("messaging", channel.id, Message(text)).execute().data()
            // The channel id lets the test find this channel and its message from the owner's
            // side.
            return channel.id
        }
    }
}
