/*
 * Keeps a local view of communities backed by a content provider and pushes follow and
 * access-request changes to the REST API. Reads go through ContentResolver queries on
 * CommunitiesTable URIs. Each cursor row becomes an API community and then a model built with the
 * authenticated owner's account type, so without an authenticated owner the reads return empty or
 * null. Both state changes follow one sequence: read the stored state, write the target state to
 * the PostStore and the provider, call the API, roll both back on IOException or an unsuccessful
 * response, and on success run a community-details sync through getInstanceState. Observers are
 * fed by ContentObservers on the main looper, one shared for the list and one per registered
 * community id.
 */
package com.calvinor.android.features.community.local

import android.content.ContentResolver
import android.content.ContentValues
import android.content.Context
import android.content.SyncResult
import android.database.Cursor
import android.database.ContentObserver
import android.database.DataSetObserver
import android.net.Uri
import android.os.Handler
import android.os.Looper
import androidx.annotation.StringRes
import com.clarins.inside.android.R
import com.calvinor.android.api.ApiResponse
import com.calvinor.android.api.RestApiService
import com.calvinor.android.cache.ResponseCache
import com.calvinor.android.cache.SyncSpec
import com.calvinor.android.common2.MessageState
import com.calvinor.android.content.Clock
import com.calvinor.android.cursor.CommentContentObserver
import com.calvinor.android.cursor.CommentDataSetObservable
import com.calvinor.android.cursor.putBoolean
import com.calvinor.android.cursor.CursorRowSet
import com.calvinor.android.cursor.CursorUtils
import com.calvinor.android.cursor.SelectionBuilder
import com.calvinor.android.database.filter.CursorFilter
import com.calvinor.android.features.authentication.login.AuthenticationRepository
import com.calvinor.android.features.authentication.model.AuthState
import com.calvinor.android.features.community.interactor.CommunityRepository
import com.calvinor.android.features.community.interactor.PostStore
import com.calvinor.android.features.community.post.AccessRequestState
import com.calvinor.android.features.community.post.AccessRequestState.CAN_REQUEST_ACCESS
import com.calvinor.android.features.community.post.AccessRequestState.REQUEST_PENDING
import com.calvinor.android.features.community.post.Community
import com.calvinor.android.features.community.post.CommunityFilterResult
import com.calvinor.android.features.community.post.FollowState
import com.calvinor.android.features.community.post.mapper.toModel
import com.calvinor.android.features.community.post.toResponse
import com.calvinor.android.http.model.request.CommunityFollowRequest
import com.calvinor.android.http.model.request.CommunityNotificationsRequest
import com.calvinor.android.http.model.request.CommunityRequestAccessRequest
import com.calvinor.android.provider.converters.toApiCommunity
import com.calvinor.android.provider.tables.CommunitiesTable
import com.calvinor.android.repository.RequestEventListener
import com.calvinor.android.sync.loaders.CommunitySync
import com.calvinor.android.usecase.LoadState
import com.calvinor.android.util.LanguageProvider
import java.io.IOException
import java.net.HttpURLConnection

/**
 * Implements CommunityRepository over two local stores that are kept in step. The PostStore holds
 * the follow mode and access-request state per community id, and the communities content provider
 * is reached through contentResolver. The API client serves the change calls and, through
 * CommunitySync, the refresh of a community after a change.
 */
