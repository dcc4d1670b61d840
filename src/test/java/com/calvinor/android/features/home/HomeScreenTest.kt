package com.calvinor.android.features.home

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.webkit.CookieManager
import android.webkit.WebView
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.calvinor.android.CalviNorApplication
import com.calvinor.android.SignInWalk
import com.calvinor.android.api.StandInApi
import com.calvinor.android.api.StandInBackend
import com.calvinor.android.features.community.ui.details.CommunityDetailsActivity
import com.calvinor.android.features.community.ui.feed.FeedFragment
import com.calvinor.android.features.community.ui.list.CommunityListActivity
import com.calvinor.android.features.content.StreamContentListActivity
import com.calvinor.android.features.content.StreamListActivity
import com.calvinor.android.features.socialadvocacy.SelectSharerProviderFragment
import com.calvinor.android.features.socialadvocacy.SocialDashboardActivity
import com.calvinor.android.features.socialadvocacy.dashboard.SocialNetworkData
import com.calvinor.android.features.socialadvocacy.sharer.SocialSharerActivity
import com.calvinor.android.features.socialadvocacy.signin.SocialNetworkSignInActivity
import com.calvinor.android.features.user.directory.SearchUserActivity
import com.calvinor.android.features.user.directory.UserDirectoryActivity
import com.calvinor.android.features.user.directory.UserProfileDetailsActivity
import com.calvinor.android.features.webtab.WebTabActivity
import com.calvinor.android.features.workflow.ui.details.WorkflowDetailsActivity
import com.calvinor.android.features.workflow.ui.main.WorkflowMainActivity
import com.calvinor.android.hilt.SignedInScreens
import com.calvinor.android.widget.CalviNorToolbar
import com.clarins.inside.android.R
import com.google.android.material.bottomnavigation.BottomNavigationView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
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
 * Job: a signed-in user's home shows the tabs of the stand-in's mobile configuration, and a tab opens its screen; a News
 * stream lists its contents. The tests marked "from the start" sign in from the launcher; the others open home as the
 * sign-in flow leaves her (StandInApi.signInApp: the account in the AccountManager, the organization token, the owner).
 */
@RunWith(RobolectricTestRunner::class)
// a sandbox of its own: WorkManager keeps one instance a process, and in a shared sandbox that is the one of the first
// test's Application (its workers built by that Application's component)
@Config(instrumentedPackages = ["androidx.work"])
class HomeScreenTest {

    @get:Rule
    val backend = StandInBackend()
    private val app get() = RuntimeEnvironment.getApplication() as CalviNorApplication

    private fun settle() = repeat(10) {
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(100)
    }

    /** From the start. */
    @Test
    fun signedInHomeShowsTheConfiguredTabsAndOpensTheSecond() {
        val home = SignInWalk.home("alice@example.com", "alice-pass")
        val tabs = home.findViewById<BottomNavigationView>(R.id.bottom_navigation)
        val titles = (0 until tabs.menu.size()).map { tabs.menu.getItem(it).title.toString() }
        // the stand-in's order (the configuration bundled with the app has People before Chat)
        assertEquals(listOf("News", "Communities", "Chat", "People", "Explore"), titles)
        // each tab shows its word, not the selected one only, and whole
        fun shown(v: View): List<TextView> = if (!v.isShown) emptyList() else if (v is TextView) listOf(v)
            else (v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { shown(g.getChildAt(it)) } } ?: emptyList()
        assertEquals(titles, shown(tabs).map { it.text.toString() })
        assertTrue(shown(tabs).none { it.layout.getEllipsisCount(0) > 0 })
        // the first tab shows the stand-in's news streams, tapped once the tab has stopped changing
        val news = SignedInScreens.newsRows(home)
        assertTrue(news.isShown && news.adapter!!.itemCount > 0)
        // "see all" of its first stream, "Pages", lists the stream's contents
        SignInWalk.tap(news.findViewById(R.id.stream_see_all))
        val list = SignInWalk.next(home, StreamContentListActivity::class.java)
        var texts = emptyList<String>()
        for (attempt in 0 until 10) if ("Holiday policy" !in texts) settle().also { texts = SignedInScreens.texts(list.window.decorView) }
        assertTrue(texts.toString(), "Pages" in texts && "Holiday policy" in texts)

        SignInWalk.tap(home.findViewById(tabs.menu.getItem(1).itemId))
        settle()
        assertTrue(home.supportFragmentManager.fragments.single { it.isVisible } is FeedFragment)
    }

