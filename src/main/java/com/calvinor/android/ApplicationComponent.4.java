/*
 * Builds and holds the application-wide object graph with Dagger and Hilt: the constructor stores
 * module objects, and private methods assemble each dependency by calling a static provider with a
 * module plus the other dependencies it needs. Most private provide… methods, and
 * createStreamChatRepository, keep their result in a volatile field that starts as a
 * MemoizedSentinel and is filled once under double-checked locking; the other create… methods ask
 * their provider again on every call. Dependencies pull each other in on demand, so requesting one
 * scoped object, such as the chat channel watcher, can first create a chain of others.
 * SwitchingProvider maps small integer ids to worker factory creators, and two nested builders
 * create the service and activity-retained child components.
 */
package com.calvinor.android;

import android.app.Service;
import android.content.Context;
import androidx.lifecycle.LiveData;
import androidx.work.WorkManager;
import androidx.work.WorkerParameters;
import com.calvinor.android.accounts.AccountsModule;
import com.calvinor.android.accounts.LoginRepositoryFactory;
import com.calvinor.android.accounts.AuthRequestFactoryProvider;
import com.calvinor.android.api.ApiModule;
import com.calvinor.android.api.AppModule;
import com.calvinor.android.api.CallAdapterFactoriesProvider;
import com.calvinor.android.api.ConverterFactoriesProvider;
import com.calvinor.android.api.CalviNorOkHttpClient;
import com.calvinor.android.api.NetworkModule2;
import com.calvinor.android.api.OkHttpClientFactory;
import com.calvinor.android.common2.UserNameFormatter;
import com.calvinor.android.features.attachment.domain.LinkResolveLauncher;
import com.calvinor.android.features.attachment.domain.LinkResolver;
import com.calvinor.android.features.authentication.RefreshMobileConfigurationWorker;
import com.calvinor.android.features.authentication.RefreshMobileConfigurationWorkerFactory;
import com.calvinor.android.features.authentication.login.AuthFlowObserver;
import com.calvinor.android.features.authentication.login.LoginRepository;
import com.calvinor.android.features.authentication.login.AuthRequestFactory;
import com.calvinor.android.features.base.configuration.ContentLoader;
import com.calvinor.android.features.community.CommunityModule;
import com.calvinor.android.features.community.CommunityPresenter;
import com.calvinor.android.features.community.CommunityPresenterFactory;
import com.calvinor.android.features.community.CommunityRouter;
import com.calvinor.android.features.community.PostCommentPresenter;
import com.calvinor.android.features.community.PostCommentPresenterFactory;
import com.calvinor.android.features.community.PostTypeSelectorPresenterFactory;
import com.calvinor.android.features.community.ProvideCommentRepositoryFactory;
import com.calvinor.android.features.community.ProvideCommunityDataSourceFactory;
import com.calvinor.android.features.community.ProvideFeedRepositoryFactory;
import com.calvinor.android.features.community.ProvideSavePostRepositoryFactory;
import com.calvinor.android.features.community.SavePostRepository;
import com.calvinor.android.features.community.SavePostUseCase;
import com.calvinor.android.features.community.data.CommunityDataStore;
import com.calvinor.android.features.community.data.CommunityDataStoreFactory;
import com.calvinor.android.features.community.data.CommunityDataStoreProvider;
import com.calvinor.android.features.community.di.CommunityDataModule;
import com.calvinor.android.features.community.di.FeedCacheFactory;
import com.calvinor.android.features.community.di.FeedListFactory;
import com.calvinor.android.features.community.interactor.CommunityListCache;
import com.calvinor.android.features.community.interactor.CommunityListRequests;
import com.calvinor.android.features.content.ViewModelFactoryModule;
import com.calvinor.android.features.content.ViewModelFactoryProvider;
import com.calvinor.android.features.content.WidgetLinkListViewModelFactoryModule;
import com.calvinor.android.features.content.WidgetLinkListViewModelFactoryProvider;
import com.calvinor.android.features.content.WidgetUserListViewModelFactoryProvider;
import com.calvinor.android.features.content.WidgetUserListViewModelModule;
import com.calvinor.android.features.content.di.AttachmentCacheFactory;
import com.calvinor.android.features.content.di.ContentModule;
import com.calvinor.android.features.core.RefreshInstanceWorker;
import com.calvinor.android.features.core.RefreshInstanceWorkerInjector;
import com.calvinor.android.features.core.modules.ConfigFactory;
import com.calvinor.android.features.core.modules.CoreModule;
import com.calvinor.android.features.core.di.CoreNotificationModule;
import com.calvinor.android.features.core.modules.LocaleManagerFactory;
import com.calvinor.android.features.core.modules.NotificationHandlerFactory;
import com.calvinor.android.features.core.modules.NotificationManagerFactory;
import com.calvinor.android.features.core.modules.PreferencesFactory;
import com.calvinor.android.features.core.modules.SyncHandlerFactory;
import com.calvinor.android.features.core.modules.WorkManagerFactory;
import com.calvinor.android.features.core.repository.InstanceRepository;
import com.calvinor.android.features.core.repository.SyncCallbacks;
import com.calvinor.android.features.notification.controller.PushMessageHandler;
import com.calvinor.android.features.search.InstanceSearchFilterModule;
import com.calvinor.android.features.search.InstanceSearchFilterViewModelProvider;
import com.calvinor.android.features.search.filter.SearchFilterCache;
import com.calvinor.android.features.search.filter.SearchFilterRepository;
import com.calvinor.android.features.search.filter.SearchFilterRepositoryFactory;
import com.calvinor.android.auth.msal.Authenticator;
import com.calvinor.android.modules.auth.di.AuthModule;
import com.calvinor.android.modules.auth.di.AuthProviderFactory;
import com.calvinor.android.modules.auth.di.AuthenticatorFactory;
import com.calvinor.android.modules.auth.domain.AuthProvider;
import com.calvinor.android.chat.connection.ChatClient;
import com.calvinor.android.chat.connection.ChatConnectionUseCase;
import com.calvinor.android.chat.connection.ChatConnectionViewModel;
import com.calvinor.android.chat.connection.ChatStateSource;
import com.calvinor.android.chat.connection.NotificationSink;
import com.calvinor.android.chat.connection.ProfileSource;
import com.calvinor.android.chat.connection.Resolver;
import com.calvinor.android.chat.connection.TokenListener;
import com.calvinor.android.chat.adapter.ChannelStateAdapter;
import com.calvinor.android.modules.chat.di.ChatModule;
import com.calvinor.android.chat.adapter.ClientAdapter;
import com.calvinor.android.chat.adapter.LiveDataAdapter;
import com.calvinor.android.chat.adapter.MessageAdapter;
import com.calvinor.android.modules.chat.di.NotificationSinkAdapter;
import com.calvinor.android.chat.adapter.UnreadAdapter;
import com.calvinor.android.chat.adapter.UserAdapter;
import com.calvinor.android.chat.badge.ChatChannelWatcher;
import com.calvinor.android.chat.badge.ChatNotificationHandler;
import com.calvinor.android.chat.badge.ChatUserImageUrlBuilderImpl;
import com.calvinor.android.chat.badge.ChatUserProfileRepository;
import com.calvinor.android.chat.badge.StreamChatRepository;
import com.calvinor.android.chat.model.ChatConnectionState;
import com.calvinor.android.callback.TextCallback;
import com.calvinor.android.clipboard.di.ClipboardFactory;
import com.calvinor.android.clipboard.di.ContextBinder;
import com.calvinor.android.cache.store.CacheStore;
import com.calvinor.android.attachment.action.SaveCommentStore;
import com.calvinor.android.comment.action.CommentLoaderFactory;
import com.calvinor.android.repository.RepositoryFactory;
import com.calvinor.android.repository.SyncRequests;
import com.calvinor.android.repository.SyncRequestsModule;
import com.calvinor.android.util.LanguageProvider;
import com.calvinor.android.util.LocaleProvider;
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder;
import com.calvinor.android.ServiceComponentBuilder;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideContextFactory;
import dagger.internal.DoubleCheck;
import dagger.internal.MemoizedSentinel;
import dagger.internal.Preconditions;
import java.util.List;
import javax.inject.Provider;
import retrofit2.CallAdapter;
import retrofit2.Converter;

