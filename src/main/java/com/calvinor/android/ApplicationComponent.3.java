/*
 * Builds and hands out the application's object graph for Dagger Hilt. The constructor only stores
 * module instances, and private getters and create methods build each object the first time
 * something asks for it. A getter backed by a volatile field builds its object once: it checks for
 * a MemoizedSentinel placeholder, takes double-checked locking on that placeholder, runs
 * DoubleCheck.reentrantCheck, and afterwards returns the stored instance. A create method keeps
 * nothing and calls its factory again on every call. Getters call one another, so the first
 * request for the REST service can build the whole chain: the OkHttp client, the shared
 * AuthInterceptor, the token repository and the login state. The inject methods fill the
 * application and the broadcast receivers from these getters, and SwitchingProvider maps integer
 * ids to worker factory getters.
 */
package com.calvinor.android;

import com.calvinor.android.api.ApiConfig;
import com.calvinor.android.api.AuthInterceptor;
import com.calvinor.android.api.CalviNorOkHttpClient;
import com.calvinor.android.api.PicassoProvider;
import com.calvinor.android.api.RestApiService;
import com.calvinor.android.content.ApplicationUpdatedReceiver;
import com.calvinor.android.content.LocaleChangedReceiver;
import com.calvinor.android.features.attachment.AttachmentModule;
import com.calvinor.android.features.attachment.CategoryListViewModel;
import com.calvinor.android.features.authentication.login.AuthManager;
import com.calvinor.android.features.authentication.login.AuthenticationRepository;
import com.calvinor.android.features.content.StreamContentListViewModelFactory;
import com.calvinor.android.features.content.StreamContentListViewModelFactoryProvider;
import com.calvinor.android.features.content.StreamListViewModelFactoryModule;
import com.calvinor.android.features.content.StreamListViewModelFactoryProvider;
import com.calvinor.android.features.notification.DeleteNotificationReceiver;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideContextFactory;
import dagger.internal.DoubleCheck;
import dagger.internal.MemoizedSentinel;
import java.util.concurrent.Executor;
import javax.inject.Provider;

public final class ApplicationComponent extends ApplicationComponentBase {
  // Scoped bindings hold a sentinel until they are first created.
  private volatile Object sessionStore = new MemoizedSentinel();

  /**
   * Holds the AuthManager returned by getUserSessionManager, which is built from the session store
   * and the task queue; the application and both receivers are injected with this same instance.
   */
  private volatile Object authManager = new MemoizedSentinel();

  /**
   * Holds the LoginState from getLoginState; getAccountRepository needs it, so it is created
   * whenever the interceptor chain is first built.
   */
  private volatile Object loginState = new MemoizedSentinel();

  /**
   * Holds the OrganizationTokenRepository returned by getAccountRepository, even though
   * AuthViewModelFactory.authViewModel builds it; the field name and the getter name do not match.
   */
  private volatile Object authViewModel = new MemoizedSentinel();

  /**
   * Holds the single AuthInterceptor returned by getAppState; the OkHttp client, Picasso and the
   * coil image loader all receive this same instance.
   */
  private volatile Object authInterceptor = new MemoizedSentinel();

  /**
   * Holds the client from getCalviNorOkHttpClient, which getAppComponent passes as the last
   * argument when it builds the REST service.
   */
  private volatile Object calviNorOkHttpClient = new MemoizedSentinel();

  /**
   * Holds the RestApiService returned by getAppComponent; navigation, directory, push, user and
   * content bindings all take it, so its first use builds the network chain.
   */
  private volatile Object restApiService = new MemoizedSentinel();

  private volatile Object authUserRepository = new MemoizedSentinel();

  /**
   * Holds the AuthCallbacks returned by getAuthNavigator, built from the core module and the work
   * manager.
   */
  private volatile Object authCallbacks = new MemoizedSentinel();

  private volatile Object contentSettings = new MemoizedSentinel();

  private volatile Object cachedInstance11 = new MemoizedSentinel();

  /**
   * Holds the NotificationChannelApi returned by getNotificationSettings, built by the
   * notification storage module from the application context.
   */
  private volatile Object notificationChannelApi = new MemoizedSentinel();

  private volatile Object cacheStore = new MemoizedSentinel();

  /**
   * Holds the AuthenticationRepository from getAuthStateMachine; the application, the notification
   * controller and the user directory classes all share it.
   */
  private volatile Object authenticationRepository = new MemoizedSentinel();

  /**
   * Holds the ItemsStore from getCoreCache, which SearchStoreFactory.searchStore builds from the
   * user store.
   */
  private volatile Object itemsStore = new MemoizedSentinel();

