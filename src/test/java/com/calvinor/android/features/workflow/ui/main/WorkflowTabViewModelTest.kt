/*
 * Checks the result WorkflowTabViewModel publishes in three cases: a workflow module with a cookie
 * fetcher that succeeds, a configuration with no modules, and a workflow module with a fetcher
 * that fails. Each view model gets its own real MobileConfigurationRepository. That repository's
 * cached store serves one configuration holding the given modules, and its task handlers run
 * inline, so the result is already set when the test observes it. Tracking and the other sources
 * are inert fakes that only satisfy the constructors.
 */
package com.calvinor.android.features.workflow.ui.main

import android.app.Activity
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.calvinor.android.auth.workflow.CookieFetcher
import com.calvinor.android.auth.workflow.WorkflowResult
import com.calvinor.android.common2.LocalizedValue
import com.calvinor.android.features.authentication.login.CookieFetchUseCase
import com.calvinor.android.features.authentication.login.ProviderFeatureSource
import com.calvinor.android.features.authentication.login.SocialNetworkViewModel
import com.calvinor.android.features.authentication.model.Owner
import com.calvinor.android.features.authentication.model.OwnerAccount
import com.calvinor.android.features.authentication.model.OwnerOrganization
import com.calvinor.android.features.base.configuration.CachedItemStore
import com.calvinor.android.features.base.configuration.MobileConfigurationRepository
import com.calvinor.android.features.base.configuration.ProviderResolver
import com.calvinor.android.features.base.model.FeatureModule
import com.calvinor.android.features.base.model.MobileConfiguration
import com.calvinor.android.features.base.model.WorkflowConfiguration
import com.calvinor.android.tracking.AnalyticsEvent
import com.calvinor.android.tracking.PrivateEvent
import com.calvinor.android.tracking.Screen
import com.calvinor.android.tracking.TrackableData
import com.calvinor.android.tracking.TrackingManager
import com.calvinor.android.usecase.SimpleTask
import com.calvinor.android.usecase.TaskHandler
import com.calvinor.android.usecase.TaskScheduler
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class WorkflowTabViewModelTest {

    /**
     * A signed-in owner for the fake SocialNetworkViewModel. Most fields are null or empty because
     * the view model only needs an owner to exist.
     */
    private val owner = Owner(
        OwnerAccount("u-1", null, false, null, false, false, null, "Alice", null, null, true, null, emptyList()),
        OwnerOrganization("org-1", null, null, null, emptyList(), false, null, null, "Org", null, emptyList(), emptyList(), null),
    )

    /**
     * The module that Success is expected to carry back unchanged. Its three urls differ, so a
     * mix-up between them would show in the equality check.
     */
    private val workflows = FeatureModule.WorkflowModule(
        LocalizedValue("en", "Procedures", null),
        WorkflowConfiguration("https://wf.example/assigned", "https://wf.example/created", "https://wf.example/details"),
    )

    /**
     * Builds a repository whose only source of configuration is observeItems. getItem answers null
     * and getItems answers empty, so the modules reach the view model only through the observed
     * live data.
     */
    private fun repository(modules: List<FeatureModule>): MobileConfigurationRepository {
        val owners = object : SocialNetworkViewModel {
            override fun getStateLiveData(): LiveData<Owner> = MutableLiveData(owner)
            override fun setState(socialNetwork: Owner) = Unit
            override fun getState(): Owner = owner
            override fun reset() = Unit
        }
        val store = object : CachedItemStore {
            override fun clear() = Unit
            override fun getItem(firstKey: String, secondKey: String): MobileConfiguration? = null
            override fun getItems(firstKey: String, secondKey: String): List<MobileConfiguration> = emptyList()
            override fun observeItems(firstKey: String, secondKey: String): LiveData<MobileConfiguration> =
                MutableLiveData(MobileConfiguration("conf-1", "Default", 1, modules, null))
            override fun saveItems(firstKey: String, secondKey: String, items: List<MobileConfiguration>) = Unit
        }
        // One inline handler serves as both of the repository's task handlers, so every step runs
        // on the test thread.
        val inline = TaskHandler(object : TaskScheduler {
            override fun execute(command: Runnable) = command.run()
            override fun post(action: Runnable) = action.run()
        })
        // The provider resolver answers null for any pair and the feature source lists nothing, so
        // only the store's configuration decides which modules exist.
        return MobileConfigurationRepository(owners, ProviderResolver { _, _ -> null }, store, ProviderFeatureSource { emptyList() }, inline, inline)
    }

    /**
     * Answers synchronously inside fetchCookie. A null cookie calls onError with "No session", and
     * any other value calls onSuccess with a CookieResponse wrapping it.
     */
    private fun cookies(cookie: String?) = object : CookieFetcher {
        override fun fetchCookie(callback: SimpleTask.SimpleCallback<CookieFetchUseCase.CookieResponse>) {
            if (cookie == null) callback.onError("No session") else callback.onSuccess(CookieFetchUseCase.CookieResponse(cookie))
        }
    }

    private val noTracking = object : TrackingManager {
        override fun trackPublicEvent(analyticsEvent: AnalyticsEvent) = Unit
        override fun track(trackableData: TrackableData, trackingSenderId: String) = Unit
        override fun setSession(owner: Owner) = Unit
        override fun trackPrivateEvent(privateEvent: PrivateEvent) = Unit
        override fun trackScreen(activity: Activity, screen: Screen, trackingSenderId: String) = Unit
    }

    /**
     * observeForever makes the live data active. If a value is already set, the observer gets it
     * at once, so last holds that value before the function returns, or null if nothing was
     * published. The observer is never removed, which is harmless here because each view model is
     * used for one call only.
     */
    private fun resultOf(viewModel: WorkflowTabViewModel): WorkflowResult? {
        var last: WorkflowResult? = null
        viewModel.resultLiveData.observeForever { last = it }
        return last
    }

    @Test
    fun theWorkflowPagesOpenWithTheSessionCookieOnlyWhenTheConfigurationHasWorkflows() {
        // With a workflow module and a cookie, the result is Success holding that module and the
        // exact cookie string.
        assertEquals(
            WorkflowResult.Success(workflows, "session=abc"),
            resultOf(WorkflowTabViewModel(cookies("session=abc"), noTracking, repository(listOf(workflows)))),
        )
        // With no modules the result is Dismissed, even though the cookie fetch would have
        // succeeded.
        assertEquals(
            WorkflowResult.Dismissed,
            resultOf(WorkflowTabViewModel(cookies("session=abc"), noTracking, repository(emptyList()))),
        )
        // A failing fetch gives Failure, whose error message text is the fetcher's "No session".
        val failed = resultOf(WorkflowTabViewModel(cookies(null), noTracking, repository(listOf(workflows))))
        assertEquals("No session", ((failed as WorkflowResult.Failure).errorMessage).text)
    }
}
