package com.calvinor.android

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.calvinor.android.features.authentication.widget.IdentityProviderCalviNorView
import com.clarins.inside.android.R
import org.robolectric.Shadows.shadowOf

/** Walks the sign-in screens as a user does: the first screen, the workplace "demo", its e-mail provider, the e-mail, the password. */
object SignInWalk {

    /** Lets the background threads answer, then runs what they post. */
    @JvmStatic
    fun settle() = repeat(15) {
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(100)
    }

    private fun Activity.visible(id: Int): View? = findViewById<View>(id)?.takeIf { it.isShown }

    /** The e-mail provider's button in the workplace's provider list. */
    @JvmStatic
    fun emailProvider(activity: Activity): View = activity.findViewById<ViewGroup>(R.id.login_sso_pick_provider_list)
        .let { list -> (0 until list.childCount).map { list.getChildAt(it) }.first { it is IdentityProviderCalviNorView } }

    /** From the first screen to the password form of [email], then signs in with [password]: the next screen is the terms, or home. */
    @JvmStatic
    fun signIn(activity: Activity, email: String, password: String) {
        for (step in 0 until 12) {
            when {
                activity.visible(R.id.login_mail_password_view) != null -> break
                activity.visible(R.id.launch_btn) != null -> activity.visible(R.id.launch_btn)!!.performClick()
                activity.visible(R.id.sign_in_with_company_workplace_btn) != null -> activity.visible(R.id.sign_in_with_company_workplace_btn)!!.performClick()
                activity.visible(R.id.login_sso_workplace_slug_view) != null -> {
                    (activity.visible(R.id.login_sso_workplace_slug_view) as TextView).text = "demo"
                    settle()
                    activity.findViewById<View>(R.id.login_sso_workplace_confirm_btn).performClick()
                }
                activity.visible(R.id.login_sso_pick_provider_list) != null -> emailProvider(activity).performClick()
                activity.visible(R.id.login_mail_email_view) != null -> {
                    (activity.visible(R.id.login_mail_email_view) as TextView).text = email
                    settle()
                    activity.findViewById<View>(R.id.login_mail_confirm_btn).performClick()
                }
            }
            settle()
        }
        activity.findViewById<TextView>(R.id.login_mail_password_view).text = password
        settle()
        activity.findViewById<View>(R.id.login_mail_signin_btn).performClick()
        repeat(10) { settle() }
    }
}
