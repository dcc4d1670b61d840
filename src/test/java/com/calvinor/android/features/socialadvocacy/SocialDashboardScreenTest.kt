package com.calvinor.android.features.socialadvocacy

import android.os.Looper
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.RecyclerView
import backend.BackendServer
import coil.ImageLoader
import com.calvinor.android.api.StandInApi
import com.calvinor.android.common2.UserNameFormatter
import com.calvinor.android.features.authentication.login.SocialNetworkViewModel
import com.calvinor.android.features.authentication.model.Owner
import com.calvinor.android.features.base.model.SocialNetworkSetting
import com.calvinor.android.features.notification.NotificationModule
import com.calvinor.android.features.notification.NotificationSchedulerFactory
import com.calvinor.android.features.notification.controller.NotificationController
import com.calvinor.android.features.socialadvocacy.usecase.SocialAdvocacyUseCases
import com.calvinor.android.hilt.HiltTestApp
import com.calvinor.android.hilt.SignedInScreens
import com.calvinor.android.usecase.NotificationTaskScheduler
import com.calvinor.android.usecase.TaskHandler
import com.clarins.inside.android.R
import com.squareup.picasso.Picasso
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * Social advocacy job, the dashboard screen: SocialDashboardActivity hosts SocialDashboardFragment, which loads the
 * organization's shareable contents from the backend stand-in (on the paging executor) and lists them.
 */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35], application = HiltTestApp::class)
class SocialDashboardScreenTest {

    private val server = BackendServer.start(0)

    @After
    fun tearDown() = server.stop()

    @Test
    fun theDashboardListsTheShareableContents() {
        System.setProperty("calvinor.endpoint", server.baseUrl())
        val context = RuntimeEnvironment.getApplication()
        val languages = StandInApi.english
        val api = StandInApi.signIn(context, server, "alice@example.com", "alice-pass").first
        val service = SocialAdvocacyFactory().createRepository(context, api, UserNameFormatter { it.fullName })
        val alice = SignedInScreens.owners("u-alice", "Alice Martin")
        val owner = alice.state.let { it.copy(organization = it.organization.copy(socialNetworkSettings = listOf(SocialNetworkSetting("linkedin", true, "local")))) }
        val signedIn = SignedInScreens.signedIn(object : SocialNetworkViewModel by alice {
            override fun getStateLiveData(): LiveData<Owner> = MutableLiveData(owner)
            override fun getState(): Owner = owner
        })
        val notifications = NotificationController(signedIn, SignedInScreens.unused(), SignedInScreens.unused(), SignedInScreens.unused(),
            SignedInScreens.unused(), SignedInScreens.unused(), SignedInScreens.unused(), TaskHandler(SignedInScreens.unused()),
            NotificationSchedulerFactory.provideNotificationScheduler(NotificationModule(), context), SignedInScreens.unused())
        HiltTestApp.injectors = listOf(ActivityInjector::class.java, DialogFragmentInjector::class.java)
        HiltTestApp.viewModels = mapOf(SocialDashboardViewModel::class.java to {
            SocialDashboardViewModel(SocialAdvocacyUseCases(service, notifications, TaskHandler(SignedInScreens.unused())), NotificationTaskScheduler("network"))
        })
        HiltTestApp.inject = { target ->
            when (target) {
                is SocialDashboardActivity -> {
                    target.authStateMachine = signedIn
                    target.preferenceStore = SignedInScreens.unused()
                }
                is SocialDashboardFragment -> {
                    target.languageProvider = languages
                    target.picasso = Picasso.Builder(context).build()
                    target.imageLoader = ImageLoader(context)
                    target.trackingManager = SignedInScreens.unused()
                    target.ownerUseCase = signedIn
                    target.dateTimeFormatProvider = SignedInScreens.englishDates()
                    target.timeProvider = SignedInScreens.unused()
                }
            }
        }

        val activity = Robolectric.buildActivity(SocialDashboardActivity::class.java, SocialDashboardActivity.createIntent(context)).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.social_dashboard_list)
        for (i in 0 until 50) {
            if ((list.adapter?.itemCount ?: 0) > 1) break
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(100)
        }
        val texts = SignedInScreens.texts(activity.window.decorView)
        assertTrue(texts.toString(), "We are hiring" in texts)
    }
}
