package com.calvinor.android

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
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

    /** Taps the provider that the providers screen shows as [label]. */
    @JvmStatic
    fun pickProvider(activity: Activity, label: String) {
        val list = activity.findViewById<ViewGroup>(R.id.login_sso_pick_provider_list)
        (0 until list.childCount).map(list::getChildAt).single { (it as TextView).text == label }.performClick()
    }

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
                activity.visible(R.id.login_sso_pick_provider_list) != null -> pickProvider(activity, "Sign in with e-mail")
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