  /**
   * Holds the SyncCallbacks from getCoreDependencies, which ContentStoreFactory.contentStore
   * builds.
   */
  private volatile Object syncCallbacks = new MemoizedSentinel();

  private volatile Object cachedInstance17 = new MemoizedSentinel();

  private volatile Object cachedInstance18 = new MemoizedSentinel();

  private volatile Object cachedInstance19 = new MemoizedSentinel();

  private volatile Object picasso = new MemoizedSentinel();

  private volatile Object trackingPreferences = new MemoizedSentinel();

  private volatile Object trackingManager = new MemoizedSentinel();

  private volatile Object cachedInstance23 = new MemoizedSentinel();

  private volatile Object imageLoader = new MemoizedSentinel();

  private volatile Object backgroundExecutor = new MemoizedSentinel();

  private volatile Object connectivityChecker = new MemoizedSentinel();

  private volatile Object cachedInstance27 = new MemoizedSentinel();

  private volatile Object sessionCleaner = new MemoizedSentinel();

  /**
   * The module fields are final and set only by the constructor; each provider method passes its
   * module as the first argument to a factory call.
   */
  private final com.calvinor.android.accounts.AccountsModule accountsModule;

  private final ApplicationContextModule applicationContextModule;

  private final AppModule appModule;

  private final ApiConfig apiConfig;

  private final com.calvinor.android.api.NetworkModule networkModule;

  private final com.calvinor.android.features.core.modules.CoreModule coreModule;

  private final com.calvinor.android.features.notification.storage.NotificationStorageModule notificationStorageModule;

  private final com.calvinor.android.features.content.di.ContentModule contentModule;

  private final AttachmentModule attachmentModule;

  private final com.calvinor.android.features.notification.NotificationModule notificationModule;

  private final com.calvinor.android.chat.adapter.ChatModule chatModule;

  private final StreamContentListViewModelFactory streamContentListViewModelFactory;

  private final StreamListViewModelFactoryModule streamListViewModelFactoryModule;

  private final com.calvinor.android.features.staticnavigation.di.StaticNavigationModule navigationModule;

  private final com.calvinor.android.features.app.directory.di.DirectoryModule appDirectoryModule;

  private final com.calvinor.android.features.user.directory.converters.UserDirectoryModule userDirectoryModule;

  private final com.calvinor.android.features.appindexing.AppIndexingModule appIndexingModule;

  private final com.calvinor.android.features.notification.push.PushModule pushModule;

  ApplicationComponent(com.calvinor.android.accounts.AccountsModule accountsModule,
      ApplicationContextModule applicationContextModule, AppModule appModule, ApiConfig apiConfig,
      com.calvinor.android.api.NetworkModule networkModule,
      com.calvinor.android.features.core.modules.CoreModule coreModule,
      com.calvinor.android.features.notification.storage.NotificationStorageModule notificationStorageModule,
      com.calvinor.android.features.content.di.ContentModule contentModule, AttachmentModule attachmentModule,
      com.calvinor.android.features.notification.NotificationModule notificationModule,
      com.calvinor.android.chat.adapter.ChatModule chatModule,
      StreamContentListViewModelFactory streamContentListViewModelFactory,
      StreamListViewModelFactoryModule streamListViewModelFactoryModule,
      com.calvinor.android.features.staticnavigation.di.StaticNavigationModule navigationModule,
      com.calvinor.android.features.app.directory.di.DirectoryModule appDirectoryModule,
      com.calvinor.android.features.user.directory.converters.UserDirectoryModule userDirectoryModule,
      com.calvinor.android.features.appindexing.AppIndexingModule appIndexingModule,
      com.calvinor.android.features.notification.push.PushModule pushModule) {
    // Only stores the modules, with no binding built here, so every scoped object is created later
    // on its first getter call and not when the component is constructed.
    this.accountsModule = accountsModule;
    this.applicationContextModule = applicationContextModule;
    this.appModule = appModule;
    this.apiConfig = apiConfig;
    this.networkModule = networkModule;
    this.coreModule = coreModule;
    this.notificationStorageModule = notificationStorageModule;
    this.contentModule = contentModule;
    this.attachmentModule = attachmentModule;
    this.notificationModule = notificationModule;
    this.chatModule = chatModule;
    this.streamContentListViewModelFactory = streamContentListViewModelFactory;
    this.streamListViewModelFactoryModule = streamListViewModelFactoryModule;
    this.navigationModule = navigationModule;
    this.appDirectoryModule = appDirectoryModule;
    this.userDirectoryModule = userDirectoryModule;
    this.appIndexingModule = appIndexingModule;
    this.pushModule = pushModule;
  }

  // Hands out the worker factories by their binding id.
  private final class SwitchingProvider<T> implements Provider<T> {
    /**
     * Fixed at construction; it chooses the case in get and is never checked before then.
     */
    private final int id;

