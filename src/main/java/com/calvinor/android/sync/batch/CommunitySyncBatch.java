/*
 * Upserts the single community carried by a community response into the contents table: an insert
 * when its required id is not yet a stored content id, an update otherwise. buildOperations first
 * reads all content ids, wraps the community into a list of zero or one, and runs that list
 * through the insert and update filters; it produces no deletes.
 */
package com.calvinor.android.sync.batch;

import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.database.Cursor;

import com.calvinor.android.cursor.CursorRowSet;
import com.calvinor.android.cursor.CursorUtils;
import com.calvinor.android.http.model.ApiCommunity;
import com.calvinor.android.http.model.response.ApiCommunityResponse;
import com.calvinor.android.provider.converters.ProviderOperations;
import com.calvinor.android.provider.tables.ContentsTable;
import com.calvinor.android.util.collect.Collectors;
import com.calvinor.android.util.collect.Stream;
import com.calvinor.android.util.function.Predicate;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class CommunitySyncBatch extends BaseBatchUpdate<ApiCommunityResponse> {

    /**
     * Single-column projection whose name queryContentIds looks up again with getColumnIndex.
     */
    private interface ContentIdColumns {
        // @formatter:off
        String[] columns = { "content_id" };
        // @formatter:on
    }

    public CommunitySyncBatch(final ContentResolver resolver) {
        super(resolver);
    }

    /**
     * Wraps the single community as a one-element list so the stream pipeline below can handle it.
     * A null community becomes an empty list.
     */
    private List<ApiCommunity> wrapCommunity(final ApiCommunityResponse response) {
        final ApiCommunity community = response.getCommunity();
        return community == null ? Collections.<ApiCommunity>emptyList() : Collections.<ApiCommunity>singletonList(community);
    }

    /**
     * Returns every content id in the contents table, unfiltered, or an empty list when the cursor
     * has no first row.
     */
    private List<String> queryContentIds() {
        try (Cursor cursor = getResolver().query(ContentsTable.rawUri(), ContentIdColumns.columns, null, null, null)) {
            if (!CursorUtils.moveToFirst(cursor)) {
                return Collections.emptyList();
            }

            int index = cursor.getColumnIndex("content_id");
            return CursorRowSet.of(cursor).asList(index);
        }
    }

    /**
     * A null community yields an empty list and so no operations at all.
     */
    @Override
    protected List<ContentProviderOperation> buildOperations(final ApiCommunityResponse response) {
        final List<ContentProviderOperation> operations = new ArrayList<>();

        final List<String> contentIds = queryContentIds();
        final List<ApiCommunity> communities = wrapCommunity(response);

        // Compares the community's required id with the ids of all stored contents, not only
        // communities.
        final Predicate<ApiCommunity> containedInDb = new Predicate<ApiCommunity>() {
            @Override
            public boolean test(final ApiCommunity any) {
                return contentIds.contains(any.getRequiredId());
            }
        };

        // add new communities
        operations.addAll(Stream.of(communities)
                                  .filter(containedInDb.negate())
                                  .map(ProviderOperations.COMMUNITY_INSERT)
                                  .collect(Collectors.toList()));

        // update communities
        operations.addAll(Stream.of(communities)
                                  .filter(containedInDb)
                                  .map(ProviderOperations.COMMUNITY_UPDATE)
                                  .collect(Collectors.toList()));

        // At most one operation is returned, either the insert or the update, since the two
        // filters are exact opposites.
        return operations;
    }
}
