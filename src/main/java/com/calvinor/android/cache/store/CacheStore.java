/*
 * Key-based cache contract: raw queries and comment-document lookups return Cursors, entries are
 * read, updated, checked and enabled per key, and observers attach to a key.
 */
package com.calvinor.android.cache.store;

import android.database.Cursor;
import android.database.DataSetObserver;

import com.calvinor.android.cache.SyncSpec;
import com.calvinor.android.common2.ErrorState;
import com.calvinor.android.common2.MessageState;
import com.calvinor.android.comment.model.CommentQuery;

public interface CacheStore {
    Cursor rawQuery(String query, String[] args);

    SyncSpec getEntry(String key, boolean flag);

    Cursor queryCommentDocuments(String commentId, String[] projection);

    /**
     * Observers are tracked per key, so unregisterObserver takes the same key and observer used
     * here.
     */
    void registerObserver(String key, DataSetObserver dataSetObserver);

    void unregisterObserver(String key, DataSetObserver dataSetObserver);

    boolean updateEntry(String key, String value, boolean flag);

    void setEnabled(String key, boolean enabled);

    boolean hasEntry(String key, String value, boolean flag);

    ErrorState createAdapter(CommentQuery commentQuery);

    MessageState openStore(String key, boolean flag);
}
