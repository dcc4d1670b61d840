/*
 * Callback for connecting, delivering the connection data on success or an error message.
 */
package com.calvinor.android.chat.connection;

import com.calvinor.android.chat.model.ChatConnectionData;
import com.calvinor.android.common2.ErrorMessage;

public interface ReadListener {

    void onError(ErrorMessage errorMessage);

    void onSuccess(ChatConnectionData data);
}
