package com.calvinor.android.content;

import android.content.ContentProvider;
import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.OperationApplicationException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

/**
 * The base class of our content providers. Handles batching of operations and queueing of
 * change notifications.
 */
public abstract class BaseContentProvider extends ContentProvider {

    /**
     * The number of milliseconds to sleep after the database lock has been yielded.
     */
    private static final long yieldTimeout = TimeUnit.SECONDS.toMillis(4);

    /**
     * Handles database queries (new versions, etc.).
     */
    private SQLiteOpenHelper databaseHelper;

    /**
     * A flag to indicate if the same thread is performing queries from a batch.
     */
    private final ThreadLocal<Boolean> batchInProgress = new ThreadLocal<Boolean>();

    /**
     * Pending updates. They may have accumulated during a batch update.
     */
    private final Set<Uri> pendingUris = new HashSet<Uri>();

    /**
     * Checks the given URI. The result is passed to the row operations, and a true result stops
     * the change notifications from requesting a network sync.
     *
     * @param uri The URI that changed.
     *
     * @return The flag for the given URI.
     */
    protected abstract boolean shouldSyncUri(Uri uri);

    /**
     * @param uri The URI that changed.
     *
     * @return Whether the change notification of the given URI should request a network sync.
     */
    protected abstract boolean shouldNotifyDescendants(Uri uri);

    /**
     * @param context The context in which the content provider will run.
     *
     * @return The database helper of this content provider.
     */
    public abstract SQLiteOpenHelper createDatabaseHelper(Context context);

    /**
     * Implements the {@link ContentProvider#insert(Uri, android.content.ContentValues)} method without the
     * notification. If this is called directly, there will be no notifications.
     *
     * @param uri The {@link Uri} of the insertion request.
     * @param values A set of column_name/value pairs to add to the database.
     * @param yield The result of {@link #shouldSyncUri(Uri)} for the given URI.
     *
     * @return The result of the insertion.
     *
     * @see ContentProvider#insert(Uri, android.content.ContentValues)
     */
    public abstract Uri insertRow(Uri uri, ContentValues values, boolean yield);

    /**
     * Implements the {@link ContentProvider#delete(Uri, String, String[])} method without the
     * notification. If this is called directly, there will be no notifications.
     *
     * @param url The full URL to delete
     * @param whereClause The WHERE clause to place items to delete
     * @param whereArgs The arguments for the WHERE clause
     * @param yield The result of {@link #shouldSyncUri(Uri)} for the given URL.
     *
     * @return the number of rows deleted
     *
     * @see ContentProvider#delete(Uri, String, String[])
     */
    public abstract int deleteRows(Uri url, String whereClause, String[] whereArgs, boolean yield);

    /**
     * Implements the
     * {@link ContentProvider#update(Uri, android.content.ContentValues, String, String[])} method
     * without the notification. If this is called directly, there will be no notifications.
     *
     * @param url The full URL to update
     * @param values The fields to update
     * @param whereClause The WHERE clause to place items to update
     * @param whereArgs The arguments for the WHERE clause
     * @param yield The result of {@link #shouldSyncUri(Uri)} for the given URL.
     * @return the number of rows updated
     * @see ContentProvider#update(Uri, android.content.ContentValues, String, String[])
     */
    public abstract int updateRows(Uri url, ContentValues values, String whereClause,
                                   String[] whereArgs, boolean yield);

    /**
     * @return Whether a batch update is taking place on the current thread.
     */
    private boolean isBatchInProgress() {
        // A thread that never ran a batch has no value in the ThreadLocal, and that counts as
        // false.
        return batchInProgress.get() != null && batchInProgress.get();
    }

    @Override
    public ContentProviderResult[] applyBatch(ArrayList<ContentProviderOperation> operations)
            throws OperationApplicationException {

        final SQLiteDatabase db = databaseHelper.getWritableDatabase();

        boolean syncToNetwork = false;
        // Yield the lock when we reach the end of a transaction.
        int numOperations = 0;
        int numYields = 0;

        // The whole batch is one transaction; if any step throws, no operation is committed.
        db.beginTransaction();

        // Notify that the batch started.
        onBatchStart();

        try {
            // Set so that insert, update and delete called from inside the batch neither start
            // their own transaction nor notify on their own.
            batchInProgress.set(true);
            final int numOps = operations.size();
            final ContentProviderResult[] results = new ContentProviderResult[numOps];
            for (int i = 0; i < numOps; i++) {
                // The counter goes back to zero at each allowed yield, so this only fails for a
                // run of over two billion operations with no yield point.
                if (++numOperations >= Integer.MAX_VALUE) {
                    throw new OperationApplicationException(
                        "Too many content provider operations between yield points. "
                            + "The maximum number of operations per yield point is " + Integer.MAX_VALUE,
                        numYields);
                }
                // Get the operation at this index of the batch.
                final ContentProviderOperation operation = operations.get(i);
                // Check if we have not yet processed a URL that we need to sync.
                if (!syncToNetwork && shouldSyncUri(operation.getUri())) {
                    // We do. Update our flag.
                    syncToNetwork = true;
                }
                // Yielding at index 0 is skipped because nothing has run yet; a yield commits the
                // work done so far, so a later failure does not undo it.
                if (i > 0 && operation.isYieldAllowed()) {
                    numOperations = 0;
                    // Yield the database handle. If it's done, increment the number of yields.
                    if (db.yieldIfContendedSafely(yieldTimeout)) {
                        numYields++;
                    }
                }
                // Each operation can read earlier results through back-references, which is why
                // the shared array is passed in.
                results[i] = operation.apply(this, results, i);
            }
            db.setTransactionSuccessful();
            return results;
        } finally {
            // Cleared before the transaction ends, so the flag is always reset, even when an
            // exception is thrown.
            batchInProgress.set(false);
            db.endTransaction();
            // Some kind of update took place? NOTIFY!!
            notifyChanges(syncToNetwork);
        }
    }

