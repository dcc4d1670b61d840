package com.calvinor.android;

import android.content.ContentResolver;
import android.content.Context;
import androidx.hilt.work.WorkerAssistedFactory;
import androidx.work.ListenableWorker;
import androidx.work.WorkerParameters;
import com.calvinor.android.accounts.AccountsModule;
import com.calvinor.android.accounts.LoadingCallbackFactory;
import com.calvinor.android.accounts.SocialNetworkFactoryProvider;
import com.calvinor.android.api.ApiClient;
import com.calvinor.android.api.ApiClientFactory;
import com.calvinor.android.api.ApiClientModule;
import com.calvinor.android.api.ApiModule;
import com.calvinor.android.api.EndpointInterceptor;
import com.calvinor.android.api.LoginApiClient;
import com.calvinor.android.api.LoginApiClientFactory;
import com.calvinor.android.api.LoginApiModule;
import com.calvinor.android.cache.ResponseCache;
import com.calvinor.android.features.app.directory.di.DirectoryModule;
import com.calvinor.android.features.appindexing.AppIndexingManagerFactory;
import com.calvinor.android.features.attachment.AttachmentModule;
import com.calvinor.android.features.attachment.FileListComponentProvider;
import com.calvinor.android.features.attachment.domain.MediaPickerInteractor;
import com.calvinor.android.features.attachment.domain.MediaService;
import com.calvinor.android.features.authentication.RefreshMobileConfigurationWorkerFactory;
import com.calvinor.android.features.authentication.RefreshOwnerWorker;
import com.calvinor.android.features.authentication.RefreshOwnerWorkerFactory;
import com.calvinor.android.features.authentication.RefreshTokenWorker;
import com.calvinor.android.features.authentication.RefreshTokenWorkerFactory;
import com.calvinor.android.features.authentication.login.AuthRepository;
import com.calvinor.android.features.authentication.login.Clearable;
import com.calvinor.android.features.authentication.login.LoadingCallback;
import com.calvinor.android.features.authentication.login.Resettable;
import com.calvinor.android.features.authentication.login.SocialNetworkFactory;
import com.calvinor.android.features.community.CommunityModule;
import com.calvinor.android.features.community.CommunityRouterModule;
import com.calvinor.android.features.community.PostTypeSelectorPresenterFactory;
import com.calvinor.android.features.community.SavePostModule;
import com.calvinor.android.features.community.data.CommunityDataStoreFactory;
import com.calvinor.android.features.community.di.CommunityDataModule;
import com.calvinor.android.features.community.di.CommunityLocalModule;
import com.calvinor.android.features.community.di.PostDetailFactory;
import com.calvinor.android.features.community.di.PostEditFactory;
import com.calvinor.android.features.community.interactor.CommunityListManager;
import com.calvinor.android.features.community.interactor.CommunityRepository;
import com.calvinor.android.features.community.interactor.PostRemote;
import com.calvinor.android.features.community.interactor.PostStore;
import com.calvinor.android.features.community.local.CommunityRepositoryFactory;
import com.calvinor.android.features.community.local.CommunityViewModelFactory;
import com.calvinor.android.features.community.ui.feed.di.FeedModule;
import com.calvinor.android.features.content.CacheStoreFactory;
import com.calvinor.android.features.content.ContentModule;
import com.calvinor.android.features.content.ProvideControllerFactory;
import com.calvinor.android.features.content.ProvideRepositoryFactory;
import com.calvinor.android.features.content.StreamContentListViewModelFactory;
import com.calvinor.android.features.content.StreamListViewModelFactoryModule;
import com.calvinor.android.features.content.ViewModelFactoryModule;
import com.calvinor.android.features.content.WidgetLinkListViewModelFactoryModule;
import com.calvinor.android.features.content.WidgetUserListViewModelModule;
import com.calvinor.android.features.content.di.ContentDataModule;
import com.calvinor.android.features.content.di.ContentDataSource;
import com.calvinor.android.features.content.di.ContentDataSourceFactory;
import com.calvinor.android.features.content.detail.ContentRepository;
import com.calvinor.android.features.core.RefreshInstanceWorkerInjector;
import com.calvinor.android.features.core.modules.CoreChatModule;
import com.calvinor.android.features.core.modules.CoreModule;
import com.calvinor.android.features.notification.NotificationModule;
import com.calvinor.android.features.notification.device.NotificationAnalyticsFactory;
import com.calvinor.android.features.notification.device.NotificationStoreFactory;
import com.calvinor.android.features.notification.di.NotificationServiceModule;
import com.calvinor.android.features.search.InstanceSearchFilterModule;
import com.calvinor.android.features.search.RefreshSearchTabWorker;
import com.calvinor.android.features.search.RefreshSearchTabWorkerComponent;
import com.calvinor.android.features.search.SearchViewModelModule;
import com.calvinor.android.features.search.data.SearchFilterCacheModule;
import com.calvinor.android.features.search.data.SearchFilterModule;
import com.calvinor.android.features.search.paging.SearchRepositoryFactory;
import com.calvinor.android.features.search.di.SearchModule;
import com.calvinor.android.features.socialadvocacy.SocialAdvocacyFactory;
import com.calvinor.android.features.socialadvocacy.signin.di.SignInModule;
import com.calvinor.android.features.staticnavigation.di.StaticNavigationModule;
import com.calvinor.android.features.user.directory.converters.UserDirectoryModule;
import com.calvinor.android.persistence.session.SessionDatabase;
import com.calvinor.android.repository.ListenerFactory;
import com.calvinor.android.repository.RepositoryFactory;
import com.calvinor.android.modules.auth.di.AuthModule;
import com.calvinor.android.shared.chat.di.ChatModule;
import com.calvinor.android.clipboard.di.ClipboardFactory;
import com.calvinor.android.shared.content.data.NewsFeedRepository;
import com.calvinor.android.cache.store.CacheStore;
import com.calvinor.android.attachment.action.SaveCommentStore;
import com.calvinor.android.translation.di.EndUserTranslationModule;
import com.calvinor.android.markdown.MarkdownRenderer;
import com.calvinor.android.usecase.TaskScheduler;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideContextFactory;
import dagger.internal.DoubleCheck;
import dagger.internal.MapBuilder;
import dagger.internal.MemoizedSentinel;
import java.util.Map;
import javax.inject.Provider;

