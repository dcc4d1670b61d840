/*
 * Assembles the app's object graph by hand. Each private provider below builds one dependency from
 * the module objects stored by the constructor, from other providers here, and from accessors such
 * as sessionStore() and getAppComponent(). Memoized providers keep their result in one of the
 * volatile fields behind double-checked locking, so each hands out a single instance per
 * component; the others build a new object on every call. Providers call one another, so the first
 * request for provideAccountAuthenticator also builds the REST service, its base HttpUrl and its
 * HTTP client, taking each nested lock in dependency order. A nested builder turns an android
 * Service into a service-level component.
 */
package com.calvinor.android;

import android.app.Service;
import androidx.core.app.NotificationManagerCompat;
import androidx.hilt.work.HiltWorkerFactory;
import androidx.hilt.work.WorkerFactoryModule_ProvideFactoryFactory;
import com.calvinor.android.accounts.AccountModule;
import com.calvinor.android.api.ApiFactory;
import com.calvinor.android.api.ApiModule;
import com.calvinor.android.api.JsonSourceFactory;
import com.calvinor.android.api.CalviNorOkHttpClient;
import com.calvinor.android.api.MoshiFactory;
import com.calvinor.android.api.RestApiService;
import com.calvinor.android.api.RetrofitClientFactory;
import com.calvinor.android.api.WorkSignInClient;
import com.calvinor.android.features.attachment.domain.DocumentUploadLauncher;
import com.calvinor.android.features.attachment.domain.DocumentUploader;
import com.calvinor.android.features.app.directory.domain.DirectoryLocalSource;
import com.calvinor.android.features.app.directory.di.DirectoryUseCaseProvider;
import com.calvinor.android.features.authentication.login.LoginRequestFactory;
import com.calvinor.android.features.authentication.login.PreferenceStore;
import com.calvinor.android.features.authentication.login.SessionStore;
import com.calvinor.android.features.base.configuration.HighlightableFeaturesManager;
import com.calvinor.android.features.base.configuration.MobileConfigurationRepository;
import com.calvinor.android.features.base.mapping.ApiMobileConfigurationFetcher;
import com.calvinor.android.features.base.mapping.HighlightableFeatureStorage;
import com.calvinor.android.features.community.ui.feed.contracts.FeedItemStore;
import com.calvinor.android.features.community.ui.feed.contracts.FeedPageSource;
import com.calvinor.android.features.community.ui.feed.di.FeedItemStoreProvider;
import com.calvinor.android.features.community.ui.feed.di.FeedPageSourceProvider;
import com.calvinor.android.features.content.di.AttachmentResolverFactory;
import com.calvinor.android.features.notification.NotificationChannelManager;
import com.calvinor.android.features.notification.NotificationListener;
import com.calvinor.android.features.notification.NotificationListenerFactory;
import com.calvinor.android.features.notification.device.NotificationStore;
import com.calvinor.android.features.notification.device.NotificationStoreProvider;
import com.calvinor.android.features.notification.di.ControllerProvider;
import com.calvinor.android.features.notification.di.NotificationModule;
import com.calvinor.android.features.notification.di.PresenterProvider;
import com.calvinor.android.features.notification.di.SettingsProvider;
import com.calvinor.android.features.notification.controller.NotificationRefresher;
import com.calvinor.android.features.notification.controller.NotificationSettings;
import com.calvinor.android.features.notification.controller.NotificationView;
import com.calvinor.android.features.search.SearchLegacyViewModelProvider;
import com.calvinor.android.features.search.SearchViewModelLegacyProvider;
import com.calvinor.android.features.search.data.SearchPagingFactory;
import com.calvinor.android.features.search.data.SearchUseCase;
import com.calvinor.android.features.search.presentation.SearchTabLocalDataSource;
import com.calvinor.android.features.search.presentation.SearchTabRemoteDataSource;
import com.calvinor.android.features.search.di.SearchRepositoryProvider;
import com.calvinor.android.features.search.di.SearchViewProvider;
import com.calvinor.android.features.search.di.SearchWorkerProvider;
import com.calvinor.android.features.search.paging.SearchRepository;
import com.calvinor.android.features.search.paging.SearchRepositoryModule;
import com.calvinor.android.features.search.paging.SearchResultsFactory;
import com.calvinor.android.features.search.paging.SearchResultsModule;
import com.calvinor.android.features.socialadvocacy.SharerPresenterProvider;
import com.calvinor.android.features.socialadvocacy.usecase.SocialAdvocacyService;
import com.calvinor.android.features.socialadvocacy.signin.interactor.SignInRepositoryFactory;
import com.calvinor.android.features.socialadvocacy.signin.di.SignInApiProvider;
import com.calvinor.android.features.socialadvocacy.signin.di.SignInClientProvider;
import com.calvinor.android.features.staticnavigation.local.NavigationPreferences;
import com.calvinor.android.features.staticnavigation.di.NavigationStateModule;
import com.calvinor.android.features.staticnavigation.di.RepositoryModule;
import com.calvinor.android.features.staticnavigation.domain.NavigationState;
import com.calvinor.android.chat.adapter.NotificationAdapter;
import com.calvinor.android.chat.badge.ChatServiceProviderImpl;
import com.calvinor.android.translation.di.RendererModuleFactory;
import com.calvinor.android.translation.domain.RendererFactory;
import com.calvinor.android.repository.ListenerModule;
import com.calvinor.android.repository.RequestEventListener;
import com.calvinor.android.usecase.TaskHandler;
import com.calvinor.android.usecase.TaskScheduler;
import com.calvinor.android.tracking.FirebaseTracker;
import com.squareup.moshi.Moshi;
import com.calvinor.android.ServiceComponentBuilder;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideContextFactory;
import dagger.internal.DoubleCheck;
import dagger.internal.MemoizedSentinel;
import dagger.internal.Preconditions;

