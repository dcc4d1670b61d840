/*
 * Screen tests for the social dashboard, all built on openDashboard. It signs in on the
 * StandInBackend server, builds the SocialAdvocacyService the app uses, and registers injectors,
 * view-model factories and field injection for the dashboard, the provider picker and the sharer.
 * It then polls the main looper until the list has more than one row. openSharer continues from a
 * dashboard through the share button and the picker to a started SocialSharerActivity. The tests
 * check listed text, paging rows, the banner's insert notifications, a recorded share and
 * over-limit highlighting.
 */
package com.calvinor.android.features.socialadvocacy

import android.app.Activity
import android.graphics.Color
import android.os.Looper
import android.text.style.BackgroundColorSpan
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.RecyclerView
import backend.BackendServer
import coil.ImageLoader
import com.calvinor.android.SignInWalk
import com.calvinor.android.api.StandInApi
import com.calvinor.android.api.StandInBackend
import com.calvinor.android.common2.UserNameFormatter
import com.calvinor.android.content.AccountPreferences
import com.calvinor.android.features.authentication.login.SocialNetworkViewModel
import com.calvinor.android.features.authentication.model.Owner
import com.calvinor.android.features.authentication.model.OrganizationToken
import com.calvinor.android.features.base.model.SocialNetworkAccess
import com.calvinor.android.features.base.model.SocialNetworkCapability
import com.calvinor.android.features.base.model.SocialNetworkSetting
import com.calvinor.android.features.base.model.SocialNetworkShare
import com.calvinor.android.features.notification.NotificationModule
import com.calvinor.android.features.notification.NotificationSchedulerFactory
import com.calvinor.android.features.notification.controller.NotificationController
import com.calvinor.android.features.socialadvocacy.dashboard.DashboardResponse
import com.calvinor.android.features.socialadvocacy.dashboard.SocialNetworkData
import com.calvinor.android.features.socialadvocacy.sharer.SharerFragment
import com.calvinor.android.features.socialadvocacy.sharer.SocialSharerActivity
import com.calvinor.android.features.socialadvocacy.sharer.SocialSharerActivityInjector
import com.calvinor.android.features.socialadvocacy.sharer.SocialSharerFragmentInjector
import com.calvinor.android.features.socialadvocacy.sharer.SocialSharerViewModel
import com.calvinor.android.features.socialadvocacy.usecase.SocialAdvocacyService
import com.calvinor.android.features.socialadvocacy.usecase.SocialAdvocacyUseCases
import com.calvinor.android.hilt.HiltTestApp
import com.calvinor.android.hilt.SignedInScreens
import com.calvinor.android.usecase.NotificationTaskScheduler
import com.calvinor.android.usecase.TaskHandler
import com.calvinor.android.usecase.TaskScheduler
import com.clarins.inside.android.R
import com.squareup.picasso.Picasso
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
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
 * Social advocacy job, the dashboard screen: SocialDashboardActivity hosts SocialDashboardFragment, which loads the
 * organization's shareable contents from the backend stand-in (on the paging executor) and lists them; a row's share
 * button offers the networks, and LinkedIn opens SocialSharerActivity, which sends the written comment.
 */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35], application = HiltTestApp::class)
class SocialDashboardScreenTest {

    @get:Rule
    val backend = StandInBackend()
    private val context = RuntimeEnvironment.getApplication()
    /**
     * Set by openDashboard; the share test later uses them to call the server and the service
     * directly, outside the screens.
     */
    private lateinit var token: OrganizationToken
    private lateinit var service: SocialAdvocacyService

