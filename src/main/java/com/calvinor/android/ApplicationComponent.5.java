package com.calvinor.android;

import android.app.Activity;
import android.app.Service;

import com.calvinor.android.accounts.AccountsModule;
import com.calvinor.android.repository.ListenerFactory;
import com.calvinor.android.repository.RepositoryFactory;
import com.calvinor.android.content.ApplicationUpdatedReceiver;
import com.calvinor.android.content.FirebasePushService;
import com.calvinor.android.content.FirebasePushServiceMembersInjector;
import com.calvinor.android.content.LocaleChangedReceiver;
import com.calvinor.android.features.app.directory.AppDirectoryViewModel;
import com.calvinor.android.features.app.directory.di.DirectoryModule;
import com.calvinor.android.features.appindexing.AppIndexingFieldInjector;
import com.calvinor.android.features.appindexing.AppIndexingManagerFactory;
import com.calvinor.android.features.appindexing.AppIndexingService;
import com.calvinor.android.features.attachment.AttachmentModule;
import com.calvinor.android.features.attachment.CartViewModel;
import com.calvinor.android.features.attachment.CategoryListViewModel;
import com.calvinor.android.features.attachment.DocumentListViewModel;
import com.calvinor.android.features.attachment.FileExplorerViewModel;
import com.calvinor.android.features.authentication.AuthenticatorViewModel;
import com.calvinor.android.features.authentication.RefreshMobileConfigurationWorkerFactory;
import com.calvinor.android.features.base.InitMobileConfigurationService;
import com.calvinor.android.features.base.ServiceBinder;
import com.calvinor.android.features.chat.ui.channel.create.ChatSelectMemberViewModel;
import com.calvinor.android.features.chat.ui.channel.details.ConversationViewModel;
import com.calvinor.android.features.chat.ui.channel.list.ChatChannelListViewModel;
import com.calvinor.android.features.chat.ui.channel.search.SearchChannelViewModel;
import com.calvinor.android.features.chat.ui.channel.settings.ChatChannelGroupSettingsViewModel;
import com.calvinor.android.features.community.CommunityModule;
import com.calvinor.android.features.community.CommunityRouter;
import com.calvinor.android.features.community.CommunityUtils;
import com.calvinor.android.features.community.PostTypeSelectorPresenterFactory;
import com.calvinor.android.features.community.SavePostCommentViewModel;
import com.calvinor.android.features.community.SavePostUseCase;
import com.calvinor.android.features.community.SavePostViewModel;
import com.calvinor.android.features.community.di.CommunityDataModule;
import com.calvinor.android.features.community.di.CommunityLocalModule;
import com.calvinor.android.features.community.local.CommunityRepositoryFactory;
import com.calvinor.android.features.community.data.CommunityDataStoreFactory;
import com.calvinor.android.features.community.ui.details.CommunityDetailsViewModel;
import com.calvinor.android.features.community.ui.feed.FeedViewModel;
import com.calvinor.android.features.community.ui.feed.di.FeedModule;
import com.calvinor.android.features.community.ui.feed.di.FeedModuleProvider;
import com.calvinor.android.features.community.ui.filter.CommunityFilterNavigationViewModel;
import com.calvinor.android.features.community.ui.filter.CommunityFilterViewModel;
import com.calvinor.android.features.community.ui.list.CommunityListViewModel;
import com.calvinor.android.features.community.ui.post.details.PostDetailsViewModel;
import com.calvinor.android.features.community.ui.post.shared.PostSharedCommunitiesListViewModel;
import com.calvinor.android.features.content.ContentDetailsViewModel;
import com.calvinor.android.features.content.ContentStoreModule;
import com.calvinor.android.features.content.SaveContentCommentViewModel;
import com.calvinor.android.features.content.StreamContentListViewModel;
import com.calvinor.android.features.content.StreamContentListViewModelFactory;
import com.calvinor.android.features.content.StreamListViewModel;
import com.calvinor.android.features.content.StreamListViewModelFactoryModule;
import com.calvinor.android.features.content.ViewModelFactoryModule;
import com.calvinor.android.features.content.WidgetLinkListViewModel;
import com.calvinor.android.features.content.WidgetLinkListViewModelFactory;
import com.calvinor.android.features.content.WidgetLinkListViewModelFactoryModule;
import com.calvinor.android.features.content.WidgetUserListViewModelModule;
import com.calvinor.android.features.content.di.ContentModule;
import com.calvinor.android.features.core.di.CoreConfigModule;
import com.calvinor.android.features.core.modules.CoreModule;
import com.calvinor.android.features.explore.ExploreViewModel;
import com.calvinor.android.features.home.HomeViewModel;
import com.calvinor.android.features.notification.DeleteNotificationReceiver;
import com.calvinor.android.features.notification.NotificationDisplayInjectors;
import com.calvinor.android.features.notification.NotificationDisplayService;
import com.calvinor.android.features.notification.NotificationModule;
import com.calvinor.android.features.notification.PushReceptionInjectors;
import com.calvinor.android.features.notification.PushReceptionService;
import com.calvinor.android.features.notification.RegistrationInjectors;
import com.calvinor.android.features.notification.RegistrationService;
import com.calvinor.android.features.notification.device.NotificationAnalyticsFactory;
import com.calvinor.android.features.notification.device.NotificationStoreFactory;
import com.calvinor.android.features.notification.di.NotificationCenterModule;
import com.calvinor.android.features.preferredlang.PreferredLanguageViewModel;
import com.calvinor.android.features.search.InstanceSearchFilterModule;
import com.calvinor.android.features.search.InstanceSearchFilterViewModel;
import com.calvinor.android.features.search.SearchFilterViewModel;
import com.calvinor.android.features.search.SearchViewModel;
import com.calvinor.android.features.search.SearchViewModelLegacy;
import com.calvinor.android.features.search.SearchViewModelModule;
import com.calvinor.android.features.search.di.SearchModule;
import com.calvinor.android.features.search.paging.SearchPagingFactory;
import com.calvinor.android.features.search.paging.SearchPagingModule;
import com.calvinor.android.features.search.paging.SearchRepositoryFactory;
import com.calvinor.android.features.socialadvocacy.SelectSharerProviderViewModel;
import com.calvinor.android.features.socialadvocacy.SocialAdvocacyFactory;
import com.calvinor.android.features.socialadvocacy.SocialDashboardViewModel;
import com.calvinor.android.features.socialadvocacy.sharer.SocialSharerViewModel;
import com.calvinor.android.features.socialadvocacy.signin.SocialNetworkSignInViewModel;
import com.calvinor.android.features.socialadvocacy.signin.di.SignInModule;
import com.calvinor.android.features.staticnavigation.di.StaticNavigationModule;
import com.calvinor.android.features.user.directory.SearchUserViewModel;
import com.calvinor.android.features.user.directory.UserDirectoryViewModel;
import com.calvinor.android.features.user.directory.UserProfileDetailsViewModel;
import com.calvinor.android.features.user.directory.converters.UserDirectoryModule;
import com.calvinor.android.features.webtab.WebTabViewModel;
import com.calvinor.android.features.webtab.cookie.FetchCookieUseCase;
import com.calvinor.android.features.webtab.api.WebTabStore;
import com.calvinor.android.features.workflow.ui.details.WorkflowDetailsViewModel;
import com.calvinor.android.features.workflow.ui.main.WorkflowTabViewModel;
import com.calvinor.android.api.ApiModule;
import com.calvinor.android.modules.ApiNetworkModule;
import com.calvinor.android.modules.AppModule;
import com.calvinor.android.modules.auth.di.AuthModule;
import com.calvinor.android.shared.chat.di.ChatModule;
import com.calvinor.android.clipboard.di.ClipboardFactory;
import com.calvinor.android.translation.di.EndUserTranslationModule;