// Application-level dependency graph: builds the objects the app injects and keeps the scoped ones.
public final class ApplicationComponent extends ApplicationComponentBase {
  /**
   * Module and helper objects are supplied once through the constructor and never reassigned; each
   * is passed as the first argument to the static provider calls below. For example, coreModule
   * goes to ConfigFactory, SyncHandlerFactory, LocaleManagerFactory, WorkManagerFactory and
   * PreferencesFactory.
   */
  private final AppModule appModule;

  /**
   * Source of the application Context: each Context argument built here comes from
   * ApplicationContextModule_ProvideContextFactory.provideContext(appContext), except in the
   * worker methods, where a Context parameter of the same name shadows this field.
   */
  private final ApplicationContextModule appContext;

  private final CoreModule coreModule;

  /**
   * Feeds OkHttpClientFactory when the shared HTTP client is first built.
   */
  private final NetworkModule2 networkModule2;

  /**
   * Receiver for CallAdapterFactoriesProvider and ConverterFactoriesProvider, which produce the
   * Retrofit factory lists.
   */
  private final ApiModule networkModule;

  /**
   * Receiver for AuthProviderFactory and AuthenticatorFactory; both results are memoized, so each
   * of those factories runs at most once per component.
   */
  private final AuthModule httpClientModule;

  private final ContentModule contentModule;

  private final CommunityDataStoreFactory postRepository;

  private final ClipboardFactory chatBridge;

  /**
   * ChatModule passed to every chat adapter call here: UnreadAdapter, NotificationSinkAdapter,
   * UserAdapter, ClientAdapter, ChannelStateAdapter, MessageAdapter and LiveDataAdapter.
   */
  private final ChatModule apiModule;

  private final WidgetLinkListViewModelFactoryModule contentPublishModule;

  /**
   * Receiver for the community data source, comment repository and feed repository providers used
   * by createCommentLoaderFactory, createCacheStore and createSaveCommentStore.
   */
  private final CommunityModule communityMapper;

  private final InstanceSearchFilterModule searchFilterStore;

  /**
   * Shared by FeedCacheFactory and FeedListFactory for the community list cache and the community
   * list requests.
   */
  private final CommunityDataModule communityCache;

  private final WidgetUserListViewModelModule chatCache;

  private final AccountsModule accountManager;

  private final PostTypeSelectorPresenterFactory communityFilterStore;

  private final ViewModelFactoryModule attachmentCartStore;

  private final SearchFilterCache searchFilterCache;

  private final CommunityRouter communityRouter;

  private final SavePostUseCase savePostUseCase;

  /**
   * RepositoryFactory that SyncRequestsModule.provideSyncRequests receives as its first argument.
   */
  private final RepositoryFactory analyticsDispatcher;

  /**
   * Receiver for NotificationManagerFactory and NotificationHandlerFactory, whose results are
   * memoized in socialDashboardCache and authFlowObserver.
   */
  private final CoreNotificationModule coreConfig;