    /**
     * Opens alice's dashboard (her organization shares to LinkedIn, her LinkedIn account is known) once it lists its contents;
     * [watch] gets the list's adapter before the dashboard's first state.
     */
    private fun openDashboard(watch: (RecyclerView.Adapter<*>) -> Unit = {}): SocialDashboardActivity {
        val languages = StandInApi.english
        // Unpacks the sign-in pair; the token also goes into the field for later direct calls.
        val (api, token) = StandInApi.signIn(context, backend.server, "alice@example.com", "alice-pass")
        this.token = token
        service = SocialAdvocacyFactory().createRepository(context, api, UserNameFormatter { it.fullName })
        val alice = SignedInScreens.owners("u-alice", "Alice Martin")
        // Copies the signed-in owner with one known linkedin access, and an organization that
        // enables linkedin and allows sharing on it with 700, the figure the highlight test later
        // finds as the comment limit.
        val owner = alice.state.let {
            Owner(it.account.copy(socialNetworkAccessList = listOf(SocialNetworkAccess("linkedin", false, "Alice Martin", null))),
                it.organization.copy(socialNetworkSettings = listOf(SocialNetworkSetting("linkedin", true, "local")),
                    socialNetworkCapabilities = listOf(SocialNetworkCapability("linkedin", SocialNetworkShare(true, 700), null))))
        }
        // Delegates everything to the original owner view model except the two state getters,
        // which return the modified owner.
        val signedIn = SignedInScreens.signedIn(object : SocialNetworkViewModel by alice {
            override fun getStateLiveData(): LiveData<Owner> = MutableLiveData(owner)
            override fun getState(): Owner = owner
        })
        // The controller is needed only as an argument of SocialAdvocacyUseCases, so most of its
        // own arguments come from unused().
        val notifications = NotificationController(signedIn, SignedInScreens.unused(), SignedInScreens.unused(), SignedInScreens.unused(),
            SignedInScreens.unused(), SignedInScreens.unused(), SignedInScreens.unused(), TaskHandler(SignedInScreens.unused()),
            NotificationSchedulerFactory.provideNotificationScheduler(NotificationModule(), context), SignedInScreens.unused())
        // Runs tasks at once on the calling thread; used by the picker and sharer view models.
        val inline = TaskHandler(object : TaskScheduler {
            override fun execute(command: Runnable) = command.run()
            override fun post(action: Runnable) = action.run()
        })
        HiltTestApp.injectors = listOf(ActivityInjector::class.java, DialogFragmentInjector::class.java, FragmentInjector::class.java,
            SocialSharerActivityInjector::class.java, SocialSharerFragmentInjector::class.java)
        HiltTestApp.viewModels = mapOf(
            SocialDashboardViewModel::class.java to {
                // Unlike the other two, the dashboard view model gets an unused TaskHandler plus a
                // NotificationTaskScheduler of its own; its rows arrive after setup, which is why
                // the list is polled below.
                SocialDashboardViewModel(SocialAdvocacyUseCases(service, notifications, TaskHandler(SignedInScreens.unused())), NotificationTaskScheduler("network"))
            },
            SelectSharerProviderViewModel::class.java to { SelectSharerProviderViewModel(SocialAdvocacyUseCases(service, notifications, inline)) },
            SocialSharerViewModel::class.java to { SocialSharerViewModel(signedIn, SocialAdvocacyUseCases(service, notifications, inline)) },
        )
        // Sets the fields each screen reads, chosen by the screen's class; a target of any other
        // class gets nothing.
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
                is SelectSharerProviderFragment -> {
                    target.imageLoader = ImageLoader(context)
                    target.trackingManager = SignedInScreens.unused()
                }
                is SocialSharerActivity -> {
                    target.authStateMachine = signedIn
                    target.preferenceStore = SignedInScreens.unused()
                }
                is SharerFragment -> {
                    target.languageProvider = languages
                    target.trackingManager = SignedInScreens.unused()
                    target.picasso = Picasso.Builder(context).build()
                }
            }
        }

        // Only create and start run first, so watch can register on the adapter before postCreate,
        // resume and visible run.
        val started = Robolectric.buildActivity(SocialDashboardActivity::class.java, SocialDashboardActivity.createIntent(context)).create().start()
        watch(started.get().findViewById<RecyclerView>(R.id.social_dashboard_list).adapter!!)
        val activity = started.postCreate(null).resume().visible().get()
        val list = activity.findViewById<RecyclerView>(R.id.social_dashboard_list)
        // Up to 50 passes, 100 ms apart, so about five seconds at most; each pass runs what is
        // queued on the main looper, and the loop stops once the list has more than one row.
        for (i in 0 until 50) {
            // A null adapter counts as 0 rows.
            if ((list.adapter?.itemCount ?: 0) > 1) break
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(100)
        }
        return activity
    }

    @Test
    fun theDashboardListsTheShareableContents() {
        val activity = openDashboard()
        val texts = SignedInScreens.texts(activity.window.decorView)
        assertTrue(texts.toString(), "We are hiring" in texts)
    }

    @Test
    fun theRowOfANextPageThatFailsIsAddedBelowTheBannerAndTheItems() {
        // the organization has 30 contents to share, in pages of ten
        val store = BackendServer::class.java.getDeclaredField("store").apply { isAccessible = true }.get(backend.server)
        @Suppress("UNCHECKED_CAST")
        val contents = store.javaClass.getDeclaredField("shareableContents").apply { isAccessible = true }.get(store) as MutableList<Map<String, Any>>
        // 29 copies of the first content with new ids make 30 contents, which is three pages of
        // ten.
        repeat(29) { contents.add(contents[0] + ("id" to "sc-more-$it")) }
        AccountPreferences.getInstance(context, "u-alice").edit().clear().commit() // her first visit: the welcome banner shows
        val list = openDashboard().findViewById<RecyclerView>(R.id.social_dashboard_list)
        val adapter = list.adapter!!
        // Waits for 21 rows: the banner plus two pages of ten.
        for (i in 0 until 50) if (adapter.itemCount < 21) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(100) }
        val inserted = mutableListOf<Int>()
        // The observer is registered only after the first two pages, so it records only the
        // inserts that come from the failing page.
        adapter.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            override fun onItemRangeInserted(positionStart: Int, itemCount: Int) { inserted += positionStart }
        })
        // the network is lost and she scrolls to the end of the banner and the 20 items: the third page fails
        backend.server.stop()
        // Position 20 is the last of the 21 rows, numbered 0 to 20, so this scrolls to the end of
        // the list.
        list.scrollToPosition(20)
        // Waits for a 22nd row.
        for (i in 0 until 50) if (adapter.itemCount < 22) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(100) }
        // Row 21, right after the banner and the 20 items, must be the load-more row, and it must
        // be the only insert, at position 21.
        assertEquals(R.id.view_type_load_more, adapter.getItemViewType(21))
        assertEquals(listOf(21), inserted)
    }

    @Test
    fun theWelcomeBannerIsReportedAsARowOnlyOnceTheListHasRows() {
        AccountPreferences.getInstance(context, "u-alice").edit().clear().commit() // her first visit: the welcome banner shows
        val rowsAtInsert = mutableListOf<Int>()
        // Attached through watch, before the rest of the lifecycle runs, so the observer sees
        // every insert from the start.
        val list = openDashboard { adapter ->
            adapter.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
                // Records the adapter's item count at each insert notification.
                override fun onItemRangeInserted(positionStart: Int, itemCount: Int) { rowsAtInsert += adapter.itemCount }
            })
        }.findViewById<RecyclerView>(R.id.social_dashboard_list)
        // Once loading ends, row 0 must be the banner.
        assertEquals(R.id.view_type_social_welcome_banner, list.adapter!!.getItemViewType(0))
        // no row was reported inserted while the list, still loading, counted none
        assertFalse(rowsAtInsert.toString(), 0 in rowsAtInsert)
    }

    /** Taps the first content's share button, picks LinkedIn and starts the sharer it asks for. */
    private fun openSharer(dashboard: SocialDashboardActivity): SocialSharerActivity {
        // findViewById returns the first match, so this taps the share button of the first
        // content.
        SignInWalk.tap(dashboard.findViewById(R.id.social_dashboard_item_share_btn))
        shadowOf(Looper.getMainLooper()).idle()
        // The picker must be the only SelectSharerProviderFragment among the child fragments of
        // the dashboard's single fragment; single() fails on none or several.
        val picker = dashboard.supportFragmentManager.fragments.single().childFragmentManager.fragments.filterIsInstance<SelectSharerProviderFragment>().single()
        // Looks up the linkedin button by the id LINKEDIN.ordinal + 1.
        SignInWalk.tap(picker.requireView().findViewById(SocialNetworkData.LINKEDIN.ordinal + 1))
        // Robolectric only records a started activity, so the test builds the sharer itself from
        // the intent the dashboard sent with startActivityForResult.
        val sharer = Robolectric.buildActivity(SocialSharerActivity::class.java, shadowOf(dashboard).nextStartedActivityForResult.intent).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        return sharer
    }

    @Test
    fun aContentSharedToLinkedInWithACommentIsRecordedAndTheSharerCloses() {
        val dashboard = openDashboard()
        // Alice has connected her LinkedIn account before (the network sign-in job): she allowed it on the network's consent page.
        val noRedirects = OkHttpClient.Builder().followRedirects(false).build()
        // Step one calls the authorize endpoint with the bearer token; its Location header points
        // to the consent page.
        val consent = noRedirects.newCall(Request.Builder().header("Authorization", "Bearer ${token.token}")
            .url("${backend.server.baseUrl()}/v2/organizations/${token.organizationId}/social-advocacy/social-network/oauth-authorize/linkedin").build()).execute()
        // Step two calls the consent page with allow=yes appended; its Location is the callback.
        val allowed = noRedirects.newCall(Request.Builder().url(consent.header("Location") + "&allow=yes").build()).execute()
        // Step three calls the callback with the token, this time following redirects; the
        // response body is closed unread.
        OkHttpClient().newCall(Request.Builder().header("Authorization", "Bearer ${token.token}").url(allowed.header("Location")!!).build()).execute().close()
        val sharer = openSharer(dashboard)
        // takeIf turns a hidden title into null, and toString then gives the text null, so the
        // check also requires the title to be visible.
        assertEquals("We are hiring", sharer.findViewById<TextView>(R.id.sharer_content_title).takeIf { it.isShown }?.text.toString())
        // The input starts filled with the content's default text.
        assertEquals("Join us!", sharer.findViewById<EditText>(R.id.sharer_input_text).text.toString())
        // the Share button has no fill behind its text, which the sharer colours as a text button's
        val share = sharer.findViewById<Button>(R.id.sharer_button)
        // An alpha of 0 for the tint in the button's current state means the fill is transparent.
        assertEquals(0, Color.alpha(share.backgroundTintList!!.getColorForState(share.drawableState, 0)))
        sharer.findViewById<EditText>(R.id.sharer_input_text).setText("Come and work with us")
        SignInWalk.tap(sharer.findViewById(R.id.sharer_button))
        shadowOf(Looper.getMainLooper()).idle()

        // The sharer must finish with RESULT_OK. The service is then queried directly, outside the
        // screens, and its single item must count one sharer.
        assertEquals(Activity.RESULT_OK, shadowOf(sharer).resultCode)
        val item = (service.loadSocialDashboard(token.organizationId, 10, null) as DashboardResponse.Success).items.single()
        assertEquals(1, item.shareStats.sharerCount)
    }

    @Test
    fun aCommentCutBackWithinTheLimitIsNoLongerHighlighted() {
        val dashboard = openDashboard()
        val sharer = openSharer(dashboard)
        val input = sharer.findViewById<EditText>(R.id.sharer_input_text)
        // Lists each BackgroundColorSpan in the input as a pair of its start and end.
        fun highlighted() = input.text.getSpans(0, input.text.length, BackgroundColorSpan::class.java).map { input.text.getSpanStart(it) to input.text.getSpanEnd(it) }

        // LinkedIn takes 700 characters: she writes 710, the last 10 are marked
        input.setText("x".repeat(710))
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf(700 to 710), highlighted())
        // she cuts 20 from the start: the comment fits, nothing is marked
        input.text.delete(0, 20)
        shadowOf(Looper.getMainLooper()).idle()
        // 690 characters are left, below 700, so there must be no spans at all, not just fewer.
        assertEquals(emptyList<Pair<Int, Int>>(), highlighted())
    }
}