import dagger.hilt.android.ActivityRetainedLifecycle;
import com.calvinor.android.ActivityComponentBuilder;
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder;
import com.calvinor.android.ServiceComponentBuilder;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.internal.DoubleCheck;
import dagger.internal.MemoizedSentinel;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Keeps the app-wide modules and factories for its whole life and implements the inject and
 * builder methods of ApplicationComponentBase. The nested component classes reach its members
 * directly because they are inner classes.
 */
public final class ApplicationComponent extends ApplicationComponentBase {
    /**
     * Starts null and is filled by lazyAuthenticatorProvider on first use. It yields
     * RefreshMobileConfigurationWorkerFactory instances through SwitchingProvider id 1. It is
     * volatile, so a provider stored by one thread is seen fully constructed by others.
     */
    private volatile Provider<RefreshMobileConfigurationWorkerFactory> authenticatorProvider;
    /**
     * Each of these fields starts as its own MemoizedSentinel instance, the not-yet-created marker
     * that lifecycle() below tests with instanceof. Because every sentinel is a separate object,
     * it can also serve as that field's own lock, as lifecycle() does with its field.
     */
    private volatile Object scopedBinding1 = new MemoizedSentinel();
    private volatile Object scopedBinding2 = new MemoizedSentinel();
    private volatile Object scopedBinding3 = new MemoizedSentinel();
    private volatile Object scopedBinding4 = new MemoizedSentinel();
    private volatile Object scopedBinding5 = new MemoizedSentinel();
    private volatile Object scopedBinding6 = new MemoizedSentinel();
    private volatile Object scopedBinding7 = new MemoizedSentinel();
    private volatile Object scopedBinding8 = new MemoizedSentinel();
    private volatile Object scopedBinding9 = new MemoizedSentinel();
    private volatile Object scopedBinding10 = new MemoizedSentinel();
    private volatile Object scopedBinding11 = new MemoizedSentinel();
    private volatile Object scopedBinding12 = new MemoizedSentinel();
    private volatile Object scopedBinding13 = new MemoizedSentinel();
    /**
     * These module and factory instances are captured once by the constructor. They are final, so
     * the objects this component consults never change after construction.
     */
    private final AccountsModule accountsModule;
    private final ApplicationContextModule applicationContextModule;
    private final DashboardItem dashboardItem;
    private final AppModule appModule;
    private final ApiModule apiModule;
    private final CoreModule coreModule;
    private final ApiNetworkModule apiNetworkModule;
    private final SearchModule searchModule;
    private final NotificationCenterModule notificationCenterModule;
    private final ListenerFactory listenerFactory;
    private final AuthModule authModule;
    private final CommunityRepositoryFactory communityRepositoryFactory;
    private final CommunityLocalModule communityLocalModule;
    private final ContentModule contentModule;
    private final AttachmentModule attachmentModule;
    private final NotificationModule notificationModule;
    private final NotificationStoreFactory notificationStoreFactory;
    private final CommunityDataStoreFactory communityDataStoreFactory;
    private final ChatModule chatModule;
    private final CommunityRouter communityRouter;
    private final PostTypeSelectorPresenterFactory postTypeSelectorPresenterFactory;
    private final CommunityModule communityModule;
    private final SavePostUseCase savePostUseCase;
    private final ContentStoreModule contentStoreModule;
    private final StreamContentListViewModelFactory streamContentListViewModelFactory;
    private final EndUserTranslationModule endUserTranslationModule;
    private final StreamListViewModelFactoryModule streamListViewModelFactoryModule;
    private final ViewModelFactoryModule viewModelFactoryModule;
    private final WidgetLinkListViewModelFactoryModule widgetLinkListViewModelFactoryModule;
    private final WidgetUserListViewModelModule widgetUserListViewModelModule;
    private final RepositoryFactory repositoryFactory;
    private final InstanceSearchFilterModule instanceSearchFilterModule;
    private final SearchViewModelModule searchViewModelModule;
    private final SearchPagingModule searchPagingModule;
    private final SearchPagingFactory searchPagingFactory;
    private final StaticNavigationModule staticNavigationModule;
    private final DirectoryModule directoryModule;
    private final CoreConfigModule coreConfigModule;
    private final FeedModule feedModule;
    private final CommunityDataModule communityDataModule;
    private final ClipboardFactory clipboardFactory;
    private final UserDirectoryModule userDirectoryModule;
    private final SearchRepositoryFactory searchRepositoryFactory;
    private final SocialAdvocacyFactory socialAdvocacyFactory;
    private final SignInModule signInModule;
    private final AppIndexingManagerFactory appIndexingManagerFactory;
    private final NotificationAnalyticsFactory notificationAnalyticsFactory;