    SwitchingProvider(int id) {
      this.id = id;
    }

    @SuppressWarnings("unchecked")
    @Override
    public T get() {
      // Each call runs the getter for its id again, so whether callers share one factory depends
      // on that getter and not on this provider; for example, id 2 gives
      // getSessionWorkerFactory(). An id outside 0 to 4 fails with AssertionError only when get is
      // called, and the unchecked cast means a wrong T fails later at the caller.
      switch (id) {
        case 0:
          return (T) ApplicationComponent.this.getRefreshInstanceWorkerFactory();
        case 1:
          return (T) ApplicationComponent.this.getAuthenticationWorkerFactory();
        case 2:
          return (T) ApplicationComponent.this.getSessionWorkerFactory();
        case 3:
          return (T) ApplicationComponent.this.getSearchWorkerFactory();
        case 4:
          return (T) ApplicationComponent.this.getRefreshTokenWorkerFactory();
        default:
          throw new AssertionError(id);
      }
    }
  }

  /**
   * Builds the inner userProfileAdapter first and passes it to profileAdapter, both from
   * chatModule; nothing is kept, so each call returns the factory's result again.
   */
  private com.calvinor.android.usecase.TaskHandler createApiClient() {
    return com.calvinor.android.chat.profile.di.ChatModule_Companion_ProfileAdapterFactory.profileAdapter(chatModule, com.calvinor.android.chat.profile.di.ChatModule_UserProfileAdapterFactory.userProfileAdapter(chatModule));
  }

  /**
   * Nothing is kept, but it passes the shared RestApiService from getAppComponent, so if that
   * service does not exist yet, this first call builds the network chain too.
   */
  private com.calvinor.android.features.staticnavigation.domain.DestinationParser createStaticNavigationController() {
    return com.calvinor.android.features.staticnavigation.di.StaticNavigationModule_NavigationControllerFactory.navigationController(navigationModule, getAppComponent(), ApplicationContextModule_ProvideContextFactory.provideContext(applicationContextModule));
  }

  /**
   * Like createStaticNavigationController, it reuses the shared REST service and also passes the
   * language provider and the application context.
   */
  private com.calvinor.android.features.app.directory.domain.DirectoryRemoteSource createAppDirectoryController() {
    return com.calvinor.android.features.app.directory.di.DirectoryModule_AppDirectoryControllerFactory.appDirectoryController(appDirectoryModule, getAppComponent(), ApplicationContextModule_ProvideContextFactory.provideContext(applicationContextModule), getLanguageProvider());
  }

  /**
   * This is the scoped getter pattern. The unlocked read of the volatile field is the fast path
   * once it holds a real object. While it still holds the sentinel, the thread locks that sentinel
   * and reads the field again, because another thread may have finished first, and only then calls
   * the factory.
   */
  private com.calvinor.android.base.NotificationChannelApi getNotificationSettings() {
    Object local = notificationChannelApi;
    if (local instanceof MemoizedSentinel) {
      // Each field has its own sentinel, so locking it instead of this keeps different bindings
      // from blocking each other, and once the field is replaced the lock is never taken again.
      synchronized (local) {
        local = notificationChannelApi;
        if (local instanceof MemoizedSentinel) {
          local = com.calvinor.android.features.notification.storage.NotificationStorageModule_StorageFactory.storage(notificationStorageModule, ApplicationContextModule_ProvideContextFactory.provideContext(applicationContextModule));
          // Passes while the field still holds the sentinel. If building the value re-entered this
          // getter on the same thread and already stored an instance, a different new instance
          // makes it throw IllegalStateException instead of replacing the first.
          DoubleCheck.reentrantCheck(notificationChannelApi, local);
          // Writing the volatile field publishes the finished object to threads that take the
          // unlocked fast path.
          notificationChannelApi = local;
        }
      }
    }
    return (com.calvinor.android.base.NotificationChannelApi) local;
  }

  /**
   * Returns a new scheduler result on each call; createNotificationReceiverDelegate passes it
   * straight into every controller it builds.
   */
  private com.calvinor.android.features.notification.NotificationScheduler createNotificationHandler() {
    return com.calvinor.android.features.notification.NotificationModule_TimerNotificationSchedulerFactory.timerNotificationScheduler(notificationModule, ApplicationContextModule_ProvideContextFactory.provideContext(applicationContextModule));
  }

