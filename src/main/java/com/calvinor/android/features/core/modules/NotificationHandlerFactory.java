/*
 * Dagger provider for the AuthFlowObserver that ChatModule, not CoreModule, builds from a
 * ChatConnectionUseCase. get() resolves the use case and calls the static
 * provideNotificationHandler, which throws if provideChatConnectionStatus returned null.
 */
package com.calvinor.android.features.core.modules;

import com.calvinor.android.chat.connection.ChatConnectionUseCase;
import com.calvinor.android.features.authentication.login.AuthFlowObserver;

public final class NotificationHandlerFactory implements javax.inject.Provider<AuthFlowObserver> {
    private final ChatModule chatModule;
    private final javax.inject.Provider<ChatConnectionUseCase> chatConnectionUseCaseProvider;

    public NotificationHandlerFactory(ChatModule chatModule, javax.inject.Provider<ChatConnectionUseCase> chatConnectionUseCaseProvider) {
        this.chatModule = chatModule;
        this.chatConnectionUseCaseProvider = chatConnectionUseCaseProvider;
    }

    @Override
    public AuthFlowObserver get() {
        // The use case is requested from its provider on every get(), so each call hands the
        // module whatever that provider supplies at that moment.
        return provideNotificationHandler(chatModule, chatConnectionUseCaseProvider.get());
    }

    public static AuthFlowObserver provideNotificationHandler(ChatModule chatModule, ChatConnectionUseCase chatConnectionUseCase) {
        AuthFlowObserver authFlowObserver = chatModule.provideChatConnectionStatus(chatConnectionUseCase);
        dagger.internal.Preconditions.checkNotNullFromProvides(authFlowObserver);
        return authFlowObserver;
    }
}
