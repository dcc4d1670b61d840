/*
 * Declares the post side of the community data layer on top of CacheStore. It covers lookups that
 * return a cursor or results for one post, its comments, votes and a community's posts, observers
 * registered per post id, and changes to a post that each return a MessageState.
 */
package com.calvinor.android.features.community.data;

import android.database.Cursor;
import android.database.DataSetObserver;

import com.calvinor.android.cache.store.CacheStore;
import com.calvinor.android.common2.CommentResult;
import com.calvinor.android.common2.MessageState;
import com.calvinor.android.common2.PostListResult;
import com.calvinor.android.common2.PostResult;
import com.calvinor.android.features.community.post.CommunityFilterQuery;
import com.calvinor.android.features.community.post.PostQuery;
import com.calvinor.android.features.community.post.VoteDirection;

import java.util.List;

/**
 * Posts of the communities: the cached rows, their observers and the calls that change a post
 * (vote, like, pin, delete). The comment half is the CacheStore it extends.
 */
public interface CommunityDataStore extends CacheStore {

    /**
     * The projection picks the cursor's columns; the caller owns the returned Cursor and must
     * close it.
     */
    Cursor queryPostWithDocuments(String postId, String[] projection);

    PostListResult observeById(String postId);

    PostListResult observeComments(String postId, String cursor, List<String> sortOrder);

    PostListResult observeVotes(CommunityFilterQuery query, String cursor);

    /**
     * Pair each registration with unregisterPostObserver for the same post id and observer.
     */
    void registerPostObserver(String postId, DataSetObserver observer);

    void unregisterPostObserver(String postId, DataSetObserver observer);

    /**
     * Each change reports its outcome as a MessageState.
     */
    MessageState updateVote(String postId, VoteDirection direction);

    MessageState removePost(String id);

    MessageState updateFlag(String postId, boolean liked);

    PostResult createLoader(PostQuery query);

    PostListResult observePosts(String communityId);

    MessageState updateCommentState(String postId, String postVersion, boolean pinned);

    PostListResult observeQuery(CommunityFilterQuery query);

    CommentResult findVote(String id);

    void setHidden(String postId, boolean hasFocus);
}
