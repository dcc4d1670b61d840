/*
 * Supplies a ChatClient for injection. A StreamChatRepository is taken from its provider, handed
 * to the module's provideChatRemoteDataSource, and then returned unchanged as the ChatClient. The
 * get method only fetches the repository and delegates, so any change to how the client is
 * provided belongs in the static method.
 */
package com.calvinor.android.chat.adapter;

import com.calvinor.android.chat.badge.StreamChatRepository;
import com.calvinor.android.chat.connection.ChatClient;

/**
 * The repository is returned as ChatClient, so it must implement that interface.
 */
public final class ClientAdapter implements javax.inject.Provider<ChatClient> {
    private final ChatModule instance;
    private final javax.inject.Provider<StreamChatRepository> streamChatRepositoryProvider;

    public ClientAdapter(ChatModule instance, javax.inject.Provider<StreamChatRepository> streamChatRepositoryProvider) {
        this.instance = instance;
        this.streamChatRepositoryProvider = streamChatRepositoryProvider;
    }

    @Override
    public ChatClient get() {
        return provideChatClient(instance, streamChatRepositoryProvider.get());
    }

    public static ChatClient provideChatClient(ChatModule instance, StreamChatRepository streamChatRepository) {

        instance.provideChatRemoteDataSource(streamChatRepository);

        // Throws when the repository is null, so callers never receive a null client.
        dagger.internal.Preconditions.checkNotNullFromProvides(streamChatRepository);
        return streamChatRepository;
    }
}
