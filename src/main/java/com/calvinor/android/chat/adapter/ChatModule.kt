/*
 * Dagger module that binds the chat interfaces to their implementations and builds a few framework
 * objects. Most providers return their injected argument unchanged, so the implementation is
 * supplied wherever the interface type is requested, and Dagger must be able to construct each
 * implementation. The task handler is built on the scheduler from the provider below it, and the
 * connection-state LiveData is read from the connection view model. None of these methods carries
 * a scope annotation, so Dagger calls a provider again for each injection.
 */
package com.calvinor.android.chat.adapter

import android.content.Context
import androidx.core.app.NotificationManagerCompat
import androidx.lifecycle.LiveData
import com.calvinor.android.chat.badge.ChatChannelWatcher
import com.calvinor.android.chat.badge.ChatNotificationHandler
import com.calvinor.android.chat.badge.ChatServiceProviderImpl
import com.calvinor.android.chat.badge.ChatUserImageUrlBuilderImpl
import com.calvinor.android.chat.badge.ChatUserProfileRepository
import com.calvinor.android.chat.badge.StreamChatRepository
import com.calvinor.android.chat.connection.ChatClient
import com.calvinor.android.chat.connection.ChatConnectionViewModel
import com.calvinor.android.chat.connection.ChatStateSource
import com.calvinor.android.chat.connection.ProfileSource
import com.calvinor.android.chat.connection.TokenListener
import com.calvinor.android.chat.model.ChatConnectionState
import com.calvinor.android.usecase.NotificationTaskScheduler
import com.calvinor.android.usecase.TaskHandler
import com.calvinor.android.usecase.TaskScheduler
import dagger.Module
import dagger.Provides

@Module
class ChatModule {

    @Provides
    fun observeConnectionState(chatConnectionManager: ChatConnectionViewModel): LiveData<ChatConnectionState> {
        // Each injection asks the view model for its LiveData again; whether the same instance
        // comes back depends on the view model.
        return chatConnectionManager.getConnectionStateLiveData()
    }

    @Provides
    fun provideNotificationManager(context: Context): NotificationManagerCompat {
        // The compat manager wraps whatever Context Dagger binds, whether application or other.
        return NotificationManagerCompat.from(context)
    }

    @Provides
    fun provideChatScheduler(taskScheduler: TaskScheduler): TaskHandler {
        // The scheduler comes from provideTaskScheduler, so the handler always runs on a freshly
        // created "notification" scheduler.
        return TaskHandler(taskScheduler)
    }

    @Provides
    fun provideTaskScheduler(): TaskScheduler {
        // Being unscoped, every request builds a new scheduler, so two handlers never share one
        // instance.
        return NotificationTaskScheduler("notification")
    }

    /**
     * From here to the end, each provider hands back its argument as is, exposing the
     * implementation under the interface type.
     */
    @Provides
    fun provideChatNotificationManager(chatNotificationManager: ChatNotificationHandler): com.calvinor.android.chat.connection.NotificationSink {
        return chatNotificationManager
    }

    @Provides
    fun provideChatServiceProvider(chatServiceProvider: ChatServiceProviderImpl): ChatStateSource {
        return chatServiceProvider
    }

    @Provides
    fun provideChatImageUrlBuilder(chatUserImageUrlBuilder: ChatUserImageUrlBuilderImpl): com.calvinor.android.chat.connection.Resolver {
        return chatUserImageUrlBuilder
    }

    @Provides
    fun provideChatConnectionService(chatConnectionManager: ChatChannelWatcher): TokenListener {
        return chatConnectionManager
    }

    @Provides
    fun provideChatParamDataSource(chatParamRemoteDataSourceImpl: ChatUserProfileRepository): ProfileSource {
        return chatParamRemoteDataSourceImpl
    }

    @Provides
    fun provideChatRemoteDataSource(chatRemoteDataSourceImpl: StreamChatRepository): ChatClient {
        return chatRemoteDataSourceImpl
    }

}
