/*
 * Builds a PreferredLanguageStore that starts at PICK_CONTENT, runs on an inline Executor, and has
 * one SaveLanguageMiddleware and two reducers. Its LanguageStore writes into a map in the test.
 * Its SocialNetworkViewModel answers getState with a fixed owner, or with null. Each test
 * dispatches actions, then checks the map and the store's current state.
 */
package com.calvinor.android.features.preferredlang.store2

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.calvinor.android.common3.SimpleLoadingState
import com.calvinor.android.features.authentication.login.SocialNetworkViewModel
import com.calvinor.android.features.authentication.model.Owner
import com.calvinor.android.features.authentication.model.OwnerAccount
import com.calvinor.android.features.authentication.model.OwnerOrganization
import com.calvinor.android.features.preferredlang.p.PreferredLanguage
import com.calvinor.android.features.preferredlang.reducers.pickContentReducer
import com.calvinor.android.features.preferredlang.reducers.settingsReducer
import com.calvinor.android.features.preferredlang.store.LanguageStore
import com.calvinor.android.features.preferredlang.store.PreferredLanguageManager
import com.calvinor.android.features.preferredlang.store.middleware.SaveLanguageMiddleware
import java.util.concurrent.Executor
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * Preferred language: picking a content language saves it for the signed-in account, and the flow
 * goes back to the settings screen; with nobody signed in nothing is saved.
 */
@RunWith(RobolectricTestRunner::class)
class PreferredLanguageStoreTest {

    /**
     * JUnit 4 makes a new test instance for each test method, so this map starts empty in each
     * test.
     */
    private val saved = mutableMapOf<String, PreferredLanguage>()

    private val languages = object : LanguageStore {
        override fun getLanguage(languageOwnerId: String) = saved[languageOwnerId]
        override fun saveLanguage(languageOwnerId: String, language: PreferredLanguage) {
            saved[languageOwnerId] = language
        }
        // Returns a new LiveData that holds no value.
        override fun observeLanguage(languageOwnerId: String): LiveData<PreferredLanguage> = MutableLiveData()
        override fun clear() = saved.clear()
    }

    @Test
    fun pickedLanguageIsSavedForTheSignedInAccount() {
        val store = storeFor(owner("u-alice"))
        // The selection goes through the middleware, which saves under the signed-in owner;
        // Dismiss then moves the flow back, and SETTINGS is expected.
        store.dispatch(PreferredLanguageAction.SelectContentLanguage("fr"))
        store.dispatch(PreferredLanguageAction.Dismiss)

        // Comparing the whole map also shows that exactly one entry was written.
        assertEquals(mapOf("u-alice" to PreferredLanguage("fr")), saved)
        assertEquals(LanguageStep.SETTINGS, store.currentState().screen)
    }

    @Test
    fun nothingIsSavedWithoutAnAccount() {
        // With a null owner, getState answers null.
        storeFor(null).dispatch(PreferredLanguageAction.SelectContentLanguage("fr"))
        assertTrue(saved.isEmpty())
    }

    /**
     * Only getState depends on the owner passed in; the other three members return an empty
     * LiveData or do nothing.
     */
    private fun storeFor(owner: Owner?): PreferredLanguageStore {
        val owners = object : SocialNetworkViewModel {
            override fun getStateLiveData(): LiveData<Owner> = MutableLiveData()
            override fun setState(socialNetwork: Owner) = Unit
            override fun getState(): Owner? = owner
            override fun reset() = Unit
        }
        return PreferredLanguageStore(
            PreferredLanguageState(LanguageStep.PICK_CONTENT, SimpleLoadingState.Idle),
            Executor { it.run() },
            listOf(SaveLanguageMiddleware(CoroutineScope(Dispatchers.Unconfined), PreferredLanguageManager(owners, languages))),
            listOf(pickContentReducer, settingsReducer)
        )
    }

    /**
     * The account id given here is the key the saved language is expected under, for example
     * "u-alice".
     */
    private fun owner(accountId: String) = Owner(
        OwnerAccount(accountId, null, false, "alice@example.com", true, false, "Alice", "Alice A", "A", "en", true, null, emptyList()),
        OwnerOrganization("org-1", listOf("en", "fr"), null, null, emptyList(), false, null, null, "Org", "org", emptyList(), emptyList(), null)
    )
}
