/*
 * Opens a bare BaseActivity subclass under Robolectric, with its sign-in collaborators set by
 * hand, to check how it reacts to the sign-in state. SignInState holds the owner and token values
 * that the authentication repository reads. Each test sets those values before open() and then
 * checks which activity was started and whether the screen is finishing.
 */
package com.calvinor.android.base

import com.calvinor.android.features.authentication.model.OrganizationToken
import com.calvinor.android.features.authentication.model.Owner
import com.calvinor.android.features.authentication.model.OwnerAccount
import com.calvinor.android.features.authentication.model.OwnerOrganization
import com.calvinor.android.hilt.SignInState
import com.calvinor.android.hilt.SignedInScreens
import com.calvinor.android.hilt.SignedInScreens.unused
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

/** A screen opened by a user who is not signed in goes to the sign-in screen; one left open at sign-out finishes. */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class BaseActivityTest {

    /**
     * An empty subclass, so any behaviour seen comes from BaseActivity itself.
     */
    class Screen : BaseActivity()

    private val state = SignInState()
    private val owner = state.owner
    private val token = state.token
    private val owners = state.owners

    /**
     * The fields are assigned on the unstarted activity, so they are in place when create, start
     * and resume run in the chain below.
     */
    private fun open(): Screen {
        val repository = SignedInScreens.authentication(owners, state.tokens)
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

        // With owner and token both null, the screen starts the sign-in activity, compared by
        // class name, and finishes itself.
        assertEquals(SIGN_IN, shadowOf(screen).nextStartedActivity.component!!.className)
        assertTrue(screen.isFinishing)
    }

    @Test
    fun signedInUserStaysUntilSignOut() {
        signIn()
        val screen = open()

        assertNull(shadowOf(screen).nextStartedActivity)
        assertFalse(screen.isFinishing)
        // requireOwner returns the owner set in signIn(), so "u1" is the account id expected.
        assertEquals("u1", screen.requireOwner().account.id)

        // Resetting the owners acts as a sign-out while the screen is still open.
        owners.reset()

        // the screen that signs out opens the sign-in screen: this one only finishes
        assertNull(shadowOf(screen).nextStartedActivity)
        assertTrue(screen.isFinishing)
    }

    private companion object {
        const val SIGN_IN = "com.calvinor.android.features.authentication.AuthenticatorActivity"
    }
}
