package com.calvinor.android.chat.connection;

import com.calvinor.android.common2.ErrorMessage;

/**
 * Upload callback; success comes either as a string or as a long.
 */
public interface ErrorListener {

    void onError(ErrorMessage errorMessage);

    void onSuccess(String value);

    void onSuccess(long value);
}