/**
 * Final, so the wiring below cannot be changed by subclassing; providers mix results from this
 * class with the unqualified accessors it calls.
 */
public final class ApplicationComponent extends ApplicationComponentBase {
    // Lazily created singletons: each field holds a MemoizedSentinel until its first use.
    private volatile Object categoryListViewModelFactory = new MemoizedSentinel();
    /**
     * Holds the CalviNorOkHttpClient from provideConverter, which provideDataService passes into
     * its client setup.
     */
    private volatile Object converter = new MemoizedSentinel();
    /**
     * Holds the base okhttp3.HttpUrl from provideJsonSource.
     */
    private volatile Object cachedInstance3 = new MemoizedSentinel();
    /**
     * Holds the Moshi instance from provideMoshi.
     */
    private volatile Object moshi = new MemoizedSentinel();
    /**
     * Holds the LoginRequestFactory from provideAccountAuthenticator.
     */
    private volatile Object authenticator = new MemoizedSentinel();
    /**
     * Holds the SessionStore from provideAccountCredentials.
     */
    private volatile Object accountCredentials = new MemoizedSentinel();
    /**
     * Holds the PreferenceStore from provideAuthStore.
     */
    private volatile Object authStore = new MemoizedSentinel();
    /**
     * Holds the SearchPagingFactory from provideSearchPager.
     */
    private volatile Object appCache = new MemoizedSentinel();
    /**
     * Holds the NotificationRefresher from provideNotificationChannelFactory.
     */
    private volatile Object chatSelectMemberCache = new MemoizedSentinel();
    private volatile Object cachedContentResolver = new MemoizedSentinel();
    /**
     * Holds the NotificationSettings from provideNotificationScheduler.
     */
    private volatile Object communityFilterCache = new MemoizedSentinel();
    /**
     * Holds the TaskScheduler from provideLocalePreferences, which provideEventBus and
     * provideSearchQuery both receive.
     */
    private volatile Object communityListCache = new MemoizedSentinel();
    /**
     * Holds the TaskHandler from provideEventBus.
     */
    private volatile Object eventBus = new MemoizedSentinel();
    /**
     * Holds the TaskHandler from provideStorageManager; it must stay separate from the eventBus
     * field because both hold the same type but different instances.
     */
    private volatile Object contentDetailsCache = new MemoizedSentinel();
    /**
     * Holds the RequestEventListener from provideRequestEventListener.
     */
    private volatile Object cachedInstance12 = new MemoizedSentinel();
    /**
     * Holds the SearchTabLocalDataSource from provideSearchRepository.
     */
    private volatile Object cachedInstance14 = new MemoizedSentinel();
    /**
     * Holds the SearchTabRemoteDataSource from provideSearchQueryHandler.
     */
    private volatile Object cachedInstance15 = new MemoizedSentinel();
    /**
     * Holds the NotificationChannelManager from provideNotificationHelper.
     */
    private volatile Object authTokenProvider = new MemoizedSentinel();
    /**
     * Holds the NotificationView from provideNotificationBuilder.
     */
    private volatile Object authSessionStore = new MemoizedSentinel();
    private volatile Object cachedAttachmentStore = new MemoizedSentinel();
    /**
     * Holds the DateTimeFormatProvider from provideLocaleHelper.
     */
    private volatile Object apiService = new MemoizedSentinel();
    private volatile Object directoryFactory = new MemoizedSentinel();
    /**
     * Holds the FirebaseTracker from provideRegistrationStore.
     */
    private volatile Object registrationStore = new MemoizedSentinel();
    private volatile Object contentCache = new MemoizedSentinel();
    /**
     * Holds the ChatServiceProviderImpl from provideTranslationCache.
     */
    private volatile Object translationCache = new MemoizedSentinel();
    private volatile Object lazyFieldEOne = new MemoizedSentinel();
    /**
     * Holds the Cache from provideAccountManager.
     */
    private volatile Object accountManagerCache = new MemoizedSentinel();
    /**
     * Module instances set once by the constructor; providers pass them as the first argument to
     * the matching static provide method.
     */
    private final AccountModule accountManager;
    /**
     * Wraps the application Context; each provider that needs a Context unwraps it through
     * ApplicationContextModule_ProvideContextFactory instead of keeping a Context field.
     */
    private final ApplicationContextModule appContext;
    /**
     * Passed to TaskHandlerFactory, LocaleHelperFactory, TaskSchedulerFactory and
     * DatabaseTaskHandlerFactory.
     */
    private final DashboardItem apiServiceFactory;
    /**
     * Feeds MoshiFactory and JsonSourceFactory.
     */
    private final ApiModule networkModule;
    /**
     * Feeds ApiFactory and RetrofitClientFactory, so the HTTP client and the REST service come
     * from the same module object.
     */
    private final com.calvinor.android.api.ClientModule networkModule2;
    private final com.calvinor.android.features.search.di.SearchModule searchModule;
    private final NotificationModule notificationModule;
    private final com.calvinor.android.repository.ListenerFactory analyticsModule;
    private final com.calvinor.android.features.community.di.CommunityLocalModule communityModule;
    private final com.calvinor.android.features.content.di.ContentModule contentModule;
    private final com.calvinor.android.features.notification.NotificationCenterModule notificationCenterModule;
    private final com.calvinor.android.features.notification.device.NotificationStoreFactory channelModule;
    private final com.calvinor.android.chat.adapter.ChatModule apiModule;
    private final com.calvinor.android.translation.di.EndUserTranslationModule chatRepository;
    private final com.calvinor.android.features.search.SearchViewModelModule searchConfig;
    private final com.calvinor.android.features.search.paging.SearchFilterModule searchFilterModule;
    private final com.calvinor.android.features.staticnavigation.di.StaticNavigationModule navigationModule;
    private final com.calvinor.android.features.app.directory.di.DirectoryModule appDirectoryModule;
    private final com.calvinor.android.features.community.ui.feed.di.FeedModule feedModule;
    private final com.calvinor.android.features.search.paging.SearchRepositoryFactory searchIndexModule;
    private final com.calvinor.android.features.socialadvocacy.SocialAdvocacyFactory socialAdvocacyFactory;
    private final com.calvinor.android.features.socialadvocacy.signin.di.SignInModule signInModule;

