package com.calvinor.android.features.chat.ui.channel.details

import android.os.LocaleList
import android.view.View
import android.widget.TextView
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.RecyclerView
import com.calvinor.android.chat.ChatTestStack
import com.calvinor.android.features.authentication.login.AuthViewModel
import com.calvinor.android.features.authentication.login.AuthenticationRepository
import com.calvinor.android.features.authentication.login.SocialNetworkViewModel
import com.calvinor.android.features.authentication.model.OrganizationToken
import com.calvinor.android.features.authentication.model.Owner
import com.calvinor.android.features.authentication.model.OwnerAccount
import com.calvinor.android.features.authentication.model.OwnerOrganization
import com.calvinor.android.hilt.HiltTestApp
import com.calvinor.android.content.Clock
import com.calvinor.android.usecase.TaskHandler
import com.calvinor.android.util.LocaleDateFormats
import com.calvinor.android.util.LocaleProvider
import com.clarins.inside.android.R
import com.squareup.picasso.Picasso
import java.lang.reflect.Proxy
import java.util.Locale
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
 * Chat job, reading a conversation: ConversationActivity (as ChatChannelListFragment and notifications open it)
 * hosts ConversationFragment, whose view model reads the channel from the in-memory chat client; the messages show
 * in the screen's list.
 */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35], application = HiltTestApp::class)
class ConversationActivityTest {

    /** The sources that this screen never reaches: every call answers null or false. */
    private inline fun <reified T> unused(): T =
        Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { _, method, _ ->
            if (method.returnType == java.lang.Boolean.TYPE) false else null
        } as T

    private fun signedIn(userId: String): AuthenticationRepository {
        val owner = Owner(
            OwnerAccount(userId, null, false, null, true, false, "Alice", "Alice Martin", "Martin", "en", true, null, emptyList()),
            OwnerOrganization("org-1", null, null, null, emptyList(), false, null, null, "Org", null, emptyList(), emptyList(), null),
        )
        val owners = object : SocialNetworkViewModel {
            override fun getStateLiveData(): LiveData<Owner> = MutableLiveData(owner)
            override fun setState(socialNetwork: Owner?) = Unit
            override fun getState(): Owner = owner
            override fun reset() = Unit
        }
        val token = OrganizationToken("http://127.0.0.1", "org-1", "Org", null, "refresh", "token")
        val tokens = object : AuthViewModel {
            override fun reset() = Unit
            override fun getSelectedProvider(): OrganizationToken = token
            override fun setSelectedProvider(provider: OrganizationToken?) = Unit
            override fun getProviderLiveData(): LiveData<OrganizationToken> = MutableLiveData(token)
        }
        return AuthenticationRepository(
            owners, unused(), tokens, unused(), unused(), unused(), unused(), unused(), unused(), unused(),
            unused(), unused(), TaskHandler(unused()), TaskHandler(unused()), unused()
        )
    }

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
                    target.authStateMachine = signedIn(me)
                    target.preferenceStore = unused()
                }
                is ConversationFragment -> {
                    target.picasso = Picasso.Builder(context).build()
                    val english = object : LocaleProvider {
                        override fun getDisplayLocale() = Locale.ENGLISH
                        override fun getFormatLocale() = Locale.ENGLISH
                        override fun getLocaleList() = LocaleList(Locale.ENGLISH)
                    }
                    target.dateTimeFormatProvider = LocaleDateFormats(english) { true }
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
        val exactly = { size: Int -> View.MeasureSpec.makeMeasureSpec(size, View.MeasureSpec.EXACTLY) }
        list.measure(exactly(1080), exactly(1920))
        list.layout(0, 0, 1080, 1920)
        assertEquals(1, list.adapter!!.itemCount)
        val texts = mutableListOf<CharSequence>()
        fun collect(view: View) {
            if (view is TextView) texts += view.text
            if (view is android.view.ViewGroup) (0 until view.childCount).forEach { collect(view.getChildAt(it)) }
        }
        collect(list.getChildAt(0))
        assertTrue(texts.toString(), texts.any { it.toString() == "Hello Alice" })
    }
}
