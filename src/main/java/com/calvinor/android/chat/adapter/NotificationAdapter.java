package com.calvinor.android.chat.adapter;

import android.content.Context;

import androidx.core.app.m_2;

/**
 * Provides the notification manager the module builds from the context.
 */
public final class NotificationAdapter implements k.a.a {
    public static m_2 provideNotificationManager(ChatModule chatModule, Context context) {
        m_2 notificationManager = chatModule.provideNotificationManager(context);

        // Rejects a null result from the module.
        h.b.e_2.d(notificationManager);
        return notificationManager;
    }
}
