package com.calvinor.android.features.community.post.mapper

import com.calvinor.android.features.community.post.VoteDirection
import com.calvinor.android.http.model.Direction

/**
 * Maps the user's vote on a post, as the API sends it, to the post model's vote direction.
 */
object ApiPostVoteMapper {

    fun toPostVote(direction: Direction): VoteDirection? = VoteDirection.fromWireName(direction.matcher)

    /** The other way: the vote to send, by the same wire name. */
    @JvmStatic
    fun toApiPostVote(direction: VoteDirection): Direction = requireNotNull(Direction.find(direction.wireName))
}
