/*
 * Loads one page of a content's widget items from the data source and reports either the mapped
 * items with the returned cursor, or the data source's error message. It is built with its
 * parameters and run by a task handler, as ContentRepository.fetchContentDetail does. run maps
 * each ApiContent to a ContentItem and wraps the list with the cursor in a
 * ContentListResponseValue.
 */
package com.calvinor.android.features.content.detail;

import com.calvinor.android.common2.ContentListResult;
import com.calvinor.android.features.content.blocks.ContentItem;
import com.calvinor.android.features.content.stream.mapper.ContentMapper;
import com.calvinor.android.features.content.di.ContentDataSource;
import com.calvinor.android.http.model.ApiContent;
import com.calvinor.android.http.model.response.ApiContentListResponse;
import com.calvinor.android.usecase.SimpleTask;
import com.calvinor.android.util.collect.Collectors;
import com.calvinor.android.util.collect.Stream;

import java.util.Collections;
import java.util.List;

public final class ContentDetailRequest extends SimpleTask<ContentDetailRequest.ContentDetailParams, ContentListResponseValue> {

	private final ContentDataSource dataSource;

	public ContentDetailRequest(ContentDataSource dataSource, ContentDetailParams request) {
		super(request);
		this.dataSource = dataSource;
	}

	@Override
	protected void run(ContentDetailRequest.ContentDetailParams request) {
		// run reads the parameter object's private fields directly, which Java allows between an
		// outer and a nested class. A result that is neither a success nor an error notifies
		// nothing, so the callback is not called for it.
		ContentListResult response = dataSource.queryPage(request.contentId, request.widgetId, request.cursor, request.pageSize, request.ids, request.tags);
		if (response instanceof ContentListResult.SuccessContentList) {
			ContentListResult.SuccessContentList contentList = (ContentListResult.SuccessContentList) response;
			ApiContentListResponse res = contentList.getResponse();

			final List<ApiContent> apiContents = res.getItems();
			// The cursor is passed on as returned, with no hasMore check, unlike
			// StreamContentPageRequest and StreamListPageRequest.
			String cursor = res.getCursor();

			// Null items give an empty list; otherwise the mapped list is unmodifiable, so three
			// ApiContent entries give three ContentItem entries.
			List<ContentItem> contents = apiContents != null ?
					Stream.of(apiContents).map(ContentMapper.apiContentMapper()).collect(Collectors.toUnmodifiableList()) :
					Collections.emptyList();

			notifySuccess(new ContentListResponseValue(contents, cursor));
		} else if (response instanceof ContentListResult.ErrorContentList) {
			ContentListResult.ErrorContentList errorContentList = (ContentListResult.ErrorContentList) response;

			notifyError(errorContentList.getErrorMsg());
		}
	}

	public static final class ContentDetailParams implements SimpleTask.SimpleRequestValues {

		private final String contentId;
		private final String widgetId;
		private final String cursor;
		private final int pageSize;
		private final List<String> ids;
		private final List<String> tags;

		/**
		 * The argument order is tags then ids, the reverse of both the field order and queryPage's
		 * argument order. Call sites must follow this signature.
		 */
		public ContentDetailParams(String contentId, String widgetId, String cursor, int pageSize, final List<String> tags, final List<String> ids) {
			this.contentId = contentId;
			this.widgetId = widgetId;
			this.cursor = cursor;
			this.pageSize = pageSize;
			this.tags = tags;
			this.ids = ids;
		}
	}
}