public final class ApplicationComponent extends ApplicationComponentBase {
    private volatile Provider<RefreshInstanceWorkerInjector> coreProvider;

    private volatile Provider<RefreshMobileConfigurationWorkerFactory> accountViewModelProvider;

    private volatile Provider<RefreshOwnerWorkerFactory> accountProvider;

    private volatile Provider<RefreshSearchTabWorkerComponent> searchProvider;

    private volatile Provider<RefreshTokenWorkerFactory> authenticationProvider;

    private volatile Object appDirectoryCache = new MemoizedSentinel();

    private volatile Object cachedAppPreferences = new MemoizedSentinel();

    private volatile Object moshi = new MemoizedSentinel();

    private volatile Object cachedClientHandler = new MemoizedSentinel();

    private volatile Object userSessionManagerImpl = new MemoizedSentinel();

    private volatile Object authRepository2 = new MemoizedSentinel();

    private volatile Object accountRepository = new MemoizedSentinel();

    private volatile Object appState = new MemoizedSentinel();

    private volatile Object syncScheduler = new MemoizedSentinel();

    private volatile Object appComponent = new MemoizedSentinel();

    private volatile Object authUserRepository = new MemoizedSentinel();

    private volatile Object accountCredentials = new MemoizedSentinel();

    private volatile Object authStore = new MemoizedSentinel();

    private volatile Object cachedContentLoader = new MemoizedSentinel();

    private volatile Object authNavigator = new MemoizedSentinel();

    private volatile Object contentSettings = new MemoizedSentinel();

    private volatile Object appCache = new MemoizedSentinel();

    private volatile Object chatSelectMemberCache = new MemoizedSentinel();

    private volatile Object notificationSettings = new MemoizedSentinel();

    private volatile Object communityFilterCache = new MemoizedSentinel();

    private volatile Object communityListCache = new MemoizedSentinel();

    private volatile Object eventBus = new MemoizedSentinel();

    private volatile Object contentDetailsCache = new MemoizedSentinel();

    private volatile Object cachedTokenStore = new MemoizedSentinel();

    private volatile Object authTokenProvider = new MemoizedSentinel();

    private volatile Object authSessionStore = new MemoizedSentinel();

    private volatile Object apiService = new MemoizedSentinel();

    private volatile Object directoryFactory = new MemoizedSentinel();

    private volatile Object cachedContentResolver = new MemoizedSentinel();

    private volatile Object registrationStore = new MemoizedSentinel();

    private volatile Object buildInfo = new MemoizedSentinel();

    private volatile Object contentCache = new MemoizedSentinel();

    private volatile Object translationCache = new MemoizedSentinel();

    private volatile Object pageLoader = new MemoizedSentinel();

    private volatile Object coreFactory = new MemoizedSentinel();

    private volatile Object cachedPreferencesStore = new MemoizedSentinel();

    private volatile Object cachedLoginState = new MemoizedSentinel();

    private volatile Object converter = new MemoizedSentinel();

    private volatile Object cachedSessionStore = new MemoizedSentinel();

    private volatile Object categoryListViewModelFactory = new MemoizedSentinel();

    private volatile Object authenticator = new MemoizedSentinel();

    private volatile Object appManagerCache = new MemoizedSentinel();

    private volatile Object cachedAccountManager = new MemoizedSentinel();

