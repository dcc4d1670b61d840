/*
 * Fetches link details (title, description, thumbnail) for a URL through the content data source
 * and reports the outcome through the task's callbacks. The constructor hands the params to the
 * base task and keeps the data source. run receives the params and queries with the URL, category
 * and instance id. A success response is wrapped in ContentInfoResult; an error's message is
 * passed on as is.
 */
package com.calvinor.android.features.content.detail;

import com.calvinor.android.common2.ApiResult;
import com.calvinor.android.features.content.di.ContentDataSource;
import com.calvinor.android.http.model.response.ApiLinkResponse;
import com.calvinor.android.usecase.BaseTask;
import com.calvinor.android.usecase.SimpleTask;

/**
 * Resolves the link information (title, description, thumbnail) of a URL shown in a content.
 */
public final class ContentInfoRequest extends SimpleTask<ContentInfoRequest.ContentInfoParams, ContentInfoRequest.ContentInfoResult> {

	private final ContentDataSource dataSource;

	public ContentInfoRequest(ContentDataSource dataSource, ContentInfoParams request) {
		super(request);
		this.dataSource = dataSource;
	}

	@Override
	protected void run(ContentInfoParams request) {
		// Only Success and Error are handled here, so any other ApiResult kind ends run without a
		// success or an error notification.
		ApiResult result = dataSource.getInfo(request.url, request.category, request.instanceId);
		if (result instanceof ApiResult.Success) {
			notifySuccess(new ContentInfoResult(((ApiResult.Success) result).getResponse()));
		} else if (result instanceof ApiResult.Error) {
			notifyError(((ApiResult.Error) result).getErrorMsg());
		}
	}

	/**
	 * The fields have no getters; run reads them directly, which Java allows from the enclosing
	 * class.
	 */
	public static final class ContentInfoParams implements SimpleTask.SimpleRequestValues {

		private final String url;
		private final String category;
		private final String instanceId;

		public ContentInfoParams(String url, String category, String instanceId) {
			this.url = url;
			this.category = category;
			this.instanceId = instanceId;
		}
	}

	public static final class ContentInfoResult implements BaseTask.ResponseValues {

		private final ApiLinkResponse link;

		public ContentInfoResult(ApiLinkResponse link) {
			this.link = link;
		}

		public ApiLinkResponse getLink() {
			return link;
		}
	}
}
