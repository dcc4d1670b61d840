/*
 * A local store contract keyed by instance id. It holds pages and full lists of posts, single
 * posts, the community record, access state, mode, sort, like and follow flags, and a last-update
 * time. Posts and the community can be observed as LiveData.
 */
package com.calvinor.android.features.community.interactor;

import androidx.lifecycle.LiveData;

import com.calvinor.android.features.community.post.AccessRequestState;
import com.calvinor.android.features.community.post.Community;
import com.calvinor.android.features.community.post.FollowState;
import com.calvinor.android.features.community.post.Post;
import com.calvinor.android.features.community.post.VoteDirection;

import java.util.List;

public interface PostStore {

    /**
     * position places one page of posts within the instance's stored list; SearchPostsUseCase
     * passes the tag count here.
     */
    void savePage(String instanceId, int position, List<Post> communities);


    void saveInstance(Community community);


    void deleteInstance(String instanceId);


    AccessRequestState getInstance(String instanceId);


    LiveData<Community> observeInstance(String instanceId);


    void savePosts(String instanceId, List<Post> communities);


    void savePost(Post posted);


    LiveData<List<Post>> observePosts(String instanceId);


    void replacePosts(String instanceId, List<Post> communities);


    LiveData<List<Post>> observeWritablePosts(String instanceId);


    void setState(String instanceId, AccessRequestState state);


    void setSort(String instanceId, VoteDirection direction, Integer commentCount);


    /**
     * Returns a boxed Long, so a caller must allow for null where the store has no time; the
     * setter takes a primitive long.
     */
    Long getLastUpdate(String instanceId);


    void setLastUpdate(String instanceId, long eventTime);


    void setLiked(String instanceId, String postId, boolean liked);


    FollowState getMode(String instanceId);


    void setMode(String instanceId, FollowState mode);


    void setFollowed(String instanceId, boolean followed);
}
