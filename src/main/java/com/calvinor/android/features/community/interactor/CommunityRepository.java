/*
 * A contract for reading communities and their state by id, listing followed and unfollowed
 * communities, and running filtered queries that return a MessageState. Changes are announced
 * through Android DataSetObserver objects, either for one instance id or for the repository as a
 * whole, with matching register and unregister calls.
 */
package com.calvinor.android.features.community.interactor;

import android.database.DataSetObserver;

import com.calvinor.android.common2.MessageState;
import com.calvinor.android.features.community.post.AccessRequestState;
import com.calvinor.android.features.community.post.Community;
import com.calvinor.android.features.community.post.CommunityFilterResult;
import com.calvinor.android.features.community.post.FollowState;

import java.util.List;

public interface CommunityRepository {

    CommunityFilterResult getInstanceState(String instanceId);


    Community getInstanceById(String instanceId);


    List<Community> getFollowedCommunities();


    List<Community> getUnfollowedCommunities();


    MessageState queryInstances(String query, FollowState accessState, FollowState followState);


    /**
     * The id-scoped registration pairs with unregisterInstanceObserver; a caller should remove the
     * observer with the same id and object it registered.
     */
    void registerInstanceObserver(String instanceId, DataSetObserver observer);


    void unregisterInstanceObserver(String instanceId, DataSetObserver observer);


    void registerObserver(DataSetObserver observer);


    void unregisterObserver(DataSetObserver observer);

    MessageState queryPosts(String instanceId, AccessRequestState accessState, AccessRequestState followRequest);
}
