/*
 * Keeps the paged list of content ids for one content-list widget of a stream. setContentKey sets
 * a stream id and query key. A switchMap turns each key into the repository's widget LiveData, and
 * distinctUntilChanged drops repeated blocks. widgetSelectionMapper then keeps only non-empty
 * ContentList widgets and starts a first-page load when the widget's mode changes. Page loads send
 * a detail request for Pick mode or a list request for Query mode. Their callbacks update
 * nextPageToken and contentIds and dispatch actions to the ContentStateHolder, whose state gates
 * further loads. Like toggles report back through the events LiveData.
 */
package com.calvinor.android.features.content;

import android.app.Application;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.Transformations;

import com.clarins.inside.android.R;
import com.calvinor.android.features.content.blocks.ContentAction;
import com.calvinor.android.features.content.blocks.ContentBlock;
import com.calvinor.android.features.content.blocks.ContentEvent;
import com.calvinor.android.features.content.blocks.ContentItem;
import com.calvinor.android.features.content.blocks.ContentSource;
import com.calvinor.android.features.content.blocks.ContentState;
import com.calvinor.android.features.content.blocks.ContentStateHolder;
import com.calvinor.android.features.content.blocks.LikeFailedEvent;
import com.calvinor.android.features.content.blocks.LikedEvent;
import com.calvinor.android.features.content.detail.ContentDetailRequest;
import com.calvinor.android.features.content.detail.ContentListResponseValue;
import com.calvinor.android.features.content.detail.ContentRepository;
import com.calvinor.android.features.content.detail.ContentStatusRequest;
import com.calvinor.android.features.content.detail.FetchContentListUseCase;
import com.calvinor.android.util.CollectionUtils;
import com.calvinor.android.util.LanguageProvider;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public final class WidgetContentListViewModel extends androidx.lifecycle.AndroidViewModel {

    /**
     * Source of the switchMap in the constructor. setContentKey writes it only when the key
     * actually changes, so an equal key does not refetch.
     */
    private final androidx.lifecycle.MutableLiveData<ContentKey> keyState = new androidx.lifecycle.MutableLiveData();
    private final androidx.lifecycle.MutableLiveData<ContentEvent> events = new androidx.lifecycle.MutableLiveData();
    /**
     * Ids of all loaded items in order, replaced by the first page and extended by each later
     * page. They are sent with each next-page request together with nextPageToken.
     */
    private List<String> contentIds = new ArrayList();
    /**
     * Cursor from the last successful response; null means there is no further page, which
     * canLoadMore checks.
     */
    private String nextPageToken;
    /**
     * Holds the ContentState that canRefresh and canLoadMore read; the callbacks below dispatch
     * actions to it.
     */
    private final ContentStateHolder store;
    private final LiveData<ContentBlock.ContentList> selectedWidget;
    private final ContentRepository repository;
    private final LanguageProvider languageProvider;
    /**
     * Handles the first page. On success the token and ids are replaced, not appended, before the
     * store is reset; on error the message goes to the store in a LoadMoreAction.
     */
    private final com.calvinor.android.usecase.SimpleTask.SimpleCallback<ContentListResponseValue> firstPageCallback = new com.calvinor.android.usecase.SimpleTask.SimpleCallback<ContentListResponseValue>() {
        @Override
        public void onSuccess(ContentListResponseValue contentListResponseValue) {
            WidgetContentListViewModel.this.nextPageToken = contentListResponseValue.getCursor();
            WidgetContentListViewModel.this.contentIds = com.calvinor.android.util.collect.Stream.of(contentListResponseValue.getContents()).map(ContentItem.ID_EXTRACTOR).collect(com.calvinor.android.util.collect.Collectors.toList());
            WidgetContentListViewModel.this.store.dispatch(new ContentAction.ResetContentAction());
        }

        @Override
        public void onError(String errorMessage) {
            WidgetContentListViewModel.this.store.dispatch(new ContentAction.LoadMoreAction(errorMessage));
        }
    };
    /**
     * Handles later pages. The new ids are appended to contentIds, so the next request carries
     * every id loaded so far; on error the store receives a FailureAction.
     */
    private final com.calvinor.android.usecase.SimpleTask.SimpleCallback<ContentListResponseValue> nextPageCallback = new com.calvinor.android.usecase.SimpleTask.SimpleCallback<ContentListResponseValue>() {
        @Override
        public void onSuccess(ContentListResponseValue contentListResponseValue) {
            WidgetContentListViewModel.this.nextPageToken = contentListResponseValue.getCursor();
            List<String> responseContentIds = com.calvinor.android.util.collect.Stream.of(contentListResponseValue.getContents()).map(ContentItem.ID_EXTRACTOR).collect(com.calvinor.android.util.collect.Collectors.toUnmodifiableList());
            WidgetContentListViewModel.this.contentIds.addAll(responseContentIds);
            WidgetContentListViewModel.this.store.dispatch(new ContentAction.StartAction());
        }

        @Override
        public void onError(String errorMessage) {
            WidgetContentListViewModel.this.store.dispatch(new ContentAction.FailureAction(errorMessage));
        }
    };
    // Keeps only content list widgets that have contents and reloads when the list mode changes.
    private final androidx.arch.core.util.Function<ContentBlock, ContentBlock.ContentList> widgetSelectionMapper = new androidx.arch.core.util.Function<ContentBlock, ContentBlock.ContentList>() {
        @Override
        public ContentBlock.ContentList apply(ContentBlock input) {
            // A null block fails this check too. A missing widget and a widget of another type
            // both report the does-not-exist message and map to null.
            if (!(input instanceof ContentBlock.ContentList)) {
                WidgetContentListViewModel.this.store.dispatch(new ContentAction.LoadMoreAction(WidgetContentListViewModel.this.getApplication().getString(R.string.ui_content_details_contentList_widgetDoesNotExist)));
                return null;
            } else {
                ContentBlock.ContentList newWidget = (ContentBlock.ContentList)input;
                if (CollectionUtils.isEmpty(newWidget.getContentList())) {
                    String errorMessage = WidgetContentListViewModel.this.getApplication().getString(R.string.ui_content_details_contentList_contentDoesNotExist);
                    WidgetContentListViewModel.this.store.dispatch(new ContentAction.LoadMoreAction(errorMessage));
                    return null;
                } else {
                    // Read before this mapping returns, so it still holds the previously selected
                    // widget, or null on the first emission.
                    ContentBlock.ContentList previous = WidgetContentListViewModel.this.selectedWidget.getValue();
                    WidgetContentListViewModel.this.updateSelectedWidget(newWidget, previous);
                    return newWidget;
                }
            }
        }
    };

    /**
     * Refresh is blocked both while loading and while in FailedState.
     */
    private boolean canRefresh() {
        ContentState uiState = this.getCurrentState();
        return !(uiState instanceof ContentState.ContentLoadingState) && !(uiState instanceof ContentState.FailedState);
    }

    /**
     * For example, nextPageToken "p2" with three loaded ids in a state that is neither loading nor
     * failed gives true. A null token, no ids, or a loading or failed state gives false.
     */
    private boolean canLoadMore() {
        ContentState uiState = this.getCurrentState();
        boolean isUiBusy = uiState instanceof ContentState.ContentLoadingState || uiState instanceof ContentState.FailedState;
        boolean hasMore = this.nextPageToken != null && !CollectionUtils.isEmpty(this.contentIds);
        return hasMore && !isUiBusy;
    }

    /**
     * Called by switchMap for each new key; the returned LiveData replaces the one for the
     * previous key.
     */
    private LiveData<ContentBlock> fetchPage(ContentKey key) {
        return this.repository.getWidgetLiveData(key.getStreamId(), key.getQuery());
    }

    /**
     * The first widget (no previous one), or a widget whose mode differs by equals, starts a
     * first-page load. A new widget with an equal mode keeps the pages already loaded.
     */
    private void updateSelectedWidget(ContentBlock.ContentList newWidget, ContentBlock.ContentList previousWidget) {
        ContentSource previousMode = previousWidget != null ? previousWidget.getMode() : null;
        if (previousMode == null || !previousMode.equals(newWidget.getMode())) {
            this.loadFirstPage(newWidget);
        }
    }

    private ContentState getCurrentState() {
        return this.store.getState().getValue();
    }

    public LiveData<ContentEvent> getEvents() {
        return this.events;
    }

    /**
     * The request carries the item id and the wanted flag. The outcome is posted as LikedEvent or
     * LikeFailedEvent with setValue, which must run on the main thread.
     */
    public void setLiked(final ContentItem contentItem, boolean liked) {
        ContentStatusRequest.ContentStatusParams params = new ContentStatusRequest.ContentStatusParams(contentItem.getId(), liked);
        this.repository.getContentStatus(params, new com.calvinor.android.usecase.SimpleTask.SimpleCallback<ContentStatusRequest.ContentStatusResult>() {
            @Override
            public void onSuccess(ContentStatusRequest.ContentStatusResult response) {
                WidgetContentListViewModel.this.events.setValue(new LikedEvent(contentItem));
            }

            @Override
            public void onError(String errorMessage) {
                WidgetContentListViewModel.this.events.setValue(new LikeFailedEvent(contentItem));
            }
        });
    }

    /**
     * Does nothing for a null widget or while canRefresh is false. It needs a key set through
     * setContentKey, since the stream id comes from keyState. Pick mode requests up to 50 items
     * from its first content ids; Query mode requests 30 with the query's filters and sort order;
     * any other mode throws IllegalStateException.
     */
    public void loadFirstPage(ContentBlock.ContentList widget) {
        if (widget != null && this.canRefresh()) {
            this.store.dispatch(new ContentAction.LoadingAction());
            ContentKey key = this.keyState.getValue();
            ContentSource mode = widget.getMode();
            if (mode instanceof ContentSource.Pick) {
                ContentDetailRequest.ContentDetailParams params = new ContentDetailRequest.ContentDetailParams(key.getStreamId(), widget.getId(), null, 50, ((ContentSource.Pick)mode).getFirstContentIds(), null);
                this.repository.fetchContentDetail(params, this.firstPageCallback);
            } else {
                if (!(mode instanceof ContentSource.Query)) {
                    throw new IllegalStateException("Unsupported WidgetContentListMode: " + mode.getClass());
                }

                FetchContentListUseCase.ContentListRequestValues params = new FetchContentListUseCase.ContentListRequestValues(key.getStreamId(), widget.getId(), ((ContentSource.Query)mode).getCustomContentTypeIds(), ((ContentSource.Query)mode).getInstanceIds(), ((ContentSource.Query)mode).isFeaturedOnly(), ((ContentSource.Query)mode).isOnlyFeatureFeeds(), 30, ((ContentSource.Query)mode).getMetadataIds(), null, null, ((ContentSource.Query)mode).getSortOrder(), ((ContentSource.Query)mode).getTagIds());
                this.repository.fetchContentPage(params, this.firstPageCallback);
            }
        }

    }

    /**
     * Uses the widget last emitted by selectedWidget, which only updates while it has an active
     * observer, so without one nothing loads. Requests carry nextPageToken and contentIds, with
     * the same page sizes as the first page.
     */
    public void loadNextPage() {
        ContentBlock.ContentList widget = this.selectedWidget.getValue();
        if (widget != null && this.canLoadMore()) {
            this.store.dispatch(new ContentAction.DismissAction());
            ContentSource mode = widget.getMode();
            ContentKey key = this.keyState.getValue();
            if (mode instanceof ContentSource.Pick) {
                ContentDetailRequest.ContentDetailParams params = new ContentDetailRequest.ContentDetailParams(key.getStreamId(), widget.getId(), this.nextPageToken, 50, ((ContentSource.Pick)mode).getFirstContentIds(), this.contentIds);
                this.repository.fetchContentDetail(params, this.nextPageCallback);
            } else {
                if (!(mode instanceof ContentSource.Query)) {
                    throw new IllegalStateException("Unsupported WidgetContentListMode: " + mode.getClass());
                }

                FetchContentListUseCase.ContentListRequestValues params = new FetchContentListUseCase.ContentListRequestValues(key.getStreamId(), widget.getId(), ((ContentSource.Query)mode).getCustomContentTypeIds(), ((ContentSource.Query)mode).getInstanceIds(), ((ContentSource.Query)mode).isFeaturedOnly(), ((ContentSource.Query)mode).isOnlyFeatureFeeds(), 30, ((ContentSource.Query)mode).getMetadataIds(), this.nextPageToken, this.contentIds, ((ContentSource.Query)mode).getSortOrder(), ((ContentSource.Query)mode).getTagIds());
                this.repository.fetchContentPage(params, this.nextPageCallback);
            }
        }

    }

    /**
     * ContentKey.equals dereferences the stored key's fields, so a stored key with a null stream
     * id or query makes the next call throw.
     */
    public void setContentKey(String streamId, String query) {
        ContentKey previousKey = this.keyState.getValue();
        ContentKey newKey = new ContentKey(streamId, query);
        if (!Objects.equals(previousKey, newKey)) {
            this.keyState.setValue(newKey);
        }

    }

    public LiveData<ContentState> getState() {
        return this.store.getState();
    }

    public LiveData<ContentBlock.ContentList> getSelectedWidget() {
        return this.selectedWidget;
    }

    /**
     * The store starts in ResetState. The widget pipeline is lazy: the repository is queried and
     * widgetSelectionMapper runs only while selectedWidget has an active observer.
     */
    private WidgetContentListViewModel(Application application, ContentRepository repository, LanguageProvider languageProvider) {
        super(application);
        this.repository = repository;
        this.languageProvider = languageProvider;
        this.store = new ContentStateHolder(new ContentState.ResetState());
        LiveData<ContentBlock> blocks = Transformations.switchMap(this.keyState, input -> WidgetContentListViewModel.this.fetchPage(input));
        this.selectedWidget = Transformations.map(Transformations.distinctUntilChanged(blocks), this.widgetSelectionMapper::apply);
    }

    /**
     * create ignores modelClass and always builds a WidgetContentListViewModel, so this factory
     * fits only that class.
     */
    public static final class ViewModelFactory implements androidx.lifecycle.ViewModelProvider.Factory {

        private final Application application;
        private final ContentRepository repository;
        private final LanguageProvider languageProvider;

        public ViewModelFactory(Application application, ContentRepository repository, LanguageProvider languageProvider) {
            this.application = application;
            this.repository = repository;
            this.languageProvider = languageProvider;
        }

        @Override
        public WidgetContentListViewModel create(Class modelClass) {
            return new WidgetContentListViewModel(this.application, this.repository, this.languageProvider);
        }
    }

    /**
     * Two keys are equal only when both stream id and query match by equals.
     */
    private static final class ContentKey {

        private final String streamId;
        private final String query;

        ContentKey(String streamId, String query) {
            this.streamId = streamId;
            this.query = query;
        }

        private String getStreamId() {
            return this.streamId;
        }

        private String getQuery() {
            return this.query;
        }

        @Override
        public boolean equals(Object o) {
            if (!(o instanceof ContentKey)) {
                return false;
            } else {
                return this.streamId.equals(((ContentKey)o).streamId) && this.query.equals(((ContentKey)o).query);
            }
        }
    }
}
