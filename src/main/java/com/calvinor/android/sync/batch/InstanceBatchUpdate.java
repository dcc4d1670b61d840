/*
 * Builds the operations that BaseBatchUpdate.sync applies for one page. It reads the stored
 * instance ids once, then splits the page's items into inserts for ids not found and updates for
 * ids found. The inserts are added to the list ahead of the updates. A page whose item list is
 * null yields an empty list, which applyBatch skips.
 */
package com.calvinor.android.sync.batch;

import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.database.Cursor;

import com.calvinor.android.cursor.CursorRowSet;
import com.calvinor.android.cursor.CursorUtils;
import com.calvinor.android.features.core.data.model.ApiInstance;
import com.calvinor.android.http.model.response.ApiInstanceListResponse;
import com.calvinor.android.provider.converters.ProviderOperations;
import com.calvinor.android.provider.tables.InstancesTable;
import com.calvinor.android.util.collect.Collectors;
import com.calvinor.android.util.collect.Stream;
import com.calvinor.android.util.function.Predicate;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Turns one page of an instance list response into insert or update operations on the instances
 * table, picking by whether the instance's resolved id is already stored.
 */
public final class InstanceBatchUpdate extends BaseBatchUpdate<ApiInstanceListResponse> {

    /**
     * Only instance_id is projected, since the query is used just to test whether an id is
     * present.
     */
    private static final String[] instanceIdProjection = {"instance_id"};

    public InstanceBatchUpdate(ContentResolver resolver) {
        super(resolver);
    }

    @Override
    protected List<ContentProviderOperation> buildOperations(ApiInstanceListResponse response) {
        final List<ContentProviderOperation> operations = new ArrayList<>();
        final List<ApiInstance> instances = response.getItems();
        if (instances == null) {
            return operations;
        }
        // The ids are queried once per page, so the predicate below tests membership in memory
        // instead of querying for each instance.
        final List<String> instanceIds = queryInstanceIds();
        final Predicate<ApiInstance> stored = new Predicate<ApiInstance>() {
            @Override
            public boolean test(ApiInstance instance) {
                // The match is on the resolved id, not necessarily the raw one; e.g. with stored
                // ids [a] and items a and b, a becomes an update and b an insert.
                return instanceIds.contains(instance.getResolvedId());
            }
        };
        // Two items sharing an id that is not stored both pass this filter, so both become
        // inserts.
        operations.addAll(Stream.of(instances).filter(stored.negate())
                .map(ProviderOperations.INSTANCE_INSERT).collect(Collectors.toList()));
        operations.addAll(Stream.of(instances).filter(stored)
                .map(ProviderOperations.INSTANCE_UPDATE).collect(Collectors.toList()));
        return operations;
    }

    private List<String> queryInstanceIds() {
        try (Cursor cursor = getResolver().query(InstancesTable.rawUri(), instanceIdProjection, null, null, null)) {
            // When there is no first row, as with an empty table, the empty list makes every item
            // an insert.
            if (!CursorUtils.moveToFirst(cursor)) {
                return Collections.emptyList();
            }
            // The try-with-resources closes the cursor only after asList has returned.
            return CursorRowSet.of(cursor).asList(cursor.getColumnIndex("instance_id"));
        }
    }
}
