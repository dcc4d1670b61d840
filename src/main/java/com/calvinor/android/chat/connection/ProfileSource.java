/*
 * Supplies the chat token and looks up a chat owner profile by user id and display name.
 */
package com.calvinor.android.chat.connection;

import com.calvinor.android.chat.model.ChatOwnerResult;
import com.calvinor.android.chat.model.TokenResult;

public interface ProfileSource {

    TokenResult getToken();

    ChatOwnerResult fetchUserProfile(String userId, String displayName);
}
