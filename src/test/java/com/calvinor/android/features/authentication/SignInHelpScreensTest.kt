/*
 * Walks the sign-in screens of AuthenticatorActivity against the backend set up by the
 * StandInBackend rule. It covers finding a workplace by slug or by e-mail, choosing among several
 * organizations, signing in through a SAML provider, moving back, opening a sign-in link, and the
 * help links on the providers screen. Three helpers build on each other: atTheWorkplace reaches
 * the workplace form from a launcher start, atTheProviders types the slug and confirms it, and
 * atThePasswordFromTheEmail takes the e-mail route to the password form. settle runs between every
 * step so each screen has appeared before its views are read.
 */
package com.calvinor.android.features.authentication

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.calvinor.android.SignInWalk
import com.calvinor.android.api.StandInBackend
import com.calvinor.android.features.home.HomeActivity
import com.calvinor.android.hilt.SignedInScreens
import com.clarins.inside.android.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Jobs: the sign-in screens' ways to find a workplace (also a sign-in link), its SAML provider and help links, against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class SignInHelpScreensTest {

    @get:Rule
    val backend = StandInBackend()

    private fun settle() {
        // Fifteen rounds of draining the main looper, each with a 100 ms pause, about 1.5 s in
        // all, so results posted from other threads reach the screen.
        repeat(15) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(100)
        }
    }

    /**
     * Null unless the view exists and is shown, so a screen's presence can be asserted or its view
     * force-unwrapped.
     */
    private fun Activity.visible(id: Int): View? = findViewById<View>(id)?.takeIf { it.isShown }

    /** From the launcher to the workplace form. */
    private fun atTheWorkplace(): Activity {
        val app = RuntimeEnvironment.getApplication()
        val launcher = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setClass(app, HomeActivity::class.java)
        // The home, started from the launcher, opens AuthenticatorActivity, and SignInWalk.next
        // hands back that activity for the rest of the walk.
        val activity = SignInWalk.next(Robolectric.buildActivity(HomeActivity::class.java, launcher).setup().get().also { settle() }, AuthenticatorActivity::class.java)
        SignInWalk.tap(activity.visible(R.id.launch_btn)!!)
        settle()
        SignInWalk.tap(activity.visible(R.id.sign_in_with_company_workplace_btn)!!)
        settle()
        return activity
    }

    private fun atTheProviders(): Activity {
        val activity = atTheWorkplace()
        (activity.visible(R.id.login_sso_workplace_slug_view) as TextView).text = "demo"
        settle()
        SignInWalk.tap(activity.findViewById(R.id.login_sso_workplace_confirm_btn))
        settle()
        // Confirming the slug must lead to the provider list, so a wrong slug fails here rather
        // than later in the caller.
        assertTrue(activity.visible(R.id.login_sso_pick_provider_list) != null)
        return activity
    }

    /** Finds the workplace from the e-mail, takes its e-mail provider and gives the e-mail again: the password form. */
    private fun atThePasswordFromTheEmail(email: String): Activity {
        val activity = atTheWorkplace()
        SignInWalk.tap(activity.visible(R.id.login_sso_workplace_findWithEmail_btn)!!)
        settle()
        (activity.visible(R.id.login_sso_mail_email_view) as TextView).text = email
        settle()
        SignInWalk.tap(activity.findViewById(R.id.login_sso_mail_confirm_btn))
        settle()
        SignInWalk.pickProvider(activity, "Sign in with e-mail")
        settle()
        (activity.visible(R.id.login_mail_email_view) as TextView).text = email
        settle()
        SignInWalk.tap(activity.findViewById(R.id.login_mail_confirm_btn))
        settle()
        return activity
    }

    /** Also the workplace found from an e-mail: its e-mail provider leads to the password form. */
    @Test
    fun bobInTwoOrganizationsPicksTheSecondAndReachesItsHomeScreen() {
        val activity = atThePasswordFromTheEmail("bob@example.com")
        assertTrue(activity.visible(R.id.login_mail_password_view) != null)
        // The password form's subtitle repeats the e-mail the user gave.
        assertEquals("bob@example.com", activity.findViewById<TextView>(R.id.login_mail_password_subtitle).text.toString())
        activity.findViewById<TextView>(R.id.login_mail_password_view).text = "bob-pass"
        settle()
        SignInWalk.tap(activity.findViewById(R.id.login_mail_signin_btn))
        settle()
        // found from his e-mail, no workplace chosen: his organizations, in name order
        val list = activity.visible(R.id.login_pick_organization_list) as ViewGroup
        // Each row of the list is a TextView, and the order checked is the list's child order.
        assertEquals(listOf("Calvinor Demo", "Calvinor Labs"), (0 until list.childCount).map { (list.getChildAt(it) as TextView).text.toString() })
        SignInWalk.tap(list, "Calvinor Labs")
        repeat(5) { settle() }
        val home = shadowOf(activity).nextStartedActivity
        assertEquals(HomeActivity::class.java.name, home?.component?.className)
        // signed in at Calvinor Labs: its home bears its name
        val labs = Robolectric.buildActivity(HomeActivity::class.java, home).setup().get()
        // The new home is built from the intent it was started with, and its views are searched
        // for the chosen organization's name.
        assertTrue("Calvinor Labs" in SignedInScreens.textsOnceShown(labs.window.decorView, "Calvinor Labs"))
    }

    @Test
    fun carolSignsInThroughTheSamlProviderAndReachesTheHomeScreen() {
        val activity = atTheProviders()
        SignInWalk.pickProvider(activity, "Sign in with Calvinor SSO")
        settle()
        repeat(5) { settle() }
        assertEquals(HomeActivity::class.java.name, shadowOf(activity).nextStartedActivity?.component?.className)
    }

    @Test
    fun backFromTheEmailStepGoesThroughTheProvidersToTheWorkplaceTyped() {
        val activity = atTheProviders()
        SignInWalk.pickProvider(activity, "Sign in with e-mail")
        settle()
        // The first up leaves the e-mail step for the provider list; the second leaves the
        // provider list for the workplace form, where the typed slug must still be shown.
        SignInWalk.tap(activity.window.decorView, "Navigate up")
        settle()
        SignInWalk.tap(activity.window.decorView, "Navigate up")
        settle()
        assertEquals("demo", (activity.visible(R.id.login_sso_workplace_slug_view) as TextView).text.toString())
    }

    @Test
    fun theSignInLinkOpensTheProvidersOfItsOrganization() {
        val app = RuntimeEnvironment.getApplication()
        val link = Intent(Intent.ACTION_VIEW, Uri.parse("https://login.portal.example/app-mobile/organizations/org-1/signin")).addCategory(Intent.CATEGORY_BROWSABLE)
        // single() fails unless exactly one activity takes the browsable link, and that one must
        // be AuthenticatorActivity.
        val name = app.packageManager.queryIntentActivities(link, 0).single().activityInfo.name
        assertEquals(AuthenticatorActivity::class.java.name, name)
        // The link, with its class set to the resolved activity, is the intent the activity is
        // built with, as if it had been opened from outside.
        val activity = Robolectric.buildActivity(AuthenticatorActivity::class.java, link.setClassName(app, name)).setup().get()
        settle()
        assertTrue(activity.visible(R.id.login_sso_pick_provider_list) != null)
        // The title names the organization whose id is in the link's path.
        assertEquals("Sign in to Calvinor Demo", activity.findViewById<TextView>(R.id.login_sso_pick_provider_title).text.toString())
    }

    @Test
    fun anUnknownEmailFindsNoWorkplace() {
        val activity = atTheWorkplace()
        SignInWalk.tap(activity.visible(R.id.login_sso_workplace_findWithEmail_btn)!!)
        settle()
        (activity.visible(R.id.login_sso_mail_email_view) as TextView).text = "nobody@example.com"
        settle()
        SignInWalk.tap(activity.findViewById(R.id.login_sso_mail_confirm_btn))
        settle()
        // An address that matches no organization leaves the e-mail form shown and never opens a
        // provider list.
        assertTrue(activity.visible(R.id.login_sso_mail_email_view) != null)
        assertEquals(null, activity.visible(R.id.login_sso_pick_provider_list))
    }

    @Test
    fun theProvidersScreenOpensTheOrganizationsPasswordRecoveryPage() {
        val activity = atTheProviders()
        SignInWalk.tap(activity.visible(R.id.login_sso_forgot_credentials_btn)!!)
        settle()
        // The tap starts an activity viewing the organization's recovery page, which is read from
        // the started intent's data.
        assertEquals("https://help.invalid/password", shadowOf(activity).nextStartedActivity?.dataString)
    }

    @Test
    fun theProvidersScreenOpensTheOrganizationsHowToSignInPage() {
        val activity = atTheProviders()
        SignInWalk.tap(activity.visible(R.id.login_sso_first_sign_in_btn)!!)
        settle()
        // The same check for the first-sign-in button and its how-to page.
        assertEquals("https://help.invalid/how-to-login", shadowOf(activity).nextStartedActivity?.dataString)
    }
}
