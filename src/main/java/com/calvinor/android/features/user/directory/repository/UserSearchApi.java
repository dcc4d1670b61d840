/*
 * Declares the remote calls for the user directory: a paged user search that takes a page size and
 * a continuation token, and a fetch of one user's details within an organization.
 */
package com.calvinor.android.features.user.directory.repository;

import com.calvinor.android.features.user.directory.model.SearchUserQuery;
import com.calvinor.android.features.user.directory.model.UserListResult;
import com.calvinor.android.features.user.directory.model.UserProfileResult;

/**
 * Data source for remote access to user information.
 */
public interface UserSearchApi {

    UserListResult searchUsers (
            SearchUserQuery query,
            String organizationId,
            int pageSize,
            String nextPageToken);

    UserProfileResult fetchUserDetail (String userId, String organizationId);

    final class DefaultImpls {
        // Uses a null page token when the mask marks it as left out
        public static UserListResult searchUsers$default (
                UserSearchApi userSearchApi,
                SearchUserQuery query,
                String organizationId,
                int pageSize,
                String nextPageToken,
                int mask,
                Object handler) {
            // A non-null handler means a super call, which this helper cannot serve.
            if (handler != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: searchUsers");
            }
            // Bit 8 stands for the fourth parameter, the token. For example, a mask of 8 passes
            // null, and a mask of 0 passes the given token.
            return userSearchApi.searchUsers(query, organizationId, pageSize, (mask & 8) != 0 ? null : nextPageToken);
        }
    }
}
