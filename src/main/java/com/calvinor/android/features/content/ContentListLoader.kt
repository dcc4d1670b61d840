/*
 * Builds the list of content blocks for one content item, loads each block's data, and publishes
 * the blocks with a load state for each. Block lists come from the repository's live list into
 * setItems, which starts a load per block and then emits wrapped items into itemsLiveData; result
 * re-emits those items with the EMPTY ones filtered out. Each block's state is kept in loadStates
 * under a key built from the content id and the block's identifying fields. The same key holds the
 * block's last successful fetch time in the response cache. Request callbacks update the state,
 * record the time and call publishItems, which rewraps the current blocks with their latest
 * states.
 */
package com.calvinor.android.features.content

import android.util.SparseArray
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import com.calvinor.android.cache.ResponseCache
import com.calvinor.android.content.Clock
import com.calvinor.android.features.base.configuration.ContentLoader
import com.calvinor.android.features.content.blocks.StatefulWidget as BaseItem
import com.calvinor.android.features.content.blocks.ContentBlock
import com.calvinor.android.features.content.blocks.ContentSource
import com.calvinor.android.features.content.blocks.UserListAction
import com.calvinor.android.features.content.detail.ContentDetailRequest
import com.calvinor.android.features.content.detail.ContentListResponseValue
import com.calvinor.android.features.content.detail.FetchContentListUseCase
import com.calvinor.android.features.content.detail.ContentRepository
import com.calvinor.android.features.content.detail.GetContentAttachmentsUseCase
import com.calvinor.android.features.content.detail.IframeWidgetUseCase
import com.calvinor.android.features.content.detail.ImageGalleryWidgetUseCase
import com.calvinor.android.features.content.detail.MandatoryReadWidgetUseCase
import com.calvinor.android.features.content.detail.UserListResponseValue
import com.calvinor.android.features.content.detail.VideoWidgetUseCase
import com.calvinor.android.usecase.SimpleTask
import com.calvinor.android.util.LanguageProvider
import com.calvinor.android.util.date.Instant
import java.util.Objects
import kotlin.math.min

/**
 * Every path ends by assigning itemsLiveData.value, which LiveData only allows on the main thread,
 * so the repository callbacks and retryErrors must be invoked there.
 */