    private volatile Object authGateway = new MemoizedSentinel();

    private volatile Object searchCache = new MemoizedSentinel();

    private volatile Object socialDashboardCache = new MemoizedSentinel();

    private volatile Object cachedCommunityRepository = new MemoizedSentinel();

    private volatile Object cachedLanguageProvider = new MemoizedSentinel();

    private volatile Object cachedUserNameFormatter = new MemoizedSentinel();

    private volatile Object cachedAttachmentStore = new MemoizedSentinel();

    private volatile Object cachedPicasso = new MemoizedSentinel();

    private volatile Object cachedLinkResolver = new MemoizedSentinel();

    private volatile Object cachedPreferredLanguageRepository = new MemoizedSentinel();

    private volatile Object cachedAuthProvider = new MemoizedSentinel();

    private volatile Object cachedStorageManager = new MemoizedSentinel();

    private volatile Object cachedBaseFactory = new MemoizedSentinel();

    private volatile Object cachedTaskRunnerFactory = new MemoizedSentinel();

    private volatile Object cachedAuthClient = new MemoizedSentinel();

    private volatile Object cachedAccountAuthenticator = new MemoizedSentinel();

    private volatile Object cachedTranslationFacade = new MemoizedSentinel();

    private volatile Object cachedSearchRepository = new MemoizedSentinel();

    private volatile Object cachedSearchQueryHandler = new MemoizedSentinel();

    private volatile Object cachedSearchPager = new MemoizedSentinel();

    private volatile Object cachedNotificationBuilder = new MemoizedSentinel();

    private volatile Object accountManagerCache = new MemoizedSentinel();

    private volatile Object cachedNotificationScheduler = new MemoizedSentinel();

    private volatile Object cachedNotificationChannelFactory = new MemoizedSentinel();

    private volatile Object cachedBaseFactoryHelper = new MemoizedSentinel();

    private volatile Object cachedLoginSettings = new MemoizedSentinel();

    private volatile Object cachedAuthSession = new MemoizedSentinel();

    private volatile Object cachedLoginApiService = new MemoizedSentinel();

    private volatile Object cachedLoginRequestFactory = new MemoizedSentinel();

    private volatile Object cachedCommunityStore = new MemoizedSentinel();

    private volatile Object cachedAccountStore = new MemoizedSentinel();

    private volatile Object cachedDeviceSource = new MemoizedSentinel();

    private final AccountsModule accountsModule;

    private final ApplicationContextModule appContext;

    private final DashboardItem apiServiceFactory;

    private final ApiClientModule appModule;

    private final ApiModule networkModule;

    private final CoreModule coreModule;

    private final LoginApiModule loginApiModule;

    private final SearchModule searchModule;

    private final NotificationServiceModule notificationModule;

    private final ListenerFactory analyticsModule;

    private final AuthModule httpClientModule;

    private final CommunityRepositoryFactory communityRepositoryFactory;

    private final CommunityLocalModule communityModule;

    private final ContentDataModule contentModule;

    private final AttachmentModule attachmentModule;

    private final NotificationModule notificationCenterModule;

    private final NotificationStoreFactory channelModule;

    private final CommunityDataStoreFactory postRepository;

    private final ChatModule apiModule;

    private final CommunityRouterModule communityRouter;

    private final PostTypeSelectorPresenterFactory communityFilterStore;

    private final CommunityModule communityMapper;

    private final SavePostModule savePostUseCase;

    private final ContentModule contentStore;

    private final StreamContentListViewModelFactory chatModule;

    private final EndUserTranslationModule chatRepository;

    private final StreamListViewModelFactoryModule contentHelper;

    private final ViewModelFactoryModule attachmentCartStore;

    private final WidgetLinkListViewModelFactoryModule contentPublishModule;

    private final WidgetUserListViewModelModule chatCache;

    private final RepositoryFactory analyticsDispatcher;

    private final InstanceSearchFilterModule searchFilterStore;

    private final SearchViewModelModule searchConfig;

    private final SearchFilterModule searchFilterModule;

    private final SearchFilterCacheModule searchFilterCache;

    private final StaticNavigationModule staticNavigationModule;

    private final DirectoryModule appDirectoryModule;

    private final CoreChatModule coreConfig;

    private final FeedModule feedModule;

    private final CommunityDataModule communityCache;

    private final ClipboardFactory chatBridge;

    private final UserDirectoryModule userDirectoryModule;

    private final SearchRepositoryFactory searchIndexModule;

    private final SocialAdvocacyFactory socialAdvocacyFactory;

    private final SignInModule signInModule;

    private final AppIndexingManagerFactory appIndexingModule;

    private final NotificationAnalyticsFactory notificationManager;

