/*
 * Supplies a Resolver for injection. A ChatUserImageUrlBuilderImpl is fetched from its provider,
 * passed to the module's provideChatImageUrlBuilder, and returned as the Resolver. Profile picture
 * URLs requested through Resolver are therefore built by that builder.
 */
package com.calvinor.android.chat.adapter;

import com.calvinor.android.chat.badge.ChatUserImageUrlBuilderImpl;
import com.calvinor.android.chat.connection.Resolver;

/**
 * Returns the image URL builder itself as the Resolver, so it must implement Resolver.
 */
public final class MessageAdapter implements javax.inject.Provider<Resolver> {
    private final ChatModule instance;
    private final javax.inject.Provider<ChatUserImageUrlBuilderImpl> chatUserImageUrlBuilderImplProvider;

    public MessageAdapter(ChatModule instance, javax.inject.Provider<ChatUserImageUrlBuilderImpl> chatUserImageUrlBuilderImplProvider) {
        this.instance = instance;
        this.chatUserImageUrlBuilderImplProvider = chatUserImageUrlBuilderImplProvider;
    }

    @Override
    public Resolver get() {
        return provideResolver(instance, chatUserImageUrlBuilderImplProvider.get());
    }

    /**
     * Both get and direct callers pass through here, and the object returned is the argument
     * itself, not a new one.
     */
    public static Resolver provideResolver(ChatModule instance, ChatUserImageUrlBuilderImpl chatUserImageUrlBuilderImpl) {

        instance.provideChatImageUrlBuilder(chatUserImageUrlBuilderImpl);

        // Throws if the builder is null.
        dagger.internal.Preconditions.checkNotNullFromProvides(chatUserImageUrlBuilderImpl);
        return chatUserImageUrlBuilderImpl;
    }
}
