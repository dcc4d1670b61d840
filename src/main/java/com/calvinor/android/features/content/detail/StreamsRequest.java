/*
 * Loads the list of streams from the data source and maps each ApiStream to a ContentList through
 * StreamMapper. Errors go to notifyError with the result's message. A success goes to
 * notifySuccess as a StreamsResult that holds the next-page cursor and the lists.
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

public final class StreamsRequest extends SimpleTask<StreamsRequest.StreamsParams, StreamsRequest.StreamsResult> {

    private final ContentDataSource dataSource;

    public StreamsRequest(final ContentDataSource dataSource,
                               final StreamsParams request) {
        super(request);
        this.dataSource = dataSource;
    }

    @Override
    protected void run(final StreamsParams requestValues) {
        // The params carry nothing, so this always asks the data source for its summary. A result
        // that is neither an error nor a success, null included, triggers no callback.
        final StreamResult result = dataSource.getSummary();

        if (result instanceof StreamResult.Error) {
            notifyError(((StreamResult.Error) result).getErrorMsg());

        } else if (result instanceof StreamResult.Success) {
            final ApiStreamListResponse response = ((StreamResult.Success) result).getResponse();

            final List<ApiStream> streams = response.getItems();

            // Null or empty streams give an empty list, and in either case the list cannot be
            // modified.
            List<ContentList> items = CollectionUtils.isEmpty(streams) ? Collections.emptyList() :
                    Stream.of(streams)
                            .map(StreamMapper.streamMapper())
                            .collect(Collectors.toUnmodifiableList());

            // Null unless hasMore is TRUE, so a null cursor marks the last page.
            final String newCursor = response.getHasMore() == Boolean.TRUE ? response.getCursor() : null;

            // This result takes the cursor first and the items second, the reverse of the
            // content list task.
            notifySuccess(new StreamsResult(newCursor, items));
        }
    }


    /**
     * Empty, since run needs no input.
     */
    public static final class StreamsParams implements SimpleTask.SimpleRequestValues {
    }

    public static final class StreamsResult implements BaseTask.ResponseValues {

        private final String cursor;
        private final List<ContentList> items;

        public StreamsResult(String cursor, List<ContentList> items) {
            this.cursor = cursor;
            this.items = items;
        }

        public String getCursor() {
            return cursor;
        }

        /**
         * Returns the mapped lists; it is named getLists, not getItems as in
         * FetchContentListTask.Response.
         */
        public List<ContentList> getLists() {
            return items;
        }
    }


}
