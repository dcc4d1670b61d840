/*
 * Stores communities in SQL: each community row is written through communityQueries, and three
 * position tables (all, followed, writable) record the order of ids in each list. The set methods
 * run refresh on one position table and then write the list from index 0. The insert…At methods
 * write at offset plus index without running refresh, so they extend what is already there. The
 * get methods return LiveData built from each table's ordered select, mapped to Community on the
 * taskScheduler.
 */
package com.calvinor.android.features.community.local

import androidx.lifecycle.LiveData
import com.calvinor.android.cursor.asLiveData
import com.calvinor.android.cursor.mapToList
import com.calvinor.android.database.schema.AppDatabase
import com.calvinor.android.features.community.data.model.DbCommunityAllPosition
import com.calvinor.android.features.community.data.model.DbCommunityFollowedPosition
import com.calvinor.android.features.community.data.model.DbCommunityWritablePosition
import com.calvinor.android.features.community.interactor.CommunityListCache
import com.calvinor.android.features.community.post.Community
import com.calvinor.android.usecase.TaskScheduler

/**
 * A simple [CommunityListCache] implementation backed by a SQL database.
 */
class CommunityRepository(val database: AppDatabase, private val taskScheduler: TaskScheduler) : CommunityListCache {

    /**
     * Positions already stored are left alone; with offset 20 and three communities, positions 20,
     * 21 and 22 are written.
     */
    override fun insertAllCommunitiesAt(offset: Int, communities: List<Community>) {
        // Every insert in the loop runs in one transaction, so the community rows and their
        // positions are written as a single unit.
        database.transaction {
            communities.forEachIndexed { index, community ->
                database.communityQueries.insert(community.toDbPost())
                database.communityAllPositionQueries.insert(
                    DbCommunityAllPosition(
                        communityAllPosition_community_id = community.id,
                        position = offset + index.toLong()
                    )
                )
            }
        }
    }

    /**
     * Runs refresh on the writable positions before writing, all inside one transaction; positions
     * restart at 0 instead of following an offset.
     */
    override fun setWritableCommunities(communities: List<Community>) {
        database.transaction {
            database.communityWritablePositionQueries.refresh()
            communities.forEachIndexed { index, community ->
                database.communityQueries.insert(community.toDbPost())
                database.communityWritablePositionQueries.insert(
                    DbCommunityWritablePosition(
                        communityWritablePosition_community_id = community.id,
                        position = index.toLong()
                    )
                )
            }
        }
    }

    /**
     * Same pattern as setWritableCommunities, applied to the followed positions: refresh first,
     * then positions 0 to size minus 1.
     */
    override fun setFollowedCommunities(communities: List<Community>) {
        database.transaction {
            database.communityFollowedPositionQueries.refresh()
            communities.forEachIndexed { index, community ->
                database.communityQueries.insert(community.toDbPost())
                database.communityFollowedPositionQueries.insert(
                    DbCommunityFollowedPosition(
                        communityFollowedPosition_community_id = community.id,
                        position = index.toLong()
                    )
                )
            }
        }
    }

    override fun getFollowedCommunities(): LiveData<List<Community>> {
        // Reads the followed positions, the table filled by setFollowedCommunities and
        // insertFollowedCommunitiesAt.
        return database.communityFollowedPositionQueries.selectOrderByPosition().asLiveData().mapToList(taskScheduler) {
            // Each row from the ordered query becomes one Community, in position order.
            it.toModelPost()
        }
    }

    /**
     * Appends to the followed positions without calling refresh, unlike setFollowedCommunities.
     */
    override fun insertFollowedCommunitiesAt(offset: Int, communities: List<Community>) {
        database.transaction {
            communities.forEachIndexed { index, community ->
                database.communityQueries.insert(community.toDbPost())
                // Writes into the followed positions that getFollowedCommunities observes; with
                // offset 40, item 0 lands at index 40.
                database.communityFollowedPositionQueries.insert(
                    DbCommunityFollowedPosition(
                        communityFollowedPosition_community_id = community.id,
                        position = offset + index.toLong()
                    )
                )
            }
        }
    }

    override fun setAllCommunities(communities: List<Community>) {
        database.transaction {
            // Clearing first means the all positions end up holding exactly this list, indexed
            // from 0.
            database.communityAllPositionQueries.refresh()
            // A list of three communities gets positions 0, 1 and 2.
            communities.forEachIndexed { index, community ->
                database.communityQueries.insert(community.toDbPost())
                database.communityAllPositionQueries.insert(
                    DbCommunityAllPosition(
                        communityAllPosition_community_id = community.id,
                        position = index.toLong()
                    )
                )
            }
        }
    }

    override fun getWritableCommunities(): LiveData<List<Community>> {
        // Reads the writable positions, the table filled by setWritableCommunities and
        // insertWritableCommunitiesAt.
        return database.communityWritablePositionQueries.selectOrderByPosition().asLiveData().mapToList(taskScheduler) {
            it.toModelPost()
        }
    }

    /**
     * Like insertFollowedCommunitiesAt but for writable positions; refresh is not called, so rows
     * below the offset stay.
     */
    override fun insertWritableCommunitiesAt(offset: Int, communities: List<Community>) {
        database.transaction {
            communities.forEachIndexed { index, community ->
                database.communityQueries.insert(community.toDbPost())
                // Writes into the writable positions that getWritableCommunities observes, starting
                // at the given offset.
                database.communityWritablePositionQueries.insert(
                    DbCommunityWritablePosition(
                        communityWritablePosition_community_id = community.id,
                        position = offset + index.toLong()
                    )
                )
            }
        }
    }

    override fun getAllCommunities(): LiveData<List<Community>> {
        // Reads the all positions, the table filled by insertAllCommunitiesAt and setAllCommunities.
        return database.communityAllPositionQueries.selectOrderByPosition().asLiveData().mapToList(taskScheduler) {
            // The mapping runs through mapToList with taskScheduler each time the observed query
            // emits.
            it.toModelPost()
        }
    }

}
