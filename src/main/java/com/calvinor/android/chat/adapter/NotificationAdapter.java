/*
 * Supplies a NotificationManagerCompat for injection by handing the Context from its provider to
 * the module's provideNotificationManager. The result returned is whatever manager the module
 * builds from that Context.
 */
package com.calvinor.android.chat.adapter;

import android.content.Context;

import androidx.core.app.NotificationManagerCompat;

public final class NotificationAdapter implements javax.inject.Provider<NotificationManagerCompat> {
    private final ChatModule chatModule;
    private final javax.inject.Provider<Context> contextProvider;

    public NotificationAdapter(ChatModule chatModule, javax.inject.Provider<Context> contextProvider) {
        this.chatModule = chatModule;
        this.contextProvider = contextProvider;
    }

    @Override
    public NotificationManagerCompat get() {
        return provideNotificationManager(chatModule, contextProvider.get());
    }

    public static NotificationManagerCompat provideNotificationManager(ChatModule chatModule, Context context) {
        NotificationManagerCompat notificationManager = chatModule.provideNotificationManager(context);

        // A null manager from the module throws here instead of being injected.
        dagger.internal.Preconditions.checkNotNullFromProvides(notificationManager);
        return notificationManager;
    }
}