  /**
   * Builds one Executor from appModule through BackgroundExecutors_Factory.create and keeps it
   * with the same sentinel and lock pattern.
   */
  private Executor getBackgroundExecutor() {
    Object local = backgroundExecutor;
    if (local instanceof MemoizedSentinel) {
      synchronized (local) {
        local = backgroundExecutor;
        if (local instanceof MemoizedSentinel) {
          local = BackgroundExecutors_Factory.create(appModule);
          DoubleCheck.reentrantCheck(backgroundExecutor, local);
          backgroundExecutor = local;
        }
      }
    }
    return (Executor) local;
  }

  private com.calvinor.android.features.appindexing.AppIndexingCallback createAppIndexingHelper() {
    return com.calvinor.android.features.appindexing.AppIndexingModule_AppIndexingHelperFactory.appIndexingHelper(appIndexingModule, ApplicationContextModule_ProvideContextFactory.provideContext(applicationContextModule));
  }

  /**
   * The MediaSynchronizer itself is not kept, but its CacheStore argument is the single instance
   * from getCacheStore, so every synchronizer built here shares one cache.
   */
  private com.calvinor.android.features.attachment.data.MediaSynchronizer createAttachmentRepository() {
    return com.calvinor.android.features.content.di.ContentModule_AttachmentRepositoryFactory.attachmentRepository(contentModule, ApplicationContextModule_ProvideContextFactory.provideContext(applicationContextModule), getContentResolver(), getLocaleHelper(), getCacheStore(), getAttachmentRepository());
  }

  /**
   * Builds a new NotificationController on every call, with ten arguments in constructor order.
   * The authentication repository and the token manager come from shared getters, while the
   * scheduler is new from createNotificationHandler; each injected DeleteNotificationReceiver
   * therefore gets its own controller.
   */
  private com.calvinor.android.features.notification.controller.NotificationController createNotificationReceiverDelegate() {
    return new com.calvinor.android.features.notification.controller.NotificationController(getAuthStateMachine(), getCommunityFacade(), getCommunityRepository(), getContentRequest(), getNotificationRegistry(), getPushNotificationFactory(), getCommunityNotificationHandler(), getBackgroundTaskHandler(), createNotificationHandler(),
        getNotificationTokenManager());
  }

  /**
   * Returns Object, so callers must cast the provider's result themselves; it is rebuilt on each
   * call from the content repository and the dispatcher provider.
   */
  private Object createStreamContentListViewModelFactory() {
    return StreamContentListViewModelFactoryProvider.provide(streamContentListViewModelFactory, getContentRepository(), getDispatcherProvider());
  }

  private com.calvinor.android.content.ContentSettings getContentSettings() {
    Object local = contentSettings;
    if (local instanceof MemoizedSentinel) {
      synchronized (local) {
        local = contentSettings;
        if (local instanceof MemoizedSentinel) {
          // Built directly with the application context, with no other graph dependency, so the
          // first call cannot set off any other getter.
          local = new com.calvinor.android.content.ContentSettings(ApplicationContextModule_ProvideContextFactory.provideContext(applicationContextModule));
          DoubleCheck.reentrantCheck(contentSettings, local);
          contentSettings = local;
        }
      }
    }
    return (com.calvinor.android.content.ContentSettings) local;
  }

  private com.calvinor.android.features.attachment.domain.MediaUploadLauncher createAttachmentCallback() {
    // Each launcher gets a freshly built MediaSynchronizer from createAttachmentRepository, paired
    // with the background task handler.
    return new com.calvinor.android.features.attachment.domain.MediaUploadLauncher(createAttachmentRepository(), getBackgroundTaskHandler());
  }

  /**
   * Returns the single AuthInterceptor, which the network module builds from the token repository,
   * a token refresher and a login API client.
   */
  private AuthInterceptor getAppState() {
    Object local = authInterceptor;
    if (local instanceof MemoizedSentinel) {
      synchronized (local) {
        local = authInterceptor;
        if (local instanceof MemoizedSentinel) {
          // The arguments run left to right, so getAccountRepository, and through it
          // getLoginState, is built before the refresher and the login client.
          local = com.calvinor.android.api.AuthInterceptorFactory.authInterceptor(networkModule, getAccountRepository(), getTokenRefresher(), getLoginApiClient());
          DoubleCheck.reentrantCheck(authInterceptor, local);
          authInterceptor = local;
        }
      }
    }
    return (AuthInterceptor) local;
  }

  /**
   * Same shape as createStreamContentListViewModelFactory but with the stream list module; it
   * returns a new Object each call, which callers must cast.
   */
  private Object createStreamListViewModelFactory() {
    return StreamListViewModelFactoryProvider.provide(streamListViewModelFactoryModule, getContentRepository(), getDispatcherProvider());
  }

