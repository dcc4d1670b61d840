/*
 * Supplies a ProfileSource for injection. The get method fetches a ChatUserProfileRepository from
 * its provider. The static method passes it to the module's provideChatParamDataSource and then
 * returns that same repository, so token and profile lookups made through ProfileSource run on it.
 */
package com.calvinor.android.chat.adapter;

import com.calvinor.android.chat.badge.ChatUserProfileRepository;
import com.calvinor.android.chat.connection.ProfileSource;

/**
 * The profile repository is returned as ProfileSource, so it must implement that interface.
 */
public final class UserAdapter implements javax.inject.Provider<ProfileSource> {
    private final ChatModule instance;
    private final javax.inject.Provider<ChatUserProfileRepository> chatUserProfileRepositoryProvider;

    public UserAdapter(ChatModule instance, javax.inject.Provider<ChatUserProfileRepository> chatUserProfileRepositoryProvider) {
        this.instance = instance;
        this.chatUserProfileRepositoryProvider = chatUserProfileRepositoryProvider;
    }

    @Override
    public ProfileSource get() {
        return provideProfileSource(instance, chatUserProfileRepositoryProvider.get());
    }

    public static ProfileSource provideProfileSource(ChatModule instance, ChatUserProfileRepository chatUserProfileRepository) {

        instance.provideChatParamDataSource(chatUserProfileRepository);

        // Throws when the repository is null, so an injected ProfileSource is never null.
        dagger.internal.Preconditions.checkNotNullFromProvides(chatUserProfileRepository);
        return chatUserProfileRepository;
    }
}