    /**
     * Alice's (or the user of [email]'s) home once it shows its tabs, its tab [tab] (Explore unless told) tapped: signed in
     * from the launcher [fromTheStart], else as the sign-in flow leaves her.
     */
    private fun explore(tab: Int = R.id.tab_explore, email: String = "alice@example.com", password: String = "alice-pass", fromTheStart: Boolean = false): HomeActivity {
        if (!fromTheStart) StandInApi.signInApp(app, backend.server, email, password)
        val home = if (fromTheStart) SignInWalk.home(email, password) else Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        val tabs = home.findViewById<BottomNavigationView>(R.id.bottom_navigation)
        // the home reads the stored configuration and starts the workers that fetch it: until they have, it offers to try again
        for (attempt in 0 until 30) {
            settle()
            if (tabs.menu.findItem(tab) != null) break
            home.findViewById<View>(R.id.error_view).findViewById<View>(R.id.empty_action).takeIf { it.isShown }?.let { SignInWalk.tap(it) }
        }
        SignInWalk.tap(home.findViewById(tab))
        settle()
        return home
    }

    /** Taps the row that shows [label] under [view]. */
    private fun tap(view: View, label: String) {
        SignInWalk.tap(view, label)
        settle()
    }

    /** Taps [label] under [view] and starts the screen that [from] asked for, checking it is [type]. */
    private fun <T : Activity> open(from: Activity, view: View, label: String, type: Class<T>): T {
        tap(view, label)
        val intent: Intent? = shadowOf(from).nextStartedActivity
        assertEquals(type.name, intent?.component?.className)
        return Robolectric.buildActivity(type, intent).setup().get().also { settle() }
    }

    private fun texts(activity: Activity) = SignedInScreens.texts(activity.findViewById(android.R.id.content))

    /** From the start. */
    @Test
    fun exploresDirectoryOpensThePeopleDirectoryWhoseSearchOpensTheUserSearch() {
        val home = explore(fromTheStart = true)
        val people = open(home, home.findViewById(R.id.explore_list), "Directory", UserDirectoryActivity::class.java)
        // titled by the configuration's user directory module (the People tab's)
        assertEquals("People", people.findViewById<CalviNorToolbar>(R.id.toolbar).title)
        SignInWalk.tap(people.findViewById(R.id.user_directory_search_card))
        assertEquals(SearchUserActivity::class.java.name, shadowOf(people).nextStartedActivity?.component?.className)
    }

    /** From the start. */
    @Test
    fun exploresProceduresShowTheAssignedWorkflowsAndANewProcedureOpensItsPage() {
        val home = explore(fromTheStart = true)
        // the modules' row shows three and a half of them: a swipe to the left brings the fifth, Procedures, into sight
        (home.findViewById<RecyclerView>(R.id.explore_list).getChildAt(0) as RecyclerView).let { it.scrollBy(it.width / 2, 0) }
        settle()
        val workflows = open(home, home.findViewById(R.id.explore_list), "Procedures", WorkflowMainActivity::class.java)
        assertEquals("Procedures", workflows.findViewById<CalviNorToolbar>(R.id.toolbar).title)
        val assigned = workflows.findViewById<WebView>(R.id.workflow_webview)
        assertEquals("https://workflow.invalid/assigned", shadowOf(assigned).lastLoadedUrl)
        // the pages are signed in with the session cookie that the cell host hands out
        assertNotNull(CookieManager.getInstance().getCookie("https://workflow.invalid"))

        SignInWalk.tap(workflows.findViewById(R.id.new_procedure_bt))
        val intent: Intent? = shadowOf(workflows).nextStartedActivity
        assertEquals(WorkflowDetailsActivity::class.java.name, intent?.component?.className)
        val details = Robolectric.buildActivity(WorkflowDetailsActivity::class.java, intent).setup().get().also { settle() }
        assertEquals("https://workflow.invalid/details", shadowOf(details.findViewById<WebView>(R.id.workflow_webview)).lastLoadedUrl)
    }

