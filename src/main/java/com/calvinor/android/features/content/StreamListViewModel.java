/*
 * Loads and pages the list of streams and exposes paging state, the current content lists and like
 * results as LiveData. The constructor subscribes to the repository's content list and starts a
 * first load at once. loadIfNeeded and refresh decide whether to reload based on the current state
 * and cache expiry. loadMore asks for further pages with the saved cursor and ids. Each state
 * change goes through transition on the current ListState, and the subscription lasts until
 * onCleared.
 */
package com.calvinor.android.features.content;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.calvinor.android.cache.ResponseCache;
import com.calvinor.android.features.content.blocks.ContentEvent;
import com.calvinor.android.features.content.blocks.ClearAction;
import com.calvinor.android.features.content.blocks.ContentItem;
import com.calvinor.android.features.content.blocks.ContentList;
import com.calvinor.android.features.content.blocks.EmptyAction;
import com.calvinor.android.features.content.blocks.EmptyState;
import com.calvinor.android.features.content.blocks.ErrorAction;
import com.calvinor.android.features.content.blocks.ErrorState;
import com.calvinor.android.features.content.blocks.IdleState;
import com.calvinor.android.features.content.blocks.LikeFailedEvent;
import com.calvinor.android.features.content.blocks.LikedEvent;
import com.calvinor.android.features.content.blocks.ListAction;
import com.calvinor.android.features.content.blocks.ListState;
import com.calvinor.android.features.content.blocks.LoadMoreRequestAction;
import com.calvinor.android.features.content.blocks.LoadedAction;
import com.calvinor.android.features.content.blocks.LoadingMoreState;
import com.calvinor.android.features.content.blocks.LoadingState;
import com.calvinor.android.features.content.blocks.ResetAction;
import com.calvinor.android.features.content.blocks.StartLoadAction;
import com.calvinor.android.features.content.detail.ContentRepository;
import com.calvinor.android.features.content.detail.ContentRepository.ContentListHolder;
import com.calvinor.android.features.content.detail.ContentStatusRequest.ContentStatusParams;
import com.calvinor.android.features.content.detail.ContentStatusRequest.ContentStatusResult;
import com.calvinor.android.features.content.detail.StreamListPageRequest.StreamListParams;
import com.calvinor.android.features.content.detail.StreamListPageRequest.StreamListResult;
import com.calvinor.android.features.content.detail.StreamsRequest.StreamsParams;
import com.calvinor.android.features.content.detail.StreamsRequest.StreamsResult;
import com.calvinor.android.usecase.CommunityObserver;
import com.calvinor.android.usecase.SimpleTask.SimpleCallback;
import com.calvinor.android.util.CollectionUtils;
import com.calvinor.android.util.collect.Collectors;
import com.calvinor.android.util.collect.Stream;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class StreamListViewModel extends ViewModel {

    private final MutableLiveData<ContentEvent> actionState = new MutableLiveData<>();
    private final MutableLiveData<ListState> uiState = new MutableLiveData<>();
    /**
     * Filled by the repository subscription: the holder's lists on update, or an empty list when
     * missing.
     */
    private final MutableLiveData<List<ContentList>> items = new MutableLiveData<>();
    private final ResponseCache cache;
    private final ContentRepository repository;

    /**
     * Next-page cursor from the last reply. While it is null, canLoadMore returns false.
     */
    private String cursor;
    /**
     * Stream ids seen so far. loadStreams replaces the list, loadMore appends to it, and every
     * page request sends it.
     */
    private List<String> streamIds = new ArrayList<>();

    private final CommunityObserver<ContentListHolder> listener = new CommunityObserver<ContentListHolder>() {
        @Override
        public void onMissing() {
            items.setValue(Collections.emptyList());
        }

        @Override
        public void onUpdated(ContentListHolder holder) {
            items.setValue(holder.contentLists);
        }
    };

    StreamListViewModel(ContentRepository repository, ResponseCache cache) {
        this.repository = repository;
        this.cache = cache;

        // The state is seeded before the first load, so transition and loadIfNeeded always have a
        // value to read.
        uiState.setValue(new EmptyState());

        repository.subscribeContentList(listener);

        // Initial data auto-refresh logic
        loadIfNeeded(true);
    }

    private ListState transition(ListAction action) {
        return uiState.getValue().transition(action);
    }

    private void loadStreams() {
        // No generation check applies to these replies, so whichever reply arrives sets the cursor
        // and ids.
        uiState.setValue(transition(new StartLoadAction()));

        StreamsParams params = new StreamsParams();
        repository.fetchStreams(params, new SimpleCallback<StreamsResult>() {
            @Override
            public void onSuccess(StreamsResult result) {
                List<ContentList> contents = result.getLists();
                cursor = result.getCursor();
                streamIds = Stream.of(contents).map(ContentList.ID_EXTRACTOR).collect(Collectors.toList());

                // An empty result moves to the empty state, which blocks loadMore and lets
                // loadIfNeeded reload. Otherwise a ClearAction ends loading.
                if (contents.isEmpty()) {
                    uiState.setValue(transition(new EmptyAction()));
                } else {
                    uiState.setValue(transition(new ClearAction()));
                }
            }

            @Override
            public void onError(String message) {
                uiState.setValue(transition(new ErrorAction("Error while loading streams")));
            }
        });
    }

    @Override
    protected void onCleared() {
        // Matches the subscribeContentList call made in the constructor.
        repository.unsubscribeContentList(listener);

        super.onCleared();
    }

    /**
     * Requires a cursor, at least one known id, a state other than loading, loading more, empty or
     * error, and a non-empty items list. A missing or empty list returns false.
     */
    public boolean canLoadMore() {
        if (cursor == null || CollectionUtils.isEmpty(streamIds)) {
            return false;
        }

        ListState pagingState = uiState.getValue();

        if (pagingState instanceof LoadingMoreState
            || pagingState instanceof LoadingState
            || pagingState instanceof EmptyState
            || pagingState instanceof ErrorState) {
            return false;
        }

        List<ContentList> contentLists = items.getValue();

        return !CollectionUtils.isEmpty(contentLists);
    }

    public LiveData<ContentEvent> getActionState() {
        return actionState;
    }

    public LiveData<ListState> getUiState() {
        return uiState;
    }

    public LiveData<List<ContentList>> getItems() {
        return items;
    }

    /**
     * Sends the item id with the favorite flag and posts LikedEvent or LikeFailedEvent for the
     * same item, independent of paging.
     */
    public void updateContentStatus(ContentItem item, boolean favorite) {
        ContentStatusParams params = new ContentStatusParams(item.getId(), favorite);
        repository.getContentStatus(params, new SimpleCallback<ContentStatusResult>() {
            @Override
            public void onSuccess(ContentStatusResult result) {
                actionState.setValue(new LikedEvent(item));
            }

            @Override
            public void onError(String message) {
                actionState.setValue(new LikeFailedEvent(item));
            }
        });
    }

    /**
     * A non-forced check: it reloads only when empty, in error, or idle with an expired cache, and
     * returns whether a load started.
     */
    public boolean refresh() {
        return loadIfNeeded(false);
    }

    /**
     * Decides from the current state. Examples: EmptyState with force false loads and returns
     * true. IdleState with a fresh cache returns false. LoadingMoreState returns false even with
     * force true, while LoadingState does not block a forced load.
     */
    public boolean loadIfNeeded(boolean forceRefresh) {
        ListState state = uiState.getValue();

        boolean emptyOrError = state instanceof EmptyState || state instanceof ErrorState;
        boolean expired = cache.isCurrentExpired() && state instanceof IdleState;
        boolean loading = state instanceof LoadingMoreState;
        boolean autoLoadNeeded = forceRefresh || emptyOrError || expired;
        if (!autoLoadNeeded || loading) {
            return false;
        }

        loadStreams();
        return true;
    }

    public void loadMore() {
        if (!canLoadMore()) {
            return;
        }

        // The state switches to loading-more before the request, so canLoadMore refuses an
        // overlapping page request.
        uiState.setValue(transition(new LoadMoreRequestAction()));

        StreamListParams params = new StreamListParams(cursor, streamIds);
        repository.fetchStreamList(params, new SimpleCallback<StreamListResult>() {
            @Override
            public void onSuccess(StreamListResult result) {
                cursor = result.getCursor();
                List<String> moreContentIds = Stream
                    .of(result.getItems())
                    .map(ContentList.ID_EXTRACTOR)
                    .collect(Collectors.toUnmodifiableList());
                // Appends to the earlier ids, so the next request carries every stream seen so
                // far.
                streamIds.addAll(moreContentIds);

                uiState.setValue(transition(new ResetAction()));
            }

            @Override
            public void onError(String message) {
                // A failed extra page reports through a LoadedAction with a message, not an
                // ErrorAction.
                LoadedAction event = new LoadedAction("Error while loading more streams");
                uiState.setValue(transition(event));
            }
        });
    }

    /**
     * Builds the model from the repository and cache it holds and ignores the requested class.
     */
    public static final class Factory implements ViewModelProvider.Factory {

        private final ContentRepository repository;
        private final ResponseCache cache;

        public Factory(ContentRepository repository, ResponseCache cache) {
            this.repository = repository;
            this.cache = cache;
        }

        @Override
        public StreamListViewModel create(Class modelClass) {
            return new StreamListViewModel(repository, cache);
        }
    }
}
