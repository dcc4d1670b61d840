/*
 * Central access point for content data. Most public methods build one use case or request and run
 * it on the network task handler, passing the caller's callback through. Live list and item views
 * work differently: subscribers register with CommunityObservable instances, the repository
 * watches the data source for changes, and each change reruns a load on the data-source task
 * handler whose callback publishes the result, or null. Per-item observables and their table
 * watchers live in two maps keyed by content id and are added and removed together. The LiveData
 * getters build a new object on every call.
 */
package com.calvinor.android.features.content.detail;

import android.database.DataSetObserver;

import androidx.lifecycle.LiveData;

import com.calvinor.android.common2.UserNameFormatter;
import com.calvinor.android.features.attachment.model.DocumentListLoadResult;
import com.calvinor.android.features.authentication.login.SocialNetworkViewModel;
import com.calvinor.android.features.content.blocks.ContentBlock;
import com.calvinor.android.features.content.blocks.ContentItem;
import com.calvinor.android.features.content.blocks.ContentList;
import com.calvinor.android.features.content.di.ContentDataSource;
import com.calvinor.android.features.notification.controller.NotificationController;
import com.calvinor.android.translation.domain.RendererFactory;
import com.calvinor.android.translation.domain.TranslateUseCase;
import com.calvinor.android.usecase.CommunityObservable;
import com.calvinor.android.usecase.CommunityObserver;
import com.calvinor.android.usecase.SimpleTask;
import com.calvinor.android.usecase.TaskHandler;
import com.calvinor.android.util.CollectionUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds and distributes content data loaded from the data source.
 */
public final class ContentRepository {

	/**
	 * Holds a list of {@code ContentList} instances.
	 */
	public static final class ContentListHolder {

		/**
		 * The {@code ContentList} instances.
		 */
		public final List<ContentList> contentLists;

		ContentListHolder(List<ContentList> contentLists) {
			this.contentLists = contentLists;
		}

	}

	public static final class ContentItemHolder {

		public final ContentList contentList;

		ContentItemHolder(ContentList contentList) {
			this.contentList = contentList;
		}

	}

	public static final class ContentEntry {

		public final ContentItem content;

		ContentEntry(ContentItem content) {
			this.content = content;
		}

	}

	private final ContentDataSource dataSource;
	private final NotificationController notificationController;
	private final RendererFactory rendererFactory;
	private final UserNameFormatter userNameFormatter;

	private final TaskHandler taskHandler;
	private final TaskHandler liveDataTaskHandler;
	private final SocialNetworkViewModel socialNetworkViewModel;

	/**
	 * One observable shared by all list subscribers. Its first subscriber registers the global
	 * data-source observer, and removing the last one unregisters it.
	 */
	private final CommunityObservable<ContentListHolder> contentListObservable = new CommunityObservable<>();
	/**
	 * Keyed by content id. An entry is added on the first subscribeItem for an id and removed when
	 * unsubscribeItem leaves it without observers. itemObservers holds the matching table watcher
	 * under the same key.
	 */
	private final Map<String, CommunityObservable<ContentItemHolder>> itemObservables = new HashMap<>();
	private final Map<String, DataSetObserver> itemObservers = new HashMap<>();

	@SuppressWarnings("NullAway.Init")
	private FetchStreamContentListsUseCase.ContentListsCallback contentListListener = new FetchStreamContentListsUseCase.ContentListsCallback() {

		@Override
		public void onSuccess(final FetchStreamContentListsUseCase.ContentListsResponseValues response) {
			List<ContentList> contents = response.getContentLists();

			if (contents != null && !CollectionUtils.isEmpty(contents)) {
				contentListObservable.publish(new ContentListHolder(contents));
			} else {
				contentListObservable.publishNull();
			}

		}
	};