  private RestApiService getAppComponent() {
    Object local = restApiService;
    if (local instanceof MemoizedSentinel) {
      synchronized (local) {
        local = restApiService;
        if (local instanceof MemoizedSentinel) {
          // Building the REST service first forces the CalviNor OkHttp client, and through it the
          // AuthInterceptor. The first call here can therefore build a large part of the network
          // graph.
          local = com.calvinor.android.api.RestApiFactory.restApi(apiConfig, getOkHttpClient(), getConverterFactories(), getCallAdapterFactories(), getCalviNorOkHttpClient());
          // If building the service re-entered getAppComponent through its arguments, the instance
          // stored by that inner call must be the same one, or this check throws.
          DoubleCheck.reentrantCheck(restApiService, local);
          restApiService = local;
        }
      }
    }
    return (RestApiService) local;
  }

  /**
   * Sets three members on the given receiver and returns that same object; the AuthManager comes
   * from the shared getter and is the same instance that the application and LocaleChangedReceiver
   * get.
   */
  private ApplicationUpdatedReceiver injectUpdatedReceiver(ApplicationUpdatedReceiver receiver) {
    com.calvinor.android.content.ApplicationUpdatedReceiver_MembersInjector.injectContentSettings(receiver, getContentSettings());
    com.calvinor.android.content.ApplicationUpdatedReceiver_MembersInjector.injectAuthManager(receiver, getUserSessionManager());
    com.calvinor.android.content.ApplicationUpdatedReceiver_MembersInjector.injectConfigStore(receiver, getBaseConfigStore());
    return receiver;
  }

  private com.calvinor.android.features.authentication.login.OrganizationTokenRepository getAccountRepository() {
    Object local = authViewModel;
    if (local instanceof MemoizedSentinel) {
      synchronized (local) {
        local = authViewModel;
        if (local instanceof MemoizedSentinel) {
          // Only accountsModule and the login state go in, so once getLoginState exists, this step
          // builds nothing else.
          local = com.calvinor.android.accounts.AuthViewModelFactory.authViewModel(accountsModule, getLoginState());
          DoubleCheck.reentrantCheck(authViewModel, local);
          authViewModel = local;
        }
      }
    }
    return (com.calvinor.android.features.authentication.login.OrganizationTokenRepository) local;
  }

  private com.calvinor.android.features.authentication.login.SessionCleaner getSessionCleaner() {
    Object local = sessionCleaner;
    if (local instanceof MemoizedSentinel) {
      synchronized (local) {
        local = sessionCleaner;
        if (local instanceof MemoizedSentinel) {
          // Built from the context and the public REST service, which is a different getter from
          // the authenticated getAppComponent.
          local = com.calvinor.android.accounts.SessionCleanerFactory.sessionCleaner(accountsModule, ApplicationContextModule_ProvideContextFactory.provideContext(applicationContextModule), getPublicRestApiService());
          DoubleCheck.reentrantCheck(sessionCleaner, local);
          sessionCleaner = local;
        }
      }
    }
    return (com.calvinor.android.features.authentication.login.SessionCleaner) local;
  }

  private CalviNorOkHttpClient getCalviNorOkHttpClient() {
    Object local = calviNorOkHttpClient;
    if (local instanceof MemoizedSentinel) {
      synchronized (local) {
        local = calviNorOkHttpClient;
        if (local instanceof MemoizedSentinel) {
          // The arguments run left to right, so getLanguageProvider runs before getAppState; the
          // interceptor passed here is the same one that Picasso and the image loader use.
          local = com.calvinor.android.api.CalviNorOkHttpClientFactory.okHttpClient(apiConfig, ApplicationContextModule_ProvideContextFactory.provideContext(applicationContextModule), getLanguageProvider(), getAppState());
          DoubleCheck.reentrantCheck(calviNorOkHttpClient, local);
          calviNorOkHttpClient = local;
        }
      }
    }
    return (CalviNorOkHttpClient) local;
  }

  /**
   * Each call injects a newly built NotificationController, because
   * createNotificationReceiverDelegate keeps nothing between calls.
   */
  private DeleteNotificationReceiver injectDeleteNotificationReceiver2(DeleteNotificationReceiver receiver) {
    com.calvinor.android.features.notification.DeleteNotificationReceiver_MembersInjector.injectNotificationController(receiver, createNotificationReceiverDelegate());
    return receiver;
  }

  private com.calvinor.android.features.authentication.state.LoginState getLoginState() {
    Object local = loginState;
    if (local instanceof MemoizedSentinel) {
      synchronized (local) {
        local = loginState;
        if (local instanceof MemoizedSentinel) {
          // Depends only on the context, so it ends the account chain: getAccountRepository needs
          // it, and getAppState needs getAccountRepository.
          local = com.calvinor.android.accounts.LoginStateFactory.loginState(accountsModule, ApplicationContextModule_ProvideContextFactory.provideContext(applicationContextModule));
          DoubleCheck.reentrantCheck(loginState, local);
          loginState = local;
        }
      }
    }
    return (com.calvinor.android.features.authentication.state.LoginState) local;
  }