  // Scoped instances: each holds a MemoizedSentinel until it is first created.
  private volatile Object converterFactories = new MemoizedSentinel();

  /**
   * Holds the Retrofit call adapter factory list once it is built. The field is volatile so a
   * thread that sees the stored list also sees it fully built, and its initial sentinel is also
   * the lock used while building it.
   */
  private volatile Object callAdapterFactories = new MemoizedSentinel();

  /**
   * Holds the LocaleProvider from PreferencesFactory once built; provideLanguageProvider needs it
   * during its own creation.
   */
  private volatile Object localeProvider = new MemoizedSentinel();

  /**
   * Holds the single LanguageProvider, which the HTTP client, view model factories, presenters and
   * community data store all receive.
   */
  private volatile Object languageProvider = new MemoizedSentinel();

  /**
   * Holds the single CalviNorOkHttpClient for this component; building it first forces the
   * language and locale providers into existence.
   */
  private volatile Object okHttpClient = new MemoizedSentinel();

  private volatile Object userNameFormatter = new MemoizedSentinel();

  /**
   * Holds the WorkManager, which is built before the sync callbacks that wrap it.
   */
  private volatile Object workManager = new MemoizedSentinel();

  /**
   * Unlike the fields around it, this starts null rather than as a MemoizedSentinel, and it caches
   * a SwitchingProvider rather than a built object.
   */
  private volatile Provider<RefreshInstanceWorkerInjector> coreProvider;

  private volatile Object syncCallbacks = new MemoizedSentinel();

  private volatile Object authRepository = new MemoizedSentinel();

  private volatile Object authenticator = new MemoizedSentinel();

  private volatile Object apiService = new MemoizedSentinel();

  /**
   * Shared StreamChatRepository: every ChatClient produced by createChatClient wraps this same
   * instance.
   */
  private volatile Object streamChatRepository = new MemoizedSentinel();

  private volatile Object cachedInstance17 = new MemoizedSentinel();

  private volatile Object authRequestFactory = new MemoizedSentinel();

  private volatile Object cachedAccountManager = new MemoizedSentinel();

  private volatile Object accountManagerCache = new MemoizedSentinel();

  /**
   * Holds the memoized result of NotificationHandlerFactory, typed as AuthFlowObserver.
   */
  private volatile Object authFlowObserver = new MemoizedSentinel();

  private volatile Object authProvider = new MemoizedSentinel();

  private volatile Object memoizedInstance = new MemoizedSentinel();

  private volatile Object chatConnectionViewModel = new MemoizedSentinel();

  /**
   * Caches the ChatChannelWatcher built by provideChatChannelWatcher.
   */
  private volatile Object searchCache = new MemoizedSentinel();

  private volatile Object cachedCommunityStore = new MemoizedSentinel();

  /**
   * Caches the PushMessageHandler built by providePushMessageHandler.
   */
  private volatile Object socialDashboardCache = new MemoizedSentinel();

  /**
   * Package-private constructor that stores each module reference and builds nothing. No
   * dependency exists until a provide or create method first asks for it.
   */
  ApplicationComponent(AppModule appModule, ApplicationContextModule appContext, CoreModule coreModule,
      NetworkModule2 networkModule2, ApiModule networkModule, AuthModule httpClientModule, ContentModule contentModule,
      CommunityDataStoreFactory postRepository, ClipboardFactory chatBridge, ChatModule apiModule,
      WidgetLinkListViewModelFactoryModule contentPublishModule, CommunityModule communityMapper,
      InstanceSearchFilterModule searchFilterStore, CommunityDataModule communityCache,
      WidgetUserListViewModelModule chatCache, AccountsModule accountManager,
      PostTypeSelectorPresenterFactory communityFilterStore, ViewModelFactoryModule attachmentCartStore,
      SearchFilterCache searchFilterCache, CommunityRouter communityRouter, SavePostUseCase savePostUseCase,
      RepositoryFactory analyticsDispatcher, CoreNotificationModule coreConfig) {
    this.appModule = appModule;
    this.appContext = appContext;
    this.coreModule = coreModule;
    this.networkModule2 = networkModule2;
    this.networkModule = networkModule;
    this.httpClientModule = httpClientModule;
    this.contentModule = contentModule;
    this.postRepository = postRepository;
    this.chatBridge = chatBridge;
    this.apiModule = apiModule;
    this.contentPublishModule = contentPublishModule;
    this.communityMapper = communityMapper;
    this.searchFilterStore = searchFilterStore;
    this.communityCache = communityCache;
    this.chatCache = chatCache;
    this.accountManager = accountManager;
    this.communityFilterStore = communityFilterStore;
    this.attachmentCartStore = attachmentCartStore;
    this.searchFilterCache = searchFilterCache;
    this.communityRouter = communityRouter;
    this.savePostUseCase = savePostUseCase;
    this.analyticsDispatcher = analyticsDispatcher;
    this.coreConfig = coreConfig;
  }

