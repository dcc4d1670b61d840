/*
 * Supplies a ChatStateSource for injection by taking a ChatServiceProviderImpl from its dependency
 * provider, passing it to the module's provideChatServiceProvider, and returning that same object
 * as the ChatStateSource. The get method only fetches the dependency and delegates, so the static
 * method is the single place the value is produced, whether it is called through get or directly.
 */
package com.calvinor.android.chat.adapter;

import com.calvinor.android.chat.badge.ChatServiceProviderImpl;
import com.calvinor.android.chat.connection.ChatStateSource;

public final class ChannelStateAdapter implements javax.inject.Provider<ChatStateSource> {
    private final ChatModule instance;
    private final javax.inject.Provider<ChatServiceProviderImpl> chatServiceProviderImplProvider;

    public ChannelStateAdapter(ChatModule instance, javax.inject.Provider<ChatServiceProviderImpl> chatServiceProviderImplProvider) {
        this.instance = instance;
        this.chatServiceProviderImplProvider = chatServiceProviderImplProvider;
    }

    @Override
    public ChatStateSource get() {
        return provideChatStateSource(instance, chatServiceProviderImplProvider.get());
    }

    public static ChatStateSource provideChatStateSource(ChatModule instance, ChatServiceProviderImpl chatServiceProviderImpl) {

        instance.provideChatServiceProvider(chatServiceProviderImpl);

        // Dagger's check throws when the implementation is null, so a null value is never handed
        // out.
        dagger.internal.Preconditions.checkNotNullFromProvides(chatServiceProviderImpl);
        return chatServiceProviderImpl;
    }
}
