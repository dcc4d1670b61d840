package com.calvinor.android.chat.connection;

/**
 * Receives the result of obtaining or refreshing a chat token.
 */
public interface TokenListener {

    void onTokenAvailable(String id, String token);

    void onTokenFailed();

    void onTokenRefreshed(String authId, String token);
}
