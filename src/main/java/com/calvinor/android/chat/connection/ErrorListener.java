package com.calvinor.android.chat.connection;

import com.calvinor.android.common2.ErrorMessage;

/**
 * Upload callback; success comes as the uploaded file's url, progress as a long.
 */
public interface ErrorListener {

    void onError(ErrorMessage errorMessage);

    void onSuccess(String value);

    void onProgress(long value);
}