  /**
   * Returns the single ChatConnectionViewModel, creating it on first use from a new
   * ChatConnectionUseCase and a ChatClient. The use case and the direct argument both get their
   * ChatClient from createChatClient, so both wrap the same memoized StreamChatRepository.
   */
  private ChatConnectionViewModel provideChatConnectionViewModel() {
    // Reads the volatile field once into a local, so once the instance exists the fast path costs
    // a single volatile read.
    Object localInstance = chatConnectionViewModel;
    if (localInstance instanceof MemoizedSentinel) {
      // Locks on the sentinel itself. Each scoped field owns a distinct sentinel, so building one
      // dependency does not block threads that are building another.
      synchronized (localInstance) {
        // Re-reads under the lock: another thread may have stored the instance while this one
        // waited, and reusing it keeps the object single.
        localInstance = chatConnectionViewModel;
        if (localInstance instanceof MemoizedSentinel) {
          localInstance = new ChatConnectionViewModel(createChatConnectionUseCase(), createChatClient());
          // DoubleCheck.reentrantCheck throws IllegalStateException if creating the view model
          // recursively stored a different instance in this field, rather than silently keeping
          // two copies.
          DoubleCheck.reentrantCheck(chatConnectionViewModel, localInstance);
          // The volatile write replaces the sentinel, so later calls skip the lock entirely.
          chatConnectionViewModel = localInstance;
        }
      }
    }
    // The cast holds because only this method writes a non-sentinel value into
    // chatConnectionViewModel.
    return (ChatConnectionViewModel) localInstance;
  }

  /**
   * Not memoized: each call asks SearchFilterRepositoryFactory again, using the same
   * searchFilterCache.
   */
  private SearchFilterRepository createSearchFilterRepository() {
    return SearchFilterRepositoryFactory.provide(searchFilterCache, getAuthStateMachine(), contentResolver());
  }

  /**
   * The comment repository from createCacheStore calls CommunityDataStoreProvider.provide again,
   * so each call re-runs that whole chain.
   */
  private CommentLoaderFactory createCommentLoaderFactory() {
    return ProvideCommunityDataSourceFactory.provideCommunityDataSource(communityMapper, httpClient(), createCacheStore(), provideEventBus(), provideStorageManager());
  }

  /**
   * The UserNameFormatter comes from ConfigFactory.provideConfig with coreModule and the account
   * repository. It is memoized with the same double-checked pattern as
   * provideChatConnectionViewModel.
   */
  private UserNameFormatter provideUserNameFormatter() {
    Object localInstance = userNameFormatter;
    if (localInstance instanceof MemoizedSentinel) {
      synchronized (localInstance) {
        localInstance = userNameFormatter;
        if (localInstance instanceof MemoizedSentinel) {
          localInstance = ConfigFactory.provideConfig(coreModule, getAccountRepository());
          DoubleCheck.reentrantCheck(userNameFormatter, localInstance);
          userNameFormatter = localInstance;
        }
      }
    }
    return (UserNameFormatter) localInstance;
  }

  /**
   * Builds a fresh use case on each call, so provideChatConnectionViewModel and
   * provideAuthFlowObserver each get their own. The ChatClient inside still shares the memoized
   * StreamChatRepository.
   */
  private ChatConnectionUseCase createChatConnectionUseCase() {
    return new ChatConnectionUseCase(getUserSessionManager(), createChatClient(), createUserAdapter(), provideEventBus());
  }

  /**
   * Builds a view model factory around a new InstanceRepository on every call.
   */
  private Object createInstanceSearchFilterViewModel() {
    return InstanceSearchFilterViewModelProvider.provideInstanceSearchFilterViewModelFactory(searchFilterStore, createInstanceRepository());
  }

  /**
   * Each call passes a newly requested CommunityDataStore to the comment repository provider.
   */
  private CacheStore createCacheStore() {
    return ProvideCommentRepositoryFactory.provideCommentRepository(communityMapper, createCommunityDataStore());
  }

  /**
   * Each call asks SyncRequestsModule again. Because createContentLoader depends on this method,
   * every new ContentLoader gets its own SyncRequests.
   */
  private SyncRequests createSyncRequests() {
    return SyncRequestsModule.provideSyncRequests(analyticsDispatcher, getAppComponent(), ApplicationContextModule_ProvideContextFactory.provideContext(appContext), preferencesStore(), provideSessionStore(), contentResolver(), getCacheStore());
  }

  /**
   * Wraps the memoized ChatChannelWatcher, so every TokenListener observes the same channel
   * watcher.
   */
  private TokenListener createTokenListener() {
    return UnreadAdapter.provide(apiModule, provideChatChannelWatcher());
  }

  /**
   * Returns a new InstanceRepository on each call, each one backed by getCoreCache().
   */
  private InstanceRepository createInstanceRepository() {
    return new InstanceRepository(getCoreCache());
  }

  /**
   * createCommentLoaderFactory and createLinkResolveLauncher are re-run on each call, while
   * provideLanguageProvider returns the single shared instance.
   */
  private SaveCommentStore createSaveCommentStore() {
    return ProvideFeedRepositoryFactory.provideFeedRepository(communityMapper, createCommentLoaderFactory(), provideAttachmentPresenter(), createAttachmentCallback(), createLinkResolveLauncher(), createUserListPresenter(), provideLanguageProvider(), getBackgroundExecutor());
  }

  /**
   * Combines a new SyncRequests with the memoized UserNameFormatter.
   */
  private ContentLoader createContentLoader() {
    return new ContentLoader(createSyncRequests(), provideUserNameFormatter(), provideEventBus());
  }

  /**
   * The ChatChannelWatcher is memoized in searchCache. Its first creation builds the connection
   * state LiveData, which forces the ChatConnectionViewModel, so both objects exist after this
   * returns.
   */
  private ChatChannelWatcher provideChatChannelWatcher() {
    Object localInstance = searchCache;
    if (localInstance instanceof MemoizedSentinel) {
      synchronized (localInstance) {
        localInstance = searchCache;
        if (localInstance instanceof MemoizedSentinel) {
          // Java evaluates these arguments left to right while this field's lock is held. The view
          // model lock and then the StreamChatRepository lock are therefore taken inside it.
          localInstance = new ChatChannelWatcher(createConnectionStateLiveData(), createChatClient(), createResolver(), createNotificationSink(), createApiClient());
          DoubleCheck.reentrantCheck(searchCache, localInstance);
          searchCache = localInstance;
        }
      }
    }
    return (ChatChannelWatcher) localInstance;
  }

