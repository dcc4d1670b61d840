package com.calvinor.android.chat.adapter;

import com.calvinor.android.chat.badge.StreamChatRepository;
import com.calvinor.android.chat.connection.ChatClient;

/**
 * The repository is returned as ChatClient; the cast needs it to implement that interface.
 */
public final class ClientAdapter implements k.a.a {
    public static ChatClient provideChatClient(ChatModule instance, StreamChatRepository streamChatRepository) {

        instance.provideChatRemoteDataSource(streamChatRepository);

        h.b.e_2.d(streamChatRepository);
        return (ChatClient) streamChatRepository;
    }
}