	/**
	 * The network handler runs the one-shot use cases. The data-source handler runs the loads that
	 * feed the observables and the LiveData objects.
	 */
	public ContentRepository(
			final ContentDataSource dataSource,
			final NotificationController notificationController,
			final SocialNetworkViewModel socialNetworkViewModel,
			final RendererFactory rendererFactory,
			final UserNameFormatter userNameFormatter,
			final TaskHandler networkTaskHandler,
			final TaskHandler datasourceTaskHandler) {
		this.dataSource = dataSource;
		this.notificationController = notificationController;
		this.userNameFormatter = userNameFormatter;
		this.taskHandler = networkTaskHandler;
		this.liveDataTaskHandler = datasourceTaskHandler;
		this.socialNetworkViewModel = socialNetworkViewModel;
		this.rendererFactory = rendererFactory;
	}

	/**
	 * The observable is looked up when the result arrives, not when the load starts, so a result
	 * for an id that was unsubscribed in the meantime is dropped. A null list publishes null
	 * instead of a holder.
	 */
	private FetchContentListByIdUseCase.ContentListIdCallback createItemCallback(final String id) {
		return new FetchContentListByIdUseCase.ContentListIdCallback() {
			@Override
			public void onSuccess(final FetchContentListByIdUseCase.ContentListIdResponseValues response) {
				CommunityObservable<ContentItemHolder> observable = itemObservables.get(id);
				ContentList contentList = response.getContentList();

				if (contentList == null) {
					if (observable != null) {
						observable.publishNull();
					}
					return;
				}

				if (observable != null) {
					observable.publish(new ContentItemHolder(contentList));
				}
			}
		};
	}

	/**
	 * Called by the data source's watch on this id's table; it reloads only that item.
	 */
	private DataSetObserver createItemObserver(final String id) {
		return new DataSetObserver() {
			@Override
			public void onChanged() {
				loadItem(id);
			}

		};
	}

