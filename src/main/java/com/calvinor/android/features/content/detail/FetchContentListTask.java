/*
 * Loads one content list by id from the data source and reports it through the SimpleTask
 * callbacks. run turns an error result into notifyError with its message. It turns a success
 * result into a Response that holds the mapped ContentItem list and the cursor for the next page.
 */
package com.calvinor.android.features.content.detail;

import com.calvinor.android.common2.ContentListResult;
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

public final class FetchContentListTask extends SimpleTask<FetchContentListTask.Request, FetchContentListTask.Response> {

    private final ContentDataSource dataSource;

    public FetchContentListTask(final ContentDataSource dataSource,
                                final Request request) {
        super(request);
        this.dataSource = dataSource;
    }

    @Override
    protected void run(final Request requestValues) {
        final String id = requestValues.getId();

        // A result that is neither an error nor a success, null included, triggers no callback.
        final ContentListResult result = dataSource.getItem(id);

        if (result instanceof ContentListResult.ErrorContentList) {
            notifyError(((ContentListResult.ErrorContentList) result).getErrorMsg());

        } else if (result instanceof ContentListResult.SuccessContentList) {
            final ApiContentListResponse response = ((ContentListResult.SuccessContentList) result).getResponse();

            final List<ApiContent> contents = response.getItems();

            // Null or empty items give an empty list. Otherwise each ApiContent is mapped through
            // ContentMapper into an unmodifiable list, so callers cannot change the list in either
            // case.
            List<ContentItem> items = CollectionUtils.isEmpty(contents) ? Collections.emptyList() :
                    Stream.of(contents)
                            .map(ContentMapper.apiContentMapper())
                            .collect(Collectors.toUnmodifiableList());

            // The cursor is kept only when hasMore is TRUE. A false or null hasMore gives a null
            // cursor, so a null cursor in the Response means there is no further page.
            final String newCursor = response.getHasMore() == Boolean.TRUE ? response.getCursor() : null;

            notifySuccess(new Response(items, newCursor));
        }
    }


    public static final class Request implements SimpleTask.SimpleRequestValues {

        private final String id;

        public Request(String id) {
            this.id = id;
        }

        /**
         * Private, yet readable from run, because nested and enclosing classes share private
         * access.
         */
        private String getId() {
            return id;
        }

    }

    /**
     * Result passed to notifySuccess: the items in response order and the next-page cursor, or
     * null.
     */
    public static final class Response implements BaseTask.ResponseValues {

        private final List<ContentItem> items;
        private final String cursor;

        public Response(List<ContentItem> items, String cursor) {
            this.items = items;
            this.cursor = cursor;
        }

        public List<ContentItem> getItems() {
            return items;
        }

        public String getCursor() {
            return cursor;
        }
    }


}
