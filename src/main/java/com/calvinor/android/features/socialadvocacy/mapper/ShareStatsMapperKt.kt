/*
 * Copies the like, comment and sharer counts from ApiShareStats into a ShareStats model, passed
 * positionally in that order.
 */
package com.calvinor.android.features.socialadvocacy.mapper

import com.calvinor.android.features.socialadvocacy.dashboard.ShareStats
import com.calvinor.android.http.model.ApiShareStats

fun ApiShareStats.toModel(): ShareStats =
    ShareStats(
        this.likeCount,
        this.commentCount,
        this.sharerCount
    )
