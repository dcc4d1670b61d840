/*
 * Writes posts through DatabaseFeedDataSource into a database from DatabaseFactory and reads them
 * back by page. The owner source proxy answers getState with a fixed owner and every other method
 * with null. The scheduler runs each task on the calling thread, so the writes are done before the
 * reads. Storing posts and ordering them are separate steps: setItems stores the posts, while
 * appendItems and setPage decide which stored posts a page returns and in what order.
 */
package com.calvinor.android.features.community.ui.feed.datasource

import com.calvinor.android.database.schema.DatabaseFactory
import com.calvinor.android.features.authentication.login.SocialNetworkViewModel
import com.calvinor.android.features.authentication.model.Owner
import com.calvinor.android.features.authentication.model.OwnerAccount
import com.calvinor.android.features.authentication.model.OwnerOrganization
import com.calvinor.android.features.community.post.mapper.toModel
import com.calvinor.android.http.model.ApiPost
import com.calvinor.android.http.model.PostType
import com.calvinor.android.usecase.TaskScheduler
import java.lang.reflect.Proxy
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** Job 3, the community feed: fetched posts are stored, the feed order is kept and read back page by page. */
@RunWith(RobolectricTestRunner::class)
class DatabaseFeedDataSourceTest {

    private val owner = Owner(
        OwnerAccount("u1", null, false, null, false, false, null, null, null, null, true, null, emptyList()),
        OwnerOrganization("o1", null, null, null, emptyList(), false, null, null, "Org", null, emptyList(), emptyList(), null)
    )

    private fun post(id: String) = ApiPost(_id = id, communityId = "c1", type = PostType.QUESTION).toModel(null, null, 0, null)

    @Test
    fun storedPostsComeBackInFeedOrderAndARefreshReplacesTheOrder() {
        val database = DatabaseFactory.createDatabase(DatabaseFactory.createDriver(RuntimeEnvironment.getApplication()))
        val ownerSource = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(SocialNetworkViewModel::class.java)) { _, method, _ ->
            if (method.name == "getState") owner else null
        } as SocialNetworkViewModel
        val scheduler = object : TaskScheduler {
            override fun execute(command: Runnable) = command.run()
            override fun post(action: Runnable) = action.run()
        }
        val feed = DatabaseFeedDataSource(database, ownerSource, scheduler)
        val posts = listOf(post("p1"), post("p2"), post("p3"))

        feed.setItems(posts)
        feed.appendItems(listOf(posts[2], posts[0]))
        // p2 is stored but not yet ordered, so the page holds only p3 and p1, in the appended
        // order.
        assertEquals(listOf("p3", "p1"), feed.getPage(0).map { it.postId })

        // Puts p2 at position 2, after the two appended positions 0 and 1.
        feed.setPage(2, listOf(posts[1]))
        assertEquals(listOf("p3", "p1", "p2"), feed.getPage(0).map { it.postId })
        assertEquals(2, feed.getCount()) // the last stored position
        // The stored API type comes back as the model's own PostType, named in full because the
        // imported PostType is the HTTP one.
        assertEquals(com.calvinor.android.features.community.post.PostType.QUESTION, feed.getPage(0).first().type)
    }
}
