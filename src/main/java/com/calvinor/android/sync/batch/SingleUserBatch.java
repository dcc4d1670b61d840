/*
 * Turns the single user in a response into either an insert or an update on the users table.
 * buildOperations reads all stored user ids once and then compares the user's resolved id with
 * them. Unknown ids take USER_INSERT and known ids take USER_UPDATE; these are the full
 * operations, not the partial ones that UserListBatch and CommentBatch use.
 */
package com.calvinor.android.sync.batch;

import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.database.Cursor;

import com.calvinor.android.cursor.CursorRowSet;
import com.calvinor.android.cursor.CursorUtils;
import com.calvinor.android.http.model.ApiUser;
import com.calvinor.android.http.model.response.ApiUserResponse;
import com.calvinor.android.provider.converters.ProviderOperations;
import com.calvinor.android.provider.tables.UsersTable;
import com.calvinor.android.util.collect.Collectors;
import com.calvinor.android.util.collect.Stream;
import com.calvinor.android.util.function.Predicate;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class SingleUserBatch extends BaseBatchUpdate<ApiUserResponse> {

    protected interface UserIdProjection {
        String[] userIdProjection = {"user_id"};
    }

    public SingleUserBatch(ContentResolver resolver) {
        super(resolver);
    }

    private List<ApiUser> singletonUsers(ApiUserResponse response) {
        // Wraps the one user in a list so the stream passes below work on it as a collection.
        return Collections.singletonList(response.getUser());
    }

    @Override
    protected List<ContentProviderOperation> buildOperations(ApiUserResponse response) {
        // Insert users that are not stored yet, update the others
        List<ContentProviderOperation> operations = new ArrayList<>();
        // Read before any operation is built, so the ids reflect the table before this batch.
        final List<String> userIds = queryUserIds();
        List<ApiUser> users = singletonUsers(response);
        Predicate<ApiUser> inUserIds = new Predicate<ApiUser>() {
            @Override
            public boolean test(ApiUser user) {
                return userIds.contains(user.getResolvedId());
            }
        };

        Stream<ApiUser> userStream = Stream.of(users);
        // The insert pass and the update pass each start again from Stream.of(users) and use
        // opposite predicates.
        userStream.filter(inUserIds.negate());
        operations.addAll(userStream.map(ProviderOperations.USER_INSERT).collect(Collectors.toList()));

        userStream = Stream.of(users);
        userStream.filter(inUserIds);
        operations.addAll(userStream.map(ProviderOperations.USER_UPDATE).collect(Collectors.toList()));
        return operations;
    }

    protected List<String> queryUserIds() {
        // Returns an empty list when the cursor has no first row; try-with-resources closes the
        // cursor on both paths.
        try (Cursor cursor = getResolver().query(UsersTable.rawUri(), UserIdProjection.userIdProjection, null, null, null)) {
            if (!CursorUtils.moveToFirst(cursor)) {
                return Collections.emptyList();
            }

            int columnIndex = cursor.getColumnIndex("user_id");
            return CursorRowSet.of(cursor).asList(columnIndex);
        }
    }
}
