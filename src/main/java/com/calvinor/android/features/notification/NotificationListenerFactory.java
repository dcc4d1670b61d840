package com.calvinor.android.features.notification;

import android.content.Context;

import com.calvinor.android.base.NotificationChannelApi;
import com.calvinor.android.markdown.MarkdownRenderer;
import com.calvinor.android.util.LanguageProvider;

/**
 * Factory for creating NotificationListener objects
 */
public final class NotificationListenerFactory implements javax.inject.Provider {

    /**
     * The provided listener is passed to dagger.internal.Preconditions.checkNotNullFromProvides before it is returned.
     */
    public static NotificationListener provideNotificationListener(NotificationModule module,//NOSONAR
                                                                   Context context,
                                                                   LanguageProvider settings,
                                                                   MarkdownRenderer notificationFactory,
                                                                   NotificationChannelApi notifier) {
        NotificationListener notificationListener = module.createNotificationListener(context, settings, notificationFactory, notifier);
        dagger.internal.Preconditions.checkNotNullFromProvides(notificationListener);
        return notificationListener;
    }
}