    // Hands out the assisted worker factories by their index.
    private final class SwitchingProvider<T>
    implements Provider<T> {
        /**
         * The index picks which factory get() returns. The values 0 to 4 must match the numbers
         * passed in by the provider accessors.
         */
        private final int providerId;

        SwitchingProvider(int i) {
            this.providerId = i;
        }

        @Override
        public T get() {
            int i = this.providerId;
            if (i == 0) {
                // The cast is unchecked. It is correct only as long as each index is paired with a
                // provider whose declared type matches what that branch returns.
                return (T) ApplicationComponent.this.refreshInstanceWorkerInjector();
            }
            if (i == 1) {
                return (T) ApplicationComponent.this.refreshMobileConfigurationWorkerFactory();
            }
            if (i == 2) {
                return (T) ApplicationComponent.this.refreshOwnerWorkerFactory();
            }
            if (i == 3) {
                return (T) ApplicationComponent.this.searchTabWorkerFactory();
            }
            if (i == 4) {
                return (T) ApplicationComponent.this.refreshTokenWorkerFactory();
            }
            // Any index outside 0 to 4 means a branch and an accessor are out of step, so this
            // fails loudly instead of returning null.
            throw new AssertionError(this.providerId);
        }
    }

    /**
     * Returns the one PostStore this component keeps. The field starts out holding its own
     * MemoizedSentinel instance, and that sentinel also serves as the lock, so each cached binding
     * has its own monitor. The first read happens without the lock so that calls after the first
     * pay only for a volatile read.
     */
    private PostStore communityRepository() {
        Object observeFeed;
        Object initialImpl = this.cachedCommunityRepository;
        if (initialImpl instanceof MemoizedSentinel) {
            // The lock is the sentinel object itself. Threads racing on the first call wait on the
            // same monitor, and only one of them builds the store.
            synchronized (initialImpl) {
                // Read the field again under the lock. Another thread may have stored a finished
                // instance between the first read and getting the lock, and building a second one
                // would break the one-instance rule.
                observeFeed = this.cachedCommunityRepository;
                if (observeFeed instanceof MemoizedSentinel) {
                    observeFeed = PostDetailFactory.providePostStore(this.communityModule, sessionStore(), getUserSessionManager(), appPreferences());
                    // Building the value can call back into this component. Java monitors are
                    // reentrant, so the same thread can get past the lock again. If the field
                    // already holds a different instance by the time this build ends, Dagger's
                    // reentrantCheck throws instead of quietly replacing it.
                    DoubleCheck.reentrantCheck(this.cachedCommunityRepository, observeFeed);
                    // The field is written only after the check passes, so other threads never see
                    // a value that is about to be rejected. Because the field is volatile, a
                    // thread that sees it also sees a fully built object.
                    this.cachedCommunityRepository = observeFeed;
                }
            }
            // Only reached when the fast-path read saw the sentinel. A non-sentinel value read
            // outside the lock is returned as it is.
            initialImpl = observeFeed;
        }
        return (PostStore)initialImpl;
    }

    /**
     * Returns the one AuthRepository this component keeps, using the same sentinel-as-lock caching
     * as the other cached bindings. The first call resolves every argument below, which can build
     * many other cached bindings in one go, each under its own lock.
     */
    private AuthRepository authSession() {
        Object observeFeed;
        Object initialImpl = this.cachedAuthSession;
        if (initialImpl instanceof MemoizedSentinel) {
            synchronized (initialImpl) {
                observeFeed = this.cachedAuthSession;
                if (observeFeed instanceof MemoizedSentinel) {
                    // The arguments are passed by position, so their order must match the
                    // AuthRepository constructor exactly. Swapping two arguments of the same type
                    // would still compile but would wire the wrong dependency.
                    observeFeed = new AuthRepository(this.getCoreFeatureFactory(), this.getAuthRepository2(), this.getDeviceSource(), this.provideAccountAuthenticator(), this.getUserSessionManager(), this.getAccountRepository(), this.provideAccountCredentials(), this.provideAuthStore(), this.tokenStore(), this.getTokenHandler(), this.provideSearchPager(), this.provideBaseFactoryHelper(), this.accountManager(), this.getAuthGateway(), this.provideNotificationChannelFactory(), this.provideNotificationScheduler(), this.provideNotificationBuilder(), this.provideAccountManager(), this.getPreferredLanguageRepository(), this.getMobileConfigurationSource(), this.provideBaseFactory(), this.provideTaskRunnerFactory(), this.provideAuthClient(), this.getAuthProvider(), this.provideStorageManager(), this.provideEventBus(), this.loginState());
                    DoubleCheck.reentrantCheck(this.cachedAuthSession, observeFeed);
                    this.cachedAuthSession = observeFeed;
                }
            }
            initialImpl = observeFeed;
        }
        return (AuthRepository)initialImpl;
    }