    /**
     * Only stores its arguments, so no dependency is built here; every object is created on first
     * request through a provider. Package-private, so only code in this package can create a
     * component.
     */
    ApplicationComponent(AccountModule accountManager, ApplicationContextModule appContext,
            DashboardItem apiServiceFactory, ApiModule networkModule,
            com.calvinor.android.api.ClientModule networkModule2,
            com.calvinor.android.features.search.di.SearchModule searchModule, NotificationModule notificationModule,
            com.calvinor.android.repository.ListenerFactory analyticsModule,
            com.calvinor.android.features.community.di.CommunityLocalModule communityModule,
            com.calvinor.android.features.content.di.ContentModule contentModule,
            com.calvinor.android.features.notification.NotificationCenterModule notificationCenterModule,
            com.calvinor.android.features.notification.device.NotificationStoreFactory channelModule,
            com.calvinor.android.chat.adapter.ChatModule apiModule,
            com.calvinor.android.translation.di.EndUserTranslationModule chatRepository,
            com.calvinor.android.features.search.SearchViewModelModule searchConfig,
            com.calvinor.android.features.search.paging.SearchFilterModule searchFilterModule,
            com.calvinor.android.features.staticnavigation.di.StaticNavigationModule navigationModule,
            com.calvinor.android.features.app.directory.di.DirectoryModule appDirectoryModule,
            com.calvinor.android.features.community.ui.feed.di.FeedModule feedModule,
            com.calvinor.android.features.search.paging.SearchRepositoryFactory searchIndexModule,
            com.calvinor.android.features.socialadvocacy.SocialAdvocacyFactory socialAdvocacyFactory,
            com.calvinor.android.features.socialadvocacy.signin.di.SignInModule signInModule) {
        this.accountManager = accountManager;
        this.appContext = appContext;
        this.apiServiceFactory = apiServiceFactory;
        this.networkModule = networkModule;
        this.networkModule2 = networkModule2;
        this.searchModule = searchModule;
        this.notificationModule = notificationModule;
        this.analyticsModule = analyticsModule;
        this.communityModule = communityModule;
        this.contentModule = contentModule;
        this.notificationCenterModule = notificationCenterModule;
        this.channelModule = channelModule;
        this.apiModule = apiModule;
        this.chatRepository = chatRepository;
        this.searchConfig = searchConfig;
        this.searchFilterModule = searchFilterModule;
        this.navigationModule = navigationModule;
        this.appDirectoryModule = appDirectoryModule;
        this.feedModule = feedModule;
        this.searchIndexModule = searchIndexModule;
        this.socialAdvocacyFactory = socialAdvocacyFactory;
        this.signInModule = signInModule;
    }

    /**
     * Non-static inner builder, so each instance is tied to one ApplicationComponent; callers set
     * the Service through service() and then call build().
     */
    private final class ServiceComponentBuilderImpl implements ServiceComponentBuilder {
        /**
         * Null until service() or setService() runs; build() refuses to proceed while it is still
         * null.
         */
        private Service service;

        @Override
        public ServiceComponentBase build() {
            // Throws IllegalStateException naming Service when none was set, so a service
            // component is never created without its Service.
            Preconditions.checkBuilderRequirement(this.service, Service.class);
            // The builder is not cleared afterwards, so calling build() twice yields two separate
            // components for the same Service.
            return new ServiceComponentImpl(this.service);
        }

        public ServiceComponentBuilderImpl setService(Service service2) {
            // Rejects null at set time with a NullPointerException, earlier than the check in
            // build().
            this.service = (Service) Preconditions.checkNotNull(service2);
            return this;
        }

        @Override
        public ServiceComponentBuilder service(Service service2) {
            // Delegates so both entry points share the null check, and returns this so the call
            // can be chained with build().
            setService(service2);
            return this;
        }
    }

    /**
     * Unscoped: builds a new MobileConfigurationRepositoryImpl from sessionStore() and
     * appPreferences() on every call; provideBaseGroupFactory calls it.
     */
    private com.calvinor.android.features.base.mapping.MobileConfigurationRepositoryImpl provideBaseFactory() {
        return new com.calvinor.android.features.base.mapping.MobileConfigurationRepositoryImpl(sessionStore(), appPreferences());
    }

