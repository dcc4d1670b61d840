package com.calvinor.android.features.info

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.calvinor.android.features.authentication.AuthenticatorActivity
import com.calvinor.android.features.authentication.login.AuthViewModel
import com.calvinor.android.features.authentication.login.AuthenticationRepository
import com.calvinor.android.features.authentication.login.SocialNetworkViewModel
import com.calvinor.android.features.authentication.model.OrganizationToken
import com.calvinor.android.features.authentication.model.Owner
import com.calvinor.android.features.info.widget.InfoItemView
import com.calvinor.android.hilt.HiltTestApp
import com.calvinor.android.hilt.SignedInScreens
import com.calvinor.android.hilt.SignedInScreens.unused
import com.calvinor.android.usecase.TaskHandler
import com.calvinor.android.usecase.TaskScheduler
import com.squareup.picasso.Picasso
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * Info screen job: AdditionalInfoActivity lists the user's profile and the info entries; "Sign out" clears the
 * session (owner and token) and reopens the sign-in screen in place of this one.
 */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35], application = HiltTestApp::class)
class AdditionalInfoScreenTest {

    @Test
    fun signOutClearsTheSessionAndReopensTheSignIn() {
        val context = RuntimeEnvironment.getApplication()
        val signedIn = SignedInScreens.owners("u-alice", "Alice Martin")
        val owner = MutableLiveData<Owner?>(signedIn.getState())
        val token = MutableLiveData<OrganizationToken?>(OrganizationToken("http://127.0.0.1", "org-1", "Org", null, "refresh", "token"))
        val owners = object : SocialNetworkViewModel {
            override fun getStateLiveData(): LiveData<Owner> = owner as LiveData<Owner>
            override fun setState(socialNetwork: Owner?) { owner.value = socialNetwork }
            override fun getState(): Owner? = owner.value
            override fun reset() { owner.value = null }
        }
        val tokens = object : AuthViewModel {
            override fun reset() { token.value = null }
            override fun getSelectedProvider(): OrganizationToken? = token.value
            override fun setSelectedProvider(provider: OrganizationToken?) { token.value = provider }
            override fun getProviderLiveData(): LiveData<OrganizationToken> = token as LiveData<OrganizationToken>
        }
        val now = TaskHandler(object : TaskScheduler {
            override fun execute(command: Runnable) = command.run()
            override fun post(action: Runnable) = action.run()
        })
        val session = AuthenticationRepository(
            owners, unused(), tokens, unused(), unused(), unused(), unused(), unused(), unused(), unused(),
            unused(), unused(), now, now, unused()
        )
        HiltTestApp.injectors = listOf(AdditionalInfoInjector::class.java, AdditionalInfoFragmentInjector::class.java)
        HiltTestApp.inject = { target ->
            when (target) {
                is AdditionalInfoActivity -> {
                    target.authStateMachine = session
                    target.preferenceStore = unused()
                    target.ownerUseCase = session
                }
                is AdditionalInfoFragment -> {
                    target.ownerUseCase = session
                    target.picasso = Picasso.Builder(context).build()
                    target.trackingManager = unused()
                }
            }
        }

        val activity = Robolectric.buildActivity(AdditionalInfoActivity::class.java, AdditionalInfoActivity.createIntent(context)).setup().get()
        val content = activity.findViewById<View>(android.R.id.content)
        assertTrue(SignedInScreens.texts(content).toString(), "Alice Martin" in SignedInScreens.texts(content))
        row(content, "Sign out")!!.performClick()

        assertNull(owners.getState())
        assertNull(tokens.getSelectedProvider())
        assertEquals(AuthenticatorActivity::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)
        assertTrue(activity.isFinishing)
    }

    /** The list row that shows [label]. */
    private fun row(view: View, label: String): View? = when {
        view is TextView && view.text.toString() == label -> generateSequence(view as View) { it.parent as? View }.first { it is InfoItemView }
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { row(view.getChildAt(it), label) }
        else -> null
    }
}