    /**
     * Builds a new worker on every call. Its dependencies are taken from the component when the
     * worker is created.
     */
    private RefreshOwnerWorker createRefreshOwnerWorker(Context context, WorkerParameters workerParameters) {
        return new RefreshOwnerWorker(context, workerParameters, getAuthStateMachine(), getUserSessionManager(), getAuthUserRepository());
    }

    /**
     * Not cached: each call builds a new CommunityRepository through the factory. Its arguments
     * that are cached, such as the post store, content resolver and response cache, are shared
     * between those instances.
     */
    private CommunityRepository communityFacade() {
        return CommunityViewModelFactory.provideCommunityRepository(communityRepositoryFactory, ApplicationContextModule_ProvideContextFactory.provideContext(appContext), getAppComponent(), getAuthStateMachine(), communityRepository(), contentResolver(), getLanguageProvider(), preferencesStore(), getCacheStore(), provideSessionStore());
    }

    /**
     * Returns the one SessionDatabase this component keeps. Several other cached bindings, such as
     * the post store and the loading callback, are built on top of this single instance.
     */
    private SessionDatabase sessionStore() {
        Object observeFeed;
        Object initialImpl = this.cachedSessionStore;
        if (initialImpl instanceof MemoizedSentinel) {
            synchronized (initialImpl) {
                observeFeed = this.cachedSessionStore;
                if (observeFeed instanceof MemoizedSentinel) {
                    observeFeed = AppDatabase.provideSessionDatabase(this.apiServiceFactory, ApplicationContextModule_ProvideContextFactory.provideContext(appContext));
                    DoubleCheck.reentrantCheck(this.cachedSessionStore, observeFeed);
                    this.cachedSessionStore = observeFeed;
                }
            }
            initialImpl = observeFeed;
        }
        return (SessionDatabase)initialImpl;
    }

    /**
     * Each call returns a new factory object. Any state lives in this component, which the
     * anonymous class holds on to.
     */
    private RefreshOwnerWorkerFactory refreshOwnerWorkerFactory() {
        return new RefreshOwnerWorkerFactory(){

            @Override
            public RefreshOwnerWorker create(Context context, WorkerParameters workerParameters) {
                return ApplicationComponent.this.createRefreshOwnerWorker(context, workerParameters);
            }
        };
    }

    /**
     * Not cached. Each call also builds a new CommunityRepository through communityFacade().
     */
    private CommunityListManager communityInteractor() {
        return new CommunityListManager(this.getLanguageProvider(), this.communityFacade(), this.communityRepository(), this.provideEventBus(), this.provideStorageManager());
    }

    /**
     * Returns the one EndpointInterceptor this component keeps. It is built only from the
     * application context.
     */
    private EndpointInterceptor clientHandler() {
        Object observeFeed;
        Object initialImpl = this.cachedClientHandler;
        if (initialImpl instanceof MemoizedSentinel) {
            synchronized (initialImpl) {
                observeFeed = this.cachedClientHandler;
                if (observeFeed instanceof MemoizedSentinel) {
                    observeFeed = new EndpointInterceptor(ApplicationContextModule_ProvideContextFactory.provideContext(appContext));
                    DoubleCheck.reentrantCheck(this.cachedClientHandler, observeFeed);
                    this.cachedClientHandler = observeFeed;
                }
            }
            initialImpl = observeFeed;
        }
        return (EndpointInterceptor)initialImpl;
    }

    /**
     * Creates the provider lazily without taking a lock. Two threads racing here may each create a
     * SwitchingProvider, but they are interchangeable because the only state is the index. The
     * volatile field makes the stored one visible to other threads.
     */
    private Provider<RefreshOwnerWorkerFactory> refreshOwnerWorkerProvider() {
        Provider<RefreshOwnerWorkerFactory> provider = this.accountProvider;
        if (provider == null) {
            // Index 2 must stay in step with the branch in SwitchingProvider.get that returns
            // refreshOwnerWorkerFactory().
            provider = new SwitchingProvider<>(2);
            this.accountProvider = provider;
        }
        return provider;
    }

    /**
     * Not cached. Each call builds a new MarkdownRenderer and a new CacheStore, and with it a new
     * content data source.
     */
    private NewsFeedRepository newsFeedRepository() {
        return ProvideRepositoryFactory.provideNewsFeedRepository(this.contentStore, this.httpClient(), this.contentRepository(), this.provideEventBus(), this.provideStorageManager());
    }

    /**
     * Returns the one LoadingCallback this component keeps. It is built over the shared session
     * database.
     */
    private LoadingCallback accountManager() {
        Object observeFeed;
        Object initialImpl = this.accountManagerCache;
        if (initialImpl instanceof MemoizedSentinel) {
            synchronized (initialImpl) {
                observeFeed = this.accountManagerCache;
                if (observeFeed instanceof MemoizedSentinel) {
                    observeFeed = LoadingCallbackFactory.provideLoadingCallback(this.accountsModule, this.sessionStore());
                    DoubleCheck.reentrantCheck(this.accountManagerCache, observeFeed);
                    this.accountManagerCache = observeFeed;
                }
            }
            initialImpl = observeFeed;
        }
        return (LoadingCallback)initialImpl;
    }