    /**
     * Memoized: ListenerModule builds the RequestEventListener from analyticsModule once, and
     * later calls return that same object. The steps below are the double-checked locking that
     * every memoized provider in this class repeats with its own field.
     */
    private RequestEventListener provideRequestEventListener() {
        Object obj;
        // One volatile read; once the field holds a real instance, this read is the whole cost of
        // the call, with no locking.
        Object obj2 = this.cachedInstance12;
        if (obj2 instanceof MemoizedSentinel) {
            // Locks on the sentinel object just read, which belongs only to this field, so
            // providers for different fields never block each other.
            synchronized (obj2) {
                // Re-read under the lock: another thread may have stored the instance between the
                // first read and getting the lock, and then that instance is returned instead of a
                // second one being built.
                obj = this.cachedInstance12;
                if (obj instanceof MemoizedSentinel) {
                    obj = ListenerModule.provide(this.analyticsModule);
                    // DoubleCheck.reentrantCheck throws IllegalStateException if the field already
                    // holds a different instance. That happens when building this object
                    // re-entered this same provider on the same thread, which Java's reentrant
                    // monitor would not stop.
                    DoubleCheck.reentrantCheck(this.cachedInstance12, obj);
                    // The volatile write publishes the fully built object to other threads and
                    // replaces the sentinel, so later calls take the fast path.
                    this.cachedInstance12 = obj;
                }
            }
            // Covers both a freshly built object and one another thread stored, since obj was
            // re-read under the lock.
            obj2 = obj;
        }
        return (RequestEventListener) obj2;
    }

    /**
     * Memoized TaskHandler from TaskHandlerFactory with apiServiceFactory and appPreferences(). It
     * has the same type as the one from provideEventBus but is a separate instance in a separate
     * field, so a caller gets one or the other by which provider it uses.
     */
    private TaskHandler provideStorageManager() {
        Object obj;
        Object obj2 = this.contentDetailsCache;
        if (obj2 instanceof MemoizedSentinel) {
            synchronized (obj2) {
                obj = this.contentDetailsCache;
                if (obj instanceof MemoizedSentinel) {
                    obj = TaskHandlerFactory.provide(this.apiServiceFactory, appPreferences());
                    DoubleCheck.reentrantCheck(this.contentDetailsCache, obj);
                    this.contentDetailsCache = obj;
                }
            }
            obj2 = obj;
        }
        return (TaskHandler) obj2;
    }

    /**
     * Builds a new DefaultConfigurationSource around the application Context on each call.
     */
    private com.calvinor.android.features.authentication.account.DefaultConfigurationSource provideAuthClient() {
        return new com.calvinor.android.features.authentication.account.DefaultConfigurationSource(ApplicationContextModule_ProvideContextFactory.provideContext(this.appContext));
    }

    /**
     * Memoized Cache from AccountManagerCacheFactory, built from accountManager and the
     * application Context.
     */
    private com.calvinor.android.util.Cache provideAccountManager() {
        Object obj;
        Object obj2 = this.accountManagerCache;
        if (obj2 instanceof MemoizedSentinel) {
            synchronized (obj2) {
                obj = this.accountManagerCache;
                if (obj instanceof MemoizedSentinel) {
                    obj = com.calvinor.android.accounts.AccountManagerCacheFactory.provide(this.accountManager, ApplicationContextModule_ProvideContextFactory.provideContext(this.appContext));
                    DoubleCheck.reentrantCheck(this.accountManagerCache, obj);
                    this.accountManagerCache = obj;
                }
            }
            obj2 = obj;
        }
        return (com.calvinor.android.util.Cache) obj2;
    }

    /**
     * Memoized DateTimeFormatProvider from LocaleHelperFactory with apiServiceFactory and the
     * Context; the result lives in the field named apiService.
     */
    private com.calvinor.android.util.DateTimeFormatProvider provideLocaleHelper() {
        Object obj;
        Object obj2 = this.apiService;
        if (obj2 instanceof MemoizedSentinel) {
            synchronized (obj2) {
                obj = this.apiService;
                if (obj instanceof MemoizedSentinel) {
                    obj = LocaleHelperFactory.provide(this.apiServiceFactory, ApplicationContextModule_ProvideContextFactory.provideContext(this.appContext));
                    DoubleCheck.reentrantCheck(this.apiService, obj);
                    this.apiService = obj;
                }
            }
            obj2 = obj;
        }
        return (com.calvinor.android.util.DateTimeFormatProvider) obj2;
    }

    /**
     * Builds a new ApiMobileConfigurationFetcher from getAppComponent() and the Context on each
     * call.
     */
    private ApiMobileConfigurationFetcher provideTaskRunnerFactory() {
        return new ApiMobileConfigurationFetcher(getAppComponent(), ApplicationContextModule_ProvideContextFactory.provideContext(this.appContext));
    }

    /**
     * Unscoped: SearchRepositoryModule is asked for a SearchRepository on every call, with
     * Context, auth state machine, app component, language provider and dispatcher provider in
     * that order.
     */
    private SearchRepository provideSearchViewModelFactory() {
        return SearchRepositoryModule.provide(this.searchIndexModule, ApplicationContextModule_ProvideContextFactory.provideContext(this.appContext), getAuthStateMachine(), getAppComponent(), getLanguageProvider(), getDispatcherProvider());
    }

