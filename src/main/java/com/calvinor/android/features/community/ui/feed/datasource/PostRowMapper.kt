/*
 * Turns feed position rows into Post models by first converting them to post-with-share-items
 * records and then mapping each one; DatabaseFeedDataSource uses it as the mapping function for
 * its LiveData.
 */
package com.calvinor.android.features.community.ui.feed.datasource

import com.calvinor.android.features.community.data.model.FeedPostRow
import com.calvinor.android.features.community.local.toPost
import com.calvinor.android.features.community.db.mapping.feedToDbPostWithPostShareItems
import com.calvinor.android.features.community.post.Post

internal object PostRowMapper : Function1<List<FeedPostRow>, List<Post>> {

    override fun invoke(postRows: List<FeedPostRow>) = postRows
        .feedToDbPostWithPostShareItems()
        .map { it.toPost() }
}