  private com.calvinor.android.cache.store.CacheStore getCacheStore() {
    Object local = cacheStore;
    if (local instanceof MemoizedSentinel) {
      synchronized (local) {
        local = cacheStore;
        if (local instanceof MemoizedSentinel) {
          // Built only from appModule; createAttachmentRepository and getCoreDependencies both
          // receive this one instance.
          local = AppModule_CacheStoreFactory.cacheStore(appModule);
          DoubleCheck.reentrantCheck(cacheStore, local);
          cacheStore = local;
        }
      }
    }
    return (com.calvinor.android.cache.store.CacheStore) local;
  }

  /**
   * The return type is named coil.ImageLoader as it stands. It is a single instance built from the API config,
   * the context and the shared interceptor.
   */
  private coil.ImageLoader getImageLoader() {
    Object local = imageLoader;
    if (local instanceof MemoizedSentinel) {
      synchronized (local) {
        local = imageLoader;
        if (local instanceof MemoizedSentinel) {
          // Shares the AuthInterceptor from getAppState, so requests from this loader, Picasso and
          // the OkHttp client all pass through one interceptor object.
          local = com.calvinor.android.api.ImageLoaderFactory.imageLoader(apiConfig, ApplicationContextModule_ProvideContextFactory.provideContext(applicationContextModule), getAppState());
          DoubleCheck.reentrantCheck(imageLoader, local);
          imageLoader = local;
        }
      }
    }
    return (coil.ImageLoader) local;
  }

  /**
   * Fills three members and returns the same receiver; the AuthManager it gets is the shared one
   * from getUserSessionManager.
   */
  private LocaleChangedReceiver injectLocaleChangedReceiver2(LocaleChangedReceiver receiver) {
    com.calvinor.android.content.LocaleChangedReceiver_MembersInjector.injectLanguageProvider(receiver, getLanguageProvider());
    com.calvinor.android.content.LocaleChangedReceiver_MembersInjector.injectNotificationChannelManager(receiver, getNotificationChannelManager());
    com.calvinor.android.content.LocaleChangedReceiver_MembersInjector.injectAuthManager(receiver, getUserSessionManager());
    return receiver;
  }

  private com.calvinor.android.features.authentication.login.SessionStore provideSessionStore() {
    Object local = sessionStore;
    if (local instanceof MemoizedSentinel) {
      synchronized (local) {
        local = sessionStore;
        if (local instanceof MemoizedSentinel) {
          // Depends only on the context; getUserSessionManager passes it in, so the first
          // AuthManager request creates it.
          local = com.calvinor.android.accounts.SessionStoreFactory.sessionStore(accountsModule, ApplicationContextModule_ProvideContextFactory.provideContext(applicationContextModule));
          DoubleCheck.reentrantCheck(sessionStore, local);
          sessionStore = local;
        }
      }
    }
    return (com.calvinor.android.features.authentication.login.SessionStore) local;
  }

  private com.calvinor.android.tracking.TrackingManager getTrackingManager() {
    Object local = trackingManager;
    if (local instanceof MemoizedSentinel) {
      synchronized (local) {
        local = trackingManager;
        if (local instanceof MemoizedSentinel) {
          // The arguments run left to right: the analytics client comes first, then
          // getTrackingPreferences, so the first call here also builds the preferences.
          local = com.calvinor.android.features.core.di.CoreModule_TrackingManagerFactory.trackingManager(coreModule, getAnalyticsClient(), getTrackingPreferences());
          DoubleCheck.reentrantCheck(trackingManager, local);
          trackingManager = local;
        }
      }
    }
    return (com.calvinor.android.tracking.TrackingManager) local;
  }

  private com.squareup.picasso.Picasso getPicasso() {
    Object local = picasso;
    if (local instanceof MemoizedSentinel) {
      synchronized (local) {
        local = picasso;
        if (local instanceof MemoizedSentinel) {
          // Takes the shared AuthInterceptor, so calling this before any HTTP client exists still
          // builds the token repository and the login state first.
          local = PicassoProvider.picasso(apiConfig, ApplicationContextModule_ProvideContextFactory.provideContext(applicationContextModule), getAppState());
          DoubleCheck.reentrantCheck(picasso, local);
          picasso = local;
        }
      }
    }
    return (com.squareup.picasso.Picasso) local;
  }

