/*
 * Fetches one page of users from a given cursor through SyncRequests and maps each API user with
 * the name formatter. The mapped users are returned with the cursor carried by the response. An
 * Error result forwards its message to notifyError; any other result produces no callback.
 */
package com.calvinor.android.features.content.detail;

import com.calvinor.android.common2.UserListResult;
import com.calvinor.android.common2.UserNameFormatter;
import com.calvinor.android.features.base.contentmapping.UserMapper;
import com.calvinor.android.http.model.ApiUser;
import com.calvinor.android.http.model.response.ApiUserListResponse;
import com.calvinor.android.repository.SyncRequests;
import com.calvinor.android.usecase.SimpleTask;
import com.calvinor.android.util.collect.Collectors;
import com.calvinor.android.util.collect.Stream;

import java.util.Collections;
import java.util.List;

/**
 * Retrieve the list of user matching a set of parameters from the API.
 */
public final class UserListWithCursorTask
        extends SimpleTask<UserListWithCursorTask.RequestValues, UserListResponseValue> {

    /**
     * Adds a cursor to the inputs that UserListTask uses. A null cursor is forwarded as it is;
     * nothing here gives it a meaning.
     */
    public static final class RequestValues implements SimpleRequestValues {
        private final String instanceId;
        private final String customerId;
        private final List<String> groupIds;
        private final int limit;
        private final List<String> excludedIds;
        /**
         * Cursor sent with the request; it is separate from the cursor read back from the
         * response.
         */
        private final String cursor;
        private final String searchText;

        public RequestValues(String instanceId,
                String customerId, List<String> groupIds, int limit,
                List<String> excludedIds, String cursor,
                String searchText) {
            this.instanceId = instanceId;
            this.customerId = customerId;
            this.groupIds = groupIds;
            this.limit = limit;
            this.excludedIds = excludedIds;
            this.cursor = cursor;
            this.searchText = searchText;
        }
    }

    private final SyncRequests syncRequests;
    private final UserNameFormatter userNameFormatter;

    public UserListWithCursorTask(SyncRequests syncRequests,
            UserNameFormatter userNameFormatter,
            RequestValues requestValues) {
        super(requestValues);
        this.userNameFormatter = userNameFormatter;
        this.syncRequests = syncRequests;
    }

    @Override
    protected void run(RequestValues requestValues) {
        // searchText comes before customerId, limit comes after groupIds, and the request cursor
        // goes last. Several arguments share the String type, so a reordering still compiles.
        UserListResult listResult =
                syncRequests.fetchUserListWithCursor(
                    requestValues.instanceId,
                    requestValues.searchText,
                    requestValues.customerId,
                    requestValues.groupIds,
                    requestValues.limit,
                    requestValues.excludedIds,
                    requestValues.cursor
                );

        if (listResult instanceof UserListResult.Success) {
            UserListResult.Success success = (UserListResult.Success) listResult;
            ApiUserListResponse response = success.getResponse();
            List<ApiUser> apiUsers = response.getUserList();
            // The response value carries the cursor from the response, not the one from the
            // request.
            String cursor = response.getCursor();
            // Raw List, so the element type of the mapped users is not checked at compile time.
            final List users;
            // A null user list maps to an empty list instead of null.
            if (apiUsers != null) {
                users = Stream.of(apiUsers).map(UserMapper.userConverter(userNameFormatter))
                        .collect(Collectors.toUnmodifiableList());
            } else {
                users = Collections.emptyList();
            }
            // Cursor first and users second, matching UserListTask.
            notifySuccess(new UserListResponseValue(cursor, users));
        } else if (listResult instanceof UserListResult.Error) {
            UserListResult.Error error = (UserListResult.Error) listResult;
            String errorMsg = error.getErrorMsg();
            // Forwarded unchanged, even if it is null.
            notifyError(errorMsg);
        }

    }

}
