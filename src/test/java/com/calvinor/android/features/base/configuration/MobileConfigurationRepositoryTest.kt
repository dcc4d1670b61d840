/*
 * Builds a MobileConfigurationRepository from an ApiMobileConfigurationFetcher over StandInApi, an
 * in-memory CachedItemStore, the bundled DefaultConfigurationSource and two TaskHandlers that run
 * their work at once, then loads the configurations for one organization and user. The token given
 * to the API decides the path: a token from a sign-in gets the server's configuration, and the
 * token "expired" gets a refusal and the bundled one. Each test checks the returned list and the
 * list the repository saved under the organization and user pair.
 */
package com.calvinor.android.features.base.configuration

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.calvinor.android.api.StandInApi
import com.calvinor.android.api.StandInBackend
import com.calvinor.android.features.authentication.account.DefaultConfigurationSource
import com.calvinor.android.features.authentication.login.SocialNetworkViewModel
import com.calvinor.android.features.authentication.model.Owner
import com.calvinor.android.features.base.mapping.ApiMobileConfigurationFetcher
import com.calvinor.android.features.base.model.FeatureModule
import com.calvinor.android.features.base.model.MobileConfiguration
import com.calvinor.android.result.DataResult
import com.calvinor.android.usecase.TaskHandler
import com.calvinor.android.usecase.TaskScheduler
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/**
 * Home tabs: the mobile configuration comes from the server for the signed-in user and is kept
 * locally; when the server refuses, the configuration bundled with the app stands in.
 */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class MobileConfigurationRepositoryTest {

    /**
     * Keyed by the pair of keys handed to the store; the tests read it directly to see what the
     * repository saved.
     */
    private val saved = mutableMapOf<Pair<String, String>, List<MobileConfiguration>>()

    /** The local store, kept in memory here. */
    private val local = object : CachedItemStore {
        // getItem returns the first item saved for a key pair or null, getItems an empty list for
        // an unknown pair, and observeItems a LiveData that never receives a value.
        override fun clear() = saved.clear()
        override fun getItem(firstKey: String, secondKey: String) = saved[firstKey to secondKey]?.firstOrNull()
        override fun getItems(firstKey: String, secondKey: String) = saved[firstKey to secondKey].orEmpty()
        override fun observeItems(firstKey: String, secondKey: String): LiveData<MobileConfiguration> = MutableLiveData()
        override fun saveItems(firstKey: String, secondKey: String, items: List<MobileConfiguration>) {
            saved[firstKey to secondKey] = items
        }
    }

    /**
     * Keeps the owner in a MutableLiveData; getState reads its current value and reset sets it to
     * null.
     */
    private val owners = object : SocialNetworkViewModel {
        private val owner = MutableLiveData<Owner>()
        override fun getStateLiveData(): LiveData<Owner> = owner
        override fun setState(socialNetwork: Owner?) { owner.value = socialNetwork }
        override fun getState(): Owner? = owner.value
        override fun reset() { owner.value = null }
    }

    /**
     * Each TaskHandler built on this scheduler runs its work on the calling thread, so work handed
     * to either one finishes before the call that queued it returns.
     */
    private val inline = object : TaskScheduler {
        override fun execute(command: Runnable) = command.run()
        override fun post(action: Runnable) = action.run()
    }

    @get:Rule
    val backend = StandInBackend()

    /**
     * A new repository for each call, whose API service sends the given token; the token decides
     * whether the server accepts the request.
     */
    private fun repository(token: String): MobileConfigurationRepository {
        val api = StandInApi.service(backend.server, token)
        val context = RuntimeEnvironment.getApplication()
        return MobileConfigurationRepository(
            owners, ApiMobileConfigurationFetcher(api, context), local, DefaultConfigurationSource(context),
            TaskHandler(inline), TaskHandler(inline)
        )
    }

    /**
     * Signs the test user in on the backend and returns the token it hands back.
     */
    private fun signIn() = StandInApi.token(backend.server, "alice@example.com", "alice-pass")

    @Test
    fun theServersConfigurationGivesTheTabsAndIsKept() {
        // The cast to DataResult.Success fails the test if the load reports an error.
        val result = repository(signIn()).loadMobileConfigurations("org-1", "u-alice") as DataResult.Success

        val configuration = result.value.single()
        assertEquals("mc-1", configuration.id)
        // Modules are compared by class and in order, so the tabs must come as news, communities,
        // chat, then user directory.
        assertEquals(
            listOf(FeatureModule.NewsModule::class, FeatureModule.CommunitiesModule::class,
                FeatureModule.ChatModule::class, FeatureModule.UserDirectoryModule::class),
            configuration.mainModules.map { it::class }
        )
        // The saved list equals the returned one under the key ("org-1", "u-alice"), so the
        // organization id is the first key and the user id the second.
        assertEquals(result.value, saved["org-1" to "u-alice"])
    }

    @Test
    fun aRefusedRequestFallsBackToTheBundledConfiguration() {
        // The refused request does not surface as an error; the result is still a Success.
        val result = repository("expired").loadMobileConfigurations("org-1", "u-alice") as DataResult.Success

        // The bundled configuration holds a single entry with the id "default".
        assertEquals(listOf("default"), result.value.map { it.id })
        // The fallback is saved under the same key as a server answer would be.
        assertEquals(result.value, saved["org-1" to "u-alice"])
    }
}