    /**
     * Builds a fresh ActivityRetainedComponentImpl on each build() call. It needs no input, unlike
     * the service and activity builders, which require their Android object first.
     */
    private final class ActivityRetainedComponentBuilderImpl implements ActivityRetainedComponentBuilder {
        @Override
        public ActivityRetainedComponentBase build() {
            // Nothing is cached here, so two build() calls return two separate retained
            // components, each with its own lifecycle field and its own lazily created lifecycle.
            return new ActivityRetainedComponentImpl();
        }
    }

    /**
     * Returns the cached provider, creating a SwitchingProvider with id 1 on the first call.
     * Because id 1 dispatches to refreshMobileConfigurationWorkerFactory(), each get() on the
     * result calls that method again.
     */
    private Provider<RefreshMobileConfigurationWorkerFactory> lazyAuthenticatorProvider() {
        // Reads the volatile field once into a local, so the null test and the return act on the
        // same value even if another thread writes the field in between.
        Provider localProvider = authenticatorProvider;
        if (localProvider == null) {
            // Id 1 must stay paired with the RefreshMobileConfigurationWorkerFactory case in
            // SwitchingProvider.get(). A different id would still compile, because of the
            // unchecked cast, and would only fail later at the caller that uses the result.
            localProvider = new SwitchingProvider<>(1);
            // No lock is taken, so two threads calling at once may each create and store a
            // provider. Both dispatch on id 1, so either one leads to the same factory method.
            authenticatorProvider = localProvider;
        }
        return localProvider;
    }

    /**
     * Fills the delete-notification receiver's dependencies by side effect on the given object,
     * through injectDeleteNotificationReceiver. Nothing is returned to the caller.
     */
    @Override
    public void inject(DeleteNotificationReceiver receiver) {
        injectDeleteNotificationReceiver(receiver);
    }

    /**
     * Hands out a new service builder on each call. Callers must pass the Service to service(...)
     * before build(), or build() throws.
     */
    @Override
    public ServiceComponentBuilder serviceComponentBuilder() {
        return new ServiceComponentBuilderImpl();
    }

    /**
     * Works by side effect on the receiver passed in, like the other inject overloads. Java picks
     * the overload from the argument's static type.
     */
    @Override
    public void inject(LocaleChangedReceiver receiver) {
        injectLocaleChangedReceiver(receiver);
    }

    /**
     * Forwards to injectUpdatedReceiver, which sets this receiver's dependencies in place.
     */
    @Override
    public void inject(ApplicationUpdatedReceiver receiver) {
        injectUpdatedReceiver(receiver);
    }

    /**
     * Called with the application object so that its fields are filled from this component. Like
     * the receiver overloads, it works by side effect on the argument.
     */
    @Override
    public void inject(CalviNorApplication app) {
        injectApplication(app);
    }

    /**
     * Each call returns a new builder and therefore, after build(), a new retained component with
     * its own lifecycle.
     */
    @Override
    public ActivityRetainedComponentBuilder retainedComponentBuilder() {
        return new ActivityRetainedComponentBuilderImpl();
    }

