package com.calvinor.android.chat.adapter;

import androidx.lifecycle.LiveData;

import com.calvinor.android.chat.connection.ChatConnectionViewModel;
import com.calvinor.android.chat.model.ChatConnectionState;

/**
 * Exposes the module's connection state as LiveData built from the given view model.
 */
public final class LiveDataAdapter implements javax.inject.Provider {
    public static LiveData<ChatConnectionState> provideConnectionStateLiveData(ChatModule chatModule, ChatConnectionViewModel chatConnectionViewModel) {

        LiveData<ChatConnectionState> liveData = chatModule.observeConnectionState(chatConnectionViewModel);

        // Rejects a null result from the module before it is returned.
        dagger.internal.Preconditions.checkNotNullFromProvides(liveData);
        return liveData;
    }
}