class CommunityRepositoryImpl(
    private val ownerUseCase: AuthenticationRepository,
    private val apiClient: RestApiService,
    private val communityLocalDataSource: PostStore,
    private val contentResolver: ContentResolver,
    private val context: Context,
    private val languageProvider: LanguageProvider,
    private val refreshResolver: ResponseCache,
    private val timeProvider: Clock,
    private val requestEventRepository: RequestEventListener
) : CommunityRepository {

    /**
     * Shared by every list observer; mainContentObserver forwards any provider change under the
     * communities URI to it.
     */
    private val dataSetObservable = CommentDataSetObservable()
    /**
     * One observable per community id that has at least one registered instance observer; an entry
     * is removed when its last observer leaves.
     */
    private val communityObservables = hashMapOf<String, CommentDataSetObservable>()
    /**
     * Holds the ContentObserver registered for each key of communityObservables. Both maps use the
     * same keys, which lets that observer be unregistered later.
     */
    private val communityContentObservers = hashMapOf<String, ContentObserver>()

    /**
     * Its Handler on the main looper makes onChange, and so every dispatchChange to list
     * observers, run on the main thread.
     */
    private val mainContentObserver = object : CommentContentObserver(Handler(Looper.getMainLooper())) {
        override fun onChange(selfChange: Boolean, uri: Uri?) {
            dataSetObservable.dispatchChange()
        }
    }

    override fun registerObserver(observer: DataSetObserver) {
        dataSetObservable.registerObserver(observer)
        // notifyForDescendants is true, so changes notified on single-community URIs under
        // communitiesUri also reach list observers. The content observer is registered on every
        // call, not only for the first observer.
        contentResolver.registerContentObserver(CommunitiesTable.communitiesUri, true, mainContentObserver)
    }

    override fun unregisterObserver(observer: DataSetObserver) {
        dataSetObservable.unregisterObserver(observer)
        // The content observer is dropped only once the last list observer is gone, so any
        // remaining observers keep receiving changes.
        if (!dataSetObservable.hasObservers()) {
            contentResolver.unregisterContentObserver(mainContentObserver)
        }
    }

    override fun getUnfollowedCommunities(): List<Community> {
        return queryCommunities(false)
    }

    override fun getFollowedCommunities(): List<Community> {
        return queryCommunities(true)
    }

    /**
     * Shared query for both list getters: it selects rows whose community_is_following matches the
     * flag, ordered by community_position ascending. It returns an empty list when no owner is
     * authenticated or no row is found.
     */
    private fun queryCommunities(isFollowing: Boolean): List<Community> {
        val authState = ownerUseCase.computeState()
        val owner = (authState as? AuthState.Authenticated)?.owner ?: return emptyList()

        // The flag, converted by SelectionBuilder.booleanToInt, is the only selection argument and
        // fills the single placeholder in the selection.
        val cursorFilter = arrayOf("${SelectionBuilder.booleanToInt(isFollowing)}")
        val cursor = contentResolver.query(
            CommunitiesTable.communitiesUri,
            communityQueryColumns,
            "community_is_following = ?",
            cursorFilter,
            "community_position ASC"
        )
        // use closes the cursor on every path, including when mapping throws.
        return cursor.use {
            if (CursorUtils.moveToFirst(it)) {
                // requireNotNull throws IllegalArgumentException if the cursor is null at this
                // point.
                val communityCursor = requireNotNull(it)
                val columnIndex = communityCursor.getColumnIndex("community_id")
                val rowSet = CursorRowSet.of(communityCursor)
                rowSet.filter(columnIndex, CursorFilter.NOT_NULL)
                // Each row becomes an API community, then a model built with the owner's account
                // type.
                rowSet.map { it.toApiCommunity() }.map { community ->
                    toModel(community, owner.account.accountType)
                }
            } else {
                emptyList()
            }
        }
    }

    /**
     * The first time an id is seen, its observable, its ContentObserver and the provider
     * registration are created together. Later observers for the same id only join the existing
     * observable.
     */
    override fun registerInstanceObserver(communityId: String, observer: DataSetObserver) {
        var communityObservable = communityObservables[communityId]
        if (communityObservable == null) {
            communityObservable = CommentDataSetObservable()
            communityObservables[communityId] = communityObservable
            val communityObserver = createCommunityObserver(communityId)
            communityContentObservers[communityId] = communityObserver
            // notifyForDescendants is false, so only changes notified on exactly this community's
            // URI trigger its observers.
            contentResolver.registerContentObserver(
                CommunitiesTable.uriForId(communityId),
                false,
                communityObserver
            )
        }
        communityObservable.registerObserver(observer)
    }

    /**
     * Unknown ids are ignored. When the last observer for an id leaves, both map entries are
     * removed and the ContentObserver is unregistered, so a later registerInstanceObserver for
     * that id starts fresh.
     */
    override fun unregisterInstanceObserver(communityId: String, observer: DataSetObserver) {
        communityObservables[communityId]?.let {
            it.unregisterObserver(observer)
            if (!it.hasObservers()) {
                communityObservables.remove(communityId)
                communityContentObservers[communityId]?.let {
                    contentResolver.unregisterContentObserver(it)
                    communityContentObservers.remove(communityId)
                }
            }
        }
    }

    /**
     * Returns null when no owner is authenticated or the community URI yields no row. Rows are
     * sorted by community_is_following descending, and if several come back the first mapped one
     * in that order is returned.
     */
    override fun getInstanceById(communityId: String): Community? {
        val authState = ownerUseCase.computeState()
        val owner = (authState as? AuthState.Authenticated)?.owner ?: return null

        val cursor = contentResolver.query(
            CommunitiesTable.uriForId(communityId),
            communityQueryColumns,
            null,
            null,
            "community_is_following DESC"
        )
        return cursor.use {
            if (CursorUtils.moveToFirst(it)) {
                val communityCursor = requireNotNull(it)
                val columnIndex = communityCursor.getColumnIndex("community_id")
                val rowSet = CursorRowSet.of(communityCursor)
                rowSet.filter(columnIndex, CursorFilter.NOT_NULL)
                rowSet.map { it.toApiCommunity() }.map { community ->
                    toModel(community, owner.account.accountType)
                }.first()
            } else {
                null
            }
        }
    }

    /**
     * Changes the follow state of one community. Example: with FOLLOWED_WITH_NOTIFICATIONS in the
     * PostStore and FOLLOWED as the target, FOLLOWED is written to both stores and
     * disableCommunityNotifications is called. On failure FOLLOWED_WITH_NOTIFICATIONS is restored
     * and the disable-notifications error is shown; on success the community is refreshed and
     * EmptyMessage is returned.
     */
    override fun queryInstances(
        communityId: String,
        fromFollowState: FollowState,
        toFollowState: FollowState
    ): MessageState {
        // Captured before any write so it can be restored on failure; null when the provider has
        // no row for the community.
        val previousStoredState = queryFollowState(communityId)
        // Each store is overwritten only if it already held a value, and these captured values are
        // what any rollback restores.
        val localState = communityLocalDataSource.getMode(communityId)
        if (localState != null) {
            communityLocalDataSource.setMode(communityId, toFollowState)
        }
        if (previousStoredState != null) {
            writeFollowState(communityId, toFollowState)
        }

        // fromFollowState is used only when the PostStore has no mode for this community.
        val previousState = localState ?: fromFollowState
        // A transition to the same state returns the generic client error without calling the API.
        if (previousState == toFollowState) {
            return MessageState.ErrorMessage(
                context.getString(R.string.ui_error_genericClient)
            )
        }

        // Only IOException is caught here. On it both stores get back the values read before the
        // writes, and the network error message is returned.
        val apiResponse = try {
            requestFollowStateChange(communityId, previousState, toFollowState)
        } catch (ex: IOException) {
            if (localState != null) {
                communityLocalDataSource.setMode(communityId, localState)
            }
            if (previousStoredState != null) {
                writeFollowState(communityId, previousStoredState)
            }
            return MessageState.ErrorMessage(
                context.getString(R.string.ui_community_details_followCommunity_errorNetwork)
            )
        }
        // A non-success response also restores both stores before the message is chosen.
        if (!apiResponse.isSuccess) {
            if (localState != null) {
                communityLocalDataSource.setMode(communityId, localState)
            }
            if (previousStoredState != null) {
                writeFollowState(communityId, previousStoredState)
            }

            // Starts as the generic follow error and is narrowed by the transition. Any unfollow
            // gets the unfollow error, FOLLOWED_WITH_NOTIFICATIONS to FOLLOWED gets the
            // disable-notifications error, and FOLLOWED to FOLLOWED_WITH_NOTIFICATIONS gets the
            // enable-notifications error.
            @StringRes
            var errorMessage = R.string.ui_community_details_followCommunity_error
            when (toFollowState) {
                FollowState.FOLLOWED -> {
                    when (previousState) {
                        FollowState.NOT_FOLLOWED -> {
                            // Default error message
                        }
                        FollowState.FOLLOWED_WITH_NOTIFICATIONS -> {
                            // Requesting to disable notifications
                            errorMessage = R.string.ui_community_details_disableNotificationCommunity_error
                        }
                        else -> throw IllegalStateException(
                            "FollowState not handled in error, newState=$toFollowState, previousState=$previousState"
                        )
                    }
                }
                FollowState.NOT_FOLLOWED -> {
                    errorMessage = R.string.ui_community_details_unfollowCommunity_error
                }
                FollowState.FOLLOWED_WITH_NOTIFICATIONS -> {
                    when (previousState) {
                        FollowState.FOLLOWED -> {
                            // Requesting to enable notifications
                            errorMessage = R.string.ui_community_details_enableNotificationCommunity_error
                        }
                        FollowState.NOT_FOLLOWED -> {
                            // Default error message
                        }
                        else -> throw IllegalStateException(
                            "FollowState not handled in error, newState=$toFollowState, previousState=$previousState"
                        )
                    }
                }
            }

            // The API's own error text is passed as the format argument of the chosen string
            // resource.
            val error = apiResponse.errorMessage(context)
            return MessageState.ErrorMessage(
                context.getString(errorMessage, error)
            )
        }

        // The refresh result is discarded; only the sync's side effects matter here.
        getInstanceState(communityId)
        return MessageState.EmptyMessage
    }

    /**
     * Reads the provider row for the community and folds its canFollow, areNotificationsEnabled
     * and isFollowing flags into a FollowState. Returns null when the cursor is null or has no
     * row.
     */
    private fun queryFollowState(communityId: String): FollowState? {
        val cursor = contentResolver.query(
            CommunitiesTable.uriForId(communityId),
            communityQueryColumns,
            null,
            null,
            null
        )
        return cursor?.use {
            if (it.moveToFirst()) {
                val community = it.toApiCommunity()
                FollowState.fromFlags(
                    community.canFollow,
                    community.areNotificationsEnabled,
                    community.isFollowing
                )
            } else {
                null
            }
        }
    }

    /**
     * Writes a FollowState back as three boolean columns: notificationsEnabled to
     * community_are_notifications_enabled, watching to community_is_following and followed to
     * community_can_follow. No selection is given, so the update addresses the community URI
     * alone.
     */
    private fun writeFollowState(communityId: String, state: FollowState) {
        val cv = ContentValues()
        cv.put("community_id", communityId)
        cv.putBoolean("community_are_notifications_enabled", state.notificationsEnabled)
        cv.putBoolean("community_is_following", state.watching)
        cv.putBoolean("community_can_follow", state.followed)
        contentResolver.update(
            CommunitiesTable.uriForId(communityId),
            cv,
            null,
            null
        )
    }

    /**
     * Picks the API call from the target state, and for FOLLOWED also from the previous state. Any
     * start going to FOLLOWED_WITH_NOTIFICATIONS calls enableCommunityNotifications. For FOLLOWED,
     * NOT_FOLLOWED subscribes and FOLLOWED_WITH_NOTIFICATIONS disables notifications, while any
     * other start throws IllegalArgumentException.
     */
    private fun requestFollowStateChange(
        community: String,
        previousState: FollowState,
        newState: FollowState
    ): ApiResponse<Unit> {
        return when (newState) {
            FollowState.NOT_FOLLOWED -> apiClient.unsubscribeFromCommunity(
                CommunityFollowRequest(id = community)
            )
            FollowState.FOLLOWED_WITH_NOTIFICATIONS -> apiClient.enableCommunityNotifications(
                CommunityNotificationsRequest(community)
            )
            FollowState.FOLLOWED -> {
                when (previousState) {
                    // we are already subscribed so we disable the notifications
                    FollowState.FOLLOWED_WITH_NOTIFICATIONS -> apiClient.disableCommunityNotifications(
                        CommunityNotificationsRequest(community)
                    )
                    FollowState.NOT_FOLLOWED -> apiClient.subscribeToCommunity(
                        CommunityFollowRequest(id = community)
                    )
                    else -> throw IllegalArgumentException("Impossible to update the FollowState from $previousState to FOLLOWED")
                }
            }
            else -> throw IllegalArgumentException("FollowState with value $newState is not handled")
        }
    }

    /**
     * Looks the observable up by id when a change arrives, so a change that comes after the id was
     * unregistered does nothing.
     */
    private fun createCommunityObserver(communityId: String) = object : CommentContentObserver(Handler(Looper.getMainLooper())) {
        override fun onChange(selfChange: Boolean, uri: Uri?) {
            communityObservables[communityId]?.dispatchChange()
        }
    }

    /**
     * Runs a COMMUNITY_DETAILS download sync for one community and blocks the caller until sync
     * returns, then maps the result with the owner's account type. A requested LoadState event is
     * emitted before the sync starts. Without an authenticated owner it returns an Error result
     * and emits nothing.
     */
    override fun getInstanceState(communityId: String): CommunityFilterResult {
        val authState = ownerUseCase.computeState()
        val owner = (authState as? AuthState.Authenticated)?.owner ?: return CommunityFilterResult.Error(
            errorMsg = "User not connected"
        )

        val requestSpec = SyncSpec.SyncSpecFactory.create(SyncSpec.SyncType.COMMUNITY_DETAILS)
        requestSpec.setKind(SyncSpec.SyncKind.DOWNLOAD)
        requestSpec.putString("key:communityId", communityId)

        requestEventRepository.onRequestEvent(LoadState.requested(LoadState.ContentType.COMMUNITY_DETAILS, communityId))
        // A new CommunitySync is created on each call.
        val sync = CommunitySync.create(context, apiClient, contentResolver, refreshResolver, requestEventRepository, timeProvider)
        val result = sync.sync(requestSpec, SyncResult())
        return result.toResponse(owner.account.accountType)
    }

    /**
     * Only CAN_REQUEST_ACCESS to REQUEST_PENDING is supported. Every other pair throws
     * IllegalArgumentException, which queryPosts does not catch.
     */
    private fun requestAccessStateChange(
        community: String,
        previousState: AccessRequestState,
        state: AccessRequestState
    ): ApiResponse<Unit> {
        return when {
            previousState == CAN_REQUEST_ACCESS && state == REQUEST_PENDING -> {
                // On a 503, refetch the community: if the access request is pending anyway,
                // the call is treated as a success.
                val apiResponse = apiClient.requestCommunityAccess(
                    CommunityRequestAccessRequest(community)
                )
                // Example: a 503 whose refetch reports REQUEST_PENDING becomes a success with code
                // 200 and the original headers. If the refetch fails or reports another state, the
                // 503 response is returned unchanged.
                if (apiResponse.code == HttpURLConnection.HTTP_UNAVAILABLE) {
                    // This refetch runs the full sync and emits its own LoadState event, before
                    // queryPosts runs its refresh on success.
                    val instance = getInstanceState(communityId = community)
                    if (instance is CommunityFilterResult.Success && instance.community.accessState == REQUEST_PENDING) {
                        // Access request went through, so answer with a successful response
                        return ApiResponse.success(Unit, HttpURLConnection.HTTP_OK, apiResponse.headers)
                    }
                }
                apiResponse
            }
            else -> throw IllegalArgumentException("RequestAccessState with value $state is not handled")
        }
    }

    /**
     * Uses the narrower communityColumns projection and folds canRequestAccess and
     * isRequestAccessPending into an AccessRequestState. Returns null when the cursor is null or
     * has no row.
     */
    private fun queryRequestAccessState(communityId: String): AccessRequestState? {
        val cursor = contentResolver.query(
            CommunitiesTable.uriForId(communityId),
            communityColumns,
            null,
            null,
            null
        )
        return cursor?.use {
            if (it.moveToFirst()) {
                val community = it.toApiCommunity()
                AccessRequestState.fromFlags(
                    community.canRequestAccess,
                    community.isRequestAccessPending
                )
            } else {
                null
            }
        }
    }

    /**
     * Counterpart of writeFollowState for the two access-request columns, addressed to the
     * community URI with no selection.
     */
    private fun writeRequestAccessState(communityId: String, state: AccessRequestState) {
        val cv = ContentValues()
        cv.put("community_id", communityId)
        cv.putBoolean("community_can_request_access", state.canRequestAccess)
        cv.putBoolean("community_is_request_access_pending", state.requestPending)
        contentResolver.update(
            CommunitiesTable.uriForId(communityId),
            cv,
            null,
            null
        )
    }

    /**
     * Same write, call and rollback sequence as queryInstances, applied to the access-request
     * state in the PostStore and the provider.
     */
    override fun queryPosts(
        communityId: String,
        fromRequestAccessState: AccessRequestState,
        toRequestAccessState: AccessRequestState
    ): MessageState {
        // 0. Read the state stored in the content provider, if the community is there
        val previousStoredState = queryRequestAccessState(communityId)

        // 1. Provisionally store the new AccessRequestState of the community
        val localState = communityLocalDataSource.getInstance(communityId)
        // Each store is overwritten only if it already held a state, and the captured values are
        // what any rollback restores.
        if (localState != null) {
            communityLocalDataSource.setState(communityId, toRequestAccessState)
        }
        if (previousStoredState != null) {
            writeRequestAccessState(communityId, toRequestAccessState)
        }

        // The PostStore state takes precedence over the caller's fromRequestAccessState.
        val previousState = localState ?: fromRequestAccessState
        // 2. Reject a change to the same state, else perform the request access operation
        if (previousState == toRequestAccessState) {
            return MessageState.ErrorMessage(
                context.getString(R.string.ui_error_genericClient)
            )
        }

        // On IOException both stores are restored and the request-access error string is returned
        // without the API error text.
        val apiResponse = try {
            requestAccessStateChange(communityId, previousState, toRequestAccessState)
        } catch (ex: IOException) {
            if (localState != null) {
                communityLocalDataSource.setState(communityId, localState)
            }
            if (previousStoredState != null) {
                writeRequestAccessState(communityId, previousStoredState)
            }
            return MessageState.ErrorMessage(
                context.getString(R.string.ui_community_details_requestAccess_error)
            )
        }
        if (!apiResponse.isSuccess) {
            // 3.a If the call fails, revert to the original state and prompt an error message
            if (localState != null) {
                communityLocalDataSource.setState(communityId, localState)
            }
            if (previousStoredState != null) {
                writeRequestAccessState(communityId, previousStoredState)
            }
            // Only REQUEST_PENDING can arrive here, since requestAccessStateChange throws for
            // every other target before any response exists.
            return when (toRequestAccessState) {
                REQUEST_PENDING -> {
                    val error = apiResponse.errorMessage(context)
                    MessageState.ErrorMessage(
                        context.getString(R.string.ui_community_details_requestAccess_error, error)
                    )
                }
                else -> throw IllegalStateException("RequestAccessState not handled in error, newState=$toRequestAccessState, previousState=$previousState")
            }
        }
        // 3.b If the call succeeds, refresh the community details
        getInstanceState(communityId)
        return MessageState.EmptyMessage
    }

    companion object {

        /**
         * Full projection used for the list, single-community and follow-state reads, converted
         * row by row with toApiCommunity.
         */
        private val communityQueryColumns = arrayOf(
            "community_id",
            "community_are_notifications_enabled",
            "community_can_contribute",
            "community_can_follow",
            "community_can_mark_relevant",
            "community_can_pin",
            "community_can_read_description",
            "community_can_read_posts",
            "community_can_request_access",
            "community_description",
            "community_drive_folder",
            "community_instance_id",
            "community_is_following",
            "community_is_request_access_pending",
            "community_post_statuses",
            "community_post_types",
            "community_tag_uuids",
            "community_tags_details",
            "community_privacy",
            "community_thumbnail",
            "community_title",
            "community_url"
        )

        /**
         * Reduced projection for queryRequestAccessState, holding the id, the follow flags and the
         * access-request flags.
         */
        private val communityColumns = arrayOf(
            "community_id",
            "community_are_notifications_enabled",
            "community_can_request_access",
            "community_is_following",
            "community_is_request_access_pending"
        )
    }
}