    /**
     * Private, so instances are created only from code inside ApplicationComponent. Each module or
     * factory argument is stored in the field of the same name, and communityUtils is the one
     * parameter with no matching field.
     */
    private ApplicationComponent(DirectoryModule directoryModule, AppIndexingManagerFactory appIndexingManagerFactory,
            ApplicationContextModule applicationContextModule, AccountsModule accountsModule, ApiModule apiModule,
            ChatModule chatModule, ClipboardFactory clipboardFactory,
            CommunityUtils communityUtils, CommunityDataModule communityDataModule,
            CommunityLocalModule communityLocalModule, CommunityRepositoryFactory communityRepositoryFactory,
            ContentModule contentModule, CoreModule coreModule,
            EndUserTranslationModule endUserTranslationModule, FeedModule feedModule,
            SearchPagingFactory searchPagingFactory, InstanceSearchFilterModule instanceSearchFilterModule,
            AuthModule authModule, ApiNetworkModule apiNetworkModule, DashboardItem dashboardItem,
            AttachmentModule attachmentModule, AppModule appModule,
            NotificationModule notificationModule, NotificationCenterModule notificationCenterModule,
            NotificationStoreFactory notificationStoreFactory, CommunityDataStoreFactory communityDataStoreFactory,
            CommunityRouter communityRouter, PostTypeSelectorPresenterFactory postTypeSelectorPresenterFactory,
            CoreConfigModule coreConfigModule, ListenerFactory listenerFactory,
            ContentStoreModule contentStoreModule, CommunityModule communityModule,
            SearchRepositoryFactory searchRepositoryFactory, SearchPagingModule searchPagingModule,
            SearchModule searchModule, SearchViewModelModule searchViewModelModule,
            SocialAdvocacyFactory socialAdvocacyFactory,
            SignInModule signInModule,
            StaticNavigationModule staticNavigationModule,
            StreamContentListViewModelFactory streamContentListViewModelFactory,
            StreamListViewModelFactoryModule streamListViewModelFactoryModule, SavePostUseCase savePostUseCase,
            NotificationAnalyticsFactory notificationAnalyticsFactory, UserDirectoryModule userDirectoryModule,
            RepositoryFactory repositoryFactory, ViewModelFactoryModule viewModelFactoryModule,
            WidgetLinkListViewModelFactoryModule widgetLinkListViewModelFactoryModule,
            WidgetUserListViewModelModule widgetUserListViewModelModule) {
        // These are plain assignments with no calls out, so no provider method can observe a
        // half-filled component while the constructor runs, and their order does not matter.
        this.accountsModule = accountsModule;
        this.applicationContextModule = applicationContextModule;
        this.dashboardItem = dashboardItem;
        this.appModule = appModule;
        this.apiModule = apiModule;
        this.coreModule = coreModule;
        this.apiNetworkModule = apiNetworkModule;
        this.searchModule = searchModule;
        this.notificationCenterModule = notificationCenterModule;
        this.listenerFactory = listenerFactory;
        this.authModule = authModule;
        this.communityRepositoryFactory = communityRepositoryFactory;
        this.communityLocalModule = communityLocalModule;
        this.contentModule = contentModule;
        this.attachmentModule = attachmentModule;
        this.notificationModule = notificationModule;
        this.notificationStoreFactory = notificationStoreFactory;
        this.communityDataStoreFactory = communityDataStoreFactory;
        this.chatModule = chatModule;
        this.communityRouter = communityRouter;
        this.postTypeSelectorPresenterFactory = postTypeSelectorPresenterFactory;
        this.communityModule = communityModule;
        this.savePostUseCase = savePostUseCase;
        this.contentStoreModule = contentStoreModule;
        this.streamContentListViewModelFactory = streamContentListViewModelFactory;
        this.endUserTranslationModule = endUserTranslationModule;
        this.streamListViewModelFactoryModule = streamListViewModelFactoryModule;
        this.viewModelFactoryModule = viewModelFactoryModule;
        this.widgetLinkListViewModelFactoryModule = widgetLinkListViewModelFactoryModule;
        this.widgetUserListViewModelModule = widgetUserListViewModelModule;
        this.repositoryFactory = repositoryFactory;
        this.instanceSearchFilterModule = instanceSearchFilterModule;
        this.searchViewModelModule = searchViewModelModule;
        this.searchPagingModule = searchPagingModule;
        this.searchPagingFactory = searchPagingFactory;
        this.staticNavigationModule = staticNavigationModule;
        this.directoryModule = directoryModule;
        this.coreConfigModule = coreConfigModule;
        this.feedModule = feedModule;
        this.communityDataModule = communityDataModule;
        this.clipboardFactory = clipboardFactory;
        this.userDirectoryModule = userDirectoryModule;
        this.searchRepositoryFactory = searchRepositoryFactory;
        this.socialAdvocacyFactory = socialAdvocacyFactory;
        this.signInModule = signInModule;
        this.appIndexingManagerFactory = appIndexingManagerFactory;
        this.notificationAnalyticsFactory = notificationAnalyticsFactory;
    }

    // Creates the worker factory bound to the given id.
    private final class SwitchingProvider<T> implements Provider<T> {
        /**
         * Chooses which outer factory method get() calls. It is fixed at construction, so one
         * provider always yields the same kind of object.
         */
        private final int id;

        /**
         * Takes the id as given, with no range check. An unknown id is only detected when get()
         * reaches the default branch.
         */
        SwitchingProvider(int id) {
            this.id = id;
        }

