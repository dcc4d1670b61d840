package com.calvinor.android.chat.adapter;

import com.calvinor.android.chat.badge.StreamChatRepository;
import com.calvinor.android.chat.connection.ChatClient;

/**
 * The repository is returned as ChatClient; the cast needs it to implement that interface.
 */
public final class ClientAdapter implements javax.inject.Provider {
    public static ChatClient provideChatClient(ChatModule instance, StreamChatRepository streamChatRepository) {

        instance.provideChatRemoteDataSource(streamChatRepository);

        dagger.internal.Preconditions.checkNotNullFromProvides(streamChatRepository);
        return (ChatClient) streamChatRepository;
    }
}
