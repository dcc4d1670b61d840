package com.calvinor.android.sync.batch;

import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.OperationApplicationException;
import android.os.RemoteException;

import com.calvinor.android.http.model.response.ApiResponse;
import com.calvinor.android.provider.ProviderContract;

import java.util.ArrayList;
import java.util.List;

/**
 * Turns an API response into provider operations and applies them in one batch against the main
 * provider, so the stored rows of a response change together.
 */
public abstract class BaseBatchUpdate<T extends ApiResponse> {

    private final ContentResolver resolver;

    protected BaseBatchUpdate(ContentResolver resolver) {
        this.resolver = resolver;
    }

    public ContentResolver getResolver() {
        return resolver;
    }

    /**
     * The operations that store the response.
     */
    protected abstract List<ContentProviderOperation> buildOperations(T response);

    public void sync(T response) {
        applyBatch(buildOperations(response));
    }

    /**
     * An empty list is skipped; a failure is logged, not thrown.
     */
    protected void applyBatch(List<ContentProviderOperation> operations) {
        if (operations == null || operations.isEmpty()) {
            return;
        }
        try {
            resolver.applyBatch(ProviderContract.authority, new ArrayList<>(operations));
        } catch (RemoteException | OperationApplicationException e) {
            timber.log.Timber.e(e, "Error updating database");
        }
    }
}
