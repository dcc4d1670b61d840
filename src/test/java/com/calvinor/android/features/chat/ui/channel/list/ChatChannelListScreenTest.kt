package com.calvinor.android.features.chat.ui.channel.list

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.RecyclerView
import com.calvinor.android.chat.ChatTestStack
import com.calvinor.android.features.authentication.login.SocialNetworkViewModel
import com.calvinor.android.features.authentication.model.Owner
import com.calvinor.android.features.base.configuration.MobileConfigurationRepository
import com.calvinor.android.features.base.configuration.ProviderResolver
import com.calvinor.android.features.authentication.login.ProviderFeatureSource
import com.calvinor.android.hilt.HiltTestApp
import com.calvinor.android.hilt.SignedInScreens
import com.calvinor.android.usecase.TaskHandler
import com.clarins.inside.android.R
import com.squareup.picasso.Picasso
import java.util.UUID
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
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
        ChatTestStack.postAs("bob-$me", "Bob and Alice", "Hello Alice", listOf(me))
        ChatTestStack.postAs("carol-$me", "Carol and Bob", "Hello Bob", listOf("bob-$me"))
        val stack = ChatTestStack(me, "Alice Martin")
        val owners = SignedInScreens.owners(me, "Alice Martin")
        val context = RuntimeEnvironment.getApplication()
        val noConfiguration = object : SocialNetworkViewModel by owners {
            override fun getStateLiveData(): LiveData<Owner> = MutableLiveData()
        }
        HiltTestApp.injectors = listOf(ChatChannelListActivityInjector::class.java, ChatChannelListFragmentInjector::class.java)
        HiltTestApp.viewModels = mapOf(ChatChannelListViewModel::class.java to {
            ChatChannelListViewModel(stack.useCase, stack.repository, stack.connection, stack.watcher)
        })
        HiltTestApp.inject = { target ->
            when (target) {
                is ChatChannelListActivity -> {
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
        val fragment = activity.supportFragmentManager.findFragmentByTag("frag:channel_list") as ChatChannelListFragment
        fragment.setUserVisible(true)

        val list = activity.findViewById<RecyclerView>(R.id.recycler_group_channel_list)
        ChatTestStack.waitFor { (list.adapter?.itemCount ?: 0) > 0 }
        val texts = SignedInScreens.texts(list)
        assertTrue(texts.toString(), list.isShown && "Bob and Alice" in texts)
        assertTrue(texts.toString(), "Carol and Bob" !in texts)
    }
}
