/*
 * Callback for channel changes such as member updates, returning the updated channel or an error.
 */
package com.calvinor.android.chat.connection;

import com.calvinor.android.chat.model.ChatChannel;
import com.calvinor.android.common2.ErrorMessage;

public interface MemberListener {

    void onError(ErrorMessage errorMessage);

    void onSuccess(ChatChannel channel);
}
