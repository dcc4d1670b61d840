package com.calvinor.android.features.community.db.post

import com.calvinor.android.database.schema.AppDatabase
import com.calvinor.android.features.community.data.model.PostWithPostShareItems

class PostWithShareItemsStore(private val database: AppDatabase) {

    fun savePostWithShareItems(dbPostWithPostShareItems: PostWithPostShareItems) {
        val post = dbPostWithPostShareItems.post
        // Existing shares of this instance are deleted first, so the saved set is exactly the one
        // passed in; an empty list clears them all.
        database.postShareQueries.deletePostShares(post.communityInstanceId)

        dbPostWithPostShareItems.postShareItems.forEach {
            val community = it.community
            if (community != null) {
                // The community is updated when it exists and created otherwise, so repeated saves
                // do not insert it twice.
                val communityExists = database.communityQueries.observeExists(community.communityId).executeAsOne()
                if (communityExists) {
                    database.communityQueries.updateCommunity(
                        instanceId = community.instanceId,
                        postStatus = community.postStatus,
                        postTypes = community.postTypes,
                        thumbnailUrl = community.thumbnailUrl,
                        title = community.title,
                        url = community.url,
                        isFollowing = community.isFollowing,
                        id = community.communityId
                    )
                } else {
                    database.communityQueries.createCommunity(
                        id = community.communityId,
                        instanceId = community.instanceId,
                        postStatus = community.postStatus,
                        postTypes = community.postTypes,
                        thumbnailUrl = community.thumbnailUrl,
                        title = community.title,
                        url = community.url,
                        isFollowing = community.isFollowing
                    )
                }
            }
            val communityInstance = it.communityInstance
            if (communityInstance != null) {
                // Community and author rows are written before the share row that refers to them.
                database.communityInstanceQueries.insertCommunityInstance(communityInstance)
            }
            val userSimpleView = it.author
            if (userSimpleView != null) {
                database.userQueries.insertUserSimpleView(
                    instanceId = userSimpleView.userId,
                    organizationId = userSimpleView.organizationId,
                    email = userSimpleView.email,
                    fullName = userSimpleView.fullName,
                    firstName = userSimpleView.firstName,
                    lastName = userSimpleView.lastName,
                    profilePictureUrl = userSimpleView.profilePictureUrl
                )
            }
            database.postShareQueries.insertPostShare(it.postShare)
        }
        // The post row is written last, after all of its share items.
        database.postQueries.insertPost(post)
    }
}