    /**
     * Memoized LoginRequestFactory. Its first call pulls provideDataService, which pulls
     * provideJsonSource and provideConverter, so several locks are held nested on that thread
     * before it returns.
     */
    private LoginRequestFactory provideAccountAuthenticator() {
        Object obj;
        Object obj2 = this.authenticator;
        if (obj2 instanceof MemoizedSentinel) {
            synchronized (obj2) {
                obj = this.authenticator;
                if (obj instanceof MemoizedSentinel) {
                    // Java evaluates arguments left to right, so the REST service is fully built
                    // before contentResolver() and getDispatcherProvider() run.
                    obj = com.calvinor.android.accounts.AuthenticatorFactory.provide(this.accountManager, ApplicationContextModule_ProvideContextFactory.provideContext(this.appContext), provideDataService(), contentResolver(), getDispatcherProvider());
                    DoubleCheck.reentrantCheck(this.authenticator, obj);
                    this.authenticator = obj;
                }
            }
            obj2 = obj;
        }
        return (LoginRequestFactory) obj2;
    }

    /**
     * Builds a new MobileConfigurationRepository on each call from getUserSessionManager(), three
     * fresh collaborators and both memoized TaskHandlers. The storage handler goes fifth and the
     * event-bus handler sixth; both are TaskHandler, so swapping them still compiles but gives
     * each role the other instance.
     */
    private MobileConfigurationRepository provideBaseGroupFactory() {
        return new MobileConfigurationRepository(getUserSessionManager(), provideTaskRunnerFactory(), provideBaseFactory(), provideAuthClient(), provideStorageManager(), provideEventBus());
    }

    /**
     * Unscoped SearchResultsFactory from SearchResultsModule; here the Context comes fourth, after
     * the auth state machine and app component, unlike the other search providers.
     */
    private SearchResultsFactory provideSearchResultsFactory() {
        return SearchResultsModule.provide(this.searchFilterModule, getAuthStateMachine(), getAppComponent(), ApplicationContextModule_ProvideContextFactory.provideContext(this.appContext), getLanguageProvider());
    }

    /**
     * Unscoped RendererFactory from RendererModuleFactory with the Context and getAppComponent().
     */
    private RendererFactory provideTranslationFacade() {
        return RendererModuleFactory.provide(this.chatRepository, ApplicationContextModule_ProvideContextFactory.provideContext(this.appContext), getAppComponent());
    }

    /**
     * Memoized Moshi built by MoshiFactory from networkModule.
     */
    private Moshi provideMoshi() {
        Object obj;
        Object obj2 = this.moshi;
        if (obj2 instanceof MemoizedSentinel) {
            synchronized (obj2) {
                obj = this.moshi;
                if (obj instanceof MemoizedSentinel) {
                    obj = MoshiFactory.provide(this.networkModule);
                    DoubleCheck.reentrantCheck(this.moshi, obj);
                    this.moshi = obj;
                }
            }
            obj2 = obj;
        }
        return (Moshi) obj2;
    }

    /**
     * Memoized SearchTabLocalDataSource from SearchViewProvider, built from sessionStore() and
     * appPreferences().
     */
    private SearchTabLocalDataSource provideSearchRepository() {
        Object obj;
        Object obj2 = this.cachedInstance14;
        if (obj2 instanceof MemoizedSentinel) {
            synchronized (obj2) {
                obj = this.cachedInstance14;
                if (obj instanceof MemoizedSentinel) {
                    obj = SearchViewProvider.provide(this.searchModule, sessionStore(), appPreferences());
                    DoubleCheck.reentrantCheck(this.cachedInstance14, obj);
                    this.cachedInstance14 = obj;
                }
            }
            obj2 = obj;
        }
        return (SearchTabLocalDataSource) obj2;
    }

    /**
     * Unscoped FeedItemStore from FeedItemStoreProvider, built on each call from sessionStore(),
     * getUserSessionManager() and appPreferences().
     */
    private FeedItemStore provideFeedPresenter() {
        return FeedItemStoreProvider.provide(this.feedModule, sessionStore(), getUserSessionManager(), appPreferences());
    }

    /**
     * Memoized RestApiService from RetrofitClientFactory. It combines the base HttpUrl from
     * provideJsonSource, the converter and call adapter factory lists, and the memoized
     * CalviNorOkHttpClient, so one client and one base URL back every caller of this service.
     */
    private RestApiService provideDataService() {
        Object obj;
        Object obj2 = this.categoryListViewModelFactory;
        if (obj2 instanceof MemoizedSentinel) {
            synchronized (obj2) {
                obj = this.categoryListViewModelFactory;
                if (obj instanceof MemoizedSentinel) {
                    // Both nested providers take their own locks while this one is held; if either
                    // ever reached back here while building, reentrantCheck would throw rather
                    // than let a second service be built.
                    obj = RetrofitClientFactory.provide(this.networkModule2, provideJsonSource(), getConverterFactories(), getCallAdapterFactories(), provideConverter());
                    DoubleCheck.reentrantCheck(this.categoryListViewModelFactory, obj);
                    this.categoryListViewModelFactory = obj;
                }
            }
            obj2 = obj;
        }
        return (RestApiService) obj2;
    }

    /**
     * Memoized SearchTabRemoteDataSource from SearchRepositoryProvider with the Context and
     * getAppComponent().
     */
    private SearchTabRemoteDataSource provideSearchQueryHandler() {
        Object obj;
        Object obj2 = this.cachedInstance15;
        if (obj2 instanceof MemoizedSentinel) {
            synchronized (obj2) {
                obj = this.cachedInstance15;
                if (obj instanceof MemoizedSentinel) {
                    obj = SearchRepositoryProvider.provide(this.searchModule, ApplicationContextModule_ProvideContextFactory.provideContext(this.appContext), getAppComponent());
                    DoubleCheck.reentrantCheck(this.cachedInstance15, obj);
                    this.cachedInstance15 = obj;
                }
            }
            obj2 = obj;
        }
        return (SearchTabRemoteDataSource) obj2;
    }

