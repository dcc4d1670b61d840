/*
 * Callback for a user query, delivering the matching users or an error message.
 */
package com.calvinor.android.chat.connection;

import com.calvinor.android.chat.model.ChatUser;
import com.calvinor.android.common2.ErrorMessage;

import java.util.List;

public interface UserListListener {

    void onError(ErrorMessage errorMessage);

    void onSuccess(List<ChatUser> userList);
}
