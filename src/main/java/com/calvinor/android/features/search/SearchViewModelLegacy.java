/*
 * Runs a legacy search screen with two result scopes, content and posts, each having its own
 * query, paged list and state. UI events enter handleEvent, which reloads the instance filter list
 * and resets both scope states; when the query differs from the one held for the scope, it pushes
 * the new query into contentQueryState or postQueryState. switchMap then builds a fresh paged list
 * from a data source factory that is given this view model. The public load methods drop stale
 * queries using currentQuery and finishedQueries and post their state changes to the main thread.
 * Likes and votes change the item at once and roll back if the request fails.
 */
package com.calvinor.android.features.search;

import android.os.Handler;
import android.os.Looper;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.calvinor.android.features.community.post.Post;
import com.calvinor.android.features.community.post.VoteDirection;
import com.calvinor.android.features.content.blocks.ContentItem;
import com.calvinor.android.features.core.instance.Instance;
import com.calvinor.android.features.search.model.ContentSearchResponse;
import com.calvinor.android.features.search.model.PostSearchResponse;
import com.calvinor.android.features.search.model.SearchActionLegacy;
import com.calvinor.android.features.search.model.SearchEventLegacy;
import com.calvinor.android.features.search.model.SearchQueryLegacy;
import com.calvinor.android.features.search.model.SearchResult;
import com.calvinor.android.features.search.model.SearchScope;
import com.calvinor.android.features.search.model.SearchStateLegacy;
import com.calvinor.android.features.search.model.SearchTargets;
import com.calvinor.android.features.search.paging.ContentDataSourceFactory;
import com.calvinor.android.features.search.paging.PostDataSourceFactory;
import com.calvinor.android.features.search.presentation.LikeContentUseCase;
import com.calvinor.android.features.search.presentation.LikePostUseCase;
import com.calvinor.android.features.search.presentation.LoadInstancesUseCase;
import com.calvinor.android.features.search.presentation.SearchRepository;
import com.calvinor.android.features.search.presentation.VotePostUseCase;
import com.calvinor.android.usecase.SimpleTask;
import com.calvinor.android.usecase.TaskScheduler;
import com.calvinor.android.util.CollectionUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

public final class SearchViewModelLegacy extends ViewModel {

    /**
     * Main thread handler used to publish search state updates coming from paged loads.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private final SearchRepository searchRepository;
    private final TaskScheduler executors;

    /**
     * Combined state of both scopes plus the active scope. Every reducer step reads the current
     * value with requireNonNull, so this must never be null; the constructor seeds it.
     */
    private final MutableLiveData<SearchTargets> searchState = new MutableLiveData<>();

    /**
     * Replaced by a new paged list each time contentQueryState gets a value.
     */
    private final LiveData<androidx.paging.PagedList<ContentItem>> contentPages;
    private final MutableLiveData<SearchQueryLegacy> contentQueryState = new MutableLiveData<>();

    /**
     * Holds adapter positions, not item ids, of content items whose like request is still pending.
     */
    private final List<Integer> pendingContentLikeIds = new ArrayList<>();
    /**
     * Emitted only from the like-failure path, carrying the pending position list.
     */
    private final MutableLiveData<List<Integer>> contentLikes = new MutableLiveData<>();

    /**
     * Replaced by a new paged list each time postQueryState gets a value.
     */
    private final LiveData<androidx.paging.PagedList<Post>> postPages;
    private final MutableLiveData<SearchQueryLegacy> postQueryState = new MutableLiveData<>();

    private final List<Integer> pendingPostLikeIds = new ArrayList<>();
    private final MutableLiveData<List<Integer>> postLikes = new MutableLiveData<>();

    private final List<Integer> pendingPostVoteIds = new ArrayList<>();
    private final MutableLiveData<List<Integer>> postVotes = new MutableLiveData<>();

    private final MutableLiveData<List<Instance>> instances = new MutableLiveData<>();

    /**
     * Holds the ids of queries that were superseded by a newer request or refresh. Loads for any
     * of these queries return an empty response.
     */
    private final List<String> finishedQueries = Collections.synchronizedList(new ArrayList<>());

    /**
     * Query most recently applied to either scope. It is volatile because apply*Query writes it
     * while loads on the fetch executor read it.
     */
    private volatile SearchQueryLegacy currentQuery = SearchQueryLegacy.EMPTY;
    /**
     * Last query pushed to each scope; isQueryChanged compares incoming queries with these. Both
     * start as EMPTY.
     */
    private SearchQueryLegacy contentQuery = SearchQueryLegacy.EMPTY;
    private SearchQueryLegacy postQuery = SearchQueryLegacy.EMPTY;

