/*
 * Runs the community list use cases against a CommunityRemoteSource signed in through StandInApi
 * on the backend rule's server. The owner comes from a SocialNetworkViewModel that always returns
 * one fixed Owner. LoadPostPageUseCase writes the followed communities to a CommunityListCache
 * proxy that records only setFollowedCommunities, and reports a count. CommunityListUseCase with
 * an InitialAll query returns search results without touching a cache. Both tasks run on execute()
 * and report through SimpleCallback, whose onError throws so a failure ends the test.
 */
package com.calvinor.android.features.community.interactor

import androidx.lifecycle.MutableLiveData
import com.calvinor.android.api.StandInApi
import com.calvinor.android.api.StandInBackend
import com.calvinor.android.features.authentication.login.SocialNetworkViewModel
import com.calvinor.android.features.authentication.model.Owner
import com.calvinor.android.features.authentication.model.OwnerAccount
import com.calvinor.android.features.authentication.model.OwnerOrganization
import com.calvinor.android.features.community.local.CommunityRemoteSource
import com.calvinor.android.features.community.post.Community
import com.calvinor.android.features.community.ui.list.state.CommunityListSearchQuery
import com.calvinor.android.usecase.SimpleTask
import java.lang.reflect.Proxy
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The community list: followed and searched pages from the backend stand-in, the followed page kept in the local cache. */
@RunWith(RobolectricTestRunner::class)
class CommunityListUseCaseTest {

    @get:Rule
    val backend = StandInBackend()
    /**
     * Rebuilt in setUp before every test, because the sign-in needs the rule's server for that
     * test.
     */
    private lateinit var remote: CommunityListRequests

    @Before
    fun setUp() {
        val context = RuntimeEnvironment.getApplication()
        val languages = StandInApi.english
        val api = StandInApi.signIn(context, backend.server, "carol@example.com", "carol-pass").first
        // The organization carries instance id "inst-1", the instance the remote source queries
        // for this owner.
        val owner = Owner(
            OwnerAccount("u-carol", null, false, null, false, false, null, null, null, null, true, null, emptyList()),
            OwnerOrganization("o1", null, null, "inst-1", emptyList(), false, null, null, "Org", null, emptyList(), emptyList(), null)
        )
        // Every read returns the same owner and every write or reset does nothing, so the remote
        // source always sees this one user.
        val owners = object : SocialNetworkViewModel {
            override fun getStateLiveData() = MutableLiveData(owner)
            override fun setState(socialNetwork: Owner) = Unit
            override fun getState() = owner
            override fun reset() = Unit
        }
        remote = CommunityRemoteSource(api, context, owners, languages) { it.fullName }
    }

    @Test
    fun theFollowedPageIsCachedAndASearchOverAllFindsByTitle() {
        val cached = mutableListOf<List<Community>>()
        // Each setFollowedCommunities call adds its list as one entry; every cache method returns
        // null.
        val cache = Proxy.newProxyInstance(CommunityListCache::class.java.classLoader, arrayOf(CommunityListCache::class.java)) { _, method, args ->
            @Suppress("UNCHECKED_CAST")
            if (method.name == "setFollowedCommunities") cached += args[0] as List<Community>
            null
        } as CommunityListCache
        // Starts at -1 so that a callback which never fires fails the count check instead of
        // passing by accident.
        var count = -1
        // Requests pages of 20 communities.
        LoadPostPageUseCase(LoadPostPageUseCase.RequestValues(20), cache, remote).apply {
            callback = object : SimpleTask.SimpleCallback<LoadPostPageUseCase.ResponseValue> {
                override fun onSuccess(response: LoadPostPageUseCase.ResponseValue) { count = response.resultCount }
                override fun onError(error: String) = throw AssertionError(error)
            }
        }.execute()
        assertEquals(1, count)
        // Exactly one cache write happened, and it held only the followed community com-2.
        assertEquals(listOf("com-2"), cached.single().map { it.id })

        val found = mutableListOf<String>()
        // InitialAll searches all communities, not just followed ones, for the text "product";
        // only com-1 is expected to match.
        val query = CommunityListUseCase.CommunityListRequestValues.InitialAll(CommunityListSearchQuery("product"), 20)
        CommunityListUseCase(query, remote).apply {
            callback = object : SimpleTask.SimpleCallback<CommunityListUseCase.ResponseValue<CommunityListUseCase.CommunityListRequestValues.InitialAll>> {
                override fun onSuccess(response: CommunityListUseCase.ResponseValue<CommunityListUseCase.CommunityListRequestValues.InitialAll>) {
                    found += response.results.map { it.id }
                }
                override fun onError(error: String) = throw AssertionError(error)
            }
        }.execute()
        assertEquals(listOf("com-1"), found)
    }
}