  /**
   * SyncCallbacks wraps the shared WorkManager. If nothing requested the WorkManager earlier, it
   * is created inside this lock on first use.
   */
  private SyncCallbacks provideSyncCallbacks() {
    Object localInstance = syncCallbacks;
    if (localInstance instanceof MemoizedSentinel) {
      synchronized (localInstance) {
        localInstance = syncCallbacks;
        if (localInstance instanceof MemoizedSentinel) {
          localInstance = SyncHandlerFactory.provideSyncHandler(coreModule, provideWorkManager());
          DoubleCheck.reentrantCheck(syncCallbacks, localInstance);
          syncCallbacks = localInstance;
        }
      }
    }
    return (SyncCallbacks) localInstance;
  }

  /**
   * Takes thirteen inputs. The LinkResolver is rebuilt on each call through createLinkResolver,
   * while the language provider is the memoized one.
   */
  private CommunityDataStore createCommunityDataStore() {
    return CommunityDataStoreProvider.provide(postRepository, ApplicationContextModule_ProvideContextFactory.provideContext(appContext), getAuthStateMachine(), getAppComponent(), contentResolver(), provideLanguageProvider(), preferencesStore(), createLinkResolver(), provideSessionStore(), getCacheStore(), provideAttachmentRepository(), createAttachmentRepository(), communityRepository());
  }

  /**
   * Passes attachmentCartStore, the content list controller, the Context and the shared language
   * provider; each call asks the provider for a new factory object.
   */
  private Object createViewModelFactory() {
    return ViewModelFactoryProvider.provideViewModelFactory(attachmentCartStore, contentListController(), ApplicationContextModule_ProvideContextFactory.provideContext(appContext), provideLanguageProvider());
  }

  /**
   * Each call wraps a new ChatNotificationHandler, so the PushMessageHandler and the
   * ChatChannelWatcher each hold their own sink.
   */
  private NotificationSink createNotificationSink() {
    return NotificationSinkAdapter.provide(apiModule, createChatNotificationHandler());
  }

  /**
   * The AuthProvider is created once from httpClientModule alone, so it does not depend on any
   * other scoped object being built first.
   */
  private AuthProvider provideAuthProvider() {
    Object localInstance = authProvider;
    if (localInstance instanceof MemoizedSentinel) {
      synchronized (localInstance) {
        localInstance = authProvider;
        if (localInstance instanceof MemoizedSentinel) {
          localInstance = AuthProviderFactory.provide(httpClientModule);
          DoubleCheck.reentrantCheck(authProvider, localInstance);
          authProvider = localInstance;
        }
      }
    }
    return (AuthProvider) localInstance;
  }

  /**
   * Called by provideLanguageProvider during its one-time creation; it pairs the session source
   * with app preferences.
   */
  private com.calvinor.android.features.preferredlang.db.DbPreferredLanguageRepository createPreferredLanguageRepository() {
    return new com.calvinor.android.features.preferredlang.db.DbPreferredLanguageRepository(getSessionSource(), appPreferences());
  }

  /**
   * Uses the same content list controller source as createViewModelFactory, paired with
   * contentPublishModule.
   */
  private Object createWidgetLinkListViewModelFactory() {
    return WidgetLinkListViewModelFactoryProvider.provideWidgetLinkListViewModelFactory(contentPublishModule, contentListController());
  }

  /**
   * Builds the chat notification handler from the application Context, the notification manager, a
   * new Resolver and the image loader.
   */
  private ChatNotificationHandler createChatNotificationHandler() {
    return new ChatNotificationHandler(ApplicationContextModule_ProvideContextFactory.provideContext(appContext), provideCompatNotificationManager(), createResolver(), getPicasso());
  }

  /**
   * The Authenticator is memoized from httpClientModule. It is separate from the AuthProvider,
   * even though both come from the same module.
   */
  private Authenticator provideAuthenticator() {
    Object localInstance = authenticator;
    if (localInstance instanceof MemoizedSentinel) {
      synchronized (localInstance) {
        localInstance = authenticator;
        if (localInstance instanceof MemoizedSentinel) {
          localInstance = AuthenticatorFactory.provide(httpClientModule);
          DoubleCheck.reentrantCheck(authenticator, localInstance);
          authenticator = localInstance;
        }
      }
    }
    return (Authenticator) localInstance;
  }

  /**
   * Builds the presenter on each call around the community router and interactor; it is not scoped
   * here.
   */
  private CommunityPresenter createCommunityPresenter() {
    return CommunityPresenterFactory.provide(communityRouter, getAuthStateMachine(), provideLanguageProvider(), communityInteractor());
  }

  /**
   * Creates a ContentLoader, and with it a new SyncRequests, every time it runs.
   */
  private Object createWidgetUserListViewModelFactory() {
    return WidgetUserListViewModelFactoryProvider.provideFactory(chatCache, contentListController(), createContentLoader(), ApplicationContextModule_ProvideContextFactory.provideContext(appContext));
  }

  /**
   * Returns a ProfileSource adapter over a new ChatUserProfileRepository. It is called once per
   * ChatConnectionUseCase and once when the StreamChatRepository is first built.
   */
  private ProfileSource createUserAdapter() {
    return UserAdapter.provide(apiModule, createChatUserProfileRepository());
  }