    /**
     * Unscoped FeedPageSource, built on each call from the feed module, Context, app component,
     * session manager, dispatcher provider and language provider.
     */
    private FeedPageSource provideFeedViewModel() {
        return FeedPageSourceProvider.provide(this.feedModule, ApplicationContextModule_ProvideContextFactory.provideContext(this.appContext), getAppComponent(), getUserSessionManager(), getDispatcherProvider(), getLanguageProvider());
    }

    /**
     * Memoized CalviNorOkHttpClient from ApiFactory, stored in the converter field and built from
     * the Context, getLanguageProvider() and getAppState().
     */
    private CalviNorOkHttpClient provideConverter() {
        Object obj;
        Object obj2 = this.converter;
        if (obj2 instanceof MemoizedSentinel) {
            synchronized (obj2) {
                obj = this.converter;
                if (obj instanceof MemoizedSentinel) {
                    obj = ApiFactory.provide(this.networkModule2, ApplicationContextModule_ProvideContextFactory.provideContext(this.appContext), getLanguageProvider(), getAppState());
                    DoubleCheck.reentrantCheck(this.converter, obj);
                    this.converter = obj;
                }
            }
            obj2 = obj;
        }
        return (CalviNorOkHttpClient) obj2;
    }

    /**
     * Memoized SearchPagingFactory from SearchWorkerProvider and getWorkerFactory(), stored in
     * appCache.
     */
    private SearchPagingFactory provideSearchPager() {
        Object obj;
        Object obj2 = this.appCache;
        if (obj2 instanceof MemoizedSentinel) {
            synchronized (obj2) {
                obj = this.appCache;
                if (obj instanceof MemoizedSentinel) {
                    obj = SearchWorkerProvider.provide(this.searchModule, getWorkerFactory());
                    DoubleCheck.reentrantCheck(this.appCache, obj);
                    this.appCache = obj;
                }
            }
            obj2 = obj;
        }
        return (SearchPagingFactory) obj2;
    }

    /**
     * Unscoped DocumentUploader from AttachmentResolverFactory, combining contentResolver() and
     * attachmentRepository() on each call.
     */
    private DocumentUploader provideAttachmentRepository() {
        return AttachmentResolverFactory.provide(this.contentModule, contentResolver(), attachmentRepository());
    }

    /**
     * Memoized NotificationView from ControllerProvider. It wraps the memoized
     * NotificationChannelManager, so it and every store from provideNotificationFactory share one
     * channel manager.
     */
    private NotificationView provideNotificationBuilder() {
        Object obj;
        Object obj2 = this.authSessionStore;
        if (obj2 instanceof MemoizedSentinel) {
            synchronized (obj2) {
                obj = this.authSessionStore;
                if (obj instanceof MemoizedSentinel) {
                    obj = ControllerProvider.provide(this.notificationModule, provideNotificationHelper());
                    DoubleCheck.reentrantCheck(this.authSessionStore, obj);
                    this.authSessionStore = obj;
                }
            }
            obj2 = obj;
        }
        return (NotificationView) obj2;
    }

    /**
     * Unscoped SearchUseCase; the paging factory comes from getSearchPagingFactory(). The two
     * TaskHandlers go in event-bus first, then storage, which is the reverse of their order in
     * provideBaseGroupFactory.
     */
    private SearchUseCase provideSearchUseCase() {
        return SearchLegacyViewModelProvider.provide(this.searchConfig, provideSearchResultsFactory(), getSearchPagingFactory(), httpClient(), provideEventBus(), provideStorageManager(), getDispatcherProvider());
    }

    /**
     * Builds a new DocumentUploadLauncher on each call, pairing a fresh DocumentUploader with the
     * shared storage TaskHandler.
     */
    private DocumentUploadLauncher provideAttachmentPresenter() {
        return new DocumentUploadLauncher(provideAttachmentRepository(), provideStorageManager());
    }

    /**
     * Memoized NotificationChannelManager built from the session manager, content settings,
     * Context and notification settings; provideNotificationBuilder and provideNotificationFactory
     * both receive this instance.
     */
    private NotificationChannelManager provideNotificationHelper() {
        Object obj;
        Object obj2 = this.authTokenProvider;
        if (obj2 instanceof MemoizedSentinel) {
            synchronized (obj2) {
                obj = this.authTokenProvider;
                if (obj instanceof MemoizedSentinel) {
                    obj = new NotificationChannelManager(getUserSessionManager(), getContentSettings(), ApplicationContextModule_ProvideContextFactory.provideContext(this.appContext), getNotificationSettings());
                    DoubleCheck.reentrantCheck(this.authTokenProvider, obj);
                    this.authTokenProvider = obj;
                }
            }
            obj2 = obj;
        }
        return (NotificationChannelManager) obj2;
    }

    /**
     * Declared as Object, so callers must cast the result to use it as anything more specific.
     * Each call builds a new SearchUseCase underneath and pairs it with the shared TaskScheduler.
     */
    private Object provideSearchQuery() {
        return SearchViewModelLegacyProvider.provide(this.searchConfig, provideSearchUseCase(), provideLocalePreferences());
    }