    public SearchViewModelLegacy(SearchRepository searchRepository, TaskScheduler executors) {
        this.searchRepository = searchRepository;
        this.executors = executors;

        // Each query produces its own paged list. Nothing is built until contentQueryState or
        // postQueryState receives a value and the result is observed.
        contentPages = Transformations.switchMap(contentQueryState, query -> createContentPages(query));
        postPages = Transformations.switchMap(postQueryState, query -> createPostPages(query));

        instances.setValue(Collections.emptyList());

        SearchStateLegacy idleState = new SearchStateLegacy.IdleState();
        // The screen starts with both scopes idle and CONTENT active.
        searchState.setValue(new SearchTargets(idleState, idleState, SearchScope.CONTENT));
    }

    /**
     * Folds the results in order into the current SearchTargets and publishes once. For example,
     * publishStates passes a content and a post result, which gives two withAction steps and a
     * single emission. setValue means this must run on the main thread.
     */
    private void appendEvents(SearchResult result, SearchResult... results) {
        SearchTargets searchTargets = Objects.requireNonNull(searchState.getValue());
        searchTargets = searchTargets.withAction(result);

        // A null varargs array is tolerated, so only the first result is applied.
        if (results != null) {
            for (SearchResult nextResult : results) {
                searchTargets = searchTargets.withAction(nextResult);
            }
        }

        searchState.setValue(searchTargets);
    }

    /**
     * Loads run off the main thread, so the fold is posted to the main looper. searchState is read
     * when the post runs, not when this is called.
     */
    private void dispatchOnMain(SearchResult result, SearchResult... results) {
        mainHandler.post(() -> appendEvents(result, results));
    }

    private void setContentLiked(ContentItem item, boolean liked) {
        if (liked) {
            item.like();
        } else {
            item.unlike();
        }
    }

    /**
     * Undoes the optimistic change by applying the opposite of the requested state, emits the
     * pending positions so observers can redraw, then drops this position.
     */
    private void revertContentLike(ContentItem item, int position, boolean liked) {
        setContentLiked(item, !liked);

        contentLikes.setValue(pendingContentLikeIds);
        // The Integer cast selects remove(Object), so the value is removed rather than an index.
        // For example, position 3 in [7, 3] removes 3, not the element at index 3.
        pendingContentLikeIds.remove((Integer) position);
    }

    private void setPostLiked(Post post, boolean liked) {
        if (liked) {
            post.like();
        } else {
            post.unlike();
        }
    }

    private void revertPostLike(Post post, int position, boolean liked) {
        setPostLiked(post, !liked);

        postLikes.setValue(pendingPostLikeIds);
        pendingPostLikeIds.remove((Integer) position);
    }

    /**
     * A VoteDirection other than UP or DOWN leaves the post unchanged.
     */
    private void setPostVote(Post post, VoteDirection direction) {
        if (direction == VoteDirection.UP) {
            post.voteUp();
        } else if (direction == VoteDirection.DOWN) {
            post.voteDown();
        }
    }

    /**
     * rollbackVote receives the vote held before the request and the vote that failed.
     */
    private void revertPostVote(
            Post post, int position, VoteDirection failed, VoteDirection cleared) {
        post.rollbackVote(cleared, failed);

        postVotes.setValue(pendingPostVoteIds);
        pendingPostVoteIds.remove((Integer) position);
    }

    /**
     * Copies only the text, instance ids and types onto the previous content query, so its other
     * fields carry over. currentQuery is updated before setValue, so a paged list built in
     * response already matches it when its loads check staleness.
     */
    private void applyContentQuery(SearchQueryLegacy query) {
        SearchQueryLegacy.SearchQueryBuilder builder = contentQuery.toBuilder();
        builder.setQuery(query.getQuery());
        builder.setInstanceIds(query.getInstanceIds());
        builder.setTypes(query.getTypes());

        SearchQueryLegacy newQuery = builder.build();

        currentQuery = newQuery;
        contentQuery = newQuery;
        contentQueryState.setValue(contentQuery);
    }

    private void applyPostQuery(SearchQueryLegacy query) {
        SearchQueryLegacy.SearchQueryBuilder builder = postQuery.toBuilder();
        builder.setQuery(query.getQuery());
        builder.setInstanceIds(query.getInstanceIds());
        builder.setTypes(query.getTypes());

        SearchQueryLegacy newQuery = builder.build();

        currentQuery = newQuery;
        postQuery = newQuery;
        postQueryState.setValue(postQuery);
    }

