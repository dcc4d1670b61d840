/*
 * Keeps a working copy of a community filter query that the screen edits through dispatch, and
 * merges it with the community, looked up by the query's community id, into one
 * CommunityFilterData stream. Init must arrive first, because each update action copies the
 * current query and that query is null until Init sets it. Every edit goes through
 * setSelectedQuery, which feeds the mediator, whose two observers each replace only their own
 * field of the last combined value. LiveData values are assigned directly, so dispatch must run on
 * the main thread.
 */
package com.calvinor.android.features.community.ui.filter

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.switchMap
import androidx.lifecycle.ViewModel
import com.calvinor.android.features.authentication.login.AuthenticationRepository
import com.calvinor.android.features.authentication.model.AuthState
import com.calvinor.android.features.community.interactor.CommunityListManager
import com.calvinor.android.features.community.post.Community
import com.calvinor.android.features.community.post.CommunityFilterData
import com.calvinor.android.features.community.post.CommunityFilterQuery
import com.calvinor.android.features.community.post.FilterAction

class CommunityFilterViewModel(
    private val communityUseCase: CommunityListManager,
    private val ownerUseCase: AuthenticationRepository
) : ViewModel() {

    /**
     * Synchronous mirror of filterQueryLive, so comparisons in dispatch don't depend on observers
     * having run.
     */
    private var selectedQuery: CommunityFilterQuery? = null

    private val communityIdLive = MutableLiveData<String>()
    /**
     * Each new id calls observeCommunity again, and the result follows the returned LiveData
     * instead of the old one.
     */
    private val communityLive = communityIdLive.switchMap { communityId ->
        communityUseCase.observeCommunity(communityId)
    }

    private val filterQueryLive = MutableLiveData<CommunityFilterQuery?>()
    private val _filterData = MediatorLiveData<CommunityFilterData>().apply {
        addSource(
            filterQueryLive,
            QueryObserver(this)
        )
        addSource(
            communityLive,
            CommunityObserver(
                this
            )
        )
    }
    val filterData: LiveData<CommunityFilterData>
        get() = _filterData

    val ownerPermissions: LiveData<AuthState> = ownerUseCase.authState

    fun dispatch(command: FilterAction) {
        when (command) {
            is FilterAction.Init -> {
                // Only the first Init sets the query, so a later Init carrying the original query
                // does not wipe edits made since.
                if (selectedQuery == null) {
                    setSelectedQuery(command.filterQuery)
                }
                // Skipping an equal id avoids calling observeCommunity again for the same
                // community.
                if (communityIdLive.value != command.filterQuery.communityId) {
                    communityIdLive.value = command.filterQuery.communityId
                }
            }
            is FilterAction.UpdateKeyword -> {
                // Unchanged values are not republished, so retyping the same keyword emits
                // nothing; null equals null here, so clearing an already empty keyword is skipped
                // too.
                if (command.text != selectedQuery?.keyword) {
                    setSelectedQuery(selectedQuery?.copy(keyword = command.text))
                }
            }
            is FilterAction.UpdateRelevantComment -> {
                if (command.hasRelevantComment != selectedQuery?.hasRelevantComment) {
                    setSelectedQuery(
                        selectedQuery?.copy(hasRelevantComment = command.hasRelevantComment)
                    )
                }
            }
            is FilterAction.UpdatePostTypes -> {
                if (command.postTypes != selectedQuery?.postTypes) {
                    setSelectedQuery(
                        selectedQuery?.copy(postTypes = command.postTypes)
                    )
                }
            }
            is FilterAction.UpdateTags -> {
                if (command.tagIds != selectedQuery?.tagIds) {
                    setSelectedQuery(
                        selectedQuery?.copy(tagIds = command.tagIds)
                    )
                }
            }
            // Clears the four filter fields but keeps the rest of the query, such as the community
            // id, and publishes even when nothing was set.
            FilterAction.ClearFilters -> {
                setSelectedQuery(
                    selectedQuery?.copy(
                        hasRelevantComment = null,
                        keyword = null,
                        postTypes = null,
                        tagIds = null
                    )
                )
            }
            else -> {
            }
        }
    }

    private fun setSelectedQuery(value: CommunityFilterQuery?) {
        selectedQuery = value
        filterQueryLive.value = value
    }

    private class QueryObserver constructor(private val mediator: MediatorLiveData<CommunityFilterData>) : Observer<CommunityFilterQuery?> {
        override fun onChanged(query: CommunityFilterQuery?) {
            // Starts from the last combined value, or a default one when none exists yet, so a
            // community already received is kept.
            val data = mediator.value ?: CommunityFilterData()
            mediator.value = data.copy(query = query)
        }
    }

    private class CommunityObserver constructor(
        private val mediator: MediatorLiveData<CommunityFilterData>
    ) : Observer<Community?> {
        override fun onChanged(community: Community?) {
            val data = mediator.value ?: CommunityFilterData()
            mediator.value = data.copy(community = community)
        }
    }
}
