package com.calvinor.android.chat.adapter;

import com.calvinor.android.chat.badge.ChatUserImageUrlBuilderImpl;
import com.calvinor.android.chat.connection.Resolver;

/**
 * Returns the image URL builder itself as the Resolver; the cast fails if it does not implement
 * Resolver.
 */
public final class MessageAdapter implements javax.inject.Provider {
    public static Resolver provideResolver(ChatModule instance, ChatUserImageUrlBuilderImpl chatUserImageUrlBuilderImpl) {

        instance.provideChatImageUrlBuilder(chatUserImageUrlBuilderImpl);

        dagger.internal.Preconditions.checkNotNullFromProvides(chatUserImageUrlBuilderImpl);
        return (Resolver) chatUserImageUrlBuilderImpl;
    }
}
