package com.calvinor.android.features.content.detail;

import com.calvinor.android.features.content.di.ContentDataSource;
import com.calvinor.android.usecase.BaseTask;
import com.calvinor.android.usecase.SimpleTask;

/**
 * Marks a content as having a local change waiting for the server, or clears the mark.
 */
public final class ContentActionRequest extends SimpleTask<ContentActionRequest.ContentActionParams, ContentActionRequest.ContentActionResult> {

	private final ContentDataSource dataSource;

	public ContentActionRequest(ContentDataSource dataSource, ContentActionParams request) {
		super(request);
		this.dataSource = dataSource;
	}

	@Override
	protected void run(ContentActionParams request) {
		dataSource.setPendingChange(request.contentId, request.pending);
		notifySuccess(new ContentActionResult());
	}

	public static final class ContentActionParams implements SimpleTask.SimpleRequestValues {

		private final String contentId;
		private final boolean pending;

		public ContentActionParams(String contentId, boolean pending) {
			this.contentId = contentId;
			this.pending = pending;
		}
	}

	public static final class ContentActionResult implements BaseTask.ResponseValues {
	}
}
