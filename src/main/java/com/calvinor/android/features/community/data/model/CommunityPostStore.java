/*
 * A store for community posts: create a post, and pin, vote or delete by post id; pin and vote
 * also take an instance position, and the comment count can be read and updated.
 */
package com.calvinor.android.features.community.data.model;

import com.squareup.sqldelight.Query;
import com.squareup.sqldelight.Transacter;

public interface CommunityPostStore extends Transacter {
    void refresh();
    void createPost(Post post);
    void setPostPinned(Boolean pinned, Long instancePosition, String post_id);
    void votePost(VoteDirection vote, Long instancePosition, String post_id);
    void deletePost(String post_id);
    void updateCommentCount(Long commentCount, String postId);
    Query<QueryCommentCount> queryCommentCount(String postId);
}
