package com.calvinor.android.chat.adapter;

import com.calvinor.android.chat.badge.ChatChannelWatcher;
import com.calvinor.android.chat.connection.TokenListener;

/**
 * The channel watcher is returned as the TokenListener, so it must implement that interface.
 */
public final class UnreadAdapter implements k.a.a {
    public static TokenListener provideTokenListener(ChatModule instance, ChatChannelWatcher chatChannelWatcher) {

        instance.provideChatConnectionService(chatChannelWatcher);

        h.b.e_2.d(chatChannelWatcher);
        return (TokenListener) chatChannelWatcher;
    }
}
