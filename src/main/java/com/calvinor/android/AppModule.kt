/*
 * Builds app-wide collaborators, either from a Context or from each other's results. It provides
 * task handlers over named notification schedulers, a database, an in-memory response cache driven
 * by a clock, a single-thread executor and two cleaners. Every method constructs a new instance on
 * each call and nothing is cached here, so whether an instance is shared depends on the caller.
 * Results chain: the clock can feed provideResponseCache, whose cache feeds provideResettable, and
 * a scheduler from either scheduler method feeds a task-handler method.
 */
package com.calvinor.android

import android.content.ContentResolver
import android.content.Context
import com.calvinor.android.cache.InMemoryResponseCache
import com.calvinor.android.cache.ResponseCache
import com.calvinor.android.content.Clock
import com.calvinor.android.content.SystemClock
import com.calvinor.android.database.schema.AppDatabase
import com.calvinor.android.database.schema.DatabaseFactory
import com.calvinor.android.features.authentication.account.RefreshResolverCleaner
import com.calvinor.android.features.authentication.account.SessionProviderCleaner
import com.calvinor.android.features.authentication.login.Clearable
import com.calvinor.android.features.authentication.login.Resettable
import com.calvinor.android.features.core.datasource.InstallationIdProvider
import com.calvinor.android.features.core.repository.KeyProvider
import com.calvinor.android.usecase.NotificationTaskScheduler
import com.calvinor.android.usecase.TaskHandler
import com.calvinor.android.usecase.TaskScheduler
import com.calvinor.android.util.DateTimeFormatProvider
import com.calvinor.android.util.LocaleDateFormats
import com.calvinor.android.util.SystemLocaleProvider
import com.calvinor.android.util.SystemTimeFormatSettings
import java.util.concurrent.Executor
import java.util.concurrent.Executors

class AppModule {

    /**
     * Has the same body as provideBackgroundTaskRunner; the two differ only in which scheduler the
     * caller passes in.
     */
    fun provideTaskRunner(taskScheduler: TaskScheduler): TaskHandler {
        return TaskHandler(taskScheduler)
    }

    fun provideNetworkTaskScheduler(): TaskScheduler {
        // Differs from provideDiskTaskScheduler only in the name argument.
        return NotificationTaskScheduler("network")
    }

    fun provideClearable(context: Context): Clearable {
        return SessionProviderCleaner(context)
    }

    fun provideContentResolver(context: Context): ContentResolver =
        context.contentResolver

    fun provideBackgroundTaskRunner(taskScheduler: TaskScheduler): TaskHandler {
        return TaskHandler(taskScheduler)
    }

    fun provideDiskTaskScheduler(): TaskScheduler {
        return NotificationTaskScheduler("disk")
    }

    fun provideDateTimeFormatProvider(context: Context): DateTimeFormatProvider {
        return LocaleDateFormats(SystemLocaleProvider(), SystemTimeFormatSettings(context))
    }

    fun provideKeyProvider(context: Context): KeyProvider {
        return InstallationIdProvider(context)
    }

    fun provideAppDatabase(context: Context): AppDatabase {
        // The driver is built first because createDatabase takes it as its only input.
        val driver = DatabaseFactory.createDriver(context)

        return DatabaseFactory.createDatabase(driver)
    }

    fun provideResponseCache(timeProvider: Clock): ResponseCache {
        return InMemoryResponseCache(timeProvider)
    }

    /**
     * The cleaner is built on whatever ResponseCache is passed, normally the one from
     * provideResponseCache.
     */
    fun provideResettable(refreshResolver: ResponseCache): Resettable {
        return RefreshResolverCleaner(refreshResolver)
    }

    fun provideSingleThreadExecutor(): Executor {
        // Each call yields a new executor whose tasks run one at a time, in submission order.
        return Executors.newSingleThreadExecutor()
    }

    fun provideClock(): Clock {
        return SystemClock()
    }
}
