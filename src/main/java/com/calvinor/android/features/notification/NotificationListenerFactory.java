/*
 * Adapts NotificationModule.createNotificationListener to javax.inject.Provider. get pulls a fresh
 * value from each of the four dependency providers on every call and passes them, with the module,
 * to the static provideNotificationListener, which builds the listener and rejects a null result.
 * Because the module constructs a new NotificationListenerImpl each time, each get call yields a
 * new listener.
 */
package com.calvinor.android.features.notification;

import android.content.Context;

import com.calvinor.android.base.NotificationChannelApi;
import com.calvinor.android.markdown.MarkdownRenderer;
import com.calvinor.android.util.LanguageProvider;

/**
 * Factory for creating NotificationListener objects
 */
public final class NotificationListenerFactory implements javax.inject.Provider<NotificationListener> {
    private final NotificationModule module;
    /**
     * Each provider is queried in get, never in the constructor, so dependencies are resolved at
     * the moment a listener is requested.
     */
    private final javax.inject.Provider<Context> contextProvider;
    private final javax.inject.Provider<LanguageProvider> settingsProvider;
    private final javax.inject.Provider<MarkdownRenderer> notificationFactoryProvider;
    private final javax.inject.Provider<NotificationChannelApi> notifierProvider;

    public NotificationListenerFactory(NotificationModule module, javax.inject.Provider<Context> contextProvider,
            javax.inject.Provider<LanguageProvider> settingsProvider, javax.inject.Provider<MarkdownRenderer> notificationFactoryProvider,
            javax.inject.Provider<NotificationChannelApi> notifierProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
        this.settingsProvider = settingsProvider;
        this.notificationFactoryProvider = notificationFactoryProvider;
        this.notifierProvider = notifierProvider;
    }

    @Override
    public NotificationListener get() {
        // Argument order must match provideNotificationListener's parameters: context, settings,
        // renderer, then channel API.
        return provideNotificationListener(module, contextProvider.get(), settingsProvider.get(), notificationFactoryProvider.get(),
                notifierProvider.get());
    }

    /**
     * The provided listener is passed to dagger.internal.Preconditions.checkNotNullFromProvides before it is returned.
     */
    public static NotificationListener provideNotificationListener(NotificationModule module,//NOSONAR
                                                                   Context context,
                                                                   LanguageProvider settings,
                                                                   MarkdownRenderer notificationFactory,
                                                                   NotificationChannelApi notifier) {
        NotificationListener notificationListener = module.createNotificationListener(context, settings, notificationFactory, notifier);
        // checkNotNullFromProvides throws a NullPointerException if the module returns null, so
        // callers never receive a null listener.
        dagger.internal.Preconditions.checkNotNullFromProvides(notificationListener);
        return notificationListener;
    }
}
