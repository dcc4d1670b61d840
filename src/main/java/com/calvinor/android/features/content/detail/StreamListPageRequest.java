/*
 * Loads one page of streams by cursor and ids, maps each ApiStream to a ContentList and reports
 * them with the next cursor, or reports the error message. It applies the same success, error and
 * hasMore rules as StreamContentPageRequest.
 */
package com.calvinor.android.features.content.detail;

import com.calvinor.android.common2.StreamResult;
import com.calvinor.android.features.content.blocks.ContentList;
import com.calvinor.android.features.content.stream.mapper.StreamMapper;
import com.calvinor.android.features.content.di.ContentDataSource;
import com.calvinor.android.http.model.ApiStream;
import com.calvinor.android.http.model.response.ApiStreamListResponse;
import com.calvinor.android.usecase.BaseTask;
import com.calvinor.android.usecase.SimpleTask;
import com.calvinor.android.util.CollectionUtils;
import com.calvinor.android.util.collect.Collectors;
import com.calvinor.android.util.collect.Stream;

import java.util.Collections;
import java.util.List;

public final class StreamListPageRequest extends SimpleTask<StreamListPageRequest.StreamListParams, StreamListPageRequest.StreamListResult> {

	private final ContentDataSource dataSource;

	public StreamListPageRequest(ContentDataSource dataSource, StreamListParams request) {
		super(request);
		this.dataSource = dataSource;
	}

	@Override
	protected void run(StreamListParams request) {
		String cursor = request.getCursor();
		List<String> ids = request.getIds();

		// A StreamResult of any other subtype notifies nothing.
		StreamResult result = dataSource.queryByIds(cursor, ids);

		if (result instanceof StreamResult.Error) {
			StreamResult.Error error = (StreamResult.Error) result;
			notifyError(error.getErrorMsg());
		} else if (result instanceof StreamResult.Success) {
			StreamResult.Success success = (StreamResult.Success) result;
			ApiStreamListResponse response = success.getResponse();
			List<ApiStream> apiStreams = response.getItems();

			// Null or empty items give an empty list; otherwise the mapped list is unmodifiable.
			List<ContentList> stream = CollectionUtils.isEmpty(apiStreams) ?
					Collections.emptyList() :
					Stream.of(apiStreams).map(StreamMapper.streamMapper())
							.collect(Collectors.toUnmodifiableList());

			// Only a hasMore of Boolean.TRUE keeps the cursor. For example, hasMore false with
			// cursor "s3" gives null, which ends paging.
			String nextCursor = response.getHasMore() == Boolean.TRUE ?
					response.getCursor() :
					null;

			notifySuccess(new StreamListResult(nextCursor, stream));
		}
	}

	public static final class StreamListResult implements BaseTask.ResponseValues {

		private final String cursor;
		private final List<ContentList> items;

		/**
		 * The cursor comes first here but the items come first in
		 * StreamContentPageRequest.ContentListResult; callers must match each constructor.
		 */
		public StreamListResult(String cursor, List<ContentList> items) {
			this.cursor = cursor;
			this.items = items;
		}

		public String getCursor() {
			return cursor;
		}

		public List<ContentList> getItems() {
			return items;
		}
	}


	public static final class StreamListParams implements SimpleTask.SimpleRequestValues {

		private final String cursor;
		private final List<String> ids;

		public StreamListParams(String cursor, List<String> ids) {
			this.cursor = cursor;
			this.ids = ids;
		}

		public String getCursor() {
			return cursor;
		}

		public List<String> getIds() {
			return ids;
		}
	}
}
