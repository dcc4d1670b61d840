/*
 * Callback for a channel operation that reports success without a result, or an error.
 */
package com.calvinor.android.chat.connection;

import com.calvinor.android.common2.ErrorMessage;

public interface ChannelListener {

    void onError(ErrorMessage errorMessage);

    void onSuccess();
}
