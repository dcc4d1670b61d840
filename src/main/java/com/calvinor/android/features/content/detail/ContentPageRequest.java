package com.calvinor.android.features.content.detail;

import com.calvinor.android.common2.ContentListResult;
import com.calvinor.android.features.content.blocks.ContentItem;
import com.calvinor.android.features.content.di.ContentDataSource;
import com.calvinor.android.features.content.stream.mapper.ContentMapper;
import com.calvinor.android.http.model.ApiContent;
import com.calvinor.android.http.model.response.ApiContentListResponse;
import com.calvinor.android.usecase.SimpleTask;
import com.calvinor.android.util.collect.Collectors;
import com.calvinor.android.util.collect.Stream;

import java.util.Collections;
import java.util.List;

/**
 * Loads the first page of one content list by its id, as ContentDetailRequest loads a widget's.
 */
public final class ContentPageRequest extends SimpleTask<ContentPageRequest.ContentPageParams, ContentListResponseValue> {

	private final ContentDataSource dataSource;

	public ContentPageRequest(ContentDataSource dataSource, ContentPageParams request) {
		super(request);
		this.dataSource = dataSource;
	}

	@Override
	protected void run(ContentPageParams request) {
		ContentListResult response = dataSource.queryById(request.listId);
		if (response instanceof ContentListResult.SuccessContentList) {
			ApiContentListResponse res = ((ContentListResult.SuccessContentList) response).getResponse();
			final List<ApiContent> apiContents = res.getItems();
			List<ContentItem> contents = apiContents != null ?
					Stream.of(apiContents).map(ContentMapper.apiContentMapper()).collect(Collectors.toUnmodifiableList()) :
					Collections.emptyList();
			notifySuccess(new ContentListResponseValue(contents, res.getCursor()));
		} else if (response instanceof ContentListResult.ErrorContentList) {
			notifyError(((ContentListResult.ErrorContentList) response).getErrorMsg());
		}
	}

	public static final class ContentPageParams implements SimpleTask.SimpleRequestValues {

		private final String listId;

		public ContentPageParams(String listId) {
			this.listId = listId;
		}
	}
}
