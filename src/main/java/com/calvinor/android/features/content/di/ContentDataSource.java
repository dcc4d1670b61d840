/*
 * Declares the content data contract, which adds to CacheStore. Its methods fall into groups:
 * lookups that return result wrappers for lists, streams, mandatory reads, video status, documents
 * and attachments; queries that return Android Cursors; and observer hooks keyed by content id, by
 * list id or global. Pending-change flags close the group. ContentModule supplies
 * ContentRepository as the implementation, built from the eleven dependencies that
 * ContentDataSourceFactory forwards.
 */
package com.calvinor.android.features.content.di;

import android.database.Cursor;
import android.database.DataSetObserver;

import com.calvinor.android.common2.ApiResult;
import com.calvinor.android.common2.ContentListResult;
import com.calvinor.android.common2.DocumentResult;
import com.calvinor.android.common2.MandatoryReadResult;
import com.calvinor.android.common2.StreamResult;
import com.calvinor.android.common2.VideoDataResult;
import com.calvinor.android.cache.store.CacheStore;
import com.calvinor.android.features.attachment.model.DocumentListLoadResult;

import java.util.List;

public interface ContentDataSource extends CacheStore {

    ContentListResult queryList(String listId, String cursor, List<String> ids);

    StreamResult queryByIds(String cursor, List<String> streamIds);

    MandatoryReadResult queryOne(String listId, String fieldName, String values);

    VideoDataResult getStatus(String system, String origin);

    MandatoryReadResult queryItem(String listId, String itemId);

    DocumentResult queryWidget(String widgetId);

    /**
     * This variant takes the full filter set (labels, tag and context flags, instance, related,
     * tags, search text, fields) plus a page size. isTagLabel and isLabelContext are boxed
     * Booleans, so a caller can pass null, which the primitive pageSize cannot take.
     */
    ContentListResult queryPaged(
            String listId,
            String listLabel,
            List<String> listIds,
            List<String> labelIds,
            Boolean isTagLabel,
            Boolean isLabelContext,
            int pageSize,
            String instance,
            String related,
            List<String> tags,
            String search,
            List<String> fields
    );

    ContentListResult getItem(String id);

    /**
     * This variant takes no label or search filters. It identifies the page through nextPageUrl
     * and prevPageUrl, together with pageSize, tags and fields.
     */
    ContentListResult queryPage(
            String listId,
            String nextPageUrl,
            String prevPageUrl,
            int pageSize,
            List<String> tags,
            List<String> fields
    );

    /**
     * Each Cursor-returning method hands back an Android Cursor, which holds its resources until
     * the receiver closes it.
     */
    Cursor queryCursor(String selection, String[] selectionArgs);

    Cursor queryFiltered(String language, String instance, String[] displayModes);

    Cursor queryColumns(String[] columns);

    Cursor queryRows(String instanceId, String[] contentIds);

    Cursor queryMatching(String instanceId, String[] filters);

    /**
     * The list-level and item-level attachment fetches share the same paging arguments.
     * fetchAttachment also takes an isFolder flag for the item it names.
     */
    DocumentListLoadResult fetchAttachments(
            String listId,
            int pageSize,
            String nextPageUrl,
            String prevPageUrl
    );

    DocumentListLoadResult fetchAttachment(
            String itemId,
            boolean isFolder,
            int pageSize,
            String nextPageUrl,
            String prevPageUrl
    );

    ApiResult getInfo(String url, String category, String instanceId);

    /**
     * Registration and removal take the same (contentId, observer) pair, so a removal call needs
     * the contentId used when the observer was added.
     */
    void registerObserver(String contentId, DataSetObserver observer);

    void unregisterObserver(String contentId, DataSetObserver observer);

    /**
     * These work per listId, while the global pair below takes only the observer.
     */
    void watchTable(String listId, DataSetObserver observer);

    void unwatchTable(String listId, DataSetObserver observer);

    void registerGlobalObserver(DataSetObserver observer);

    void unregisterGlobalObserver(DataSetObserver observer);

    void setFlag(String id, boolean force);

    boolean hasPendingChange(String id, boolean includeGlobal);

    StreamResult getSummary();
}
