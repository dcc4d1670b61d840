package com.calvinor.android.chat.adapter;

import com.calvinor.android.chat.badge.ChatServiceProviderImpl;
import com.calvinor.android.chat.connection.ChatStateSource;

/**
 * The same service provider instance is returned as ChatStateSource and must implement it.
 */
public final class ChannelStateAdapter implements k.a.a {
    public static ChatStateSource provideChatStateSource(ChatModule instance, ChatServiceProviderImpl chatServiceProviderImpl) {

        instance.provideChatServiceProvider(chatServiceProviderImpl);

        h.b.e_2.d(chatServiceProviderImpl);
        return (ChatStateSource) chatServiceProviderImpl;
    }
}
