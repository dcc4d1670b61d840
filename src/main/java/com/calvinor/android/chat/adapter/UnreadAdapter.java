/*
 * Supplies a TokenListener for injection by fetching a ChatChannelWatcher, passing it to the
 * module's provideChatConnectionService, and returning the watcher itself as the TokenListener.
 * The static method's return type means the watcher must implement TokenListener.
 */
package com.calvinor.android.chat.adapter;

import com.calvinor.android.chat.badge.ChatChannelWatcher;
import com.calvinor.android.chat.connection.TokenListener;

public final class UnreadAdapter implements javax.inject.Provider<TokenListener> {
    private final ChatModule instance;
    private final javax.inject.Provider<ChatChannelWatcher> chatChannelWatcherProvider;

    public UnreadAdapter(ChatModule instance, javax.inject.Provider<ChatChannelWatcher> chatChannelWatcherProvider) {
        this.instance = instance;
        this.chatChannelWatcherProvider = chatChannelWatcherProvider;
    }

    @Override
    public TokenListener get() {
        return provideTokenListener(instance, chatChannelWatcherProvider.get());
    }

    public static TokenListener provideTokenListener(ChatModule instance, ChatChannelWatcher chatChannelWatcher) {

        instance.provideChatConnectionService(chatChannelWatcher);

        // Throws on a null watcher before it is handed out.
        dagger.internal.Preconditions.checkNotNullFromProvides(chatChannelWatcher);
        return chatChannelWatcher;
    }
}
