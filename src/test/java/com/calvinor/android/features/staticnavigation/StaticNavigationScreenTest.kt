package com.calvinor.android.features.staticnavigation

import android.os.Looper
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.RecyclerView
import com.calvinor.android.api.StandInApi
import com.calvinor.android.api.StandInBackend
import com.calvinor.android.common2.ErrorMessage
import com.calvinor.android.features.authentication.login.SocialNetworkViewModel
import com.calvinor.android.features.authentication.model.Owner
import com.calvinor.android.features.authentication.model.OwnerAccount
import com.calvinor.android.features.authentication.model.OwnerOrganization
import com.calvinor.android.features.base.model.FeatureFlag
import com.calvinor.android.features.staticnavigation.di.StaticNavigationModule
import com.calvinor.android.features.staticnavigation.domain.FetchStaticNavigationUseCase
import com.calvinor.android.features.staticnavigation.domain.StaticNavigationRepository
import com.calvinor.android.hilt.HiltTestApp
import com.calvinor.android.hilt.SignedInScreens
import com.calvinor.android.hilt.SignedInScreens.unused
import com.calvinor.android.usecase.BaseTask
import com.calvinor.android.usecase.TaskHandler
import com.calvinor.android.api.StandInApi.english
import com.clarins.inside.android.R
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** Job 13, static navigation: a section of the fetched site navigation opens in StaticNavigationDocumentListActivity, listing its pages only. */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35], application = HiltTestApp::class)
class StaticNavigationScreenTest {

    @get:Rule
    val backend = StandInBackend()

    @Test
    fun aSectionListsItsPages() {
        val context = RuntimeEnvironment.getApplication()
        val api = StandInApi.signIn(context, backend.server, "alice@example.com", "alice-pass").first
        val owner = Owner(
            OwnerAccount("u-alice", null, false, null, true, false, null, "Alice Martin", null, "en", true, null, emptyList()),
            OwnerOrganization("org-1", null, null, null, listOf(FeatureFlag.NAVIGATION), false, null, null, "Org", null, emptyList(), emptyList(), null),
        )
        val owners = object : SocialNetworkViewModel {
            override fun getStateLiveData() = MutableLiveData(owner)
            override fun setState(socialNetwork: Owner?) = Unit
            override fun getState() = owner
            override fun reset() = Unit
        }
        val navigation = StaticNavigationModule()
        val repository = StaticNavigationRepository(navigation.provideLocalDataSource(navigation.providePreferences(context)),
            navigation.provideRemoteDataSource(api, context), owners, TaskHandler(SignedInScreens.inline))
        repository.fetchStaticNavigation(object : BaseTask.Callback<FetchStaticNavigationUseCase.ResponseValue, ErrorMessage> {
            override fun onSuccess(response: FetchStaticNavigationUseCase.ResponseValue) = Unit
            override fun onError(error: ErrorMessage) = throw AssertionError(error.toString())
        })
        HiltTestApp.signedIn(SignedInScreens.signedIn(owners), listOf(ActivityInjector::class.java, FragmentInjector::class.java)) { target ->
            when (target) {
                is StaticNavigationDocumentListFragment -> {
                    target.trackingManager = unused()
                    target.languageProvider = english
                    target.useCase = repository
                }
            }
        }
        val intent = StaticNavigationDocumentListActivity.createIntent(context, "Company", "nav-1")
        val activity = Robolectric.buildActivity(StaticNavigationDocumentListActivity::class.java, intent).setup().get()
        shadowOf(Looper.getMainLooper()).idle()

        val texts = SignedInScreens.texts(activity.findViewById<RecyclerView>(R.id.static_navigation_document_list))
        assertTrue(texts.toString(), "Holiday policy" in texts && "Product news" in texts)
        assertTrue(texts.toString(), "Help desk" !in texts)
    }
}
