package com.calvinor.android.features.home

import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.calvinor.android.CalviNorApplication
import com.calvinor.android.api.StandInApi
import com.calvinor.android.api.StandInBackend
import com.calvinor.android.features.community.ui.feed.FeedFragment
import com.calvinor.android.features.content.StreamContentListActivity
import com.calvinor.android.hilt.SignedInScreens
import com.clarins.inside.android.R
import com.google.android.material.bottomnavigation.BottomNavigationView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowApplication
import org.robolectric.shadows.ShadowNetworkCapabilities

/** Job: a signed-in user's home shows the tabs of the stand-in's mobile configuration, and a tab opens its screen; a News stream lists its contents. */
@RunWith(RobolectricTestRunner::class)
// a sandbox of its own: WorkManager keeps one instance a process, and in a shared sandbox that is the one of the first
// test's Application (its workers built by that Application's component)
@Config(instrumentedPackages = ["androidx.work"])
class HomeScreenTest {

    @get:Rule
    val backend = StandInBackend()
    private val app get() = RuntimeEnvironment.getApplication() as CalviNorApplication

    @Before
    fun setUp() {
        // what a device has and Robolectric leaves out: the app runs in its default process (else WorkManager schedules
        // nothing) and the network is validated (the workers' CONNECTED constraint)
        app.applicationInfo.processName = app.packageName
        ShadowApplication.setProcessName(app.packageName)
        val connectivity = app.getSystemService(ConnectivityManager::class.java)
        val validated = ShadowNetworkCapabilities.newInstance()
        shadowOf(validated).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, validated)
    }

    private fun settle() = repeat(10) {
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(100)
    }

    /**
     * Signs alice in as the sign-in flow leaves her (SaveOrganizationUseCase): the account named by her e-mail in the
     * AccountManager, the selected organization token, the owner (the organization and her account as the stand-in serves them).
     */
    private fun signInAlice() {
        StandInApi.signInApp(app, backend.server, "alice@example.com", "alice-pass")
    }

    @Test
    fun signedInHomeShowsTheConfiguredTabsAndOpensTheSecond() {
        signInAlice()
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        val tabs = home.findViewById<BottomNavigationView>(R.id.bottom_navigation)
        // the home reads the stored configuration and starts the workers that fetch it: until they have, it offers to try again
        for (attempt in 0 until 10) {
            settle()
            if (tabs.menu.size() > 0) break
            home.findViewById<View>(R.id.error_view).findViewById<View>(R.id.empty_action).takeIf { it.isShown }?.performClick()
        }
        val titles = (0 until tabs.menu.size()).map { tabs.menu.getItem(it).title.toString() }
        // the stand-in's order (the configuration bundled with the app has People before Chat)
        assertEquals(listOf("News", "Communities", "Chat", "People", "Explore"), titles)
        // the first tab shows the stand-in's news streams
        val news = home.findViewById<RecyclerView>(R.id.stream_list)
        assertTrue(news.isShown && news.adapter!!.itemCount > 0)
        // "see all" of its first stream, "Pages", lists the stream's contents (the periodic configuration work runs once a
        // sandbox: a test of its own after this one finds no configuration, so the walk goes on here)
        news.findViewById<View>(R.id.stream_see_all).performClick()
        val list = Robolectric.buildActivity(StreamContentListActivity::class.java, shadowOf(home).nextStartedActivity).setup().get()
        var texts = emptyList<String>()
        for (attempt in 0 until 10) if ("Holiday policy" !in texts) settle().also { texts = SignedInScreens.texts(list.window.decorView) }
        assertTrue(texts.toString(), "Pages" in texts && "Holiday policy" in texts)

        tabs.selectedItemId = tabs.menu.getItem(1).itemId
        settle()
        assertTrue(home.supportFragmentManager.fragments.single { it.isVisible } is FeedFragment)
    }
}
