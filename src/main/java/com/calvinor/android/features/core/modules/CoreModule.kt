/*
 * Dagger module that binds the core interfaces to their implementations. Both worker schedulers
 * get the WorkManager from provideWorkManager. The language provider combines the owner source,
 * the stored preferred language and the LocaleProvider bound here. The instance store types map to
 * the remote and local instance data sources. No method carries a scope annotation, so Dagger
 * builds a new object for each injection.
 */
package com.calvinor.android.features.core.modules

import android.content.ContentResolver
import android.content.Context
import androidx.work.WorkManager
import com.calvinor.android.api.RestApiService
import com.calvinor.android.cache.ResponseCache
import com.calvinor.android.common2.ProfilePictureUrlProvider
import com.calvinor.android.common2.UserNameFormatter
import com.calvinor.android.content.Clock
import com.calvinor.android.database.schema.AppDatabase
import com.calvinor.android.features.authentication.account.PeriodicWorkScheduler
import com.calvinor.android.features.authentication.login.AuthCallbacks
import com.calvinor.android.features.authentication.login.OrganizationTokenRepository
import com.calvinor.android.features.authentication.login.SocialNetworkViewModel
import com.calvinor.android.features.core.datasource.InstanceLocalDataSource
import com.calvinor.android.features.core.datasource.InstanceRemoteDataSource
import com.calvinor.android.features.core.datasource.WorkScheduler
import com.calvinor.android.features.core.repository.ItemsStore
import com.calvinor.android.features.core.repository.StoreHolder
import com.calvinor.android.features.core.repository.SyncCallbacks
import com.calvinor.android.features.preferredlang.store.LanguageStore
import com.calvinor.android.repository.RequestEventListener
import com.calvinor.android.tracking.CompositeTracker
import com.calvinor.android.tracking.FirebaseTracker
import com.calvinor.android.tracking.PendoTracker
import com.calvinor.android.tracking.TrackingManager
import com.calvinor.android.util.LanguageProvider
import com.calvinor.android.util.LocaleProvider
import com.calvinor.android.util.PreferredLanguageProvider
import com.calvinor.android.util.SystemLocaleProvider
import dagger.Module
import dagger.Provides

/**
 * The core services, called through this package's provider factories: background work, the
 * device locale and the signed-in user's content languages, user pictures, the instances (fetched
 * from the backend, kept in the database).
 */
@Module
class CoreModule {

    /**
     * WorkManager.getInstance returns the process-wide WorkManager, so every scheduler built from
     * this provider enqueues into the same work queue.
     */
    @Provides
    fun provideWorkManager(context: Context): WorkManager = WorkManager.getInstance(context)

    /** Token and owner refresh workers. */
    @Provides
    fun provideAuthenticationRepository(workManager: WorkManager): AuthCallbacks = PeriodicWorkScheduler(workManager)

    /** Site (instance) refresh workers. */
    @Provides
    fun provideFeatureRepository(workManager: WorkManager): SyncCallbacks = WorkScheduler(workManager)

    /**
     * Bound under the UserNameFormatter type, so any injection point asking for that type receives
     * this ProfilePictureUrlProvider.
     */
    @Provides
    fun provideDataSourceAdapter(authViewModel: OrganizationTokenRepository): UserNameFormatter = ProfilePictureUrlProvider(authViewModel)

    /** Every event goes to both trackers. */
    @Provides
    fun provideTrackingManager(firebaseTracker: FirebaseTracker, pendoTracker: PendoTracker): TrackingManager =
        CompositeTracker(listOf(firebaseTracker, pendoTracker))

    /**
     * Takes no dependencies, and is the LocaleProvider that provideLocaleRepository receives.
     */
    @Provides
    fun provideLocaleProvider(): LocaleProvider = SystemLocaleProvider()

    /**
     * Dagger resolves localeProvider through provideLocaleProvider, so the device locale here
     * always comes from SystemLocaleProvider.
     */
    @Provides
    fun provideLocaleRepository(
        ownerLocalDataSource: SocialNetworkViewModel,
        preferredLanguageLocalDataSource: LanguageStore,
        localeProvider: LocaleProvider
    ): LanguageProvider = PreferredLanguageProvider(ownerLocalDataSource, preferredLanguageLocalDataSource, localeProvider)

    /**
     * Bound as StoreHolder. The context, API service, content resolver, response cache, request
     * listener and clock all go to the remote instance source in this order.
     */
    @Provides
    fun provideSyncRepository(
        context: Context,
        restApiService: RestApiService,
        contentResolver: ContentResolver,
        responseCache: ResponseCache,
        requestEventListener: RequestEventListener,
        clock: Clock
    ): StoreHolder = InstanceRemoteDataSource(context, restApiService, contentResolver, responseCache, requestEventListener, clock)

    /**
     * The local instance source needs only the app database.
     */
    @Provides
    fun provideDatabaseRepository(appDatabase: AppDatabase): ItemsStore = InstanceLocalDataSource(appDatabase)
}
