/*
 * Callback for a single-channel query, delivering the resulting channel or an error.
 */
package com.calvinor.android.chat.connection;

import com.calvinor.android.chat.model.ChatChannel;
import com.calvinor.android.common2.ErrorMessage;

public interface ChatEventListener {

    void onError(ErrorMessage errorMessage);

    void onSuccess(ChatChannel channel);
}