    /**
     * Returns the one ResponseCache this component keeps. The login state and the community and
     * content sources all receive this same instance.
     */
    private ResponseCache preferencesStore() {
        Object observeFeed;
        Object initialImpl = this.cachedPreferencesStore;
        if (initialImpl instanceof MemoizedSentinel) {
            synchronized (initialImpl) {
                observeFeed = this.cachedPreferencesStore;
                if (observeFeed instanceof MemoizedSentinel) {
                    observeFeed = ResponseCacheFactory.provideResponseCache(this.apiServiceFactory, this.getCacheStore());
                    DoubleCheck.reentrantCheck(this.cachedPreferencesStore, observeFeed);
                    this.cachedPreferencesStore = observeFeed;
                }
            }
            initialImpl = observeFeed;
        }
        return (ResponseCache)initialImpl;
    }

    /**
     * Not cached. Each call builds a new ContentDataSource through contentRequest().
     */
    private CacheStore contentRepository() {
        return CacheStoreFactory.provideCacheStore(this.contentStore, this.contentRequest());
    }

    /**
     * Returns the one LoginApiClient this component keeps. It is built from the login service,
     * settings and request factory.
     */
    private LoginApiClient contentLoader() {
        Object observeFeed;
        Object initialImpl = this.cachedContentLoader;
        if (initialImpl instanceof MemoizedSentinel) {
            synchronized (initialImpl) {
                observeFeed = this.cachedContentLoader;
                if (observeFeed instanceof MemoizedSentinel) {
                    observeFeed = LoginApiClientFactory.provideLoginApiClient(this.loginApiModule, ApplicationContextModule_ProvideContextFactory.provideContext(this.appContext), this.getLoginApiService(), this.getLoginSettings(), this.getLoginRequestFactory());
                    DoubleCheck.reentrantCheck(this.cachedContentLoader, observeFeed);
                    this.cachedContentLoader = observeFeed;
                }
            }
            initialImpl = observeFeed;
        }
        return (LoginApiClient)initialImpl;
    }

    /**
     * Returns the one Resettable login state this component keeps. Building it first builds the
     * shared ResponseCache.
     */
    private Resettable loginState() {
        Object observeFeed;
        Object initialImpl = this.cachedLoginState;
        if (initialImpl instanceof MemoizedSentinel) {
            synchronized (initialImpl) {
                observeFeed = this.cachedLoginState;
                if (observeFeed instanceof MemoizedSentinel) {
                    observeFeed = LoginStateFactory.provideLoginState(this.apiServiceFactory, this.preferencesStore());
                    DoubleCheck.reentrantCheck(this.cachedLoginState, observeFeed);
                    this.cachedLoginState = observeFeed;
                }
            }
            initialImpl = observeFeed;
        }
        return (Resettable)initialImpl;
    }

    /**
     * Not cached. Each call builds a new news feed repository, and with it a new renderer and a
     * new data source.
     */
    private SaveCommentStore contentPresenter() {
        return ProvideControllerFactory.provideController(this.contentStore, this.newsFeedRepository(), this.provideAttachmentPresenter(), this.createAttachmentCallback(), this.getAttachmentLoader(), this.createUserListPresenter(), this.getLanguageProvider(), this.getBackgroundExecutor());
    }

    /**
     * Returns the one ApiClient this component keeps. The media service built in
     * attachmentRepository() receives this instance on every call.
     */
    private ApiClient attachmentStore() {
        Object observeFeed;
        Object initialImpl = this.cachedAttachmentStore;
        if (initialImpl instanceof MemoizedSentinel) {
            synchronized (initialImpl) {
                observeFeed = this.cachedAttachmentStore;
                if (observeFeed instanceof MemoizedSentinel) {
                    observeFeed = ApiClientFactory.provideApiClient(this.appModule, ApplicationContextModule_ProvideContextFactory.provideContext(this.appContext), this.getLanguageProvider(), this.getAppState());
                    DoubleCheck.reentrantCheck(this.cachedAttachmentStore, observeFeed);
                    this.cachedAttachmentStore = observeFeed;
                }
            }
            initialImpl = observeFeed;
        }
        return (ApiClient)initialImpl;
    }

    /**
     * Builds a new worker on every call.
     */
    private RefreshSearchTabWorker createRefreshSearchTabWorker(Context context, WorkerParameters workerParameters) {
        return new RefreshSearchTabWorker(context, workerParameters, getAuthStateMachine(), provideSearchRepository(), provideSearchQueryHandler());
    }