    /**
     * Memoized FirebaseTracker, stored in registrationStore and built from the Context and
     * getLanguageProvider().
     */
    private FirebaseTracker provideRegistrationStore() {
        Object obj;
        Object obj2 = this.registrationStore;
        if (obj2 instanceof MemoizedSentinel) {
            synchronized (obj2) {
                obj = this.registrationStore;
                if (obj instanceof MemoizedSentinel) {
                    obj = new FirebaseTracker(ApplicationContextModule_ProvideContextFactory.provideContext(this.appContext), getLanguageProvider());
                    DoubleCheck.reentrantCheck(this.registrationStore, obj);
                    this.registrationStore = obj;
                }
            }
            obj2 = obj;
        }
        return (FirebaseTracker) obj2;
    }

    /**
     * Unscoped NotificationListener from NotificationListenerFactory, using the Context, language
     * provider, httpClient() and getNotificationSettings().
     */
    private NotificationListener provideNotificationRegistry() {
        return NotificationListenerFactory.provide(this.notificationCenterModule, ApplicationContextModule_ProvideContextFactory.provideContext(this.appContext), getLanguageProvider(), httpClient(), getNotificationSettings());
    }

    /**
     * Unscoped SocialAdvocacyService from SharerPresenterProvider with the Context, app component
     * and dispatcher provider.
     */
    private SocialAdvocacyService provideSocialAdvocacyFactory() {
        return SharerPresenterProvider.provide(this.socialAdvocacyFactory, ApplicationContextModule_ProvideContextFactory.provideContext(this.appContext), getAppComponent(), getDispatcherProvider());
    }

    /**
     * Memoized SessionStore from AccountCredentialsFactory, built from accountManager and the
     * Context.
     */
    private SessionStore provideAccountCredentials() {
        Object obj;
        Object obj2 = this.accountCredentials;
        if (obj2 instanceof MemoizedSentinel) {
            synchronized (obj2) {
                obj = this.accountCredentials;
                if (obj instanceof MemoizedSentinel) {
                    obj = com.calvinor.android.accounts.AccountCredentialsFactory.provide(this.accountManager, ApplicationContextModule_ProvideContextFactory.provideContext(this.appContext));
                    DoubleCheck.reentrantCheck(this.accountCredentials, obj);
                    this.accountCredentials = obj;
                }
            }
            obj2 = obj;
        }
        return (SessionStore) obj2;
    }

    /**
     * Memoized ChatServiceProviderImpl. provideBaseGroupFactory makes a fresh
     * MobileConfigurationRepository on each call, but this provider runs it only once, so the
     * cached instance keeps that first repository for the component's lifetime.
     */
    private ChatServiceProviderImpl provideTranslationCache() {
        Object obj;
        Object obj2 = this.translationCache;
        if (obj2 instanceof MemoizedSentinel) {
            synchronized (obj2) {
                obj = this.translationCache;
                if (obj instanceof MemoizedSentinel) {
                    obj = new ChatServiceProviderImpl(ApplicationContextModule_ProvideContextFactory.provideContext(this.appContext), provideBaseGroupFactory(), getNotificationSink());
                    DoubleCheck.reentrantCheck(this.translationCache, obj);
                    this.translationCache = obj;
                }
            }
            obj2 = obj;
        }
        return (ChatServiceProviderImpl) obj2;
    }

    /**
     * Memoized NotificationSettings from SettingsProvider, stored in communityFilterCache; its
     * input includes the separate getNotificationSettings() accessor as well as contentResolver().
     */
    private NotificationSettings provideNotificationScheduler() {
        Object obj;
        Object obj2 = this.communityFilterCache;
        if (obj2 instanceof MemoizedSentinel) {
            synchronized (obj2) {
                obj = this.communityFilterCache;
                if (obj instanceof MemoizedSentinel) {
                    obj = SettingsProvider.provide(this.notificationModule, ApplicationContextModule_ProvideContextFactory.provideContext(this.appContext), getUserSessionManager(), contentResolver(), getNotificationSettings());
                    DoubleCheck.reentrantCheck(this.communityFilterCache, obj);
                    this.communityFilterCache = obj;
                }
            }
            obj2 = obj;
        }
        return (NotificationSettings) obj2;
    }

    /**
     * Unscoped WorkSignInClient from SignInApiProvider. It reuses the converter and call adapter
     * factory lists that provideDataService uses, plus clientHandler() and getSyncScheduler().
     */
    private WorkSignInClient provideSignInInteractor() {
        return SignInApiProvider.provide(this.signInModule, getConverterFactories(), getCallAdapterFactories(), clientHandler(), getSyncScheduler());
    }

    /**
     * Memoized PreferenceStore from AuthStoreFactory, built from accountManager and the Context.
     */
    private PreferenceStore provideAuthStore() {
        Object obj;
        Object obj2 = this.authStore;
        if (obj2 instanceof MemoizedSentinel) {
            synchronized (obj2) {
                obj = this.authStore;
                if (obj instanceof MemoizedSentinel) {
                    obj = com.calvinor.android.accounts.AuthStoreFactory.provide(this.accountManager, ApplicationContextModule_ProvideContextFactory.provideContext(this.appContext));
                    DoubleCheck.reentrantCheck(this.authStore, obj);
                    this.authStore = obj;
                }
            }
            obj2 = obj;
        }
        return (PreferenceStore) obj2;
    }

    /**
     * Builds a new HighlightableFeatureStorage over getContentSettings() on each call.
     */
    private HighlightableFeatureStorage provideBaseFactoryHelper() {
        return new HighlightableFeatureStorage(getContentSettings());
    }

    /**
     * Unscoped NotificationManagerCompat from NotificationAdapter and the Context.
     */
    private NotificationManagerCompat provideCompatNotificationManager() {
        return NotificationAdapter.provide(this.apiModule, ApplicationContextModule_ProvideContextFactory.provideContext(this.appContext));
    }

