/*
 * Loads one page of a stream's contents from the data source by stream id, cursor and ids. It maps
 * the ApiContent items to ContentItem and reports them together with the cursor for the next page,
 * or reports the error message. A null cursor in the result marks the last page.
 */
package com.calvinor.android.features.content.detail;

import com.calvinor.android.features.content.blocks.ContentItem;
import com.calvinor.android.features.content.stream.mapper.ContentMapper;
import com.calvinor.android.features.content.di.ContentDataSource;
import com.calvinor.android.http.model.ApiContent;
import com.calvinor.android.http.model.response.ApiContentListResponse;
import com.calvinor.android.usecase.BaseTask;
import com.calvinor.android.usecase.SimpleTask;
import com.calvinor.android.util.CollectionUtils;
import com.calvinor.android.util.collect.Collectors;
import com.calvinor.android.util.collect.Stream;

import java.util.Collections;
import java.util.List;

public final class StreamContentPageRequest extends SimpleTask<StreamContentPageRequest.ContentListParams, StreamContentPageRequest.ContentListResult> {

	private final ContentDataSource dataSource;

	public StreamContentPageRequest(ContentDataSource dataSource, ContentListParams request) {
		super(request);
		this.dataSource = dataSource;
	}

	@Override
	protected void run(ContentListParams request) {
		List<String> ids = request.getIds();
		String cursor = request.getCursor();
		String streamId = request.getStreamId();
		// Fully qualified names are needed because the nested result class here is also named
		// ContentListResult.
		com.calvinor.android.common2.ContentListResult result = dataSource.queryList(streamId, cursor, ids);

		// A result of any other type notifies nothing.
		if (result instanceof com.calvinor.android.common2.ContentListResult.ErrorContentList) {
			com.calvinor.android.common2.ContentListResult.ErrorContentList errorContentList = (com.calvinor.android.common2.ContentListResult.ErrorContentList) result;
			notifyError(errorContentList.getErrorMsg());

		} else if (result instanceof com.calvinor.android.common2.ContentListResult.SuccessContentList) {
			com.calvinor.android.common2.ContentListResult.SuccessContentList successContentList = (com.calvinor.android.common2.ContentListResult.SuccessContentList) result;
			ApiContentListResponse response = successContentList.getResponse();

			final List<ApiContent> apiContents = response.getItems();
			// Null and empty items both give an empty list; otherwise the mapped list is
			// unmodifiable.
			List<ContentItem> results = CollectionUtils.isEmpty(apiContents) ?
					Collections.emptyList() :
					Stream.of(apiContents).map(ContentMapper.apiContentMapper())
							.collect(Collectors.toUnmodifiableList());
			// The cursor is kept only when hasMore is Boolean.TRUE. For example, hasMore true with
			// cursor "c2" reports "c2", while hasMore false or null reports null even when a
			// cursor is present.
			String nextCursor = response.getHasMore() == Boolean.TRUE ?
					response.getCursor() :
					null;

			notifySuccess(new ContentListResult(results, nextCursor));
		}
	}

	/**
	 * Result of one page; a null cursor means there is no further page.
	 */
	public static final class ContentListResult implements BaseTask.ResponseValues {

		private final String cursor;
		private final List<ContentItem> items;

		public ContentListResult(List<ContentItem> items, String cursor) {
			this.cursor = cursor;
			this.items = items;
		}

		public List<ContentItem> getItems() {
			return items;
		}

		public String getCursor() {
			return cursor;
		}
	}

	public static final class ContentListParams implements SimpleTask.SimpleRequestValues {

		private final List<String> ids;
		private final String cursor;
		private final String streamId;

		/**
		 * The constructor order is streamId, cursor, ids, the same order in which queryList
		 * receives them.
		 */
		public ContentListParams(String streamId, String cursor, List<String> ids) {
			this.ids = ids;
			this.cursor = cursor;
			this.streamId = streamId;
		}

		public List<String> getIds() {
			return ids;
		}

		public String getCursor() {
			return cursor;
		}

		public String getStreamId() {
			return streamId;
		}
	}
}
