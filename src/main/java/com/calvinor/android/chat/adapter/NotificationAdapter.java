package com.calvinor.android.chat.adapter;

import android.content.Context;

import androidx.core.app.NotificationManagerCompat;

/**
 * Provides the notification manager the module builds from the context.
 */
public final class NotificationAdapter implements javax.inject.Provider {
    public static NotificationManagerCompat provideNotificationManager(ChatModule chatModule, Context context) {
        NotificationManagerCompat notificationManager = chatModule.provideNotificationManager(context);

        // Rejects a null result from the module.
        dagger.internal.Preconditions.checkNotNullFromProvides(notificationManager);
        return notificationManager;
    }
}
