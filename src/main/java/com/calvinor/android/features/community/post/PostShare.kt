/*
 * Describes one placement of a post: a required community id; an optional resolved community,
 * instance, author and posting time; and pinned and origin flags.
 */
package com.calvinor.android.features.community.post

import com.calvinor.android.features.base.model.User
import com.calvinor.android.features.core.instance.Instance
import com.calvinor.android.util.date.Instant

data class PostShare(
    val communityId: String,
    val community: Community?,
    val instanceId: String?,
    val instance: Instance?,
    val author: User?,
    val postedAt: Instant?,
    val isPinned: Boolean,
    val isOrigin: Boolean
)