    /**
     * Returns the one Clearable token store this component keeps. It is built only from the
     * application context.
     */
    private Clearable tokenStore() {
        Object observeFeed;
        Object initialImpl = this.cachedTokenStore;
        if (initialImpl instanceof MemoizedSentinel) {
            synchronized (initialImpl) {
                observeFeed = this.cachedTokenStore;
                if (observeFeed instanceof MemoizedSentinel) {
                    observeFeed = TokenStoreFactory.provideTokenStore(this.apiServiceFactory, ApplicationContextModule_ProvideContextFactory.provideContext(this.appContext));
                    DoubleCheck.reentrantCheck(this.cachedTokenStore, observeFeed);
                    this.cachedTokenStore = observeFeed;
                }
            }
            initialImpl = observeFeed;
        }
        return (Clearable)initialImpl;
    }

    // Keys are the class names of the workers built by each factory.
    private Map<String, Provider<WorkerAssistedFactory<? extends ListenableWorker>>> workerFactories() {
        // The expected size of 5 matches the five entries below. An entry added or removed here
        // should change it as well.
        MapBuilder builder = MapBuilder.newMapBuilder(5);
        // Each key must spell out the fully qualified class name of the worker its factory builds,
        // because that name is used to look the factory up. A renamed or moved worker class with
        // an unchanged key here means no factory is found for it.
        builder.put("com.calvinor.android.features.core.RefreshInstanceWorker", this.refreshInstanceWorkerProvider());
        builder.put("com.calvinor.android.features.authentication.RefreshMobileConfigurationWorker", this.refreshMobileConfigurationWorkerProvider());
        // Values are providers, not factories, so each factory is created only when its provider's
        // get is called.
        builder.put("com.calvinor.android.features.authentication.RefreshOwnerWorker", this.refreshOwnerWorkerProvider());
        builder.put("com.calvinor.android.features.search.RefreshSearchTabWorker", this.searchTabWorkerProvider());
        builder.put("com.calvinor.android.features.authentication.RefreshTokenWorker", this.refreshTokenWorkerProvider());
        return builder.build();
    }

    /**
     * Each call returns a new factory object. Any state lives in this component, which the
     * anonymous class holds on to.
     */
    private RefreshSearchTabWorkerComponent searchTabWorkerFactory() {
        return new RefreshSearchTabWorkerComponent(){

            @Override
            public RefreshSearchTabWorker create(Context context, WorkerParameters workerParameters) {
                return ApplicationComponent.this.createRefreshSearchTabWorker(context, workerParameters);
            }
        };
    }

    /**
     * Not cached. Each call builds a new ContentDataSource, though most of its arguments are the
     * shared instances.
     */
    private ContentDataSource contentRequest() {
        return ContentDataSourceFactory.provideContentDataSource(this.contentModule, ApplicationContextModule_ProvideContextFactory.provideContext(this.appContext), this.getAuthStateMachine(), this.getAppComponent(), this.contentResolver(), this.preferencesStore(), this.provideAttachmentRepository(), this.createAttachmentRepository(), this.getLanguageProvider(), this.getLinkResolver(), this.provideSessionStore(), this.getCacheStore());
    }

    /**
     * Not cached. Each call builds a new renderer around the shared image loader.
     */
    private MarkdownRenderer httpClient() {
        return new MarkdownRenderer(ApplicationContextModule_ProvideContextFactory.provideContext(this.appContext), this.getPicasso());
    }

    private Provider<RefreshSearchTabWorkerComponent> searchTabWorkerProvider() {
        Provider<RefreshSearchTabWorkerComponent> provider = this.searchProvider;
        if (provider == null) {
            // Index 3 must stay in step with the branch in SwitchingProvider.get that returns
            // searchTabWorkerFactory().
            provider = new SwitchingProvider<>(3);
            this.searchProvider = provider;
        }
        return provider;
    }

    /**
     * Returns the one ContentResolver this component keeps. It is built only from the application
     * context.
     */
    private ContentResolver contentResolver() {
        Object observeFeed;
        Object initialImpl = this.cachedContentResolver;
        if (initialImpl instanceof MemoizedSentinel) {
            synchronized (initialImpl) {
                observeFeed = this.cachedContentResolver;
                if (observeFeed instanceof MemoizedSentinel) {
                    observeFeed = ContentResolverFactory.provideContentResolver(this.apiServiceFactory, ApplicationContextModule_ProvideContextFactory.provideContext(this.appContext));
                    DoubleCheck.reentrantCheck(this.cachedContentResolver, observeFeed);
                    this.cachedContentResolver = observeFeed;
                }
            }
            initialImpl = observeFeed;
        }
        return (ContentResolver)initialImpl;
    }

