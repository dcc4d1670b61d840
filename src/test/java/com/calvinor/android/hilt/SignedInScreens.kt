package com.calvinor.android.hilt

import android.app.Activity
import android.os.LocaleList
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.RecyclerView
import com.calvinor.android.SignInWalk
import com.calvinor.android.features.authentication.login.OrganizationTokenRepository
import com.calvinor.android.features.authentication.login.AuthenticationRepository
import com.calvinor.android.features.authentication.login.SocialNetworkViewModel
import com.calvinor.android.features.authentication.model.OrganizationToken
import com.calvinor.android.features.authentication.model.Owner
import com.calvinor.android.features.authentication.model.OwnerAccount
import com.calvinor.android.features.authentication.model.OwnerOrganization
import com.calvinor.android.usecase.TaskHandler
import com.calvinor.android.usecase.TaskScheduler
import com.calvinor.android.util.DateTimeFormatProvider
import com.calvinor.android.util.LocaleDateFormats
import com.calvinor.android.util.LocaleProvider
import com.clarins.inside.android.R
import java.lang.reflect.Proxy
import java.time.Duration
import java.util.Locale
import org.robolectric.Shadows.shadowOf

/** What the screens' tests hand in where the DI component would: a signed-in user, English dates, the texts shown. */
object SignedInScreens {

    /** The sources that a screen never reaches: every call answers null or false. */
    inline fun <reified T> unused(): T =
        Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { _, method, _ ->
            if (method.returnType == java.lang.Boolean.TYPE) false else null
        } as T

    /** Runs each task at once, on the caller's thread. */
    val inline: TaskScheduler = object : TaskScheduler {
        override fun execute(command: Runnable) = command.run()
        override fun post(action: Runnable) = action.run()
    }

    fun owners(userId: String, fullName: String): SocialNetworkViewModel {
        val owner = Owner(
            OwnerAccount(userId, null, false, null, true, false, null, fullName, null, "en", true, null, emptyList()),
            OwnerOrganization("org-1", null, null, null, emptyList(), false, null, null, "Org", null, emptyList(), emptyList(), null),
        )
        return object : SocialNetworkViewModel {
            override fun getStateLiveData(): LiveData<Owner> = MutableLiveData(owner)
            override fun setState(socialNetwork: Owner?) = Unit
            override fun getState(): Owner = owner
            override fun reset() = Unit
        }
    }

    /** The sign-in state of [owners]' user, as BaseActivity reads it. */
    fun signedIn(owners: SocialNetworkViewModel): AuthenticationRepository {
        val token = OrganizationToken("http://127.0.0.1", "org-1", "Org", null, "refresh", "token")
        val tokens = object : OrganizationTokenRepository {
            override fun reset() = Unit
            override fun getOrganizationToken(): OrganizationToken = token
            override fun setOrganizationToken(provider: OrganizationToken?) = Unit
            override fun getOrganizationTokenLiveData(): LiveData<OrganizationToken> = MutableLiveData(token)
        }
        return authentication(owners, tokens)
    }

    /** The app's sign-in repository over [owners] and [tokens], its tasks run by [tasks]; the sources it never reaches are [unused]. */
    fun authentication(owners: SocialNetworkViewModel, tokens: OrganizationTokenRepository, tasks: TaskScheduler = unused()) = AuthenticationRepository(
        owners, unused(), tokens, unused(), unused(), unused(), unused(), unused(), unused(), unused(),
        unused(), unused(), TaskHandler(tasks), TaskHandler(tasks), unused()
    )

    fun englishDates(): DateTimeFormatProvider = LocaleDateFormats(object : LocaleProvider {
        override fun getDisplayLocale() = Locale.ENGLISH
        override fun getFormatLocale() = Locale.ENGLISH
        override fun getLocaleList() = LocaleList(Locale.ENGLISH)
    }) { true }

    /** Lets an opened screen settle: two seconds of the main looper's clock, so that what it posted or delayed has run. */
    fun settle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))

    /** The texts under [view] once they hold all of [wanted] (or after five seconds of the main looper running). */
    fun textsOnceShown(view: View, vararg wanted: String): List<String> {
        var shown = texts(view)
        for (attempt in 0 until 50) {
            if (wanted.all { it in shown }) break
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(100)
            shown = texts(view)
        }
        return shown
    }

    /**
     * The texts under [list] once it has stopped changing: [done] holds over them and its rows are the same across a
     * SignInWalk.settle() (or twenty settles pass). Each new list sets the rows again, and a row drops a tap that comes
     * before its next layout, so a list that still loads takes no tap.
     */
    fun textsOnceSteady(list: View, done: (List<String>) -> Boolean): List<String> {
        var rows = texts(list)
        for (attempt in 0 until 20) {
            SignInWalk.settle()
            val now = texts(list)
            if (done(now) && now == rows) break
            rows = now
        }
        return rows
    }

    /** The News tab's streams on [screen] once the tab has stopped changing: the seed's six streams held (five come a page, the sixth as the list pages on). */
    fun newsRows(screen: Activity): RecyclerView {
        val list = screen.findViewById<RecyclerView>(R.id.stream_list)
        textsOnceSteady(list) { list.adapter?.itemCount == 6 }
        return list
    }

    /** Every text under [view], laid out at phone size first so that lists hold their rows. */
    fun texts(view: View): List<String> {
        val exactly = { size: Int -> View.MeasureSpec.makeMeasureSpec(size, View.MeasureSpec.EXACTLY) }
        view.measure(exactly(1080), exactly(1920))
        view.layout(0, 0, 1080, 1920)
        val found = mutableListOf<String>()
        fun collect(v: View) {
            if (v is TextView) found += v.text.toString()
            if (v is ViewGroup) (0 until v.childCount).forEach { collect(v.getChildAt(it)) }
        }
        collect(view)
        return found
    }
}
