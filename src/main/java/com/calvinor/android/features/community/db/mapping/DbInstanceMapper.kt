/*
 * Turns the instance id and name carried by each of three post row types into a DbInstance. It
 * yields null when the row has no instance id, and throws IllegalArgumentException when the id is
 * present but the name is null.
 */
package com.calvinor.android.features.community.db.mapping

import com.calvinor.android.features.community.data.model.CommunityPinnedPost
import com.calvinor.android.features.community.data.model.CommunityPostWithDetails
import com.calvinor.android.features.community.data.model.FeedPostRow
import com.calvinor.android.features.core.datasource.DbInstance

fun CommunityPinnedPost.toDbInstance(): DbInstance? {
    // The id alone decides whether an instance exists; the name is only checked once the id is
    // known.
    return instanceId?.let {
        DbInstance(it, requireNotNull(instanceName))
    }
}

fun CommunityPostWithDetails.toDbInstance(): DbInstance? {
    return instanceId?.let {
        DbInstance(it, requireNotNull(instanceName))
    }
}

fun FeedPostRow.toDbInstance(): DbInstance? {
    return instanceId?.let {
        DbInstance(it, requireNotNull(instanceName))
    }
}
