/*
 * Fetches one page of contents through the data source's paged query and turns the outcome into
 * task callbacks. The request values are forwarded one for one to queryPaged. On success, the
 * ApiContent items are mapped to ContentItems and returned with the response cursor. On error, the
 * message is passed to notifyError.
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

/**
 * Given a set of parameters, fetch a list of contents.
 */
public final class FetchContentListUseCase
        extends SimpleTask<FetchContentListUseCase.ContentListRequestValues, ContentListResponseValue> {

    /**
     * Fields are package-private so run can read them directly. None is validated here, and the
     * Boolean filters may be null, which queryPaged receives unchanged.
     */
    public static final class ContentListRequestValues implements SimpleRequestValues {
        final String id;
        final String layout;
        final List<String> tagUuids;
        final List<String> instanceIds;
        final Boolean relevantOnly;
        final Boolean likedOnly;
        final int pageSize;
        final String cursor;
        final String query;
        final List<String> types;
        final String sort;
        final List<String> mediaTypes;

        /**
         * The call in run passes these fields in this same parameter order. Several are Strings or
         * Lists of Strings, so swapping two of them still compiles.
         */
        public ContentListRequestValues(String id,
                String layout, List<String> tagUuids,
                List<String> instanceIds, Boolean relevantOnly,
                Boolean likedOnly, int pageSize,
                String cursor, String query, List<String> types,
                String sort, List<String> mediaTypes) {
            this.tagUuids = tagUuids;
            this.instanceIds = instanceIds;
            this.relevantOnly = relevantOnly;
            this.likedOnly = likedOnly;
            this.pageSize = pageSize;
            this.cursor = cursor;
            this.query = query;
            this.types = types;
            this.sort = sort;
            this.mediaTypes = mediaTypes;
            this.id = id;
            this.layout = layout;
        }
    }

    private final ContentDataSource dataSource;

    public FetchContentListUseCase(ContentDataSource dataSource,
            ContentListRequestValues requestValues) {
        super(requestValues);
        this.dataSource = dataSource;
    }

    @Override
    protected void run(ContentListRequestValues requestValues) {
        ContentListResult listResult =
                dataSource.queryPaged(
                        requestValues.id,
                        requestValues.layout,
                        requestValues.tagUuids,
                        requestValues.instanceIds,
                        requestValues.relevantOnly,
                        requestValues.likedOnly,
                        requestValues.pageSize,
                        requestValues.cursor,
                        requestValues.query,
                        requestValues.types,
                        requestValues.sort,
                        requestValues.mediaTypes
                );

        // Only SuccessContentList and ErrorContentList are handled. Any other result, null
        // included, ends run without calling either notify method.
        if (listResult instanceof ContentListResult.SuccessContentList) {
            ContentListResult.SuccessContentList success =
                    (ContentListResult.SuccessContentList) listResult;
            ApiContentListResponse response = success.getResponse();
            List<ApiContent> items = response.getItems();
            // The cursor is passed back unchanged alongside the mapped items.
            String cursor = response.getCursor();
            final List<ContentItem> contentItems;
            // A null item list becomes Collections.emptyList, which cannot be modified, so the
            // response never holds a null list.
            if (items != null) {
                contentItems = Stream.of(items).map(ContentMapper.apiContentMapper()).collect(Collectors.toUnmodifiableList());
            } else {
                contentItems = Collections.emptyList();
            }
            notifySuccess(new ContentListResponseValue(contentItems, cursor));
        } else if (listResult instanceof ContentListResult.ErrorContentList) {
            ContentListResult.ErrorContentList error =
                    (ContentListResult.ErrorContentList) listResult;
            String errorMsg = error.getErrorMsg();
            // The message is forwarded as received, even if it is null.
            notifyError(errorMsg);
        }
    }
}