  private CalviNorApplication injectApplication(CalviNorApplication application) {
    // The calls run in order. getAuthStateMachine calls getUserSessionManager first internally, so
    // when injectAuthManager runs, the stored AuthManager is returned and the application holds
    // the same instance that the repository uses.
    CalviNorApplication_MembersInjector.injectWorkerFactory(application, getWorkerFactory());
    CalviNorApplication_MembersInjector.injectLifecycleTracker(application, getAppLifecycleTracker());
    CalviNorApplication_MembersInjector.injectAuthenticationRepository(application, getAuthStateMachine());
    CalviNorApplication_MembersInjector.injectAuthManager(application, getUserSessionManager());
    CalviNorApplication_MembersInjector.injectCommunityInitializer(application, getCommunityInitializer());
    return application;
  }

  private AuthManager getUserSessionManager() {
    Object local = authManager;
    if (local instanceof MemoizedSentinel) {
      synchronized (local) {
        local = authManager;
        if (local instanceof MemoizedSentinel) {
          // The session store and the task queue are evaluated before the factory runs, so the
          // first call also builds the session store if it does not exist yet.
          local = com.calvinor.android.accounts.AuthManagerFactory.authManager(accountsModule, provideSessionStore(), getTaskQueue());
          DoubleCheck.reentrantCheck(authManager, local);
          authManager = local;
        }
      }
    }
    return (AuthManager) local;
  }

  private com.calvinor.android.features.notification.push.PushApi createPushApi() {
    // A new PushApi is built on each call, but it is always wired to the shared RestApiService.
    return com.calvinor.android.features.notification.push.PushModule_PushApiFactory.pushApi(pushModule, getAppComponent());
  }

  private com.calvinor.android.features.authentication.login.AuthCallbacks getAuthNavigator() {
    Object local = authCallbacks;
    if (local instanceof MemoizedSentinel) {
      synchronized (local) {
        local = authCallbacks;
        if (local instanceof MemoizedSentinel) {
          // Built from the core module and the work manager; getAuthStateMachine passes it in as
          // its sixth argument.
          local = com.calvinor.android.features.core.di.AuthSessionFactory_AuthNavigatorFactory.authNavigator(coreModule, getWorkManager());
          DoubleCheck.reentrantCheck(authCallbacks, local);
          authCallbacks = local;
        }
      }
    }
    return (com.calvinor.android.features.authentication.login.AuthCallbacks) local;
  }

  private com.calvinor.android.features.core.domain.ConnectivityChecker getConnectivityChecker() {
    Object local = connectivityChecker;
    if (local instanceof MemoizedSentinel) {
      synchronized (local) {
        local = connectivityChecker;
        if (local instanceof MemoizedSentinel) {
          // Built from appModule and the application context only, so its first call sets off no
          // other getter.
          local = AppModule_ConnectivityCheckerFactory.connectivityChecker(appModule, ApplicationContextModule_ProvideContextFactory.provideContext(applicationContextModule));
          DoubleCheck.reentrantCheck(connectivityChecker, local);
          connectivityChecker = local;
        }
      }
    }
    return (com.calvinor.android.features.core.domain.ConnectivityChecker) local;
  }

  private com.calvinor.android.features.authentication.login.AuthUserRepository getAuthUserRepository() {
    Object local = authUserRepository;
    if (local instanceof MemoizedSentinel) {
      synchronized (local) {
        local = authUserRepository;
        if (local instanceof MemoizedSentinel) {
          // Needs getAppComponent, so when this runs inside getAuthStateMachine it is the step
          // that builds the REST service, the OkHttp client and the interceptor.
          local = com.calvinor.android.accounts.AuthUserRepositoryFactory.authUserRepository(accountsModule, ApplicationContextModule_ProvideContextFactory.provideContext(applicationContextModule), getAppComponent(), getUserSessionStore());
          DoubleCheck.reentrantCheck(authUserRepository, local);
          authUserRepository = local;
        }
      }
    }
    return (com.calvinor.android.features.authentication.login.AuthUserRepository) local;
  }

  private com.calvinor.android.features.user.directory.repository.DirectoryRepository createUserDirectoryRepository() {
    // Each call returns a new DirectoryRepository from the user store and the task queue;
    // createUserListPresenter calls it once per presenter.
    return com.calvinor.android.features.user.directory.di.UserDirectoryModule_ProvideRepositoryFactory.provideRepository(userDirectoryModule, getUserStore(), getTaskQueue());
  }

  /**
   * Each call returns a separate Builder, so two builders never share module settings.
   */
  public static Builder builder() {
    return new Builder();
  }