internal class ContentListLoader(
    private val contentId: String,
    private val contentUseCase: ContentRepository,
    private val languageProvider: LanguageProvider,
    private val refreshResolver: ResponseCache,
    private val timeProvider: Clock,
    private val userUseCase: ContentLoader
) {

    /**
     * Emits the block items minus those in EMPTY state. It is re-evaluated whenever the
     * repository's block list changes or states are republished.
     */
    val result: LiveData<List<BaseItem<*>>>
    /**
     * Holds the full list, including EMPTY items. publishItems and retryErrors read its current
     * value to find the blocks to rewrap, so it must keep the last unfiltered list.
     */
    private val itemsLiveData = MutableLiveData<List<BaseItem<*>>>()
    /**
     * Load state per block key. A missing entry means no state has been decided yet, and
     * toListItem then derives EMPTY or DATA from the block's own content.
     */
    private val loadStates = SparseArray<BaseItem.LoadState>()

    init {
        // The mediator has two sources. Repository block lists feed setItems, and itemsLiveData
        // goes through NonEmptyItemsObserver, which writes the filtered list back into this same
        // mediator.
        result = MediatorLiveData<List<BaseItem<*>>>().apply {
            addSource(contentUseCase.getContentListLiveData(contentId),
                object : Observer<List<ContentBlock>> {
                    override fun onChanged(contentBlocks: List<ContentBlock>) {
                        setItems(contentBlocks)
                    }
                })
            addSource(this@ContentListLoader.itemsLiveData, NonEmptyItemsObserver(this))
        }
    }

    /**
     * Loads start before mapping so that states loadItem writes at once (LOADING, EMPTY, or a
     * seeded state for a fresh cache entry) appear in the list emitted here.
     */
    private fun setItems(contentBlocks: List<ContentBlock>) {
        for (block in contentBlocks) {
            loadItem(block)
        }
        val listItems = contentBlocks.map { value -> toListItem(value) }
        itemsLiveData.value = listItems
    }

    /**
     * A stored state wins. Without one, for example a LinkList block whose cache has expired, the
     * state is EMPTY when the block's content is empty in the current language and DATA otherwise.
     */
    private fun toListItem(item: ContentBlock): BaseItem<ContentBlock> {
        var state = loadStates.get(itemKey(item))
        if (state == null) {
            state = if (item.isEmpty(languageProvider)) BaseItem.LoadState.EMPTY else BaseItem.LoadState.DATA
        }
        return BaseItem(state, item)
    }

    /**
     * Only items in ERROR are reloaded, with force set so that an unexpired cache entry does not
     * skip them. A block already LOADING is still skipped. Publishing afterwards shows the new
     * LOADING states; if no list has been emitted yet, only an empty list is published.
     */
    fun retryErrors() {
        itemsLiveData.value?.forEach { value: BaseItem<*> ->
            if (value.state === BaseItem.LoadState.ERROR) {
                loadItem(value.widget as ContentBlock, true)
            }
        }
        publishItems()
    }

    /**
     * Keys include the fields that change what is fetched: mode for ContentList, links for
     * LinkList and listMode for UserList. Editing one of those fields yields a new key with no
     * stored state or cache time, so the block loads afresh. All other kinds key on content id and
     * block id only.
     */
    private fun itemKey(block: ContentBlock): Int = when (block) {
        is ContentBlock.ContentList -> Objects.hash(contentId, block.id, block.mode)
        is ContentBlock.FileList -> Objects.hash(contentId, block.id)
        is ContentBlock.ImageGallery -> Objects.hash(contentId, block.id)
        is ContentBlock.LinkList -> Objects.hash(contentId, block.id, block.links)
        is ContentBlock.UserList -> Objects.hash(contentId, block.id, block.listMode)
        is ContentBlock.Video -> Objects.hash(contentId, block.id)
        is ContentBlock.MandatoryRead -> Objects.hash(contentId, block.id)
        is ContentBlock.Iframe -> Objects.hash(contentId, block.id)
    }

    /**
     * Rewraps the blocks of the last full list with their current states. With no list yet it
     * publishes an empty list.
     */
    private fun publishItems() {
        val itemsList = itemsLiveData.value
            ?.map { value -> toListItem(value.widget as ContentBlock) }
        itemsLiveData.value = itemsList ?: emptyList()
    }

    /**
     * Loads the data of the given block unless it is already loading or, when not forced,
     * its cached data has not expired yet.
     */
    private fun loadItem(block: ContentBlock, force: Boolean = false) {
        val key = itemKey(block)
        val currentStatus = loadStates.get(key)
        // A block already in flight is never requested twice, even when forced. A non-forced block
        // whose cache entry has not expired only gets a state seeded when none exists, so it shows
        // as DATA or EMPTY without a request.
        if (currentStatus === BaseItem.LoadState.LOADING || (!force && !refreshResolver.isInstanceExpired(key))) {
            if (currentStatus == null) {
                val state =
                    if (block.isEmpty(languageProvider)) BaseItem.LoadState.EMPTY else BaseItem.LoadState.DATA
                loadStates.put(key, state)
            }
            return
        }

        // Each kind goes to its own fetch helper, which sets LOADING and issues the request, or
        // sets EMPTY at once when there is nothing to ask for.
        when (block) {
            is ContentBlock.ContentList -> {
                when (val mode = block.mode) {
                    is ContentSource.Pick -> {
                        fetchArticles(block.id, key, mode)
                    }
                    is ContentSource.Query -> {
                        fetchVideos(block.id, key, mode)
                    }
                }
            }
            is ContentBlock.FileList -> {
                fetchPhotos(contentId, block.id, key)
            }
            is ContentBlock.ImageGallery -> {
                fetchFiles(contentId, block.id, key)
            }
            is ContentBlock.LinkList -> {
                // LinkList blocks need no request. No state is stored here, so toListItem decides
                // from the block content.
                return
            }
            is ContentBlock.UserList -> {
                when (val mode = block.listMode) {
                    is UserListAction.PickUsers -> fetchSections(block.id, key, mode)
                    is UserListAction.UserQuery -> fetchSectionList(block.id, key, mode)
                }
            }
            is ContentBlock.Video -> fetchBlocks(contentId, block.id, key)
            is ContentBlock.MandatoryRead -> fetchEvents(contentId, block.id, key)
            is ContentBlock.Iframe -> {
                // The address is resolved for the current language. When it resolves to null,
                // fetchLinks marks the block EMPTY and sends no request.
                val url = block.url?.resolve(languageProvider)
                fetchLinks(contentId, block.id, key, url)
            }
        }
    }

    private fun fetchArticles(blockId: String, key: Int, mode: ContentSource.Pick) {
        // With no picked content ids the block becomes EMPTY and no request is sent. This path
        // does not publish, so the new state reaches observers only with the next publish.
        if (mode.firstContentIds.isEmpty()) {
            loadStates.put(key, BaseItem.LoadState.EMPTY)
            return
        }
        loadStates.put(key, BaseItem.LoadState.LOADING)
        val callback = createListCallback(key)
        val requestValues = ContentDetailRequest.ContentDetailParams(
            contentId,
            blockId,
            null,
            MAX_CARD_COUNT,
            mode.firstContentIds,
            null
        )
        contentUseCase.fetchContentDetail(requestValues, callback)
    }

    private fun fetchVideos(blockId: String, key: Int, mode: ContentSource.Query) {
        // The limit is capped at MAX_CARD_COUNT. For example, maxNumber 12 gives 5, 3 gives 3, and
        // null gives 5; a value of 0 passes through as 0.
        val maxItems = mode.maxNumber?.let { max -> min(MAX_CARD_COUNT, max) } ?: MAX_CARD_COUNT
        loadStates.put(key, BaseItem.LoadState.LOADING)
        val callback = createListCallback(key)
        val requestValues = FetchContentListUseCase.ContentListRequestValues(
            contentId,
            blockId,
            mode.customContentTypeIds,
            mode.instanceIds,
            mode.isFeaturedOnly,
            mode.isOnlyFeatureFeeds,
            maxItems,
            mode.metadataIds,
            null,
            null,
            mode.sortOrder,
            mode.tagIds
        )
        contentUseCase.fetchContentPage(requestValues, callback)
    }

    private fun fetchPhotos(
        contentId: String,
        blockId: String,
        key: Int
    ) {
        // The callback updates state and cache time under the same key that is marked LOADING
        // below.
        val callback = createMediaCallback(key)
        val requestValues = GetContentAttachmentsUseCase.RequestValues(
            contentId = contentId,
            widgetId = blockId,
            position = MAX_CARD_COUNT
        )
        // LOADING is stored before the request is issued, so a callback that completes during the
        // call writes its final state afterwards instead of being overwritten.
        loadStates.put(key, BaseItem.LoadState.LOADING)
        contentUseCase.getContentAttachments(requestValues, callback)
    }

    private fun fetchFiles(
        contentId: String,
        blockId: String,
        key: Int
    ) {
        val callback = createVideoCallback(key)
        val requestValues = ImageGalleryWidgetUseCase.ImageGalleryWidgetRequest(
            contentId = contentId,
            widgetId = blockId,
            count = MAX_FILE_COUNT
        )
        loadStates.put(key, BaseItem.LoadState.LOADING)
        contentUseCase.getImageGalleryWidget(requestValues, callback)
    }

    private fun fetchLinks(
        contentId: String,
        blockId: String,
        key: Int,
        uri: String?
    ) {
        // A null address leaves nothing to fetch, so the block is marked EMPTY without a request.
        if (uri == null) {
            loadStates.put(key, BaseItem.LoadState.EMPTY)
            return
        }
        val callback = createBlockCallback(key)
        val requestValues = IframeWidgetUseCase.IframeWidgetRequest(
            contentId = contentId,
            widgetId = blockId,
            itemId = uri
        )
        loadStates.put(key, BaseItem.LoadState.LOADING)
        contentUseCase.getIframeWidget(requestValues, callback)
    }

    private fun fetchEvents(
        contentId: String,
        blockId: String,
        key: Int
    ) {
        val callback = createNewsCallback(key)
        val requestValues = MandatoryReadWidgetUseCase.MandatoryReadWidgetRequest(
            contentId = contentId,
            widgetId = blockId
        )
        loadStates.put(key, BaseItem.LoadState.LOADING)
        contentUseCase.getMandatoryReadWidget(requestValues, callback)
    }

    private fun fetchSections(blockId: String, key: Int, mode: UserListAction.PickUsers) {
        // With no picked users the block is set EMPTY and published at once. When users are
        // present, LOADING is set before the request.
        if (mode.limitedUserIds.isEmpty()) {
            loadStates.put(key, BaseItem.LoadState.EMPTY)
            publishItems()
            return
        }
        loadStates.put(key, BaseItem.LoadState.LOADING)
        val callback = createPagedCallback(key)
        userUseCase.loadFeed(
            mode.limitedUserIds,
            contentId,
            MAX_CARD_COUNT,
            null,
            null,
            blockId,
            callback
        )
    }

    private fun fetchSectionList(blockId: String, key: Int, mode: UserListAction.UserQuery) {
        // Same cap as in fetchVideos: the query's maxNumber is limited to MAX_CARD_COUNT, and a
        // null maxNumber means MAX_CARD_COUNT.
        val maxItems = mode.maxNumber?.let { max -> min(MAX_CARD_COUNT, max) } ?: MAX_CARD_COUNT
        loadStates.put(key, BaseItem.LoadState.LOADING)
        val callback = createPagedCallback(key)
        // A null feedKey sends an empty key list; the request is still made rather than skipped.
        userUseCase.loadContent(
            mode.feedKey?.let { feedKey -> listOf(feedKey) } ?: emptyList(),
            contentId,
            maxItems,
            null,
            null,
            mode.sortOrder,
            blockId,
            callback
        )
    }

    private fun fetchBlocks(contentId: String, blockId: String, key: Int) {
        val callback = createEventCallback(key)
        val requestValues = VideoWidgetUseCase.VideoWidgetRequest(
            contentId = contentId,
            widgetId = blockId
        )
        loadStates.put(key, BaseItem.LoadState.LOADING)
        contentUseCase.getVideoWidget(requestValues, callback)
    }

    /**
     * On success the state is DATA when contents is non-empty and EMPTY otherwise, and the current
     * clock time is stored under the key so that isInstanceExpired can later judge freshness. On
     * error the state is ERROR and no time is stored. Both paths publish, so observers see the new
     * state.
     */
    private fun createListCallback(contentKey: Int) =
        object : SimpleTask.SimpleCallback<ContentListResponseValue> {
            override fun onSuccess(response: ContentListResponseValue) {
                loadStates.put(
                    contentKey,
                    if (response.contents.isNotEmpty() == true) BaseItem.LoadState.DATA else BaseItem.LoadState.EMPTY
                )
                val instant = Instant.ofEpochMillis(timeProvider.currentTimeMillis())
                refreshResolver.putInstance(contentKey, instant)
                publishItems()
            }

            override fun onError(errorMessage: String) {
                loadStates.put(contentKey, BaseItem.LoadState.ERROR)
                publishItems()
            }
        }

    /**
     * Works the same way as createListCallback, judging the result on the returned users.
     */
    private fun createPagedCallback(contentKey: Int) =
        object : SimpleTask.SimpleCallback<UserListResponseValue> {
            override fun onSuccess(response: UserListResponseValue) {
                loadStates.put(
                    contentKey,
                    if (response.users.isNotEmpty() == true) BaseItem.LoadState.DATA else BaseItem.LoadState.EMPTY
                )
                val instant = Instant.ofEpochMillis(timeProvider.currentTimeMillis())
                refreshResolver.putInstance(contentKey, instant)
                publishItems()
            }

            override fun onError(errorMessage: String) {
                loadStates.put(contentKey, BaseItem.LoadState.ERROR)
                publishItems()
            }
        }

    /**
     * Works the same way as createListCallback, judging the result on the returned items.
     */
    private fun createMediaCallback(contentKey: Int) =
        object : SimpleTask.SimpleCallback<GetContentAttachmentsUseCase.ResponseValue> {
            override fun onSuccess(response: GetContentAttachmentsUseCase.ResponseValue) {
                loadStates.put(
                    contentKey,
                    if (response.items.isNotEmpty()) BaseItem.LoadState.DATA else BaseItem.LoadState.EMPTY
                )
                val instant = Instant.ofEpochMillis(timeProvider.currentTimeMillis())
                refreshResolver.putInstance(contentKey, instant)
                publishItems()
            }

            override fun onError(errorMessage: String) {
                loadStates.put(contentKey, BaseItem.LoadState.ERROR)
                publishItems()
            }
        }

    /**
     * A widget response counts as DATA only when the widget is non-null and not empty in the
     * current language. A null widget gives EMPTY.
     */
    private fun createBlockCallback(contentKey: Int) =
        object : SimpleTask.SimpleCallback<IframeWidgetUseCase.IframeWidgetResponse> {
            override fun onSuccess(response: IframeWidgetUseCase.IframeWidgetResponse) {
                loadStates.put(
                    contentKey,
                    if (response.widget?.isEmpty(languageProvider) == false) BaseItem.LoadState.DATA else BaseItem.LoadState.EMPTY
                )
                val instant = Instant.ofEpochMillis(timeProvider.currentTimeMillis())
                refreshResolver.putInstance(contentKey, instant)
                publishItems()
            }

            override fun onError(errorMessage: String) {
                loadStates.put(contentKey, BaseItem.LoadState.ERROR)
                publishItems()
            }
        }

    /**
     * Same widget rule as createBlockCallback, applied to the image gallery response.
     */
    private fun createVideoCallback(contentKey: Int) =
        object : SimpleTask.SimpleCallback<ImageGalleryWidgetUseCase.ImageGalleryWidgetResponse> {

            override fun onSuccess(response: ImageGalleryWidgetUseCase.ImageGalleryWidgetResponse) {
                loadStates.put(
                    contentKey,
                    if (response.widget?.isEmpty(languageProvider) == false) BaseItem.LoadState.DATA else BaseItem.LoadState.EMPTY
                )
                val instant = Instant.ofEpochMillis(timeProvider.currentTimeMillis())
                refreshResolver.putInstance(contentKey, instant)
                publishItems()
            }

            override fun onError(errorMessage: String) {
                loadStates.put(contentKey, BaseItem.LoadState.ERROR)
                publishItems()
            }
        }

    /**
     * Same widget rule as createBlockCallback, applied to the mandatory read response.
     */
    private fun createNewsCallback(contentKey: Int) =
        object : SimpleTask.SimpleCallback<MandatoryReadWidgetUseCase.MandatoryReadWidgetResponse> {

            override fun onSuccess(response: MandatoryReadWidgetUseCase.MandatoryReadWidgetResponse) {
                loadStates.put(
                    contentKey,
                    if (response.widget?.isEmpty(languageProvider) == false) BaseItem.LoadState.DATA else BaseItem.LoadState.EMPTY
                )
                val instant = Instant.ofEpochMillis(timeProvider.currentTimeMillis())
                refreshResolver.putInstance(contentKey, instant)
                publishItems()
            }

            override fun onError(errorMessage: String) {
                loadStates.put(contentKey, BaseItem.LoadState.ERROR)
                publishItems()
            }
        }

    /**
     * Same rule as createBlockCallback, judged on the response's video instead of a widget.
     */
    private fun createEventCallback(contentKey: Int) =
        object : SimpleTask.SimpleCallback<VideoWidgetUseCase.VideoWidgetResponse> {

            override fun onSuccess(response: VideoWidgetUseCase.VideoWidgetResponse) {
                loadStates.put(
                    contentKey,
                    if (response.video?.isEmpty(languageProvider) == false) BaseItem.LoadState.DATA else BaseItem.LoadState.EMPTY
                )
                val instant = Instant.ofEpochMillis(timeProvider.currentTimeMillis())
                refreshResolver.putInstance(contentKey, instant)
                publishItems()
            }

            override fun onError(errorMessage: String) {
                loadStates.put(contentKey, BaseItem.LoadState.ERROR)
                publishItems()
            }
        }

    /**
     * MAX_CARD_COUNT caps the card requests and query limits. MAX_FILE_COUNT is the count sent for
     * image galleries.
     */
    companion object {
        private const val MAX_CARD_COUNT = 5
        private const val MAX_FILE_COUNT = 30
    }
}