    /**
     * Unscoped SignInRepositoryFactory; each call also builds a fresh WorkSignInClient through
     * provideSignInInteractor.
     */
    private SignInRepositoryFactory provideSignInPresenter() {
        return SignInClientProvider.provide(this.signInModule, ApplicationContextModule_ProvideContextFactory.provideContext(this.appContext), provideSignInInteractor(), getAuthStateMachine());
    }

    /**
     * Memoized TaskScheduler from TaskSchedulerFactory and apiServiceFactory, stored in
     * communityListCache.
     */
    private TaskScheduler provideLocalePreferences() {
        Object obj;
        Object obj2 = this.communityListCache;
        if (obj2 instanceof MemoizedSentinel) {
            synchronized (obj2) {
                obj = this.communityListCache;
                if (obj instanceof MemoizedSentinel) {
                    obj = TaskSchedulerFactory.provide(this.apiServiceFactory);
                    DoubleCheck.reentrantCheck(this.communityListCache, obj);
                    this.communityListCache = obj;
                }
            }
            obj2 = obj;
        }
        return (TaskScheduler) obj2;
    }

    /**
     * Builds a new HighlightableFeaturesManager on each call, with a fresh
     * HighlightableFeatureStorage and the shared storage TaskHandler.
     */
    private HighlightableFeaturesManager provideBaseViewHelper() {
        return new HighlightableFeaturesManager(getUserSessionManager(), provideBaseFactoryHelper(), provideStorageManager());
    }

    /**
     * Memoized NotificationRefresher from PresenterProvider, built from the Context and
     * getAccountRepository().
     */
    private NotificationRefresher provideNotificationChannelFactory() {
        Object obj;
        Object obj2 = this.chatSelectMemberCache;
        if (obj2 instanceof MemoizedSentinel) {
            synchronized (obj2) {
                obj = this.chatSelectMemberCache;
                if (obj instanceof MemoizedSentinel) {
                    obj = PresenterProvider.provide(this.notificationModule, ApplicationContextModule_ProvideContextFactory.provideContext(this.appContext), getAccountRepository());
                    DoubleCheck.reentrantCheck(this.chatSelectMemberCache, obj);
                    this.chatSelectMemberCache = obj;
                }
            }
            obj2 = obj;
        }
        return (NotificationRefresher) obj2;
    }

    /**
     * Unscoped NavigationState; each call also creates new NavigationPreferences through
     * provideNavigationRouter.
     */
    private NavigationState provideNavigationFactory() {
        return NavigationStateModule.provide(this.navigationModule, provideNavigationRouter());
    }

    /**
     * Memoized TaskHandler from DatabaseTaskHandlerFactory. Its first call builds
     * provideLocalePreferences while this lock is held, so the communityListCache lock nests
     * inside the eventBus lock.
     */
    private TaskHandler provideEventBus() {
        Object obj;
        Object obj2 = this.eventBus;
        if (obj2 instanceof MemoizedSentinel) {
            synchronized (obj2) {
                obj = this.eventBus;
                if (obj instanceof MemoizedSentinel) {
                    obj = DatabaseTaskHandlerFactory.provide(this.apiServiceFactory, provideLocalePreferences());
                    DoubleCheck.reentrantCheck(this.eventBus, obj);
                    this.eventBus = obj;
                }
            }
            obj2 = obj;
        }
        return (TaskHandler) obj2;
    }

    /**
     * Builds a new HiltWorkerFactory from getWorkerFactories() on each call; nothing is cached
     * here.
     */
    private HiltWorkerFactory provideStringResolver() {
        return WorkerFactoryModule_ProvideFactoryFactory.provideFactory(getWorkerFactories());
    }

    /**
     * Unscoped NotificationStore from NotificationStoreProvider; it gets the same memoized
     * NotificationChannelManager as provideNotificationBuilder.
     */
    private NotificationStore provideNotificationFactory() {
        return NotificationStoreProvider.provide(this.channelModule, getAuthStateMachine(), getAppComponent(), contentResolver(), provideNotificationHelper());
    }

    /**
     * Builds new NavigationPreferences on each call from RepositoryModule and the Context.
     */
    private NavigationPreferences provideNavigationRouter() {
        return RepositoryModule.provide(this.navigationModule, ApplicationContextModule_ProvideContextFactory.provideContext(this.appContext));
    }

    /**
     * Unscoped DirectoryLocalSource from DirectoryUseCaseProvider and sessionStore().
     */
    private DirectoryLocalSource provideDirectoryFactory() {
        return DirectoryUseCaseProvider.provide(this.appDirectoryModule, sessionStore());
    }

    /**
     * Memoized base okhttp3.HttpUrl from JsonSourceFactory, built from networkModule and
     * clientHandler(); provideDataService reads it while holding its own lock.
     */
    private okhttp3.HttpUrl provideJsonSource() {
        Object obj;
        Object obj2 = this.cachedInstance3;
        if (obj2 instanceof MemoizedSentinel) {
            synchronized (obj2) {
                obj = this.cachedInstance3;
                if (obj instanceof MemoizedSentinel) {
                    obj = JsonSourceFactory.provide(this.networkModule, clientHandler());
                    DoubleCheck.reentrantCheck(this.cachedInstance3, obj);
                    this.cachedInstance3 = obj;
                }
            }
            obj2 = obj;
        }
        return (okhttp3.HttpUrl) obj2;
    }
}