    /** From the start. */
    @Test
    fun sharingToANetworkNotYetConnectedConnectsItThenSharesHerText() {
        val home = explore(fromTheStart = true)
        val dashboard = open(home, home.findViewById(R.id.explore_list), "Share", SocialDashboardActivity::class.java)
        // lays the list out, so that its row stands; the row names the content's program
        assertTrue("Program: Employer brand" in SignedInScreens.texts(dashboard.window.decorView))
        SignInWalk.tap(dashboard.findViewById(R.id.social_dashboard_item_share_btn))
        settle()
        val picker = dashboard.supportFragmentManager.fragments.single().childFragmentManager.fragments.filterIsInstance<SelectSharerProviderFragment>().single()
        SignInWalk.tap(picker.requireView().findViewById(SocialNetworkData.LINKEDIN.ordinal + 1))
        val sharer = Robolectric.buildActivity(SocialSharerActivity::class.java, shadowOf(dashboard).nextStartedActivityForResult.intent).setup().get()
        settle()
        // alice has not connected her LinkedIn account: the sharer has her sign in to it first
        val started = shadowOf(sharer).nextStartedActivityForResult
        assertEquals(SocialNetworkSignInActivity::class.java.name, started?.intent?.component?.className)
        val signIn = Robolectric.buildActivity(SocialNetworkSignInActivity::class.java, started.intent).setup().get()
        settle()
        val web = signIn.findViewById<WebView>(R.id.social_signin_webview)
        val consent = shadowOf(web).lastLoadedUrl
        assertTrue(consent, consent.contains("/oauth/linkedin/authorize"))
        // once its page has finished loading, the consent page shows in place of the spinner
        for (attempt in 0 until 10) if (!web.isShown) settle()
        assertTrue(web.isShown)
        // she allows the access on the network's consent page: its form sends her answer, and the network sends her back
        // to her organization's server (the host hands that redirect to the web view's client)
        web.loadUrl(Uri.parse(consent).buildUpon().appendQueryParameter("allow", "yes").build().toString())
        for (attempt in 0 until 10) if (!signIn.isFinishing) settle()
        assertEquals(Activity.RESULT_OK, shadowOf(signIn).resultCode)
        assertTrue(signIn.isFinishing)
        // connected, she shares the content with her own text
        shadowOf(sharer).receiveResult(started.intent, shadowOf(signIn).resultCode, shadowOf(signIn).resultIntent)
        settle()
        sharer.findViewById<EditText>(R.id.sharer_input_text).setText("Come and work with us")
        SignInWalk.tap(sharer.findViewById(R.id.sharer_button))
        for (attempt in 0 until 10) if (!sharer.isFinishing) settle()
        assertEquals(mapOf("sc-1" to mapOf("linkedin" to "Come and work with us")), backend.server.shares("u-alice"))
    }

    @Test
    fun theCommunitiesTabFeedShowsAPostSharedIntoACommunitySheFollows() {
        // carol follows R&D corner only, into which "Welcome to Product news" (of Product news) was shared
        val home = explore(R.id.tab_communities, "carol@example.com", "carol-pass")
        val feed = home.findViewById<RecyclerView>(R.id.feed_posts_list)
        assertTrue(SignedInScreens.textsOnceShown(feed, "Welcome to Product news").contains("Welcome to Product news"))
    }

    @Test
    fun theCommunitiesTabHeadsItsFeedWithTheFollowedCommunitiesAndItsButtonListsThemAll() {
        val home = explore(R.id.tab_communities)
        // alice follows Product news only: the posts' communities that she follows
        assertEquals(listOf("Product news"), SignedInScreens.textsOnceShown(home.findViewById(R.id.feed_head_list_expanded), "Product news"))
        open(home, home.findViewById(R.id.feed_posts_list), "Communities", CommunityListActivity::class.java)
    }

