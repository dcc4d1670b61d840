package com.calvinor.android.base

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.calvinor.android.features.authentication.login.AuthViewModel
import com.calvinor.android.features.authentication.login.AuthenticationRepository
import com.calvinor.android.features.authentication.login.SocialNetworkViewModel
import com.calvinor.android.features.authentication.model.OrganizationToken
import com.calvinor.android.features.authentication.model.Owner
import com.calvinor.android.features.authentication.model.OwnerAccount
import com.calvinor.android.features.authentication.model.OwnerOrganization
import com.calvinor.android.usecase.TaskHandler
import java.lang.reflect.Proxy
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** A screen opened by a user who is not signed in goes to the sign-in screen, and so does one left open at sign-out. */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class BaseActivityTest {

    class Screen : BaseActivity()

    private val owner = MutableLiveData<Owner?>()
    private val token = MutableLiveData<OrganizationToken?>()

    private val owners = object : SocialNetworkViewModel {
        override fun getStateLiveData(): LiveData<Owner> = owner as LiveData<Owner>
        override fun setState(socialNetwork: Owner?) { owner.value = socialNetwork }
        override fun getState(): Owner? = owner.value
        override fun reset() { owner.value = null }
    }

    private val tokens = object : AuthViewModel {
        override fun reset() { token.value = null }
        override fun getSelectedProvider(): OrganizationToken? = token.value
        override fun setSelectedProvider(provider: OrganizationToken?) { token.value = provider }
        override fun getProviderLiveData(): LiveData<OrganizationToken> = token as LiveData<OrganizationToken>
    }

    /** The sources that these checks never reach: every call answers null or false. */
    private inline fun <reified T> unused(): T =
        Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { _, method, _ ->
            if (method.returnType == java.lang.Boolean.TYPE) false else null
        } as T

    private fun open(): Screen {
        val repository = AuthenticationRepository(
            owners, unused(), tokens, unused(), unused(), unused(), unused(), unused(), unused(), unused(),
            unused(), unused(), TaskHandler(unused()), TaskHandler(unused()), unused()
        )
        val controller = Robolectric.buildActivity(Screen::class.java)
        controller.get().authStateMachine = repository
        controller.get().preferenceStore = unused()
        return controller.create().start().resume().get()
    }

    private fun signIn() {
        val account = OwnerAccount("u1", null, false, "ada@example.org", true, false, "Ada", "Ada L", "L", "en", true, null, emptyList())
        val organization = OwnerOrganization("o1", null, null, null, emptyList(), false, null, null, "Org", null, emptyList(), emptyList(), null)
        owner.value = Owner(account, organization)
        token.value = OrganizationToken("http://127.0.0.1", "o1", "Org", null, "refresh", "token")
    }

    @Test
    fun signedOutUserIsSentToSignIn() {
        owner.value = null
        token.value = null
        val screen = open()

        assertEquals(SIGN_IN, shadowOf(screen).nextStartedActivity.component!!.className)
        assertTrue(screen.isFinishing)
    }

    @Test
    fun signedInUserStaysUntilSignOut() {
        signIn()
        val screen = open()

        assertNull(shadowOf(screen).nextStartedActivity)
        assertFalse(screen.isFinishing)
        assertEquals("u1", screen.requireOwner().account.id)

        owners.reset()

        assertEquals(SIGN_IN, shadowOf(screen).nextStartedActivity.component!!.className)
        assertTrue(screen.isFinishing)
    }

    private companion object {
        const val SIGN_IN = "com.calvinor.android.features.authentication.AuthenticatorActivity"
    }
}