    @Override
    public int bulkInsert(Uri uri, ContentValues[] valuesArray) {
        boolean syncToNetwork = shouldSyncUri(uri);

        final SQLiteDatabase db = databaseHelper.getWritableDatabase();
        db.beginTransaction();

        onBatchStart();

        try {
            for (final ContentValues values : valuesArray) {
                insertRow(uri, values, syncToNetwork);
                // Lets other threads in between rows; every yield commits the rows inserted so
                // far.
                db.yieldIfContendedSafely();
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }

        // Some kind of update took place? NOTIFY!!
        notifyChanges(syncToNetwork);

        // Returns the number of values given, not a count of rows actually inserted.
        return valuesArray.length;
    }

    public final void resetDatabase() {
        // Notify that the database will be reset.
        onDatabaseReset();

        final Context ctx = getContext();
        final String dbName = databaseHelper.getDatabaseName();

        databaseHelper.close();
        ctx.deleteDatabase(dbName);

        // The new helper creates the schema again when the database is next opened.
        databaseHelper = createDatabaseHelper(getContext());
    }

    public final ContentResolver getResolver() {
        final Context context = getContext();
        // Null when the provider has no context yet; notifyChanges then skips notifying.
        return context != null ? context.getContentResolver() : null;
    }

    /**
     * Getter for the database helper of this content provider.
     *
     * The classes that inherit this class MUST create their own internal database helper using the
     * abstract methods in this class. To access this helper later, you must call this method to get
     * it and cast it to the right type.
     *
     * @return The database helper of this content provider.
     */
    public final SQLiteOpenHelper getDatabaseHelper() {
        return databaseHelper;
    }

    /**
     * Called after a transaction has begun, before its operations run.
     *
     * The default implementation does nothing.
     */
    protected void onBatchStart() {
        // Nothing.
    }

    /**
     * Called before the database is reset.
     *
     * The default implementation does nothing.
     */
    protected void onDatabaseReset() {
        // Nothing.
    }

    @Override
    public Uri insert(final Uri uri, final ContentValues values) {
        boolean syncToNetwork = shouldSyncUri(uri);

        Uri result;

        // Inside a batch, the outer transaction and notification in applyBatch are used instead.
        if (!isBatchInProgress()) {
            final SQLiteDatabase db = databaseHelper.getWritableDatabase();
            db.beginTransaction();

            onBatchStart();

            try {
                result = insertRow(uri, values, syncToNetwork);
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }

            // Some kind of updated happened ? NOTIFY!
            notifyChanges(syncToNetwork);
        } else {
            result = insertRow(uri, values, syncToNetwork);
        }

        return result;
    }

    /**
     * Notifies the {@link ContentResolver} of changes to the URIs that were recorded.
     *
     * @param syncToNetwork When true, the notifications don't request a network sync.
     */
    protected void notifyChanges(final boolean syncToNetwork) {
        final ContentResolver cResolver = getResolver();
        if (cResolver == null) {
            return;
        }

        final Set<Uri> changes;
        synchronized (pendingUris) {
            // A copy is taken under the lock and the set cleared, so URIs added while notifying
            // are kept for the next round.
            changes = new HashSet<>(pendingUris);
            pendingUris.clear();
        }

        for (final Uri uri : changes) {
            // Descendants are notified only when no network sync is asked for and the subclass
            // allows it for that URI.
            cResolver.notifyChange(uri, null, !syncToNetwork && shouldNotifyDescendants(uri));
        }
    }

    /**
     * Adds the URIs contained in the given list to the pending URIs.
     */
    protected final void addPendingUris(final List<Uri> uris) {
        synchronized (pendingUris) {
            pendingUris.addAll(uris);
        }
    }

    @Override
    public boolean onCreate() {
        // Creates the database helper of this content provider.
        databaseHelper = createDatabaseHelper(getContext());

        return true;
    }

    @Override
    public int update(final Uri uri, final ContentValues values, final String selection,
                      final String[] selectionArgs) {
        boolean syncToNetwork = shouldSyncUri(uri);

        int result;
        // Same pattern as insert: its own transaction and notification only outside a batch.
        if (!isBatchInProgress()) {
            final SQLiteDatabase db = databaseHelper.getWritableDatabase();
            db.beginTransaction();

            onBatchStart();

            try {
                result = updateRows(uri, values, selection, selectionArgs, syncToNetwork);
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }

            // Some kind of updated happened ? NOTIFY!
            notifyChanges(syncToNetwork);
        } else {
            result = updateRows(uri, values, selection, selectionArgs, syncToNetwork);
        }

        return result;
    }

    @Override
    public int delete(final Uri uri, final String selection, final String[] selectionArgs) {
        boolean syncToNetwork = shouldSyncUri(uri);

        int result;
        // Outside a batch the delete gets its own transaction, and its notification goes out after
        // the commit.
        if (!isBatchInProgress()) {
            final SQLiteDatabase db = databaseHelper.getWritableDatabase();
            db.beginTransaction();

            onBatchStart();

            try {
                result = deleteRows(uri, selection, selectionArgs, syncToNetwork);
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }

            // Some kind of updated happened ? NOTIFY!
            notifyChanges(syncToNetwork);
        } else {
            result = deleteRows(uri, selection, selectionArgs, syncToNetwork);
        }

        return result;
    }
}
