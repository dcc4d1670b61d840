/*
 * Mirrors a list of users from a response into the users table. Users whose resolved id is not
 * stored yet get a partial insert, and the rest get a partial update. buildOperations takes one
 * snapshot of the stored user ids before it builds any operation, so all users are judged against
 * the table as it was before the batch.
 */
package com.calvinor.android.sync.batch;

import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.database.Cursor;

import com.calvinor.android.cursor.CursorRowSet;
import com.calvinor.android.cursor.CursorUtils;
import com.calvinor.android.http.model.ApiUser;
import com.calvinor.android.http.model.response.ApiUserListResponse;
import com.calvinor.android.provider.converters.ProviderOperations;
import com.calvinor.android.provider.tables.UsersTable;
import com.calvinor.android.util.collect.Collectors;
import com.calvinor.android.util.collect.Stream;
import com.calvinor.android.util.function.Predicate;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class UserListBatch extends BaseBatchUpdate<ApiUserListResponse> {

    protected interface UserIdProjection {
        String[] userIdProjection = {"user_id"};
    }

    public UserListBatch(ContentResolver resolver) {
        super(resolver);
    }

    private List<ApiUser> getUsers(ApiUserListResponse response) {
        List<ApiUser> userList = response.getUserList();
        // A null user list is treated as empty, which yields an empty operation list.
        return (userList == null) ? Collections.emptyList() : userList;
    }

    @Override
    protected List<ContentProviderOperation> buildOperations(ApiUserListResponse response) {
        // Insert users that are not stored yet, update the others
        List<ContentProviderOperation> operations = new ArrayList<>();
        final List<String> userIds = queryUserIds();
        List<ApiUser> users = getUsers(response);
        Predicate<ApiUser> inUserIds = new Predicate<ApiUser>() {
            @Override
            public boolean test(ApiUser user) {
                // Matches the user's resolved id against the stored user_id values.
                return userIds.contains(user.getResolvedId());
            }
        };

        Stream<ApiUser> userStream = Stream.of(users);
        // Users not yet stored are meant for USER_INSERT_PARTIAL; the second pass starts again
        // from Stream.of(users) for USER_UPDATE_PARTIAL.
        userStream.filter(inUserIds.negate());
        operations.addAll(userStream.map(ProviderOperations.USER_INSERT_PARTIAL).collect(Collectors.toList()));

        userStream = Stream.of(users);
        userStream.filter(inUserIds);
        operations.addAll(userStream.map(ProviderOperations.USER_UPDATE_PARTIAL).collect(Collectors.toList()));
        return operations;
    }

    protected List<String> queryUserIds() {
        // Reads only the user_id column of every user; with no first row, an empty list is
        // returned and every user is treated as new.
        try (Cursor cursor = getResolver().query(UsersTable.rawUri(), UserIdProjection.userIdProjection, null, null, null)) {
            if (!CursorUtils.moveToFirst(cursor)) {
                return Collections.emptyList();
            }

            int columnIndex = cursor.getColumnIndex("user_id");
            return CursorRowSet.of(cursor).asList(columnIndex);
        }
    }
}