    /**
     * Only the CONTENT and POST scopes are accepted; any other value throws
     * IllegalArgumentException.
     */
    private void applyQuery(SearchQueryLegacy query, SearchScope scope) {
        switch (scope) {
            case CONTENT:
                applyContentQuery(query);
                break;
            case POST:
                applyPostQuery(query);
                break;
            default:
                throw new IllegalArgumentException("Unhandled SearchType=" + scope);
        }
    }

    /**
     * Resets both scopes in one emission. Content states always travel as PartialResult and post
     * states as SuccessResult, both here and in the loaders.
     */
    private void publishStates() {
        SearchStateLegacy contentState = buildContentState(new SearchActionLegacy.ResetAction());
        SearchStateLegacy postState = buildPostState(new SearchActionLegacy.ResetAction());

        appendEvents(
                new SearchResult.PartialResult(contentState),
                new SearchResult.SuccessResult(postState));
    }

    /**
     * Only computes the next content state from the current target without publishing it; the
     * caller must wrap it and append it.
     */
    private SearchStateLegacy buildContentState(SearchActionLegacy action) {
        SearchTargets searchTargets = Objects.requireNonNull(searchState.getValue());

        return searchTargets.getContentTarget().reduce(action);
    }

    private SearchStateLegacy buildPostState(SearchActionLegacy action) {
        SearchTargets searchTargets = Objects.requireNonNull(searchState.getValue());

        return searchTargets.getPostTarget().reduce(action);
    }

    /**
     * True when the query differs from the last one applied to that scope. Both stored queries
     * start as EMPTY.
     */
    private boolean isQueryChanged(SearchQueryLegacy query, SearchScope scope) {
        switch (scope) {
            case CONTENT:
                return !contentQuery.equals(query);
            case POST:
                return !postQuery.equals(query);
            default:
                throw new IllegalArgumentException("Unhandled SearchType=" + scope);
        }
    }

    /**
     * No placeholders, and an initial load and page size of 10 each. Pages are fetched on the
     * scheduler's executor, not on the main thread.
     */
    private LiveData<androidx.paging.PagedList<ContentItem>> createContentPages(SearchQueryLegacy query) {
        ContentDataSourceFactory factory = new ContentDataSourceFactory(this, query);

        androidx.paging.PagedList.Config.Builder configBuilder = new androidx.paging.PagedList.Config.Builder();
        configBuilder.setEnablePlaceholders(false);
        configBuilder.setInitialLoadSizeHint(10);
        configBuilder.setPageSize(10);
        androidx.paging.PagedList.Config pageConfig = configBuilder.build();

        androidx.paging.LivePagedListBuilder builder = new androidx.paging.LivePagedListBuilder<>(factory, pageConfig);
        builder.setFetchExecutor(executors.getExecutor());

        return builder.build();
    }

    private LiveData<androidx.paging.PagedList<Post>> createPostPages(SearchQueryLegacy query) {
        PostDataSourceFactory factory = new PostDataSourceFactory(this, query);

        androidx.paging.PagedList.Config.Builder configBuilder = new androidx.paging.PagedList.Config.Builder();
        configBuilder.setEnablePlaceholders(false);
        configBuilder.setInitialLoadSizeHint(10);
        configBuilder.setPageSize(10);
        androidx.paging.PagedList.Config pageConfig = configBuilder.build();

        androidx.paging.LivePagedListBuilder builder = new androidx.paging.LivePagedListBuilder<>(factory, pageConfig);
        builder.setFetchExecutor(executors.getExecutor());

        return builder.build();
    }