	@SuppressWarnings("NullAway.Init")
	private DataSetObserver dataSetObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			loadContentList();
		}
	};

	/**
	 * Each call builds a new task and callback, so overlapping loads for the same id each publish
	 * their own result.
	 */
	private void loadItem(String id) {
		FetchContentListByIdUseCase.ContentListIdRequestValues getContentItemRequest = new FetchContentListByIdUseCase.ContentListIdRequestValues(id);
		FetchContentListByIdUseCase contentItemTask = new FetchContentListByIdUseCase(dataSource, getContentItemRequest);
		liveDataTaskHandler.execute(contentItemTask, createItemCallback(id));
	}

	private void loadContentList() {
		FetchStreamContentListsUseCase.ContentListsRequestValues getListRequest = new FetchStreamContentListsUseCase.ContentListsRequestValues();
		FetchStreamContentListsUseCase listTask = new FetchStreamContentListsUseCase(dataSource, getListRequest);
		liveDataTaskHandler.execute(listTask, contentListListener);
	}

	/**
	 * The first subscriber for an id creates the observable and its table watcher together, and
	 * later subscribers reuse them. Every call starts a load whose result is published on that
	 * id's shared observable.
	 */
	public void subscribeItem(String contentId, CommunityObserver<ContentItemHolder> observer) {

		CommunityObservable<ContentItemHolder> observable = itemObservables.get(contentId);
		if (observable == null) {
			observable = new CommunityObservable<>();
			itemObservables.put(contentId, observable);

			DataSetObserver itemDataObserver = createItemObserver(contentId);
			itemObservers.put(contentId, itemDataObserver);

			dataSource.watchTable(contentId, itemDataObserver);
		}

		observable.registerObserver(observer);

		loadItem(contentId);
	}

	/**
	 * The global observer is registered for the first subscriber, and each call starts a load.
	 */
	public void subscribeContentList(CommunityObserver<ContentListHolder> observer) {
		if (!contentListObservable.hasObservers()) {
			dataSource.registerGlobalObserver(dataSetObserver);
		}
		contentListObservable.registerObserver(observer);

		loadContentList();
	}

	/**
	 * Runs on the network handler and uses the renderer factory rather than the data source.
	 */
	public void translateContent(final TranslateUseCase.Request requestValues, final SimpleTask.SimpleCallback<TranslateUseCase.Response> callback) {
		TranslateUseCase useCase = new TranslateUseCase(rendererFactory,
				requestValues);
		taskHandler.execute(useCase, callback);
	}

	public void unsubscribeItem(String contentId, CommunityObserver<ContentItemHolder> observer) {

		// An unknown id returns without effect, so a second unsubscribe for the same id does
		// nothing.
		CommunityObservable<ContentItemHolder> observable = itemObservables.get(contentId);
		if (observable == null) {
			return;
		}

		observable.unregisterObserver(observer);
		// The observable and the table watcher are both dropped when the last observer leaves, so
		// a later subscribeItem starts a fresh watch.
		if (!observable.hasObservers()) {
			itemObservables.remove(contentId);

			DataSetObserver itemDataObserver = itemObservers.get(contentId);
			if (itemDataObserver != null) {
				dataSource.unwatchTable(contentId, itemDataObserver);
				itemObservers.remove(contentId);
			}
		}
	}

	/**
	 * The global observer is unregistered only when the last list subscriber has left.
	 */
	public void unsubscribeContentList(CommunityObserver<ContentListHolder> observer) {
		contentListObservable.unregisterObserver(observer);
		if (!contentListObservable.hasObservers()) {
			dataSource.unregisterGlobalObserver(dataSetObserver);
		}
	}

	/**
	 * The result of asLiveData is not used here; the WidgetContentLiveData itself is returned, a
	 * new one per call, and its loads run on the data-source handler.
	 */
	public LiveData<ContentBlock> getWidgetLiveData(String contentId, String widgetId) {
		WidgetContentLiveData data = new WidgetContentLiveData(liveDataTaskHandler,
				dataSource, contentId, widgetId, userNameFormatter);
		data.asLiveData();

		return data;
	}

	/**
	 * Same pattern as getWidgetLiveData, for the whole block list of one content.
	 */
	public LiveData<List<ContentBlock>> getContentListLiveData(final String contentId) {
		ContentListLiveData data = new ContentListLiveData(liveDataTaskHandler,
				dataSource, contentId, userNameFormatter);
		data.asLiveData();

		return data;
	}

	public void fetchContent(final FetchContentUseCase.RequestValues request, final SimpleTask.SimpleCallback<FetchContentUseCase.ResponseValue> callback) {
		FetchContentUseCase useCase = new FetchContentUseCase(dataSource, socialNetworkViewModel, request);
		taskHandler.execute(useCase, callback);
	}

	public LiveData<ContentEntry> getContentLiveData(String contentId) {
		// A new ContentLiveData per call, backed by the data-source handler.
		return new ContentLiveData(liveDataTaskHandler, dataSource, contentId);
	}

	/**
	 * Wraps ContentDetailRequest; the callback receives its ContentListResponseValue or its error
	 * message.
	 */
	public void fetchContentDetail(
			final ContentDetailRequest.ContentDetailParams request,
			final SimpleTask.SimpleCallback<ContentListResponseValue> callback) {
		final ContentDetailRequest useCase = new ContentDetailRequest(dataSource, request);
		taskHandler.execute(useCase, callback);
	}

	public void fetchContentPage(
			final FetchContentListUseCase.ContentListRequestValues request,
			final SimpleTask.SimpleCallback<ContentListResponseValue> callback) {
		final FetchContentListUseCase useCase = new FetchContentListUseCase(dataSource, request);
		taskHandler.execute(useCase, callback);
	}

	public void getContentAttachments(final GetContentAttachmentsUseCase.RequestValues request, final SimpleTask.SimpleCallback<GetContentAttachmentsUseCase.ResponseValue> callback) {
		GetContentAttachmentsUseCase useCase = new GetContentAttachmentsUseCase(dataSource, request);
		taskHandler.execute(useCase, callback);
	}

	public void getIframeWidget(final IframeWidgetUseCase.IframeWidgetRequest request, final SimpleTask.SimpleCallback<IframeWidgetUseCase.IframeWidgetResponse> callback) {
		IframeWidgetUseCase useCase = new IframeWidgetUseCase(dataSource, userNameFormatter, request);
		taskHandler.execute(useCase, callback);
	}

	public void getImageGalleryWidget(final ImageGalleryWidgetUseCase.ImageGalleryWidgetRequest request, final SimpleTask.SimpleCallback<ImageGalleryWidgetUseCase.ImageGalleryWidgetResponse> callback) {
		ImageGalleryWidgetUseCase useCase = new ImageGalleryWidgetUseCase(dataSource, userNameFormatter, request);
		taskHandler.execute(useCase, callback);
	}

	public void getMandatoryReadWidget(final MandatoryReadWidgetUseCase.MandatoryReadWidgetRequest request, final SimpleTask.SimpleCallback<MandatoryReadWidgetUseCase.MandatoryReadWidgetResponse> callback) {
		MandatoryReadWidgetUseCase useCase = new MandatoryReadWidgetUseCase(dataSource, userNameFormatter, socialNetworkViewModel, request);
		taskHandler.execute(useCase, callback);
	}

	public void getVideoWidget(final VideoWidgetUseCase.VideoWidgetRequest request, final SimpleTask.SimpleCallback<VideoWidgetUseCase.VideoWidgetResponse> callback) {
		VideoWidgetUseCase useCase = new VideoWidgetUseCase(dataSource, userNameFormatter, request);
		taskHandler.execute(useCase, callback);
	}

	public void getContentStatus(final ContentStatusRequest.ContentStatusParams request, final SimpleTask.SimpleCallback<ContentStatusRequest.ContentStatusResult> callback) {
		ContentStatusRequest useCase = new ContentStatusRequest(dataSource, request);
		taskHandler.execute(useCase, callback);
	}

	public void performContentAction(final ContentUpdateRequest.ContentUpdateParams request, final SimpleTask.SimpleCallback<ContentUpdateRequest.ContentUpdateResult> callback) {
		ContentUpdateRequest useCase = new ContentUpdateRequest(dataSource, request);
		taskHandler.execute(useCase, callback);
	}

	public void getContentInfo(final ContentInfoRequest.ContentInfoParams request, final SimpleTask.SimpleCallback<ContentInfoRequest.ContentInfoResult> callback) {
		ContentInfoRequest useCase = new ContentInfoRequest(dataSource, request);
		taskHandler.execute(useCase, callback);
	}

	/**
	 * Calls the data source directly and synchronously on the caller's thread, with the flag true
	 * and no parent id. getAttachments uses the same call with false, a parent id, and a folder id
	 * in the last position where the widget id goes here.
	 */
	public DocumentListLoadResult getWidgetAttachments(final String contentId, final int page, final String widgetId) {
		return dataSource.fetchAttachment(contentId, true, page, null, widgetId);
	}

	public void fetchContentList(final StreamContentPageRequest.ContentListParams request, final SimpleTask.SimpleCallback<StreamContentPageRequest.ContentListResult> callback) {
		StreamContentPageRequest useCase = new StreamContentPageRequest(dataSource, request);
		taskHandler.execute(useCase, callback);
	}

	public void fetchStreamList(final StreamListPageRequest.StreamListParams params, final SimpleTask.SimpleCallback<StreamListPageRequest.StreamListResult> callback) {
		StreamListPageRequest useCase = new StreamListPageRequest(dataSource, params);
		taskHandler.execute(useCase, callback);
	}

	public void fetchStreams(final StreamsRequest.StreamsParams params, final SimpleTask.SimpleCallback<StreamsRequest.StreamsResult> callback) {
		StreamsRequest useCase = new StreamsRequest(dataSource, params);
		taskHandler.execute(useCase, callback);
	}

	public DocumentListLoadResult getAttachments(final String contentId, final String contentParentId, final int page, String folderId) {
		return dataSource.fetchAttachment(contentId, false, page, contentParentId, folderId);
	}

	public void markNotificationsRead(final MarkContentNotificationsReadUseCase.RequestValues request, final SimpleTask.SimpleCallback<MarkContentNotificationsReadUseCase.ResponseValue> callback) {
		// Uses the notification controller rather than the data source.
		MarkContentNotificationsReadUseCase useCase = new MarkContentNotificationsReadUseCase(request, notificationController);
		taskHandler.execute(useCase, callback);
	}


	public void getContent(final GetContentUseCase.RequestValues request, final SimpleTask.SimpleCallback<GetContentUseCase.ResponseValue> callback) {
		GetContentUseCase useCase = new GetContentUseCase(dataSource, request);
		taskHandler.execute(useCase, callback);
	}
}