  /**
   * First creation needs the session manager, a new preferred language repository and the memoized
   * LocaleProvider, so the localeProvider lock is taken inside this one.
   */
  private LanguageProvider provideLanguageProvider() {
    Object localInstance = languageProvider;
    if (localInstance instanceof MemoizedSentinel) {
      synchronized (localInstance) {
        localInstance = languageProvider;
        if (localInstance instanceof MemoizedSentinel) {
          localInstance = LocaleManagerFactory.provideLocaleManager(coreModule, getUserSessionManager(), createPreferredLanguageRepository(), provideLocaleProvider());
          DoubleCheck.reentrantCheck(languageProvider, localInstance);
          languageProvider = localInstance;
        }
      }
    }
    return (LanguageProvider) localInstance;
  }

  /**
   * Builds the save-post repository from communityFilterStore; like the presenters, it is built
   * fresh on each call.
   */
  private SavePostRepository createSavePostRepository() {
    return ProvideSavePostRepositoryFactory.provideRepository(communityFilterStore, getAuthStateMachine(), communityInteractor());
  }

  /**
   * Obtains the WorkManager through WorkManagerFactory with the application Context, then reuses
   * it for the life of this component.
   */
  private WorkManager provideWorkManager() {
    Object localInstance = workManager;
    if (localInstance instanceof MemoizedSentinel) {
      synchronized (localInstance) {
        localInstance = workManager;
        if (localInstance instanceof MemoizedSentinel) {
          localInstance = WorkManagerFactory.provideWorkManager(coreModule, ApplicationContextModule_ProvideContextFactory.provideContext(appContext));
          DoubleCheck.reentrantCheck(workManager, localInstance);
          workManager = localInstance;
        }
      }
    }
    return (WorkManager) localInstance;
  }

  /**
   * Builds the chat profile repository over the application Context and the app component; it is
   * not cached.
   */
  private ChatUserProfileRepository createChatUserProfileRepository() {
    return new ChatUserProfileRepository(ApplicationContextModule_ProvideContextFactory.provideContext(appContext), getAppComponent());
  }

  /**
   * Gets the LinkResolver from AttachmentCacheFactory with contentModule, asking again on each
   * call.
   */
  private LinkResolver createLinkResolver() {
    return AttachmentCacheFactory.provideAttachmentCache(contentModule, getAppComponent());
  }

  /**
   * Mirrors createCommunityPresenter but takes savePostUseCase as its first input.
   */
  private PostCommentPresenter createPostCommentPresenter() {
    return PostCommentPresenterFactory.provide(savePostUseCase, getAuthStateMachine(), provideLanguageProvider(), communityInteractor());
  }

  /**
   * ClientAdapter wraps the memoized StreamChatRepository; calling this before any other chat
   * method triggers that repository's creation.
   */
  private ChatClient createChatClient() {
    return ClientAdapter.provide(apiModule, createStreamChatRepository());
  }

  /**
   * Pairs a new LinkResolver with the event bus for launching resolved links.
   */
  private LinkResolveLauncher createLinkResolveLauncher() {
    return new LinkResolveLauncher(createLinkResolver(), provideEventBus());
  }

  /**
   * The PushMessageHandler from NotificationManagerFactory is cached in socialDashboardCache. Its
   * notification sink and chat state source are built fresh for this one creation.
   */
  private PushMessageHandler providePushMessageHandler() {
    Object localInstance = socialDashboardCache;
    if (localInstance instanceof MemoizedSentinel) {
      synchronized (localInstance) {
        localInstance = socialDashboardCache;
        if (localInstance instanceof MemoizedSentinel) {
          localInstance = NotificationManagerFactory.provideNotificationManager(coreConfig, ApplicationContextModule_ProvideContextFactory.provideContext(appContext), createNotificationSink(), createChatStateSource());
          DoubleCheck.reentrantCheck(socialDashboardCache, localInstance);
          socialDashboardCache = localInstance;
        }
      }
    }
    return (PushMessageHandler) localInstance;
  }

  /**
   * Scoped like the provide methods: the StreamChatRepository is built once under the same
   * double-checked locking and shared by every ChatClient.
   */
  private StreamChatRepository createStreamChatRepository() {
    Object localInstance = streamChatRepository;
    if (localInstance instanceof MemoizedSentinel) {
      synchronized (localInstance) {
        localInstance = streamChatRepository;
        if (localInstance instanceof MemoizedSentinel) {
          // Its three inputs are unscoped, so they are built here just once, on first creation,
          // and then live inside the shared repository.
          localInstance = new StreamChatRepository(createChatStateSource(), createResolver(), createUserAdapter());
          DoubleCheck.reentrantCheck(streamChatRepository, localInstance);
          streamChatRepository = localInstance;
        }
      }
    }
    return (StreamChatRepository) localInstance;
  }

  /**
   * Builds the Retrofit call adapter factories from CallAdapterFactoriesProvider once per
   * component.
   */
  private List<CallAdapter.Factory> provideCallAdapterFactories() {
    Object localInstance = callAdapterFactories;
    if (localInstance instanceof MemoizedSentinel) {
      synchronized (localInstance) {
        localInstance = callAdapterFactories;
        if (localInstance instanceof MemoizedSentinel) {
          localInstance = CallAdapterFactoriesProvider.provide(networkModule);
          DoubleCheck.reentrantCheck(callAdapterFactories, localInstance);
          callAdapterFactories = localInstance;
        }
      }
    }
    return (List<CallAdapter.Factory>) localInstance;
  }

