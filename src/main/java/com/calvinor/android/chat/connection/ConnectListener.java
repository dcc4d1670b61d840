/*
 * Callback used by mute and unmute, reporting success or an error.
 */
package com.calvinor.android.chat.connection;

import com.calvinor.android.common2.ErrorMessage;

public interface ConnectListener {

    void onError(ErrorMessage errorMessage);

    void onSuccess();
}
