/*
 * Starts CommunityFilterActivity in Robolectric after setting up HiltTestApp's hooks: the injector
 * types, view model factories and a per-target inject lambda that fills the screens' fields.
 * setup() creates the activity and its fragments, so the hooks must be set before buildActivity.
 * After a keyword is typed and the toolbar's check is tapped, the test reads the result code and
 * the query extra that the activity set.
 */
package com.calvinor.android.features.community.ui.filter

import android.app.Activity
import android.widget.EditText
import android.widget.ImageButton
import androidx.lifecycle.MutableLiveData
import com.calvinor.android.SignInWalk
import com.calvinor.android.features.community.interactor.CommunityListManager
import com.calvinor.android.features.community.interactor.PostStore
import com.calvinor.android.features.community.post.Community
import com.calvinor.android.features.community.post.CommunityFilterQuery
import com.calvinor.android.hilt.HiltTestApp
import com.calvinor.android.hilt.SignedInScreens
import com.calvinor.android.usecase.TaskHandler
import com.calvinor.android.widget.CalviNorToolbar
import com.clarins.inside.android.R
import java.lang.reflect.Proxy
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * Job 3 (browse the feed), filtering a community's posts: the filter screen opens on the keyword panel; a
 * keyword typed there and confirmed with the toolbar's check comes back to the caller as the filter query.
 */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35], application = HiltTestApp::class)
class CommunityFilterActivityTest {

    @Test
    fun aTypedKeywordIsReturnedAsTheFilterQuery() {
        val context = RuntimeEnvironment.getApplication()
        val auth = SignedInScreens.signedIn(SignedInScreens.owners("u-alice", "Alice Martin"))
        // The dynamic proxy answers every PostStore method with a new, empty MutableLiveData and
        // ignores the method and its arguments, so no community data ever emits during the test.
        val communities = Proxy.newProxyInstance(PostStore::class.java.classLoader, arrayOf(PostStore::class.java)) { _, _, _ ->
            MutableLiveData<Community>()
        } as PostStore
        // These are the injector and component types that the test application registers for the
        // filter activity and its two filter screens.
        HiltTestApp.injectors = listOf(
            CommunityFilterActivityInjector::class.java, FilterDialogComponent::class.java, FilterSearchComponent::class.java
        )
        HiltTestApp.viewModels = mapOf(
            CommunityFilterViewModel::class.java to {
                // Only the proxied store is a working dependency of the manager; its other
                // arguments are filled with SignedInScreens.unused().
                CommunityFilterViewModel(CommunityListManager(SignedInScreens.unused(), SignedInScreens.unused(), communities,
                    TaskHandler(SignedInScreens.unused()), TaskHandler(SignedInScreens.unused())), auth)
            },
            CommunityFilterNavigationViewModel::class.java to { CommunityFilterNavigationViewModel() }
        )
        // The lambda sets fields according to the target's type. A target of any other type falls
        // through the when and is left untouched.
        HiltTestApp.inject = { target ->
            when (target) {
                is CommunityFilterActivity -> {
                    target.authStateMachine = auth
                    target.preferenceStore = SignedInScreens.unused()
                }
                is CommunityFilterNavigationFragment -> target.trackingManager = SignedInScreens.unused()
                is CommunityFilterFragment -> {
                    target.trackingManager = SignedInScreens.unused()
                    target.languageProvider = SignedInScreens.unused()
                }
            }
        }

        val activity = Robolectric.buildActivity(
            CommunityFilterActivity::class.java, CommunityFilterActivity.newIntent(context, CommunityFilterQuery("com-1"))
        ).setup().get()
        // Idling the main looper runs posted work, such as pending fragment transactions, so the
        // keyword field exists before it is looked up.
        shadowOf(activity.mainLooper).idle()

        activity.findViewById<EditText>(R.id.community_filter_keyword_item_selection).setText("launch")
        val toolbar = activity.findViewById<CalviNorToolbar>(R.id.toolbar)
        // The check button is found as the toolbar's only ImageButton child; single() fails the
        // test if there are none or more than one.
        SignInWalk.tap((0 until toolbar.childCount).map { toolbar.getChildAt(it) }.filterIsInstance<ImageButton>().single())
        shadowOf(activity.mainLooper).idle()

        // RESULT_OK shows that the activity finished through the confirm path and not through a
        // cancel.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        val query = shadowOf(activity).resultIntent.getParcelableExtra<CommunityFilterQuery>("com.clarins.inside.android.extra.filterQuery")
        // The typed keyword lands in the third field of the query, the community id from the
        // intent is kept, and the other filters stay null.
        assertEquals(CommunityFilterQuery("com-1", null, "launch", null, null), query)
    }
}