  /**
   * The AuthFlowObserver is memoized and gets a ChatConnectionUseCase separate from the one inside
   * ChatConnectionViewModel.
   */
  private AuthFlowObserver provideAuthFlowObserver() {
    Object localInstance = authFlowObserver;
    if (localInstance instanceof MemoizedSentinel) {
      synchronized (localInstance) {
        localInstance = authFlowObserver;
        if (localInstance instanceof MemoizedSentinel) {
          localInstance = NotificationHandlerFactory.provideNotificationHandler(coreConfig, createChatConnectionUseCase());
          DoubleCheck.reentrantCheck(authFlowObserver, localInstance);
          authFlowObserver = localInstance;
        }
      }
    }
    return (AuthFlowObserver) localInstance;
  }

  /**
   * Unscoped ChatStateSource around the translation cache; StreamChatRepository and
   * PushMessageHandler each take one when they are created.
   */
  private ChatStateSource createChatStateSource() {
    return ChannelStateAdapter.provide(apiModule, provideTranslationCache());
  }

  /**
   * The converter factories need the Moshi instance, so provideMoshi runs inside this lock on
   * first use.
   */
  private List<Converter.Factory> provideConverterFactories() {
    Object localInstance = converterFactories;
    if (localInstance instanceof MemoizedSentinel) {
      synchronized (localInstance) {
        localInstance = converterFactories;
        if (localInstance instanceof MemoizedSentinel) {
          localInstance = ConverterFactoriesProvider.provide(networkModule, provideMoshi());
          DoubleCheck.reentrantCheck(converterFactories, localInstance);
          converterFactories = localInstance;
        }
      }
    }
    return (List<Converter.Factory>) localInstance;
  }

  /**
   * Here appContext is the worker's Context parameter, which shadows the ApplicationContextModule
   * field of the same name.
   */
  private RefreshInstanceWorker createRefreshInstanceWorker(Context appContext,
      WorkerParameters workerParams) {
    return new RefreshInstanceWorker(appContext, workerParams, getAuthStateMachine(), getCoreCache(), getCoreDependencies());
  }

  /**
   * The Resolver pairs a new image URL builder with the chat module.
   */
  private Resolver createResolver() {
    return MessageAdapter.provide(apiModule, createChatUserImageUrlBuilder());
  }

  /**
   * Adapts the memoized view model to LiveData, so the first call also creates the
   * ChatConnectionViewModel.
   */
  private LiveData<ChatConnectionState> createConnectionStateLiveData() {
    return LiveDataAdapter.provide(apiModule, provideChatConnectionViewModel());
  }

  /**
   * Each call returns a new injector whose create method builds a worker from the given Context
   * and parameters plus this component's auth, cache and core dependencies.
   */
  private RefreshInstanceWorkerInjector createRefreshInstanceWorkerInjector() {
    return new RefreshInstanceWorkerInjector() {
      @Override
      public RefreshInstanceWorker create(Context appContext, WorkerParameters workerParams) {
        // Delegates to the outer component, so every worker gets its dependencies from this graph;
        // appContext here is the method parameter.
        return createRefreshInstanceWorker(appContext, workerParams);
      }
    };
  }

  /**
   * Builds the image URL builder over the account repository; it is rebuilt each time a Resolver
   * is created.
   */
  private ChatUserImageUrlBuilderImpl createChatUserImageUrlBuilder() {
    return new ChatUserImageUrlBuilderImpl(getAccountRepository());
  }

  /**
   * PreferencesFactory.providePreferences(coreModule) yields the LocaleProvider; this is the
   * innermost lock in the HTTP client, language provider and locale provider chain.
   */
  private LocaleProvider provideLocaleProvider() {
    Object localInstance = localeProvider;
    if (localInstance instanceof MemoizedSentinel) {
      synchronized (localInstance) {
        localInstance = localeProvider;
        if (localInstance instanceof MemoizedSentinel) {
          localInstance = PreferencesFactory.providePreferences(coreModule);
          DoubleCheck.reentrantCheck(localeProvider, localInstance);
          localeProvider = localInstance;
        }
      }
    }
    return (LocaleProvider) localInstance;
  }

  /**
   * Creates a SwitchingProvider with id 0 on the first call and returns that same provider
   * afterwards. Each get() on it still builds a new RefreshInstanceWorkerInjector.
   */
  private Provider<RefreshInstanceWorkerInjector> provideRefreshInstanceWorkerInjectorProvider() {
    Object localInstance = coreProvider;
    if (localInstance == null) {
      localInstance = new SwitchingProvider<RefreshInstanceWorkerInjector>(0);
      coreProvider = (Provider<RefreshInstanceWorkerInjector>) localInstance;
    }
    return (Provider<RefreshInstanceWorkerInjector>) localInstance;
  }

  /**
   * Binds the TextCallback to the application Context through chatBridge.
   */
  private TextCallback createTextCallback() {
    return ContextBinder.provide(chatBridge, ApplicationContextModule_ProvideContextFactory.provideContext(appContext));
  }

  /**
   * Builds the client from networkModule2, the Context and the language provider. First use also
   * creates the LanguageProvider and the LocaleProvider if they do not exist yet.
   */
  private CalviNorOkHttpClient provideOkHttpClient() {
    Object localInstance = okHttpClient;
    if (localInstance instanceof MemoizedSentinel) {
      synchronized (localInstance) {
        localInstance = okHttpClient;
        if (localInstance instanceof MemoizedSentinel) {
          localInstance = OkHttpClientFactory.provide(networkModule2, ApplicationContextModule_ProvideContextFactory.provideContext(appContext), provideLanguageProvider());
          DoubleCheck.reentrantCheck(okHttpClient, localInstance);
          okHttpClient = localInstance;
        }
      }
    }
    return (CalviNorOkHttpClient) localInstance;
  }

