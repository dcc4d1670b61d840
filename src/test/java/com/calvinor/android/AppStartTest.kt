package com.calvinor.android

import android.app.Activity
import android.content.Intent
import com.calvinor.android.api.StandInBackend
import com.calvinor.android.features.authentication.AuthenticatorActivity
import com.calvinor.android.features.home.HomeActivity
import com.clarins.inside.android.R
import com.google.android.material.bottomnavigation.BottomNavigationView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowSystemClock
import java.time.Duration

/** Job: the app starts from its manifest, alice signs in by e-mail against the backend stand-in, home shows the tabs of its mobile configuration and the Communities tab her feed. */
@RunWith(RobolectricTestRunner::class)
class AppStartTest {

    @get:Rule
    val backend = StandInBackend()
    private val app get() = RuntimeEnvironment.getApplication() as CalviNorApplication

    private fun next(activity: Activity): Intent = shadowOf(app).nextStartedActivity ?: shadowOf(activity).nextStartedActivity

    @Test
    fun aliceSignsInFromTheLauncherToTheConfiguredHomeTabs() {
        val launcher = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.packageName)
        val name = app.packageManager.queryIntentActivities(launcher, 0).single().activityInfo.name
        assertEquals(HomeActivity::class.java.name, name)
        val start = Robolectric.buildActivity(HomeActivity::class.java, launcher.setClassName(app, name)).setup().get()
        SignInWalk.settle()
        // signed out, home hands on to the sign-in
        val toSignIn = next(start)
        assertEquals(AuthenticatorActivity::class.java.name, toSignIn.component!!.className)
        val signIn = Robolectric.buildActivity(AuthenticatorActivity::class.java, toSignIn).setup().get()
        SignInWalk.settle()
        SignInWalk.signIn(signIn, "alice@example.com", "alice-pass")
        // alice has not accepted the organization's terms yet: they are shown
        assertTrue(signIn.findViewById<android.view.View>(R.id.terms_webview).isShown)
        SignInWalk.tap(signIn.findViewById(R.id.terms_accept))
        repeat(10) { SignInWalk.settle() }
        val toHome = next(signIn)
        assertEquals(HomeActivity::class.java.name, toHome.component!!.className)
        val home = Robolectric.buildActivity(HomeActivity::class.java, toHome).setup().get()
        SignInWalk.settle()
        val tabs = home.findViewById<BottomNavigationView>(R.id.bottom_navigation)
        // the stand-in's order (the configuration bundled with the app has People before Chat)
        assertEquals(listOf("News", "Communities", "Chat", "People", "Explore"), (0 until tabs.menu.size()).map { tabs.menu.getItem(it).title.toString() })
        // the Communities tab shows alice's feed from the stand-in
        SignInWalk.tap(home.findViewById(R.id.tab_communities))
        repeat(10) { SignInWalk.settle() }
        assertTrue("Welcome to Product news" in com.calvinor.android.hilt.SignedInScreens.texts(home.findViewById(R.id.feed_posts_list)))
    }

    /** Job: signed in from the launcher, alice's token is refreshed once its period (14 days) has passed, her owner and configuration too. */
    @Test
    fun aliceSignedInHasHerTokenRefreshedOnceItsPeriodHasPassed() {
        SignInWalk.home("alice@example.com", "alice-pass")
        repeat(3) { SignInWalk.settle() }
        val signedIn = backend.server.requests().size
        val refreshes = listOf("v1/refresh-token", "v1/user/get", "v1/customer/get", "v2/organizations/org-1/users/u-alice/mobile-configurations")

        // fifteen days on, the device connected: the refreshes that the app scheduled run (the token's, the owner's, the configuration's)
        ShadowSystemClock.advanceBy(Duration.ofDays(15))
        for (attempt in 0 until 10) if (!backend.server.requests().drop(signedIn).containsAll(refreshes)) SignInWalk.settle()
        val later = backend.server.requests().drop(signedIn)
        assertTrue(later.toString(), later.containsAll(refreshes))
    }
}