        @Override
        @SuppressWarnings("unchecked")
        public T get() {
            // Dispatches on id and calls the matching ApplicationComponent method every time get()
            // runs. The provider keeps no instance itself, so whether repeated calls share an
            // object is decided by the called method.
            switch (id) {
                case 0: {
                    // The (T) cast is unchecked and does nothing at runtime because of erasure. A
                    // provider whose T does not match its id therefore fails with
                    // ClassCastException at the caller's use site, not here.
                    return (T) ApplicationComponent.this.refreshInstanceWorkerInjector();
                }
                case 1: {
                    // This branch serves lazyAuthenticatorProvider, which builds its provider with
                    // id 1.
                    return (T) ApplicationComponent.this.refreshMobileConfigurationWorkerFactory();
                }
                case 2: {
                    return (T) ApplicationComponent.this.refreshOwnerWorkerFactory();
                }
                case 3: {
                    return (T) ApplicationComponent.this.searchTabWorkerFactory();
                }
                case 4: {
                    return (T) ApplicationComponent.this.refreshTokenWorkerFactory();
                }

                // Ids outside 0 to 4 have no factory. For example, new
                // SwitchingProvider<>(5).get() ends here and throws AssertionError carrying the
                // id.
                default:
                    throw new AssertionError(id);
            }
        }
    }

    /**
     * This per-service child component keeps no state of its own. Each inject method pulls its
     * dependencies from the enclosing ApplicationComponent when it runs, so they are resolved at
     * inject time, not when the component is built.
     */
    private final class ServiceComponentImpl extends ServiceComponentBase {
        /**
         * Sets the loader, preferences and callback on the indexing service through the static
         * AppIndexingFieldInjector helpers, then returns the same instance it was given.
         */
        private AppIndexingService injectAppIndexingService(AppIndexingService instance) {
            AppIndexingFieldInjector.injectLoader(instance, ApplicationComponent.this.communityInteractor());
            AppIndexingFieldInjector.injectPreferences(instance, ApplicationComponent.this.getLanguageProvider());
            AppIndexingFieldInjector.injectCallback(instance, ApplicationComponent.this.createAppIndexingHelper());
            return instance;
        }

        /**
         * Gives the push service a notification handler from provideNotificationChannelFactory()
         * and a router from createPushMessageHandler(), both fetched from the outer component at
         * this moment.
         */
        private FirebasePushService injectFirebasePushService(FirebasePushService instance) {
            FirebasePushServiceMembersInjector.injectNotificationHandler(instance,
                    ApplicationComponent.this.provideNotificationChannelFactory());
            FirebasePushServiceMembersInjector.injectNotificationRouter(instance,
                    ApplicationComponent.this.createPushMessageHandler());
            return instance;
        }

        /**
         * Sets the session manager and the feature manager on the configuration service through
         * ServiceBinder's static setters.
         */
        private InitMobileConfigurationService injectInitMobileConfigurationService(
                InitMobileConfigurationService instance) {
            ServiceBinder.setSessionManager(instance, ApplicationComponent.this.getUserSessionManager());
            ServiceBinder.setFeatureManager(instance, ApplicationComponent.this.provideBaseGroupFactory());
            return instance;
        }

        /**
         * Only one dependency is set here: the notification manager slot receives the outer
         * createNotificationReceiverDelegate() result.
         */
        private NotificationDisplayService injectNotificationDisplayService(NotificationDisplayService instance) {
            NotificationDisplayInjectors.injectNotificationManager(instance,
                    ApplicationComponent.this.createNotificationReceiverDelegate());
            return instance;
        }

        /**
         * Sets the auth manager from the outer getAuthStateMachine() and makes its own
         * createNotificationReceiverDelegate() call, separate from the call in
         * injectNotificationDisplayService.
         */
        private PushReceptionService injectPushReceptionService(PushReceptionService instance) {
            PushReceptionInjectors.injectAuthManager(instance, ApplicationComponent.this.getAuthStateMachine());
            PushReceptionInjectors.injectNotificationManager(instance,
                    ApplicationComponent.this.createNotificationReceiverDelegate());
            return instance;
        }

        /**
         * Sets the storage from createNotificationTracker() and the core manager from
         * getCoreFeatureFactory() on the registration service.
         */
        private RegistrationService injectRegistrationService(RegistrationService instance) {
            RegistrationInjectors.injectStorage(instance, ApplicationComponent.this.createNotificationTracker());
            RegistrationInjectors.injectCoreManager(instance, ApplicationComponent.this.getCoreFeatureFactory());
            return instance;
        }

        /**
         * The public overloads come from ServiceComponentBase. Each one forwards to its private
         * helper and drops the returned value, since the helper changes the argument in place.
         */
        @Override
        public void inject(InitMobileConfigurationService service) {
            injectInitMobileConfigurationService(service);
        }

        @Override
        public void inject(NotificationDisplayService service) {
            injectNotificationDisplayService(service);
        }

        @Override
        public void inject(FirebasePushService service) {
            injectFirebasePushService(service);
        }

        @Override
        public void inject(AppIndexingService service) {
            injectAppIndexingService(service);
        }

        @Override
        public void inject(PushReceptionService service) {
            injectPushReceptionService(service);
        }

        @Override
        public void inject(RegistrationService service) {
            injectRegistrationService(service);
        }