    @Test
    fun aColleagueFoundFromThePeopleTabCanBeMailedAndIsListedThereOnceSeen() {
        val home = explore(R.id.tab_user_directory)
        // the tab lists the profiles seen last: none yet
        assertTrue(SignedInScreens.textsOnceShown(home.findViewById(R.id.user_directory_recent_statefulView), "No people").contains("No people"))
        SignInWalk.tap(home.findViewById(R.id.user_directory_search_card))
        val search = Robolectric.buildActivity(SearchUserActivity::class.java, shadowOf(home).nextStartedActivity).setup().get()
        search.findViewById<EditText>(R.id.keywords_field).apply { setText("engineer") }.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        settle()
        val profile = open(search, search.findViewById(R.id.search_result_list), "Bob Durand", UserProfileDetailsActivity::class.java)
        val texts = SignedInScreens.textsOnceShown(profile.findViewById(R.id.user_profile_information_recycler_view), "Lyon")
        assertTrue(texts.toString(), texts.containsAll(listOf("E-mail", "bob@example.com", "Department", "R&D", "Location", "Lyon")))
        assertTrue(listOf(R.id.user_profile_contact_phone, R.id.user_profile_contact_chat).all { profile.findViewById<View>(it).isShown })
        SignInWalk.tap(profile.findViewById(R.id.user_profile_contact_mail))
        settle()
        tap(profile.supportFragmentManager.findFragmentByTag("frag:contactFieldsChooser")!!.requireView(), "bob@example.com")
        val mail = shadowOf(profile).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW to "mailto:bob@example.com", mail?.action to mail?.dataString)
        // back on the tab: bob, seen
        assertTrue(SignedInScreens.textsOnceShown(home.findViewById(R.id.user_directory_recent_list), "Bob Durand").contains("Bob Durand"))
    }

    /** Job: from the start, a community's home page shows in its web tab; she leaves it for another tab and comes back, then the app finishes. */
    @Test
    fun theWebTabOfACommunityHomePageIsLeftForAnotherTabAndBackThenTheAppFinishes() {
        val home = explore(R.id.tab_communities, fromTheStart = true)
        val list = open(home, home.findViewById(R.id.feed_posts_list), "Communities", CommunityListActivity::class.java)
        val community = open(list, list.window.decorView, "Product news", CommunityDetailsActivity::class.java)
        SignedInScreens.textsOnceShown(community.window.decorView, "Welcome to Product news")
        val details = community.supportFragmentManager.findFragmentByTag("frag:communityDetails")!!
        SignInWalk.tap(details.requireView().findViewById(R.id.action_option_menu))
        settle()
        SignInWalk.tap(details.childFragmentManager.findFragmentByTag("frag:communityDetailsOptionMenu")!!.requireView()
            .findViewById(R.id.item_community_details_options_homepage))
        settle()
        val web = Robolectric.buildActivity(WebTabActivity::class.java, shadowOf(community).nextStartedActivity).setup()
        settle()
        assertTrue(web.get().findViewById<WebView>(R.id.webtab_webview).isShown)
        // another tab of home, then back to the page; then the app finishes: nothing fails on the main thread as it stops
        web.pause().stop()
        SignInWalk.tap(home.findViewById(R.id.tab_news))
        settle()
        web.restart().start().resume()
        settle()
        assertEquals("https://demo.invalid/product-news?modes=headless", shadowOf(web.get().findViewById<WebView>(R.id.webtab_webview)).lastLoadedUrl)
        web.pause().stop().destroy()
        settle()
    }

    /** From the start. */
    @Test
    fun exploresNewsroomListsTheNewsStreams() {
        val home = explore(fromTheStart = true)
        val news = open(home, home.findViewById(R.id.explore_list), "Newsroom", StreamListActivity::class.java)
        assertTrue(SignedInScreens.textsOnceShown(news.findViewById(R.id.stream_list), "Quarterly results").contains("Quarterly results"))
    }

}
