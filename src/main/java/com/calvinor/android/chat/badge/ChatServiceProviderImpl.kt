/*
 * Turns the mobile configuration stream into a stream of Stream chat clients, null while no chat
 * module is configured. Each configuration emission is reduced to its chat module, repeats of an
 * equal module are dropped, and every remaining module is mapped to a newly built client. The
 * client's notification handler takes its channel from the injected sink. The chain only runs
 * while the LiveData returned by getClient has an active observer.
 */
package com.calvinor.android.chat.badge

import android.app.NotificationChannel
import android.content.Context
import androidx.arch.core.util.Function
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.distinctUntilChanged
import androidx.lifecycle.map
import androidx.lifecycle.switchMap
import com.calvinor.android.chat.connection.ChatStateSource
import com.calvinor.android.chat.connection.NotificationSink
import com.calvinor.android.features.base.configuration.MobileConfigurationRepository
import com.calvinor.android.features.base.model.FeatureModule
import com.calvinor.android.features.base.model.MobileConfiguration

/**
 * Exposes the chat client built from the chat module
 * of the mobile configuration.
 */
class ChatServiceProviderImpl(
    private val context: Context,
    mobileConfigurationUseCase: MobileConfigurationRepository,
    chatNotificationManager: NotificationSink,
) : ChatStateSource {

    /**
     * One instance is reused for every emission: switchMap gets the same LiveData back each time,
     * so it keeps a single source and picks up each new value set just before return.
     */
    private val mutableChatModule = MutableLiveData<FeatureModule.ChatModule?>()

    /**
     * All the chat services are available only if
     * a chat module is available in the mobile configuration.
     */
    private val chatModuleLiveData: LiveData<FeatureModule.ChatModule?> =
        mobileConfigurationUseCase.mobileConfigurationLiveData.switchMap { mobileConfiguration: MobileConfiguration? ->
            mutableChatModule.value = mobileConfiguration?.let { BadgeLookup.findChatModule(it) }
            mutableChatModule
        }

    /**
     * distinctUntilChanged compares modules with equals, so configurations A and B carrying an
     * equal chat module build one client; each different module, or a change to or from null,
     * builds a new one.
     */
    private val clientLiveData: LiveData<io.getstream.chat.android.client.ChatClient?> =
        chatModuleLiveData.distinctUntilChanged().map(NotificationMapper(chatNotificationManager)::apply)

    override fun getClient(): LiveData<io.getstream.chat.android.client.ChatClient?> {
        return clientLiveData
    }

    /**
     * Inner so the mapper can read the outer class's Context when building the client and its
     * notification handler.
     */
    private inner class NotificationMapper(
        private val notificationSink: NotificationSink,
    ) : Function<FeatureModule.ChatModule?, io.getstream.chat.android.client.ChatClient?> {

        /**
         * A null module means chat is unavailable and yields null; otherwise a client is built
         * from the module's API key.
         */
        override fun apply(input: FeatureModule.ChatModule?): io.getstream.chat.android.client.ChatClient? {
            return input?.let {
                // Each call builds a separate client from the module's API key; logging is turned
                // off, and notifications use a handler whose channel creation is handed to the
                // sink.
                io.getstream.chat.android.client.ChatClient.Builder(it.configuration.apiKey, context).apply {
                    logLevel(io.getstream.chat.android.client.logger.ChatLogLevel.NOTHING)
                    notifications(object : io.getstream.chat.android.client.notifications.handler.ChatNotificationHandler(context) {
                        override fun createNotificationChannel(): NotificationChannel? {
                            return notificationSink.createNotificationChannel()
                        }
                    })
                }.build()
            }
        }
    }
}