    /**
     * Dispatches on the concrete event type; any other event type is ignored.
     */
    public void handleEvent(SearchEventLegacy event) {
        if (event instanceof SearchEventLegacy.SearchScopeEvent) {
            SearchEventLegacy.SearchScopeEvent searchScopeEvent = (SearchEventLegacy.SearchScopeEvent) event;
            SearchQueryLegacy query = searchScopeEvent.getQuery();
            // The instance list reloads on every scope event, even when the query has not changed.
            loadInstances(query.getInstanceIds());

            SearchScope scope = searchScopeEvent.getScope();
            if (isQueryChanged(query, scope)) {
                publishStates();

                // With empty types the states are still reset, but neither the stored query nor
                // the paged list is replaced, so the same query counts as changed next time.
                if (!query.getTypes().isEmpty()) {
                    applyQuery(query, scope);
                }
            }
        } else if (event instanceof SearchEventLegacy.NoneEvent) {
            // Appends a FailureResult, then pushes currentQuery into the content scope if the
            // content scope holds a different query. For example, after a post query has been
            // applied, currentQuery is that post query, so content reloads with it.
            appendEvents(new SearchResult.FailureResult());

            if (isQueryChanged(currentQuery, SearchScope.CONTENT)
                    && !currentQuery.getTypes().isEmpty()) {
                applyContentQuery(currentQuery);
            }
        } else if (event instanceof SearchEventLegacy.ClearEvent) {
            // Mirrors the None branch for the post scope, appending an EmptyResult instead.
            appendEvents(new SearchResult.EmptyResult());

            if (isQueryChanged(currentQuery, SearchScope.POST)
                    && !currentQuery.getTypes().isEmpty()) {
                applyPostQuery(currentQuery);
            }
        } else if (event instanceof SearchEventLegacy.SearchRequestEvent) {
            SearchEventLegacy.SearchRequestEvent requestEvent = (SearchEventLegacy.SearchRequestEvent) event;
            SearchQueryLegacy query = requestEvent.getQuery();
            loadInstances(query.getInstanceIds());

            SearchTargets searchState = Objects.requireNonNull(this.searchState.getValue());
            // The scope comes from the stored state's active scope, not from the event.
            SearchScope scope = searchState.getSearchType();

            // A refresh forces a reload even when the query is equal. The outgoing currentQuery id
            // is marked finished first, so its in-flight loads return empty. With empty types the
            // old query is still marked finished but not replaced, so its further loads also
            // return empty.
            if (isQueryChanged(query, scope) || requestEvent.isRefresh()) {
                publishStates();
                finishedQueries.add(currentQuery.getId());

                if (!query.getTypes().isEmpty()) {
                    applyQuery(query, scope);
                }
            }
        }
    }

    /**
     * The staleness check runs twice: before the request to skip work for a superseded query, and
     * after it to drop a response that a newer query overtook. Failure maps to ErrorAction, a
     * non-empty page to NextPageAction, and an empty or null list to PreviousPageAction.
     */
    public ContentSearchResponse loadMoreContents(SearchQueryLegacy paginationQuery, String query, int page) {
        if (!paginationQuery.equals(currentQuery)
                || finishedQueries.contains(paginationQuery.getId())) {
            return ContentSearchResponse.empty();
        }

        // The loading state is published before the repository call, so the screen shows loading
        // while the request runs.
        SearchStateLegacy loadingMoreState = buildContentState(new SearchActionLegacy.SearchQueryAction(paginationQuery.getQuery()));
        dispatchOnMain(new SearchResult.PartialResult(loadingMoreState));

        ContentSearchResponse response = searchRepository.searchPage(paginationQuery, query, page);

        // avoids a potential race-condition on the search result processing
        // when user performed multiple search requests while intermediate responses to the search
        // were received.
        if (!paginationQuery.equals(currentQuery)
                || finishedQueries.contains(paginationQuery.getId())) {
            return ContentSearchResponse.empty();
        }

        SearchStateLegacy state;
        if (!response.isSuccessful()) {
            state = buildContentState(new SearchActionLegacy.ErrorAction("Error loading more contents"));
        } else if (!CollectionUtils.isEmpty(response.getContents())) {
            state = buildContentState(new SearchActionLegacy.NextPageAction());
        } else {
            state = buildContentState(new SearchActionLegacy.PreviousPageAction());
        }

        dispatchOnMain(new SearchResult.PartialResult(state));

        return response;
    }

    /**
     * Loads the first page and publishes a loading state before the request. The page argument is
     * passed through unchanged.
     */
    public ContentSearchResponse loadContents(SearchQueryLegacy query, int page) {
        if (!query.equals(currentQuery) || finishedQueries.contains(query.getId())) {
            return ContentSearchResponse.empty();
        }

        SearchStateLegacy loadingState = buildContentState(new SearchActionLegacy.LoadMoreAction());
        dispatchOnMain(new SearchResult.PartialResult(loadingState));

        ContentSearchResponse response = searchRepository.searchFirstPage(query, page);

        // Avoids a potential race-condition on the search result processing
        // when user performed multiple search requests while intermediate responses to the search
        // were received.
        if (!query.equals(currentQuery) || finishedQueries.contains(query.getId())) {
            return ContentSearchResponse.empty();
        }

        SearchStateLegacy state;
        // A failed response always yields the error state, whatever contents it holds.
        if (!response.isSuccessful()) {
            state = buildContentState(new SearchActionLegacy.ErrorAction("Error loading contents"));
        } else if (!CollectionUtils.isEmpty(response.getContents())) {
            // A first page with results shows the loaded list, while an empty or missing list
            // shows the empty state.
            state = buildContentState(new SearchActionLegacy.CancelAction());
        } else {
            state = buildContentState(new SearchActionLegacy.DismissAction());
        }

        dispatchOnMain(new SearchResult.PartialResult(state));

        return response;
    }

