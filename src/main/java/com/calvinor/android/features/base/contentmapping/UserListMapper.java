/*
 * Builds a user-list content block from an API user-list tag in two independent steps. First, the
 * embedded API users are converted into display users with a converter bound to the given name
 * formatter. Second, the tag's selection type picks the list's source: a feed query with limit and
 * sort order for LIST, or explicit user ids for PICK. Any other type throws, so a block is
 * returned only when both steps succeed.
 */
package com.calvinor.android.features.base.contentmapping;

import com.calvinor.android.common2.UserNameFormatter;
import com.calvinor.android.features.content.blocks.ContentBlock;
import com.calvinor.android.features.content.blocks.UserListAction;
import com.calvinor.android.http.model.ApiProperties;
import com.calvinor.android.http.model.ApiUser;
import com.calvinor.android.http.model.ApiContentTag;
import com.calvinor.android.util.CollectionUtils;
import com.calvinor.android.util.collect.Collectors;
import com.calvinor.android.util.collect.Stream;

import java.util.Collections;
import java.util.List;

public final class UserListMapper {
    public static ContentBlock.UserList toUserList(ApiContentTag.UserList apiUserList, UserNameFormatter userNameFormatter) {
        List users;
        UserListAction userListSource;
        List<ApiUser> apiUsers = apiUserList.getUserList();
        // An empty source list gives an immutable empty list and skips the stream pass entirely.
        if (CollectionUtils.isEmpty(apiUsers)) {
            users = Collections.emptyList();
        } else {
            // The raw List cast drops the element type; each element is whatever UserMapper's
            // converter returns for this formatter.
            users = (List) Stream.of(apiUsers).map(UserMapper.userConverter(userNameFormatter)).collect(Collectors.toList());
        }
        if (apiUserList.getType() == ApiProperties.SelectionType.LIST) {
            userListSource = new UserListAction.UserQuery(apiUserList.getFeedKey(), apiUserList.getMaxNumber(), apiUserList.getSortOrder());
        } else if (apiUserList.getType() == ApiProperties.SelectionType.PICK) {
            userListSource = new UserListAction.PickUsers(apiUserList.getUserIds());
        } else {
            // A null type also reaches this branch, since both equality checks fail for it.
            throw new IllegalStateException("Unsupported ApiProperties.Type:" + apiUserList.getType());
        }
        return new ContentBlock.UserList(apiUserList.getId(), apiUserList.getTitle(), userListSource, users);
    }
}
