/*
 * Checked exception wrapping a failure while handling an FCM push, recording the sender and the
 * message data in its message.
 */
package com.calvinor.android.content;

import java.util.Map;

final class FcmPushException extends Exception {

    public FcmPushException(Throwable throwable, String from, Map<String, String> data) {
        super("Error while receiving FCM push from " + from + " with data: " + data, throwable);
    }
}