    /**
     * Post counterpart of loadMoreContents with the same two staleness checks and outcome mapping,
     * published as SuccessResult.
     */
    public PostSearchResponse loadMorePosts(SearchQueryLegacy query, String searchTerms, int page) {
        if (!query.equals(currentQuery) || finishedQueries.contains(query.getId())) {
            return PostSearchResponse.empty();
        }

        SearchStateLegacy loadingMoreState = buildPostState(new SearchActionLegacy.SearchQueryAction(query.getQuery()));
        dispatchOnMain(new SearchResult.SuccessResult(loadingMoreState));

        PostSearchResponse response = searchRepository.searchLiveResults(query, searchTerms, page);

        // avoids a potential race-condition on the search result processing
        // when user performed multiple search requests while intermediate responses to the search
        // were received.
        if (!query.equals(currentQuery) || finishedQueries.contains(query.getId())) {
            return PostSearchResponse.empty();
        }

        SearchStateLegacy state;
        if (!response.isSuccessful()) {
            state = buildPostState(new SearchActionLegacy.ErrorAction("Error loading more posts"));
        } else if (!CollectionUtils.isEmpty(response.getPosts())) {
            state = buildPostState(new SearchActionLegacy.NextPageAction());
        } else {
            state = buildPostState(new SearchActionLegacy.PreviousPageAction());
        }

        dispatchOnMain(new SearchResult.SuccessResult(state));

        return response;
    }

    /**
     * Post counterpart of loadContents: error, non-empty with CancelAction, or empty with
     * DismissAction.
     */
    public PostSearchResponse loadPosts(SearchQueryLegacy query, int page) {
        if (!query.equals(currentQuery) || finishedQueries.contains(query.getId())) {
            return PostSearchResponse.empty();
        }

        SearchStateLegacy loadingState = buildPostState(new SearchActionLegacy.LoadMoreAction());
        dispatchOnMain(new SearchResult.SuccessResult(loadingState));

        PostSearchResponse response = searchRepository.searchLiveFirstPage(query, page);

        // avoids a potential race-condition on the search result processing
        // when user performed multiple search requests while intermediate responses to the search
        // were received.
        if (!query.equals(currentQuery) || finishedQueries.contains(query.getId())) {
            return PostSearchResponse.empty();
        }

        SearchStateLegacy nextState;
        if (!response.isSuccessful()) {
            nextState = buildPostState(new SearchActionLegacy.ErrorAction("Error loading posts"));
        } else if (!CollectionUtils.isEmpty(response.getPosts())) {
            nextState = buildPostState(new SearchActionLegacy.CancelAction());
        } else {
            nextState = buildPostState(new SearchActionLegacy.DismissAction());
        }

        dispatchOnMain(new SearchResult.SuccessResult(nextState));

        return response;
    }

    /**
     * The item is read by position from the current paged list, so this throws if no list has been
     * published yet. Its position is recorded and its model changed before the request. Success
     * only clears the pending position, and failure reverts it. The item reference is captured, so
     * a revert acts on the same object even if the list is replaced meanwhile.
     */
    public void likeContent(final String itemId, final boolean like, final int position) {
        ContentItem item = Objects.requireNonNull(contentPages.getValue()).get(position);

        // update local model
        pendingContentLikeIds.add(position);
        setContentLiked(item, like);

        LikeContentUseCase.LikeContentParams params =
                new LikeContentUseCase.LikeContentParams(itemId, like);
        searchRepository.likeContent(
                params,
                new SimpleTask.SimpleCallback<LikeContentUseCase.LikeContentResult>() {
                    @Override
                    public void onSuccess(LikeContentUseCase.LikeContentResult result) {
                        timber.log.Timber.d("like/unlike searched Content with success");

                        pendingContentLikeIds.remove((Integer) position);
                    }

                    @Override
                    public void onError(String reason) {
                        timber.log.Timber.d("failed to like/unlike searched Content");

                        revertContentLike(item, position, like);
                    }
                });
    }

