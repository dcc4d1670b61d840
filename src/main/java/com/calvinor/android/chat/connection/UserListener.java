/*
 * Callback for sending a message, delivering the sent message or an error.
 */
package com.calvinor.android.chat.connection;

import com.calvinor.android.chat.model.ChatMessage;
import com.calvinor.android.common2.ErrorMessage;

public interface UserListener {

    void onError(ErrorMessage errorMessage);

    void onSuccess(ChatMessage chatMessage);
}