    /**
     * Returns the one PostRemote this component keeps. The MarkdownRenderer it is built with is
     * created once, on the first call, and that same renderer stays with this PostRemote from then
     * on.
     */
    private PostRemote communityStore() {
        Object observeFeed;
        Object initialImpl = this.cachedCommunityStore;
        if (initialImpl instanceof MemoizedSentinel) {
            synchronized (initialImpl) {
                observeFeed = this.cachedCommunityStore;
                if (observeFeed instanceof MemoizedSentinel) {
                    observeFeed = PostEditFactory.providePostRemote(this.communityModule, this.httpClient());
                    DoubleCheck.reentrantCheck(this.cachedCommunityStore, observeFeed);
                    this.cachedCommunityStore = observeFeed;
                }
            }
            initialImpl = observeFeed;
        }
        return (PostRemote)initialImpl;
    }

    /**
     * Builds a new worker on every call.
     */
    private RefreshTokenWorker createRefreshTokenWorker(Context context, WorkerParameters workerParameters) {
        return new RefreshTokenWorker(context, workerParameters, getAuthStateMachine(), getAuthRepository2());
    }

    /**
     * Not cached. Each call builds a new ContentDataSource through contentRequest().
     */
    private ContentRepository contentListController() {
        return new ContentRepository(this.contentRequest(), this.createNotificationReceiverDelegate(), this.getUserSessionManager(), this.provideTranslationFacade(), this.getUserNameFormatter(), this.provideEventBus(), this.provideStorageManager());
    }

    /**
     * Not cached. Each call builds a new MediaService over the shared ApiClient.
     */
    private MediaService attachmentRepository() {
        return FileListComponentProvider.provideMediaService(this.attachmentModule, this.getAuthStateMachine(), this.getAppComponent(), this.attachmentStore(), this.contentResolver(), ApplicationContextModule_ProvideContextFactory.provideContext(this.appContext), this.getLanguageProvider(), this.provideSessionStore());
    }

    /**
     * Each call returns a new factory object. Any state lives in this component, which the
     * anonymous class holds on to.
     */
    private RefreshTokenWorkerFactory refreshTokenWorkerFactory() {
        return new RefreshTokenWorkerFactory(){

            @Override
            public RefreshTokenWorker create(Context context, WorkerParameters workerParameters) {
                return ApplicationComponent.this.createRefreshTokenWorker(context, workerParameters);
            }
        };
    }

    /**
     * Returns the one SocialNetworkFactory this component keeps, using the same sentinel-as-lock
     * caching as the other cached bindings.
     */
    private SocialNetworkFactory accountStore() {
        Object cachedAccountStore;
        Object initialImpl = this.cachedAccountStore;
        if (initialImpl instanceof MemoizedSentinel) {
            synchronized (initialImpl) {
                cachedAccountStore = this.cachedAccountStore;
                if (cachedAccountStore instanceof MemoizedSentinel) {
                    cachedAccountStore = SocialNetworkFactoryProvider.provideSocialNetworkFactory(this.accountsModule, ApplicationContextModule_ProvideContextFactory.provideContext(this.appContext), this.getAppComponent());
                    DoubleCheck.reentrantCheck(this.cachedAccountStore, cachedAccountStore);
                    this.cachedAccountStore = cachedAccountStore;
                }
            }
            initialImpl = cachedAccountStore;
        }
        return (SocialNetworkFactory)initialImpl;
    }

    /**
     * Not cached. Each call builds a new MediaPickerInteractor over a new MediaService.
     */
    private MediaPickerInteractor attachmentController() {
        return new MediaPickerInteractor(this.attachmentRepository(), this.provideEventBus());
    }

    private Provider<RefreshTokenWorkerFactory> refreshTokenWorkerProvider() {
        Provider<RefreshTokenWorkerFactory> provider = this.authenticationProvider;
        if (provider == null) {
            // Index 4 must stay in step with the branch in SwitchingProvider.get that returns
            // refreshTokenWorkerFactory().
            provider = new SwitchingProvider<>(4);
            this.authenticationProvider = provider;
        }
        return provider;
    }

    /**
     * Returns the one TaskScheduler this component keeps. It is built from one module with no
     * other dependencies.
     */
    private TaskScheduler appPreferences() {
        Object appMobileConfigurationWorker;
        Object initialImpl = this.cachedAppPreferences;
        if (initialImpl instanceof MemoizedSentinel) {
            synchronized (initialImpl) {
                appMobileConfigurationWorker = this.cachedAppPreferences;
                if (appMobileConfigurationWorker instanceof MemoizedSentinel) {
                    appMobileConfigurationWorker = TaskSchedulerFactory.provideTaskScheduler(this.apiServiceFactory);
                    DoubleCheck.reentrantCheck(this.cachedAppPreferences, appMobileConfigurationWorker);
                    this.cachedAppPreferences = appMobileConfigurationWorker;
                }
            }
            initialImpl = appMobileConfigurationWorker;
        }
        return (TaskScheduler)initialImpl;
    }
}