        /**
         * The service argument is accepted but not stored. No method of this component reads it,
         * and all dependencies come from the outer component.
         */
        private ServiceComponentImpl(Service service) {
        }
    }

    /**
     * Collects the one required Service and then builds the child component. build() leaves the
     * stored service in place, so calling it twice gives two components for the same service.
     */
    private final class ServiceComponentBuilderImpl implements ServiceComponentBuilder {
        private Service service;

        /**
         * Fluent setter required by ServiceComponentBuilder. It returns this builder so that the
         * call can chain straight into build().
         */
        @Override
        public ServiceComponentBuilder service(Service service) {
            setService(service);
            return this;
        }

        @Override
        public ServiceComponentBase build() {
            // Throws IllegalStateException when service(...) was never called, so a component is
            // never built without its Service.
            Preconditions.checkBuilderRequirement(service, Service.class);
            return new ServiceComponentImpl(service);
        }

        public ServiceComponentBuilderImpl setService(Service service) {
            // Rejects null right away with NullPointerException. After that, the field is null
            // only while no setter call has succeeded.
            Preconditions.checkNotNull(service);
            this.service = service;
            return this;
        }
    }

    /**
     * Holds one lazily created retained lifecycle and hands out per-activity component builders.
     * The view-model component class is nested inside it.
     */
    private final class ActivityRetainedComponentImpl extends ActivityRetainedComponentBase {

        /**
         * Follows the same contract as the service builder: activity(...) must be called with a
         * non-null Activity before build().
         */
        private final class ActivityComponentBuilderImpl implements ActivityComponentBuilder {
            private Activity activity;

            @Override
            public ActivityComponentBuilder activity(Activity activity) {
                setActivity(activity);
                return this;
            }

            public ActivityComponentBuilderImpl setActivity(Activity activity) {
                // Null is rejected here with NullPointerException, so build()'s check only fails
                // when activity(...) was never called.
                Preconditions.checkNotNull(activity);
                this.activity = activity;
                return this;
            }

            @Override
            public ActivityComponentBase build() {
                // Throws IllegalStateException if no activity was set. Otherwise it creates a new
                // ActivityComponentImpl for that activity on every call.
                Preconditions.checkBuilderRequirement(activity, Activity.class);
                return new ActivityComponentImpl(activity);
            }
        }

        /**
         * Holds a MemoizedSentinel until lifecycle() first runs, and the created lifecycle object
         * afterwards. The sentinel instance doubles as the lock, so locking is per retained
         * component.
         */
        private volatile Object lifecycle = new MemoizedSentinel();

        // Creates the retained lifecycle once, with double-checked locking.
        private Object lifecycle() {
            // Reads the volatile field once. On the fast path, after creation, this single read is
            // all that happens and no lock is taken.
            Object localLifecycle = lifecycle;
            // Only the sentinel means the lifecycle is not created yet. Any other value is the
            // finished lifecycle and is returned directly.
            if (localLifecycle instanceof MemoizedSentinel) {
                // Locks on the sentinel object itself. A thread that arrives after the field has
                // been replaced never reaches this lock.
                synchronized (localLifecycle) {
                    // Reads the field again under the lock, because another thread may have
                    // finished creating the lifecycle while this one waited.
                    Object createdLifecycle = lifecycle;
                    if (createdLifecycle instanceof MemoizedSentinel) {
                        createdLifecycle = dagger.hilt.android.internal.managers.ActivityRetainedComponentManager_LifecycleModule_ProvideActivityRetainedLifecycleFactory.provideActivityRetainedLifecycle();
                        // Throws IllegalStateException if the field was already replaced by a
                        // different object during the provide call. In the normal case the field
                        // still holds the sentinel, so the check passes.
                        DoubleCheck.reentrantCheck(lifecycle, createdLifecycle);
                        // The volatile write publishes the finished lifecycle. Trace: first call
                        // sees sentinel S, locks S, creates L, the check passes, the field becomes
                        // L and L is returned; a later call sees L and returns it at once.
                        lifecycle = createdLifecycle;
                    }
                    // Both the creating thread and a thread that found the lifecycle already
                    // created under the lock return the value read inside the lock.
                    localLifecycle = createdLifecycle;
                }
            }
            return localLifecycle;
        }

        @Override
        public ActivityRetainedLifecycle getActivityRetainedLifecycle() {
            // The cast holds because lifecycle() replaces the sentinel before returning and never
            // returns it.
            return (ActivityRetainedLifecycle) lifecycle();
        }

        @Override
        public ActivityComponentBuilder activityComponentBuilder() {
            // Returns a new activity builder on each call, so every activity gets its own
            // ActivityComponentImpl from its own builder.
            return new ActivityComponentBuilderImpl();
        }

