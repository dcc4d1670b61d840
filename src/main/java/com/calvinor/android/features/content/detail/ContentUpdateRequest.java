/*
 * Sets or clears the flag of one content through the data source, then reports an empty success
 * result. run calls notifySuccess only after setFlag returns, so an exception thrown by setFlag
 * skips it.
 */
package com.calvinor.android.features.content.detail;

import com.calvinor.android.features.content.di.ContentDataSource;
import com.calvinor.android.usecase.BaseTask;
import com.calvinor.android.usecase.SimpleTask;

public final class ContentUpdateRequest extends SimpleTask<ContentUpdateRequest.ContentUpdateParams, ContentUpdateRequest.ContentUpdateResult> {

	private final ContentDataSource dataSource;

	public ContentUpdateRequest(ContentDataSource dataSource, ContentUpdateParams request) {
		super(request);
		this.dataSource = dataSource;
	}

	@Override
	protected void run(ContentUpdateParams request) {
		String contentId = request.getContentId();
		boolean isFlag = request.isFlag();

		dataSource.setFlag(contentId, isFlag);

		notifySuccess(new ContentUpdateResult());
	}

	public static final class ContentUpdateParams implements SimpleTask.SimpleRequestValues {

		private final String contentId;
		private final boolean flag;

		public ContentUpdateParams(String contentId, boolean flag) {
			this.contentId = contentId;
			this.flag = flag;
		}

		public String getContentId() {
			return contentId;
		}

		public boolean isFlag() {
			return flag;
		}
	}

	/**
	 * Carries no data; receiving it means only that setFlag returned.
	 */
	public static final class ContentUpdateResult implements BaseTask.ResponseValues {

		public ContentUpdateResult() {

		}
	}
}
