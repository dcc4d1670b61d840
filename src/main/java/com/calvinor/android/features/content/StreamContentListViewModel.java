/*
 * Drives a paged list of content items for one stream configuration and exposes paging state, the
 * configuration's item list and like results as LiveData. setStreamConfigurationId subscribes to
 * repository updates for the id and forces a first-page fetch. loadMore then asks for further
 * pages with the saved cursor and the known ids. Each paging step goes through transition, which
 * asks the current PagingState for its successor. A fetch generation counter drops replies made
 * stale by a newer first-page fetch, and onCleared ends the subscription by resetting the id to
 * null.
 */
package com.calvinor.android.features.content;

import android.text.TextUtils;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.calvinor.android.cache.ResponseCache;
import com.calvinor.android.features.content.blocks.ContentEvent;
import com.calvinor.android.features.content.blocks.ContentItem;
import com.calvinor.android.features.content.blocks.ContentList;
import com.calvinor.android.features.content.blocks.DismissEvent;
import com.calvinor.android.features.content.blocks.EmptyEvent;
import com.calvinor.android.features.content.blocks.EmptyPagingState;
import com.calvinor.android.features.content.blocks.ErrorEvent;
import com.calvinor.android.features.content.blocks.ErrorPagingState;
import com.calvinor.android.features.content.blocks.LikeFailedEvent;
import com.calvinor.android.features.content.blocks.LikedEvent;
import com.calvinor.android.features.content.blocks.LoadMoreEvent;
import com.calvinor.android.features.content.blocks.LoadedEvent;
import com.calvinor.android.features.content.blocks.LoadingEvent;
import com.calvinor.android.features.content.blocks.LoadingMorePagingState;
import com.calvinor.android.features.content.blocks.LoadingPagingState;
import com.calvinor.android.features.content.blocks.PagingEvent;
import com.calvinor.android.features.content.blocks.PagingState;
import com.calvinor.android.features.content.blocks.ResetEvent;
import com.calvinor.android.features.content.detail.StreamContentPageRequest.ContentListParams;
import com.calvinor.android.features.content.detail.StreamContentPageRequest.ContentListResult;
import com.calvinor.android.features.content.detail.ContentRepository;
import com.calvinor.android.features.content.detail.ContentRepository.ContentItemHolder;
import com.calvinor.android.features.content.detail.ContentStatusRequest.ContentStatusParams;
import com.calvinor.android.features.content.detail.ContentStatusRequest.ContentStatusResult;
import com.calvinor.android.usecase.CommunityObserver;
import com.calvinor.android.usecase.SimpleTask.SimpleCallback;
import com.calvinor.android.util.CollectionUtils;
import com.calvinor.android.util.collect.Collectors;
import com.calvinor.android.util.collect.Stream;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public final class StreamContentListViewModel extends ViewModel {

    /**
     * Carries LikedEvent or LikeFailedEvent results from updateContentStatus, kept apart from the
     * paging state.
     */
    private final MutableLiveData<ContentEvent> actionState = new MutableLiveData<>();
    private final MutableLiveData<PagingState> uiState = new MutableLiveData<>();
    /**
     * Set by the repository subscription: the holder's list on update, or null when the item is
     * missing. canLoadMore requires this list to be non-empty.
     */
    private final MutableLiveData<ContentList> selectedItem = new MutableLiveData<>();
    private final ResponseCache cache;
    private final ContentRepository repository;

    private String streamConfigurationId;
    /**
     * Next-page cursor from the last reply. While it is null, canLoadMore returns false.
     */
    private String cursor;
    /**
     * Ids of every item fetched so far. A first-page fetch replaces the list, loadMore appends to
     * it, and each next-page request sends it.
     */
    private List<String> contentIds = new ArrayList<>();
    /**
     * Each first-page fetch increments this. Example: a fetch takes generation 1, loadMore
     * captures 1, then a refresh takes 2. The loadMore reply then sees 1 != 2 and is dropped.
     */
    private int fetchGeneration;

    private final CommunityObserver<ContentItemHolder> configurationListener = new CommunityObserver<ContentItemHolder>() {
        @Override
        public void onMissing() {
            selectedItem.setValue(null);
        }

        @Override
        public void onUpdated(ContentItemHolder holder) {
            selectedItem.setValue(holder.contentList);
        }
    };

    StreamContentListViewModel(ContentRepository repository, ResponseCache cache) {
        this.repository = repository;
        this.cache = cache;

        // Seeds a starting state so the first transition has a current value to read.
        uiState.setValue(new EmptyPagingState());
    }

    private PagingState transition(PagingEvent event) {
        // LiveData.setValue must be called on the main thread, so these transitions and the
        // repository callbacks that call them all run there, one after another.
        return uiState.getValue().transition(event);
    }

    private void fetchContent() {
        uiState.setValue(transition(new LoadingEvent()));
        // The counter is incremented before the request goes out, so any reply still in flight
        // from an earlier generation is ignored.
        final int generation = ++fetchGeneration;

        // No cursor and no known ids: the first page.
        ContentListParams params = new ContentListParams(streamConfigurationId, null, null);
        repository.fetchContentList(params, new SimpleCallback<ContentListResult>() {
            @Override
            public void onSuccess(ContentListResult result) {
                if (generation != fetchGeneration) {
                    return;
                }
                List<ContentItem> contents = result.getItems();
                cursor = result.getCursor();
                // The id list is replaced rather than appended because this reply is the first
                // page.
                contentIds = Stream.of(contents).map(ContentItem.ID_EXTRACTOR).collect(Collectors.toList());

                // An empty first page moves to the empty state, which canLoadMore rejects.
                // Otherwise a DismissEvent ends the loading state.
                if (contents.isEmpty()) {
                    uiState.setValue(transition(new EmptyEvent()));
                } else {
                    uiState.setValue(transition(new DismissEvent()));
                }
            }

            @Override
            public void onError(String message) {
                if (generation != fetchGeneration) {
                    return;
                }
                ErrorEvent event = new ErrorEvent("Error while loading stream content list");
                uiState.setValue(transition(event));
            }
        });
    }

    @Override
    protected void onCleared() {
        // Passing null unsubscribes the listener from the current id and skips refresh, because
        // refresh runs only for a non-null id.
        setStreamConfigurationId(null);

        super.onCleared();
    }

    /**
     * Every condition must hold: a cursor exists, at least one id is known, the state is not
     * loading, loading more, empty or error, and the selected list has items. Example: after an
     * empty first page, contentIds is empty, so the first check already returns false.
     */
    public boolean canLoadMore() {
        if (cursor == null || CollectionUtils.isEmpty(contentIds)) {
            return false;
        }

        PagingState pagingState = uiState.getValue();

        if (pagingState instanceof LoadingMorePagingState
            || pagingState instanceof LoadingPagingState
            || pagingState instanceof EmptyPagingState
            || pagingState instanceof ErrorPagingState) {
            return false;
        }

        ContentList contentList = selectedItem.getValue();
        if (contentList == null) {
            return false;
        }

        return !CollectionUtils.isEmpty(contentList.getItems());
    }

    public LiveData<ContentEvent> getActionState() {
        return actionState;
    }

    public LiveData<PagingState> getUiState() {
        return uiState;
    }

    public LiveData<ContentList> getSelectedItem() {
        return selectedItem;
    }

    /**
     * Sends the item id with the favorite flag, outside the paging flow and without a generation
     * check. Each reply posts an event that names the item.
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

    public void refresh(boolean force) {
        // TextUtils.isEmpty rejects both null and empty ids, so nothing is fetched until a usable
        // id has been set.
        if (TextUtils.isEmpty(streamConfigurationId)) {
            timber.log.Timber.e("We can’t load stream content list as we don’t have a streamConfigurationId");
            return;
        }

        // Without force, a fetch happens only when the cache reports this id's entry as expired.
        if (force || cache.isUserExpired(streamConfigurationId)) {
            fetchContent();
        }
    }

    public void loadMore() {
        if (!canLoadMore()) {
            return;
        }

        // The state moves to loading-more before the request, so canLoadMore blocks a second page
        // request while this one is pending.
        uiState.setValue(transition(new LoadMoreEvent()));

        // The generation is captured without incrementing it, so a page reply is kept unless a
        // first-page fetch has started since.
        final int generation = fetchGeneration;
        ContentListParams params = new ContentListParams(streamConfigurationId, cursor, contentIds);
        repository.fetchContentList(params, new SimpleCallback<ContentListResult>() {
            @Override
            public void onSuccess(ContentListResult result) {
                if (generation != fetchGeneration) {
                    return;
                }
                cursor = result.getCursor();
                List<String> moreContentIds = Stream
                    .of(result.getItems())
                    .map(ContentItem.ID_EXTRACTOR)
                    .collect(Collectors.toUnmodifiableList());
                // The new page's ids are added to the earlier ones, so the next request carries
                // every id seen so far.
                contentIds.addAll(moreContentIds);

                uiState.setValue(transition(new ResetEvent()));
            }

            @Override
            public void onError(String message) {
                if (generation != fetchGeneration) {
                    return;
                }
                // A failed extra page goes through a LoadedEvent carrying the message, not an
                // ErrorEvent.
                LoadedEvent event = new LoadedEvent("Error while loading more stream content list");
                uiState.setValue(transition(event));
            }
        });
    }

    public void setStreamConfigurationId(String streamConfigurationId) {
        // An unchanged id, including null to null, is a no-op, so repeated calls neither
        // resubscribe nor refetch.
        if (Objects.equals(streamConfigurationId, this.streamConfigurationId)) {
            return;
        }

        // The previous id is unsubscribed before the new one is subscribed, so this model holds at
        // most one registration at a time.
        if (!TextUtils.isEmpty(this.streamConfigurationId)) {
            repository.unsubscribeItem(this.streamConfigurationId, configurationListener);
        }

        if (!TextUtils.isEmpty(streamConfigurationId)) {
            repository.subscribeItem(streamConfigurationId, configurationListener);
        }

        this.streamConfigurationId = streamConfigurationId;

        // Any non-null id forces a fetch. refresh itself returns early when the id is empty.
        if (streamConfigurationId != null) {
            refresh(true);
        }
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
        public StreamContentListViewModel create(Class modelClass) {
            return new StreamContentListViewModel(repository, cache);
        }
    }
}