        /**
         * View-model scope: caches one provider per view-model type on first request and builds
         * view models from the outer ApplicationComponent's dependencies plus a few helpers.
         */
        private final class ViewModelComponentImpl extends ViewModelComponentBase {
            /**
             * Each of these fields starts null and, where a getter exists, is set on first request
             * to a ViewModelSwitchingProvider built with a fixed id, as
             * getFileExplorerViewModelProvider does with 16.
             */
            private volatile Provider<SearchChannelViewModel> searchChannelViewModelProvider;
            private volatile Provider<SearchFilterViewModel> searchFilterViewModelProvider;
            private volatile Provider<SearchUserViewModel> searchUserViewModelProvider;
            private volatile Provider<SearchViewModelLegacy> searchViewModelLegacyProvider;
            private volatile Provider<SearchViewModel> searchViewModelProvider;
            private volatile Provider<SelectSharerProviderViewModel> selectSharerProviderViewModelProvider;
            private volatile Provider<SocialDashboardViewModel> socialDashboardViewModelProvider;
            private volatile Provider<SocialNetworkSignInViewModel> socialNetworkSignInViewModelProvider;
            private volatile Provider<SocialSharerViewModel> socialSharerViewModelProvider;
            private volatile Provider<StreamContentListViewModel> streamContentListViewModelProvider;
            private volatile Provider<StreamListViewModel> streamListViewModelProvider;
            private volatile Provider<UserDirectoryViewModel> userDirectoryViewModelProvider;
            private volatile Provider<UserProfileDetailsViewModel> userProfileDetailsViewModelProvider;
            private volatile Provider<WebTabViewModel> webTabViewModelProvider;
            private volatile Provider<WidgetLinkListViewModel> widgetLinkListViewModelProvider;
            private volatile Provider<WorkflowDetailsViewModel> workflowDetailsViewModelProvider;
            private volatile Provider<WorkflowTabViewModel> workflowTabViewModelProvider;
            private volatile Provider<AppDirectoryViewModel> appDirectoryViewModelProvider;
            private volatile Provider<AuthenticatorViewModel> authenticatorViewModelProvider;
            private volatile Provider<CartViewModel> cartViewModelProvider;
            private volatile Provider<CategoryListViewModel> categoryListViewModelProvider;
            private volatile Provider<ChatChannelGroupSettingsViewModel> chatChannelGroupSettingsViewModelProvider;
            private volatile Provider<ChatChannelListViewModel> chatChannelListViewModelProvider;
            private volatile Provider<ChatSelectMemberViewModel> chatSelectMemberViewModelProvider;
            private volatile Provider<CommunityDetailsViewModel> communityDetailsViewModelProvider;
            private volatile Provider<CommunityFilterNavigationViewModel> communityFilterNavigationViewModelProvider;
            private volatile Provider<CommunityFilterViewModel> communityFilterViewModelProvider;
            private volatile Provider<CommunityListViewModel> communityListViewModelProvider;
            private volatile Provider<ContentDetailsViewModel> contentDetailsViewModelProvider;
            private volatile Provider<ConversationViewModel> conversationViewModelProvider;
            private volatile Provider<DocumentListViewModel> documentListViewModelProvider;
            private volatile Provider<ExploreViewModel> exploreViewModelProvider;
            private volatile Provider<FeedViewModel> feedViewModelProvider;
            private volatile Provider<FileExplorerViewModel> fileExplorerViewModelProvider;
            private volatile Provider<HomeViewModel> homeViewModelProvider;
            private volatile Provider<InstanceSearchFilterViewModel> instanceSearchFilterViewModelProvider;
            private volatile Provider<PostDetailsViewModel> postDetailsViewModelProvider;
            private volatile Provider<PostSharedCommunitiesListViewModel> postSharedCommunitiesListViewModelProvider;
            private volatile Provider<PreferredLanguageViewModel> preferredLanguageViewModelProvider;
            private volatile Provider<SaveContentCommentViewModel> saveContentCommentViewModelProvider;
            private volatile Provider<SavePostCommentViewModel> savePostCommentViewModelProvider;
            private volatile Provider<SavePostViewModel> savePostViewModelProvider;
            /**
             * Written fully qualified because its simple name clashes with the imported community
             * SavePostViewModel. The two fields hold different types.
             */
            private volatile Provider<com.calvinor.android.features.community.savepost.SavePostViewModel> legacySavePostViewModelProvider;

            /**
             * A lock-free lazy cache: it reads the volatile field once, builds a provider only
             * while the field is still null, stores it and returns it.
             */
            private Provider<FileExplorerViewModel> getFileExplorerViewModelProvider() {
                Provider fileExplorerViewModelProvider = this.fileExplorerViewModelProvider;
                if (fileExplorerViewModelProvider == null) {
                    // The id is the only link between this getter and what its provider yields.
                    // Each getter in this class uses its own id: 16, 17, 18, 19, 39 and 40.
                    fileExplorerViewModelProvider = new ViewModelSwitchingProvider<>(16);
                    this.fileExplorerViewModelProvider = fileExplorerViewModelProvider;
                }
                return fileExplorerViewModelProvider;
            }

            /**
             * Builds a new WebTabStore on every call from a fresh FetchCookieUseCase and the outer
             * background executor. createWebTabViewModel calls it, so each web-tab view model gets
             * its own store.
             */
            private WebTabStore createWebTabDelegate() {
                return new WebTabStore(createWebTabRepositoryAdapter(),
                        ApplicationComponent.this.getBackgroundExecutor());
            }

            /**
             * The six arguments are positional and must follow HomeViewModel's constructor order.
             * tabPreferenceRepository() and deepLinkTabResolver() have no qualifier, so Java looks
             * for them in this class before the enclosing ones.
             */
            private HomeViewModel createHomeViewModel() {
                return new HomeViewModel(ApplicationComponent.this.getBackgroundExecutor(),
                        ApplicationComponent.this.getAuthStateMachine(),
                        ApplicationComponent.this.provideBaseGroupFactory(),
                        tabPreferenceRepository(),
                        ApplicationComponent.this.provideBaseViewHelper(),
                        deepLinkTabResolver());
            }

