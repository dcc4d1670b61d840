package com.calvinor.android

import android.app.Activity
import android.content.Intent
import android.graphics.Rect
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.calvinor.android.features.authentication.AuthenticatorActivity
import com.calvinor.android.features.home.HomeActivity
import com.clarins.inside.android.R
import java.time.Duration
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Walks the sign-in screens as a user does: the first screen, the workplace ("demo" unless told), its e-mail provider, the e-mail, the password. */
object SignInWalk {

    /** Lets the background threads answer, then runs what they post. */
    @JvmStatic
    fun settle() = repeat(15) {
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(100)
    }

    private fun Activity.visible(id: Int): View? = findViewById<View>(id)?.takeIf { it.isShown }

    /** Whether [view] shows a word or an image (itself or a view shown inside it); an edit field shows its box. */
    private fun showsSomething(view: View): Boolean = view.isShown && when {
        view is EditText && view.background != null -> true
        view is TextView && (view.text.isNotBlank() || view.compoundDrawables.any { it != null }) -> true
        view is ImageView && view.drawable != null -> true
        view is CompoundButton -> true
        view is ViewGroup -> (0 until view.childCount).any { showsSomething(view.getChildAt(it)) }
        else -> false
    }

    /** The view that takes a touch at ([x], [y]) of the window of [view]: the topmost clickable one there. */
    private fun taker(view: View, x: Int, y: Int): View? {
        if (view.visibility != View.VISIBLE) return null
        val at = IntArray(2).also(view::getLocationInWindow)
        if (!Rect(at[0], at[1], at[0] + view.width, at[1] + view.height).contains(x, y)) return null
        if (view is ViewGroup) {
            // children on top first: the highest Z, then the last drawn
            val children = (0 until view.childCount).map(view::getChildAt).withIndex().sortedWith(compareBy({ -it.value.z }, { -it.index }))
            children.firstNotNullOfOrNull { taker(it.value, x, y) }?.let { return it }
        }
        return view.takeIf { it.isClickable || it.isLongClickable }
    }

