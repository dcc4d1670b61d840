/*
 * Supplies the connection-state LiveData for injection. The get method fetches a
 * ChatConnectionViewModel from its provider and passes it, with the module, to the static method.
 * That method asks the module's observeConnectionState for the LiveData and returns that result
 * rather than the view model.
 */
package com.calvinor.android.chat.adapter;

import androidx.lifecycle.LiveData;

import com.calvinor.android.chat.connection.ChatConnectionViewModel;
import com.calvinor.android.chat.model.ChatConnectionState;

public final class LiveDataAdapter implements javax.inject.Provider<LiveData<ChatConnectionState>> {
    private final ChatModule chatModule;
    private final javax.inject.Provider<ChatConnectionViewModel> chatConnectionViewModelProvider;

    public LiveDataAdapter(ChatModule chatModule, javax.inject.Provider<ChatConnectionViewModel> chatConnectionViewModelProvider) {
        this.chatModule = chatModule;
        this.chatConnectionViewModelProvider = chatConnectionViewModelProvider;
    }

    @Override
    public LiveData<ChatConnectionState> get() {
        return provideConnectionStateLiveData(chatModule, chatConnectionViewModelProvider.get());
    }

    public static LiveData<ChatConnectionState> provideConnectionStateLiveData(ChatModule chatModule, ChatConnectionViewModel chatConnectionViewModel) {

        // The LiveData is built by the module, so what it emits depends on observeConnectionState
        // and not on this adapter.
        LiveData<ChatConnectionState> liveData = chatModule.observeConnectionState(chatConnectionViewModel);

        // A null LiveData from the module throws here instead of reaching an injected field.
        dagger.internal.Preconditions.checkNotNullFromProvides(liveData);
        return liveData;
    }
}
