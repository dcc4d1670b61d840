/*
 * Builds a PostTypeSelectorPresenter over a real CommunityListManager whose repository is a
 * dynamic proxy. The view records every call it receives in shown. Tasks go through a TaskHandler
 * whose scheduler runs each Runnable on the calling thread, so results reach the view before
 * start() returns. The community id and view are set before start.
 */
package com.calvinor.android.features.community

import com.calvinor.android.features.community.interactor.CommunityListManager
import com.calvinor.android.features.community.interactor.CommunityRepository
import com.calvinor.android.features.community.post.Community
import com.calvinor.android.features.community.post.PostType
import com.calvinor.android.hilt.SignedInScreens
import com.calvinor.android.usecase.TaskHandler
import com.calvinor.android.usecase.TaskScheduler
import java.lang.reflect.Proxy
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * Job 6 (write a post), choosing the post's type: the picker lists the types the community allows, once
 * while started; a community that can't be found closes the picker as empty.
 */
@RunWith(RobolectricTestRunner::class)
class PostTypeSelectorPresenterTest {

    /**
     * Holds post types and the marker string "empty" in arrival order, hence the element type Any.
     */
    private val shown = mutableListOf<Any>()
    private val view = object : PostTypeSelectorViewContract {
        // The view reports itself active on every call.
        override fun isActive() = true
        override fun setPostTypes(postTypes: List<PostType>) { shown.addAll(postTypes) }
        override fun showEmpty() { shown += "empty" }
    }

    private fun presenter(community: Community?): PostTypeSelectorPresenter {
        // Only getInstanceById answers, returning the community given to presenter() or null;
        // every other repository method returns null.
        val repository = Proxy.newProxyInstance(CommunityRepository::class.java.classLoader, arrayOf(CommunityRepository::class.java)) { _, method, _ ->
            if (method.name == "getInstanceById") community else null
        } as CommunityRepository
        // Both execute and post run their Runnable at once on the same thread, so work and
        // callbacks finish inside the calling method.
        val now = TaskHandler(object : TaskScheduler {
            override fun execute(command: Runnable) = command.run()
            override fun post(action: Runnable) = action.run()
        })
        val manager = CommunityListManager(SignedInScreens.unused(), repository, SignedInScreens.unused(), now, now)
        return PostTypeSelectorPresenter(SignedInScreens.signedIn(SignedInScreens.owners("u-alice", "Alice")), manager).apply {
            setCommunityId("com-1")
            attach(view)
        }
    }

    @Test
    fun theCommunitysPostTypesAreListedAndAMissingCommunityIsEmpty() {
        presenter(community(listOf(PostType.QUESTION, PostType.EVENT))).apply {
            start()
            stop()
            start()
        }
        // Each start delivers the list once, and stop doesn't prevent a later start from
        // delivering it again, so the two types appear twice.
        assertEquals(listOf<Any>(PostType.QUESTION, PostType.EVENT, PostType.QUESTION, PostType.EVENT), shown)

        shown.clear()
        // A null community from the repository leads to showEmpty rather than to an empty list of
        // types.
        presenter(null).start()
        assertEquals(listOf<Any>("empty"), shown)
    }

    /**
     * The id matches the one passed to setCommunityId; every field except postTypes is fixed.
     */
    private fun community(postTypes: List<PostType>) = Community(
        id = "com-1", areNotificationsEnabled = null, canContribute = true, canFollow = true,
        canPin = false, canReadDescription = true, canReadPosts = true, canRequestAccess = false,
        description = null, driveFolder = null, instanceId = "inst-1", isFollowing = true,
        isRequestAccessPending = false, instanceDetails = null, members = emptyList(), memberCount = 0,
        postStatus = emptyList(), postTypes = postTypes, privacy = null, tags = emptyList(),
        thumbnailUrl = null, title = null, url = null
    )
}