    /**
     * Same optimistic flow as likeContent, applied to the post list.
     */
    public void likePost(final String postId, final boolean like, final int position) {
        Post post = Objects.requireNonNull(postPages.getValue()).get(position);

        pendingPostLikeIds.add(position);
        setPostLiked(post, like);

        LikePostUseCase.LikePostParams params = new LikePostUseCase.LikePostParams(postId, like);
        searchRepository.likePost(
                params,
                new SimpleTask.SimpleCallback<LikePostUseCase.LikePostResult>() {
                    @Override
                    public void onSuccess(LikePostUseCase.LikePostResult result) {
                        timber.log.Timber.d("like/unlike searched Post with success");

                        pendingPostLikeIds.remove((Integer) position);
                    }

                    @Override
                    public void onError(String reason) {
                        timber.log.Timber.d("failed to like/unlike searched Post");

                        revertPostLike(post, position, like);
                    }
                });
    }

    public void votePost(String postId, VoteDirection vote, int position) {
        // The nested requireNonNull calls throw if there is no post list yet or if the entry at
        // that position is null.
        Object post = Objects.requireNonNull(Objects.requireNonNull(postPages.getValue()).get(position));
        Post nextPost = (Post) post;

        // The prior vote is captured before the new vote is applied, so a failure can restore it.
        VoteDirection cleared = nextPost.getUserVote();

        pendingPostVoteIds.add(position);
        setPostVote(nextPost, vote);

        VotePostUseCase.VotePostParams params = new VotePostUseCase.VotePostParams(postId, vote);
        searchRepository.votePost(
                params,
                new SimpleTask.SimpleCallback<VotePostUseCase.VotePostResult>() {
                    @Override
                    public void onSuccess(VotePostUseCase.VotePostResult result) {
                        timber.log.Timber.d("vote searched Post with success");

                        pendingPostVoteIds.remove((Integer) position);
                    }

                    @Override
                    public void onError(String reason) {
                        timber.log.Timber.d("failed to vote up/down for searched Post");

                        revertPostVote(nextPost, position, vote, cleared);
                    }
                });
    }

    public LiveData<androidx.paging.PagedList<ContentItem>> getContentPages() {
        return contentPages;
    }

    public LiveData<List<Integer>> getContentLikes() {
        return contentLikes;
    }

    public LiveData<androidx.paging.PagedList<Post>> getPostPages() {
        return postPages;
    }

    public LiveData<List<Integer>> getPostLikes() {
        return postLikes;
    }

    public LiveData<List<Integer>> getPostVotes() {
        return postVotes;
    }

    public LiveData<SearchTargets> getSearchState() {
        return searchState;
    }

    public LiveData<List<Instance>> getInstances() {
        return instances;
    }

    /**
     * A null or empty id list clears the instances at once without a request. Otherwise each
     * callback replaces the list, so when requests overlap, the one that finishes last wins.
     */
    private void loadInstances(List<String> filteredInstanceIds) {
        if (CollectionUtils.isEmpty(filteredInstanceIds)) {
            instances.setValue(Collections.emptyList());
            return;
        }

        LoadInstancesUseCase.LoadInstancesParams params =
                new LoadInstancesUseCase.LoadInstancesParams(filteredInstanceIds);
        searchRepository.searchInstances(
                params,
                new SimpleTask.SimpleCallback<LoadInstancesUseCase.LoadInstancesResult>() {
                    @Override
                    public void onSuccess(LoadInstancesUseCase.LoadInstancesResult result) {
                        instances.setValue(result.getInstances());
                    }

                    @Override
                    public void onError(String reason) {
                        timber.log.Timber.d("Failed to retrieve instances");

                        instances.setValue(Collections.emptyList());
                    }
                });
    }

    /**
     * Ignores modelClass and always builds a SearchViewModelLegacy, so it should be used only to
     * request that class.
     */
    public static final class SearchViewModelFactory implements ViewModelProvider.Factory {

        private final SearchRepository searchRepository;
        private final TaskScheduler executors;

        public SearchViewModelFactory(
                SearchRepository searchRepository,
                TaskScheduler executors) {
            this.searchRepository = searchRepository;
            this.executors = executors;
        }

        @Override
        public SearchViewModelLegacy create(Class modelClass) {
            return new SearchViewModelLegacy(searchRepository, executors);
        }
    }
}
