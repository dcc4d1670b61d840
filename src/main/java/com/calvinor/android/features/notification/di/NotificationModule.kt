/*
 * Builds the notification feature's collaborators and hands each one back as the controller-facing
 * interface its consumers depend on, rather than as its concrete class. The methods are plain
 * factories, so each call constructs a new instance and nothing is cached here.
 * provideNotificationManager supplies the NotificationChannelApi that
 * provideNotificationRepository expects, so code that wires these by hand has to obtain that API
 * first.
 */
package com.calvinor.android.features.notification.di

import android.content.ContentResolver
import android.content.Context
import com.calvinor.android.base.NotificationChannelApi
import com.calvinor.android.base.NotificationChannelHelper
import com.calvinor.android.features.authentication.login.OrganizationTokenRepository
import com.calvinor.android.features.authentication.login.SocialNetworkViewModel
import com.calvinor.android.features.notification.NotificationChannelManager
import com.calvinor.android.features.notification.data.ChannelSettingsAdapter
import com.calvinor.android.features.notification.data.NotificationRepositoryImpl
import com.calvinor.android.features.notification.data.TokenRegistrar
import com.calvinor.android.features.notification.controller.NotificationRefresher
import com.calvinor.android.features.notification.controller.NotificationSettings
import com.calvinor.android.features.notification.controller.NotificationView

class NotificationModule {

    fun provideTokenRegistrar(
        context: Context,
        tokenLocalDataSource: OrganizationTokenRepository
    ): NotificationRefresher = TokenRegistrar(context, tokenLocalDataSource)

    fun provideNotificationRepository(
        context: Context,
        ownerLocalDataSource: SocialNetworkViewModel,
        contentResolver: ContentResolver,
        notificationManager: NotificationChannelApi
    ): NotificationSettings =
        NotificationRepositoryImpl(
            context,
            ownerLocalDataSource,
            contentResolver,
            notificationManager
        )


    /**
     * Wraps the context in NotificationChannelHelper; the repository's clear cancels system
     * notifications through this API.
     */
    fun provideNotificationManager(context: Context): NotificationChannelApi {
        return NotificationChannelHelper(context)
    }

    fun provideChannelSettings(notificationChannelManager: NotificationChannelManager): NotificationView = ChannelSettingsAdapter(notificationChannelManager)
}
