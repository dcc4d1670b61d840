package com.calvinor.android.chat.adapter;

import com.calvinor.android.chat.badge.ChatUserProfileRepository;
import com.calvinor.android.chat.connection.ProfileSource;

/**
 * The profile repository is returned as ProfileSource; the cast needs it to implement that
 * interface.
 */
public final class UserAdapter implements javax.inject.Provider {
    public static ProfileSource provideProfileSource(ChatModule instance, ChatUserProfileRepository chatUserProfileRepository) {

        instance.provideChatParamDataSource(chatUserProfileRepository);

        dagger.internal.Preconditions.checkNotNullFromProvides(chatUserProfileRepository);
        return (ProfileSource) chatUserProfileRepository;
    }
}
