package com.calvinor.android.chat.connection;

/**
 * Watches for new chat messages and is told which channels are on screen.
 */
public interface TokenListener {

    void watchChannel(String channelType, String channelId);

    void startWatching();

    void unwatchChannel(String channelType, String channelId);
}
