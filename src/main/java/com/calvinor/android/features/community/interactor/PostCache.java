package com.calvinor.android.features.community.interactor;

import androidx.lifecycle.LiveData;

import com.calvinor.android.features.community.post.Community;

import java.util.List;

/**
 * Cached community lists are exposed as LiveData so observers see changes to them.
 */
public interface PostCache {

    LiveData<List<Community>> getFollowedPosts();


    LiveData<List<Community>> getWritablePosts();


    LiveData<List<Community>> getPosts();


    void removePosts(List<Community> communities);


    /**
     * Replace, update and insert each take an offset that places one page of communities in the
     * cached list.
     */
    void replacePageAt(int offset, List<Community> communities);


    void updatePageAt(int offset, List<Community> communities);


    void insertPageAt(int offset, List<Community> communities);


    void setPosts(List<Community> communities);


    void addPosts(List<Community> communities);
}
