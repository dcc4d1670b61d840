/*
 * Binds the authentication and account interfaces used by the login flow to concrete
 * implementations, as a Dagger module. Each provider takes its dependencies from the component
 * graph, such as Context, RestApiService, LoginApiClient, ContentResolver, UserNameFormatter,
 * AppDatabase and TaskScheduler, so those types must be bound elsewhere in that graph. No provider
 * carries a scope annotation, so Dagger calls it again for every injection and each consumer gets
 * a new instance. Two bindings feed others here: OrganizationTokenStore goes into the
 * OrganizationTokenRepository provider, and OwnerDatabase goes into the SocialNetworkViewModel
 * provider.
 */
package com.calvinor.android.accounts

import android.content.ContentResolver
import android.content.Context
import com.calvinor.android.api.LoginApiClient
import com.calvinor.android.api.RestApiService
import com.calvinor.android.common2.UserNameFormatter
import com.calvinor.android.ownerdb.DatabaseFactory
import com.calvinor.android.ownerdb.OwnerDatabase
import com.calvinor.android.database.schema.AppDatabase
import com.calvinor.android.features.authentication.account.AccountManagerAccountStore
import com.calvinor.android.features.authentication.account.AccountPreferencesStore
import com.calvinor.android.features.authentication.account.AuthRemoteDataSource
import com.calvinor.android.features.authentication.account.AccountRemoteDataSource
import com.calvinor.android.features.authentication.account.AuthRepositoryImpl
import com.calvinor.android.features.authentication.account.CacheClearer
import com.calvinor.android.features.authentication.account.LoginRemoteDataSource
import com.calvinor.android.features.authentication.account.OrganizationTokenRepositoryImpl
import com.calvinor.android.features.authentication.account.OrganizationTokenStore
import com.calvinor.android.features.authentication.account.OwnerRemoteSourceImpl
import com.calvinor.android.features.authentication.account.RemoteAuthRepository
import com.calvinor.android.features.authentication.account.SessionCookieRepository
import com.calvinor.android.features.authentication.account.create as createTokenStore
import com.calvinor.android.features.authentication.login.AccountRepository
import com.calvinor.android.features.authentication.login.LoginRepository
import com.calvinor.android.features.authentication.login.AuthRequestFactory
import com.calvinor.android.features.authentication.login.OrganizationTokenRepository
import com.calvinor.android.features.authentication.login.LoadingCallback
import com.calvinor.android.features.authentication.login.LoginRequestFactory
import com.calvinor.android.features.authentication.login.PreferenceStore
import com.calvinor.android.features.authentication.login.ProviderLoginFactory
import com.calvinor.android.features.authentication.login.SessionStore
import com.calvinor.android.features.authentication.login.SocialNetworkFactory
import com.calvinor.android.features.authentication.login.SocialNetworkViewModel
import com.calvinor.android.usecase.TaskScheduler
import com.calvinor.android.util.BundleMapper
import com.calvinor.android.util.RootDataSource
import dagger.Module
import dagger.Provides

/**
 * The class holds no state and has an implicit no-argument constructor, so Dagger can create the
 * module instance that its instance provider methods need.
 */
@Module
class AccountsModule {

    /**
     * Each SessionStore request builds a new AccountManagerAccountStore from the graph's Context.
     */
    @Provides
    fun provideSessionStore(context: Context): SessionStore = AccountManagerAccountStore(context)

    @Provides
    fun providePreferenceStore(context: Context): PreferenceStore = AccountPreferencesStore(context)

    /**
     * Social network login is bound to SessionCookieRepository, which needs both the Context and
     * the REST client.
     */
    @Provides
    fun provideSocialNetworkFactory(context: Context, client: RestApiService): SocialNetworkFactory =
            SessionCookieRepository(context, client)

    /**
     * This provider has the same four parameters as provideAuthRequestFactory below, but it binds
     * a different interface to a different class. Changing one of them leaves the other unchanged.
     */
    @Provides
    fun provideLoginRequestFactory(context: Context,
                                   apiClient: RestApiService,
                                   resolver: ContentResolver,
                                   userImageUrlBuilder: UserNameFormatter): LoginRequestFactory =
            OwnerRemoteSourceImpl(context, apiClient, resolver, userImageUrlBuilder)

    /**
     * This is the only provider here that takes LoginApiClient rather than RestApiService.
     */
    @Provides
    fun provideAuthRepository(context: Context, loginClient: LoginApiClient): LoginRepository =
            LoginRemoteDataSource(context, loginClient)

    /**
     * The AppDatabase binding has to be present in the graph, or this LoadingCallback cannot be
     * built.
     */
    @Provides
    fun provideLoadingCallback(calviNorDatabase: AppDatabase): LoadingCallback =
            CacheClearer(calviNorDatabase)

    @Provides
    fun provideAuthRequestFactory(context: Context,
                                  apiClient: RestApiService,
                                  resolver: ContentResolver,
                                  userImageUrlBuilder: UserNameFormatter): AuthRequestFactory =
            AuthRemoteDataSource(context, apiClient, resolver, userImageUrlBuilder)

    /**
     * Depends on provideOrganizationTokenStore below for its OrganizationTokenStore, so the two bindings must
     * stay in the same graph.
     */
    @Provides
    fun provideAuthViewModel(preferences: OrganizationTokenStore): OrganizationTokenRepository =
            OrganizationTokenRepositoryImpl(preferences)

    /**
     * createTokenStore is the import alias for the package-level create function of the account
     * package.
     */
    @Provides
    fun provideOrganizationTokenStore(context: Context): OrganizationTokenStore =
            createTokenStore(context)

    /**
     * The database is built in two steps: DatabaseFactory first creates a SQLite driver from the
     * context, then creates OwnerDatabase on top of that driver. With no scope, both steps run
     * again for each injection.
     */
    @Provides
    fun provideOwnerDatabase(context: Context): OwnerDatabase =
            DatabaseFactory.createOwnerDatabase(DatabaseFactory.createSqliteDriver(context))

    /**
     * The OwnerDatabase parameter is served by provideOwnerDatabase above, so each
     * SocialNetworkViewModel gets a newly opened database of its own.
     */
    @Provides
    fun provideSocialNetworkViewModel(ownerDatabase: OwnerDatabase, taskScheduler: TaskScheduler): SocialNetworkViewModel =
            AuthRepositoryImpl(ownerDatabase, taskScheduler)

    /**
     * Unlike the two request factories above, this repository takes no ContentResolver.
     */
    @Provides
    fun provideAccountRepository(
            context: Context,
            apiClient: RestApiService,
            userImageUrlBuilder: UserNameFormatter
    ): AccountRepository =
            AccountRemoteDataSource(context, apiClient, userImageUrlBuilder)

    /**
     * The device check is served by BundleMapper, built from the application context.
     */
    @Provides
    fun provideRootDataSource(context: Context): RootDataSource = BundleMapper(context)

    /**
     * This provider takes the same two dependencies as provideSocialNetworkFactory, but it binds
     * ProviderLoginFactory to RemoteAuthRepository.
     */
    @Provides
    fun provideProviderLoginFactory(context: Context, apiClient: RestApiService): ProviderLoginFactory =
            RemoteAuthRepository(context, apiClient)

}
