/*
 * A cache contract for three lists of communities: writable, all and followed. Each list is
 * observed as LiveData and written through a set method or an insert...At method that takes an
 * offset.
 */
package com.calvinor.android.features.community.interactor;

import androidx.lifecycle.LiveData;

import com.calvinor.android.features.community.post.Community;

import java.util.List;

public interface CommunityListCache {

    /**
     * Observers get the list as LiveData, so they read it through the lifecycle-aware observe path
     * rather than by a direct return.
     */
    LiveData<List<Community>> getWritableCommunities();


    LiveData<List<Community>> getAllCommunities();


    LiveData<List<Community>> getFollowedCommunities();


    void setAllCommunities(List<Community> communities);


    /**
     * The insert...At methods each take an offset that places one page of communities in the
     * cached list.
     */
    void insertFollowedCommunitiesAt(int offset, List<Community> communities);


    void insertWritableCommunitiesAt(int offset, List<Community> communities);


    void insertAllCommunitiesAt(int offset, List<Community> communities);


    void setFollowedCommunities(List<Community> communities);


    void setWritableCommunities(List<Community> communities);
}
