package com.calvinor.android.features.core.modules;

import com.calvinor.android.chat.connection.ChatConnectionUseCase;
import com.calvinor.android.features.authentication.login.AuthFlowObserver;

public final class NotificationHandlerFactory implements k.a.a {
    /**
     * Built from the chat module out of the connection use case.
     */
    public static AuthFlowObserver provideNotificationHandler(ChatModule chatModule, ChatConnectionUseCase chatConnectionUseCase) {
        AuthFlowObserver provideChatConnectionStatus = chatModule.provideChatConnectionStatus(chatConnectionUseCase);
        h.b.e_2.d(provideChatConnectionStatus);
        return provideChatConnectionStatus;
    }
}
