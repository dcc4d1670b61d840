/*
 * Fetches one page of users through SyncRequests and maps each API user with a converter built
 * from the given name formatter. A Success result is reported with the response's cursor and the
 * mapped users. An Error result passes its message to notifyError.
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
public final class UserListTask
        extends SimpleTask<UserListTask.RequestValues, UserListResponseValue> {

    /**
     * Held privately and read only by run. No value is checked, so nulls and any limit go straight
     * to fetchUserList.
     */
    public static final class RequestValues implements SimpleRequestValues {
        private final String instanceId;
        private final String customerId;
        private final int limit;
        private final List<String> groupIds;
        private final List<String> excludedIds;
        private final String searchText;

        public RequestValues(String instanceId,
                String customerId, int limit, List<String> groupIds,
                List<String> excludedIds, String searchText) {
            this.instanceId = instanceId;
            this.customerId = customerId;
            this.limit = limit;
            this.groupIds = groupIds;
            this.excludedIds = excludedIds;
            this.searchText = searchText;
        }
    }

    private final SyncRequests syncRequests;
    private final UserNameFormatter userNameFormatter;

    /**
     * The formatter is only used when mapping a successful result.
     */
    public UserListTask(SyncRequests syncRequests,
            UserNameFormatter userNameFormatter,
            RequestValues requestValues) {
        super(requestValues);
        this.userNameFormatter = userNameFormatter;
        this.syncRequests = syncRequests;
    }

    @Override
    protected void run(RequestValues requestValues) {
        // The arguments go in a different order from the constructor: searchText comes second,
        // before customerId. instanceId, searchText and customerId are all Strings, so a mix-up
        // compiles silently.
        UserListResult listResult =
                syncRequests.fetchUserList(
                    requestValues.instanceId,
                    requestValues.searchText,
                    requestValues.customerId,
                    requestValues.limit,
                    requestValues.groupIds,
                    requestValues.excludedIds
                );

        // A result that is neither Success nor Error, null included, ends run without any notify
        // call.
        if (listResult instanceof UserListResult.Success) {
            UserListResult.Success success = (UserListResult.Success) listResult;
            ApiUserListResponse response = success.getResponse();
            List<ApiUser> apiUsers = response.getUserList();
            String cursor = response.getCursor();
            // Raw List type, so the compiler does not check the element type produced by the
            // converter.
            final List users;
            // A null user list becomes an empty list, so the response never carries null users.
            if (apiUsers != null) {
                users = Stream.of(apiUsers).map(UserMapper.userConverter(userNameFormatter))
                        .collect(Collectors.toUnmodifiableList());
            } else {
                users = Collections.emptyList();
            }
            // UserListResponseValue takes the cursor first and the users second, the reverse of
            // ContentListResponseValue.
            notifySuccess(new UserListResponseValue(cursor, users));
        } else if (listResult instanceof UserListResult.Error) {
            UserListResult.Error error = (UserListResult.Error) listResult;
            String errorMsg = error.getErrorMsg();
            notifyError(errorMsg);
        }

    }

}