  /**
   * The worker parameters come from WorkManager; the auth state machine, base group factory and
   * session manager come from this component.
   */
  private RefreshMobileConfigurationWorker createRefreshMobileConfigurationWorker(
      Context context, WorkerParameters params) {
    return new RefreshMobileConfigurationWorker(context, params,
        getAuthStateMachine(), provideBaseGroupFactory(),
        getUserSessionManager());
  }

  /**
   * Builds the community list cache from communityCache plus the session store and app
   * preferences; it is unscoped.
   */
  private CommunityListCache createCommunityListCache() {
    return FeedCacheFactory.create(communityCache, sessionStore(), appPreferences());
  }

  /**
   * Memoized; first creation also builds the UserNameFormatter if it does not exist yet.
   */
  private AuthRequestFactory provideAuthRequestFactory() {
    Object localInstance = authRequestFactory;
    if (localInstance instanceof MemoizedSentinel) {
      synchronized (localInstance) {
        localInstance = authRequestFactory;
        if (localInstance instanceof MemoizedSentinel) {
          localInstance = AuthRequestFactoryProvider.provideAuthRequestFactory(accountManager, ApplicationContextModule_ProvideContextFactory.provideContext(appContext), provideDataService(), contentResolver(), provideUserNameFormatter());
          DoubleCheck.reentrantCheck(authRequestFactory, localInstance);
          authRequestFactory = localInstance;
        }
      }
    }
    return (AuthRequestFactory) localInstance;
  }

  /**
   * Returns a new anonymous factory on each call; every worker it creates gets its dependencies
   * from this component.
   */
  private RefreshMobileConfigurationWorkerFactory createRefreshMobileConfigurationWorkerFactory() {
    return new RefreshMobileConfigurationWorkerFactory() {
      @Override
      public RefreshMobileConfigurationWorker create(Context appContext,
          WorkerParameters workerParams) {
        return createRefreshMobileConfigurationWorker(appContext, workerParams);
      }
    };
  }

  /**
   * The community list requests combine communityCache with the Context, the session manager, the
   * language provider and the UserNameFormatter.
   */
  private CommunityListRequests createCommunityListRequests() {
    return FeedListFactory.provide(communityCache, getAppComponent(), ApplicationContextModule_ProvideContextFactory.provideContext(appContext), getUserSessionManager(), provideLanguageProvider(), provideUserNameFormatter());
  }

  /**
   * The LoginRepository is memoized in authRepository, built from accountManager, the Context and
   * the content loader.
   */
  private LoginRepository provideAuthRepository() {
    Object localInstance = authRepository;
    if (localInstance instanceof MemoizedSentinel) {
      synchronized (localInstance) {
        localInstance = authRepository;
        if (localInstance instanceof MemoizedSentinel) {
          localInstance = LoginRepositoryFactory.provideAuthRepository(accountManager, ApplicationContextModule_ProvideContextFactory.provideContext(appContext), contentLoader());
          DoubleCheck.reentrantCheck(authRepository, localInstance);
          authRepository = localInstance;
        }
      }
    }
    return (LoginRepository) localInstance;
  }

  /**
   * Provider that defers construction by id: get() switches on the id and calls the matching
   * creator every time, caching nothing. For example, id 1 yields a new
   * RefreshMobileConfigurationWorkerFactory on each get(), and id 5 throws AssertionError(5).
   */
  private final class SwitchingProvider<T> implements Provider<T> {
    /**
     * Fixed at construction; get() accepts ids 0 to 4.
     */
    private final int id;

    SwitchingProvider(int id) {
      this.id = id;
    }

    @Override
    @SuppressWarnings("unchecked")
    public T get() {
      // Each case casts to T unchecked, so the caller must pair an id with the matching type
      // parameter; provideRefreshInstanceWorkerInjectorProvider uses id 0 with
      // RefreshInstanceWorkerInjector.
      switch (id) {
        case 0:
         return (T) createRefreshInstanceWorkerInjector();

        case 1:
         return (T) createRefreshMobileConfigurationWorkerFactory();

        case 2:
         return (T) refreshOwnerWorkerFactory();

        case 3:
         return (T) searchTabWorkerFactory();

        case 4:
         return (T) refreshTokenWorkerFactory();

        // Any other id is reported as an AssertionError carrying that id.
        default: throw new AssertionError(id);
      }
    }
  }

  /**
   * Collects the Service for a child component; service(...) must be called before build().
   */
  private final class ServiceComponentBuilderImpl implements ServiceComponentBuilder {
    private Service service;

    @Override
    public ServiceComponentBuilderImpl service(Service service) {
      // Preconditions.checkNotNull throws NullPointerException on a null service, so the field is
      // either unset or non-null.
      this.service = Preconditions.checkNotNull(service);
      return this;
    }

    @Override
    public ServiceComponentBase build() {
      // Throws IllegalStateException naming Service if service(...) was never called.
      Preconditions.checkBuilderRequirement(service, Service.class);
      // Creates a new child component on each build() call, bound to the stored service.
      return new ServiceComponentImpl(service);
    }
  }

  /**
   * Builder with no inputs; each build() returns a new activity-retained component.
   */
  private final class ActivityComponentBuilder implements ActivityRetainedComponentBuilder {
    @Override
    public ActivityRetainedComponentBase build() {
      return new ActivityComponentImpl();
    }
  }
}