    /** Lays out the whole window of [view] again, each view in it (one that was laid out alone, as SignedInScreens.texts does, takes its place in the window again). */
    private fun layOut(view: View) {
        fun force(v: View) {
            v.forceLayout()
            (v as? ViewGroup)?.let { g -> (0 until g.childCount).forEach { force(g.getChildAt(it)) } }
        }
        force(view.rootView)
        view.rootView.requestLayout()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * A finger's tap on [view], as a user gives it: down then up at its centre, dispatched to its window, so that the
     * view on top there takes it. The view must show, have a size, show a word or an image, and nothing may cover it.
     */
    @JvmStatic
    fun tap(view: View) = touch(view, null)

    /** A tap, as [tap] gives it, on the words [text] of [view] (a link there takes it), not at its centre. */
    @JvmStatic
    fun tapText(view: TextView, text: String) = touch(view, text)

    private fun touch(view: View, text: String?) {
        layOut(view)
        check(view.isShown) { "not shown: $view" }
        check(view.width > 0 && view.height > 0) { "no size: $view" }
        check(showsSomething(view)) { "shows no word or image: $view" }
        val at = IntArray(2).also(view::getLocationInWindow)
        var x = at[0] + view.width / 2
        var y = at[1] + view.height / 2
        if (view is TextView && text != null) {
            val start = view.text.indexOf(text).also { check(it >= 0) { "no \"$text\" in $view" } }
            val line = view.layout.getLineForOffset(start)
            x = at[0] + (view.totalPaddingLeft + view.layout.getPrimaryHorizontal(start + text.length / 2).toInt()).coerceAtMost(view.width - 1)
            y = at[1] + view.totalPaddingTop + (view.layout.getLineTop(line) + view.layout.getLineBottom(line)) / 2
        }
        val wanted = generateSequence(view) { it.parent as? View }.firstOrNull { it.isClickable || it.isLongClickable }
        check(x < view.rootView.width && y < view.rootView.height) { "off the screen: $view" }
        val found = taker(view.rootView, x, y)
        check(wanted != null && found === wanted) { "a tap at the centre of $view lands on $found" }
        val down = SystemClock.uptimeMillis()
        for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) {
            val event = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x.toFloat(), y.toFloat(), 0)
            view.rootView.dispatchTouchEvent(event)
            event.recycle()
        }
        // the time a pressed state shows: a list's row takes its click once it has passed
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getPressedStateDuration().toLong()))
    }

    /** Taps the shown view under [root] whose text (or an image's description) is [text], scrolled into sight as a user would (the row or button that holds it takes the touch). */
    @JvmStatic
    fun tap(root: View, text: String) {
        layOut(root)
        fun find(v: View): View? = if (v.isShown && (if (v is TextView) v.text.toString() else v.contentDescription?.toString()) == text) v
            else (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it)) } }
        fun scroller(v: View): View? = if (v.isShown && v.canScrollVertically(1)) v
            else (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { scroller(g.getChildAt(it)) } }
        var view = find(root)
        // not among the rows shown: a swipe up a page at a time, as long as the list goes on
        while (view == null) {
            val list = scroller(root) ?: throw AssertionError("no \"$text\" shown under $root")
            list.scrollBy(0, list.height / 2)
            settle()
            view = find(root)
        }
        view.requestRectangleOnScreen(Rect(0, 0, view.width, view.height), true)
        tap(view)
    }

    /** Taps the provider that the providers screen shows as [label]. */
    @JvmStatic
    fun pickProvider(activity: Activity, label: String) {
        // the providers come with the workplace's answer, which a busy machine gives late
        repeat(10) { if (activity.visible(R.id.login_sso_pick_provider_list) == null) settle() }
        tap(activity.findViewById(R.id.login_sso_pick_provider_list), label)
    }

    /** From the first screen to the password form of [email] at [workplace], then signs in with [password]: the next screen is the terms, or home. */
    @JvmStatic
    @JvmOverloads
    fun signIn(activity: Activity, email: String, password: String, workplace: String = "demo") {
        for (step in 0 until 12) {
            when {
                activity.visible(R.id.login_mail_password_view) != null -> break
                activity.visible(R.id.launch_btn) != null -> tap(activity.visible(R.id.launch_btn)!!)
                activity.visible(R.id.sign_in_with_company_workplace_btn) != null -> tap(activity.visible(R.id.sign_in_with_company_workplace_btn)!!)
                activity.visible(R.id.login_sso_workplace_slug_view) != null -> {
                    (activity.visible(R.id.login_sso_workplace_slug_view) as TextView).text = workplace
                    settle()
                    tap(activity.findViewById(R.id.login_sso_workplace_confirm_btn))
                }
                activity.visible(R.id.login_sso_pick_provider_list) != null -> pickProvider(activity, "Sign in with e-mail")
                activity.visible(R.id.login_mail_email_view) != null -> {
                    (activity.visible(R.id.login_mail_email_view) as TextView).text = email
                    settle()
                    tap(activity.findViewById(R.id.login_mail_confirm_btn))
                }
            }
            settle()
        }
        val passwordField = activity.findViewById<TextView>(R.id.login_mail_password_view)
        passwordField.text = password
        settle()
        // the field typed in takes a touch at its centre: nothing of the e-mail step lies on it
        tap(passwordField)
        tap(activity.findViewById(R.id.login_mail_signin_btn))
        repeat(10) { settle() }
    }

    /** The activity that [from] started, opened as the system opens it; it must be a [T]. */
    @JvmStatic
    fun <T : Activity> next(from: Activity, type: Class<T>): T {
        val intent: Intent? = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity ?: shadowOf(from).nextStartedActivity
        check(intent?.component?.className == type.name) { "${from.javaClass.simpleName} started $intent, not a ${type.simpleName}" }
        return Robolectric.buildActivity(type, intent).setup().get().also { settle() }
    }

    /** From the launcher, the user of [email] signs in by e-mail at [workplace] and accepts the terms if they are shown: her home. */
    @JvmStatic
    @JvmOverloads
    fun home(email: String, password: String, workplace: String = "demo"): HomeActivity {
        val app = RuntimeEnvironment.getApplication()
        val launcher = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setClass(app, HomeActivity::class.java)
        val start = Robolectric.buildActivity(HomeActivity::class.java, launcher).setup().get().also { settle() }
        val signIn = next(start, AuthenticatorActivity::class.java)
        signIn(signIn, email, password, workplace)
        signIn.visible(R.id.terms_accept)?.let { tap(it); repeat(3) { settle() } }
        return next(signIn, HomeActivity::class.java)
    }
}