  private com.calvinor.android.features.core.repository.ItemsStore getCoreCache() {
    Object local = itemsStore;
    if (local instanceof MemoizedSentinel) {
      synchronized (local) {
        local = itemsStore;
        if (local instanceof MemoizedSentinel) {
          // The store is built by SearchStoreFactory.searchStore from the user store and is stored
          // in the itemsStore field.
          local = com.calvinor.android.features.core.modules.SearchStoreFactory.searchStore(coreModule, getUserStore());
          DoubleCheck.reentrantCheck(itemsStore, local);
          itemsStore = local;
        }
      }
    }
    return (com.calvinor.android.features.core.repository.ItemsStore) local;
  }

  private AuthenticationRepository getAuthStateMachine() {
    Object local = authenticationRepository;
    if (local instanceof MemoizedSentinel) {
      synchronized (local) {
        local = authenticationRepository;
        if (local instanceof MemoizedSentinel) {
          // Holds this field's lock while all fifteen arguments are evaluated left to right. For
          // example, getUserSessionManager builds the session store, then getAuthUserRepository
          // builds the REST chain and with it the token repository, so the third argument,
          // getAccountRepository, returns the instance already stored. Another thread asking for
          // this repository waits until the whole build finishes.
          local = new AuthenticationRepository(getUserSessionManager(), getAuthUserRepository(), getAccountRepository(), getLoginConfiguration(), getLoginDataSource(), getAuthNavigator(), getLoginNavigator(), getBaseFeatureStore(), getCoreFeatureRepository(), getSearchRepository(), getNotificationRegistration(), getNotificationTokenManager(), getBackgroundTaskHandler(), getMainTaskHandler(),
              getLoginStatePublisher());
          DoubleCheck.reentrantCheck(authenticationRepository, local);
          authenticationRepository = local;
        }
      }
    }
    return (AuthenticationRepository) local;
  }

  private com.calvinor.android.features.user.directory.repository.UserSearchApi createUserDirectoryPresenter() {
    // Passes getAuthStateMachine, so if the authentication repository does not exist yet, the
    // first call builds the whole authentication graph before it reaches the REST service
    // argument.
    return com.calvinor.android.features.user.directory.converters.ProvideUserSearchApiFactory.provideUserSearchApi(userDirectoryModule, getAuthStateMachine(), getAppComponent(), ApplicationContextModule_ProvideContextFactory.provideContext(applicationContextModule), getNetworkMonitor());
  }

  private CategoryListViewModel.Factory createCategoryListViewModelFactory() {
    // Each call asks the attachment module for a new factory around the media picker interactor.
    return com.calvinor.android.features.attachment.CategoryListViewModelProvider_Factory.categoryListViewModel(attachmentModule, getMediaPickerInteractor());
  }

  private com.calvinor.android.features.core.repository.SyncCallbacks getCoreDependencies() {
    Object local = syncCallbacks;
    if (local instanceof MemoizedSentinel) {
      synchronized (local) {
        local = syncCallbacks;
        if (local instanceof MemoizedSentinel) {
          // The store is built from seven arguments in order, including the shared REST service
          // and the single CacheStore; if the service does not exist yet, the network chain is
          // built before the content resolver is fetched.
          local = com.calvinor.android.features.core.modules.ContentStoreFactory.contentStore(coreModule, ApplicationContextModule_ProvideContextFactory.provideContext(applicationContextModule), getAppComponent(), getContentResolver(), getDispatcherProvider(), getNetworkMonitor(), getCacheStore());
          DoubleCheck.reentrantCheck(syncCallbacks, local);
          syncCallbacks = local;
        }
      }
    }
    return (com.calvinor.android.features.core.repository.SyncCallbacks) local;
  }

  private com.calvinor.android.tracking.TrackingPreferences getTrackingPreferences() {
    Object local = trackingPreferences;
    if (local instanceof MemoizedSentinel) {
      synchronized (local) {
        local = trackingPreferences;
        if (local instanceof MemoizedSentinel) {
          // Built directly with the application context; getTrackingManager creates it on demand
          // when it first builds the manager.
          local = new com.calvinor.android.tracking.TrackingPreferences(ApplicationContextModule_ProvideContextFactory.provideContext(applicationContextModule));
          DoubleCheck.reentrantCheck(trackingPreferences, local);
          trackingPreferences = local;
        }
      }
    }
    return (com.calvinor.android.tracking.TrackingPreferences) local;
  }

  private com.calvinor.android.features.user.directory.repository.UserDirectoryRepository createUserListPresenter() {
    // Builds a new UserDirectoryRepository on each call. The authentication repository, the
    // AuthManager and the task handlers are shared, while the directory repository and the user
    // search API are built new for this instance.
    return new com.calvinor.android.features.user.directory.repository.UserDirectoryRepository(getAuthStateMachine(), createUserDirectoryRepository(), createUserDirectoryPresenter(), getUserSessionManager(), getMainTaskHandler(), getBackgroundTaskHandler());
  }
}