            /**
             * Passes the account store, the account repository and the outer
             * searchFilterViewModelProvider() result, in that positional order, into a new
             * FetchCookieUseCase on every call.
             */
            private FetchCookieUseCase createWebTabRepositoryAdapter() {
                return new FetchCookieUseCase(ApplicationComponent.this.accountStore(),
                        ApplicationComponent.this.getAccountRepository(),
                        ApplicationComponent.this.searchFilterViewModelProvider());
            }

            /**
             * Caches the home view-model provider under id 17, using the same read-once,
             * create-if-null steps as the file explorer getter.
             */
            private Provider<HomeViewModel> getHomeViewModelProvider() {
                Provider homeViewModelProvider = this.homeViewModelProvider;
                if (homeViewModelProvider == null) {
                    homeViewModelProvider = new ViewModelSwitchingProvider<>(17);
                    this.homeViewModelProvider = homeViewModelProvider;
                }
                return homeViewModelProvider;
            }

            /**
             * Builds the web-tab view model in three fresh layers: FetchCookieUseCase, then
             * WebTabStore, then this view model. Nothing along the way is cached.
             */
            private WebTabViewModel createWebTabViewModel() {
                return new WebTabViewModel(createWebTabDelegate());
            }

            /**
             * Creates a new instance on each call, backed only by the outer instance repository.
             */
            private InstanceSearchFilterViewModel createInstanceSearchFilterViewModel() {
                return new InstanceSearchFilterViewModel(ApplicationComponent.this.getInstanceRepository());
            }

            /**
             * Caches the web-tab provider under id 39. Without a lock, concurrent first calls may
             * each create one, and the last write wins.
             */
            private Provider<WebTabViewModel> getWebTabViewModelProvider() {
                Provider webTabViewModelProvider = this.webTabViewModelProvider;
                if (webTabViewModelProvider == null) {
                    webTabViewModelProvider = new ViewModelSwitchingProvider<>(39);
                    this.webTabViewModelProvider = webTabViewModelProvider;
                }
                return webTabViewModelProvider;
            }

            /**
             * Caches the instance-search-filter provider under id 18, in the same lazy way as the
             * other getters.
             */
            private Provider<InstanceSearchFilterViewModel> getInstanceSearchFilterViewModelProvider() {
                Provider instanceSearchFilterViewModelProvider = this.instanceSearchFilterViewModelProvider;
                if (instanceSearchFilterViewModelProvider == null) {
                    instanceSearchFilterViewModelProvider = new ViewModelSwitchingProvider<>(18);
                    this.instanceSearchFilterViewModelProvider = instanceSearchFilterViewModelProvider;
                }
                return instanceSearchFilterViewModelProvider;
            }

            /**
             * Leaves construction to the static WidgetLinkListViewModelFactory.create instead of
             * calling a constructor, passing the outer workflowTabViewModelProvider() result.
             */
            private WidgetLinkListViewModel createWidgetLinkListViewModel() {
                return WidgetLinkListViewModelFactory.create(ApplicationComponent.this.workflowTabViewModelProvider());
            }

            /**
             * Takes nine positional arguments, mixing outer app-wide objects with helpers found
             * from this class (communityUseCases, clipboardPresenter). The feed result comes from
             * FeedModuleProvider, using the feedModule stored by the outer constructor.
             */
            private PostDetailsViewModel createPostDetailsViewModel() {
                return new PostDetailsViewModel(ApplicationComponent.this.getBackgroundExecutor(),
                        ApplicationComponent.this.getAuthStateMachine(),
                        ApplicationComponent.this.communityInteractor(),
                        communityUseCases(),
                        ApplicationComponent.this.commentLoaderFactory(),
                        clipboardPresenter(),
                        FeedModuleProvider.provideFeedResult(ApplicationComponent.this.feedModule),
                        ApplicationComponent.this.getLanguageProvider(),
                        ApplicationComponent.this.getPreferenceStore());
            }

            /**
             * Caches the widget-link-list provider under id 40. Once stored, the same provider
             * object is returned on every later call.
             */
            private Provider<WidgetLinkListViewModel> getWidgetLinkListViewModelProvider() {
                Provider widgetLinkListViewModelProvider = this.widgetLinkListViewModelProvider;
                if (widgetLinkListViewModelProvider == null) {
                    widgetLinkListViewModelProvider = new ViewModelSwitchingProvider<>(40);
                    this.widgetLinkListViewModelProvider = widgetLinkListViewModelProvider;
                }
                return widgetLinkListViewModelProvider;
            }

            /**
             * Caches the post-details provider under id 19, with the same single volatile read and
             * null test as the getters above.
             */
            private Provider<PostDetailsViewModel> getPostDetailsViewModelProvider() {
                Provider postDetailsViewModelProvider = this.postDetailsViewModelProvider;
                if (postDetailsViewModelProvider == null) {
                    postDetailsViewModelProvider = new ViewModelSwitchingProvider<>(19);
                    this.postDetailsViewModelProvider = postDetailsViewModelProvider;
                }
                return postDetailsViewModelProvider;
            }
        }
    }
}
