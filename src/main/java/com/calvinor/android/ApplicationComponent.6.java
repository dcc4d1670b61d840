/*
 * Assembles the application's object graph with Dagger and Hilt. ApplicationComponent keeps the
 * module instances it was given, plus slots for shared objects that start empty. It hands out
 * builders that each need one Android Service or Activity before they build a child component.
 * Inside ActivityRetainedComponentImpl, ViewModelComponentImpl builds view models by combining new
 * use cases and repositories with dependencies fetched from the enclosing ApplicationComponent.
 * Each Provider getter there creates a SwitchingProvider with its own integer on the first call
 * and returns that same object on later calls.
 */
package com.calvinor.android;

import android.app.Activity;
import android.app.Service;
import com.calvinor.android.api.AppModule;
import com.calvinor.android.features.app.directory.AppDirectoryViewModel;
import com.calvinor.android.features.attachment.AttachmentModule;
import com.calvinor.android.features.attachment.CartViewModel;
import com.calvinor.android.features.attachment.CategoryListViewModel;
import com.calvinor.android.features.authentication.AuthenticatorViewModel;
import com.calvinor.android.features.authentication.RefreshTokenWorkerFactory;
import com.calvinor.android.features.chat.ui.channel.create.ChatSelectMemberViewModel;
import com.calvinor.android.features.chat.ui.channel.list.ChatChannelListViewModel;
import com.calvinor.android.features.chat.ui.channel.search.SearchChannelViewModel;
import com.calvinor.android.features.chat.ui.channel.settings.ChatChannelGroupSettingsViewModel;
import com.calvinor.android.features.community.SavePostCommentViewModel;
import com.calvinor.android.features.community.SavePostViewModel;
import com.calvinor.android.features.community.SavePostViewModelFactory;
import com.calvinor.android.features.community.ui.details.CommunityDetailsViewModel;
import com.calvinor.android.features.community.ui.filter.CommunityFilterNavigationViewModel;
import com.calvinor.android.features.community.ui.filter.CommunityFilterViewModel;
import com.calvinor.android.features.community.ui.list.CommunityListViewModel;
import com.calvinor.android.features.community.ui.post.details.PostDetailsViewModel;
import com.calvinor.android.features.community.ui.post.shared.PostSharedCommunitiesListViewModel;
import com.calvinor.android.features.content.ContentDetailsViewModel;
import com.calvinor.android.features.content.SaveContentCommentViewModel;
import com.calvinor.android.features.content.StreamListViewModelFactoryModule;
import com.calvinor.android.features.content.ViewModelFactoryModule;
import com.calvinor.android.features.content.WidgetLinkListViewModel;
import com.calvinor.android.features.content.WidgetLinkListViewModelFactoryModule;
import com.calvinor.android.features.content.WidgetUserListViewModelModule;
import com.calvinor.android.features.explore.ExploreViewModel;
import com.calvinor.android.features.home.HomeViewModel;
import com.calvinor.android.features.preferredlang.PreferredLanguageViewModel;
import com.calvinor.android.features.search.SearchFilterViewModel;
import com.calvinor.android.features.search.SearchViewModel;
import com.calvinor.android.features.search.SearchViewModelLegacy;
import com.calvinor.android.features.socialadvocacy.SelectSharerProviderViewModel;
import com.calvinor.android.features.socialadvocacy.SocialDashboardViewModel;
import com.calvinor.android.features.socialadvocacy.signin.SocialNetworkSignInViewModel;
import com.calvinor.android.features.user.directory.SearchUserViewModel;
import com.calvinor.android.features.user.directory.UserProfileDetailsViewModel;
import com.calvinor.android.features.workflow.ui.details.WorkflowDetailsViewModel;
import com.calvinor.android.features.workflow.ui.main.WorkflowTabViewModel;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.internal.MemoizedSentinel;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Root component. The Provider fields have no initializer, so they start null, while every Object
 * slot starts as a MemoizedSentinel. All of these fields are volatile, so a value written by one
 * thread is visible to any thread that reads the field afterwards.
 */
public final class ApplicationComponent extends ApplicationComponentBase {
    /**
     * Worker-factory providers. They are null until assigned, which is the Java default for a
     * field without an initializer.
     */
    private volatile Provider<com.calvinor.android.features.core.CoreWorkerFactory> coreWorkerFactoryProvider;
    private volatile Provider<com.calvinor.android.features.authentication.AccountWorkerFactory> accountWorkerFactoryProvider;
    private volatile Provider<com.calvinor.android.features.authentication.SessionWorkerFactory> sessionWorkerFactoryProvider;
    private volatile Provider<com.calvinor.android.features.search.SearchWorkerFactory> searchWorkerFactoryProvider;
    private volatile Provider<RefreshTokenWorkerFactory> refreshTokenWorkerFactoryProvider;
    /**
     * Each slot starts as its own MemoizedSentinel, Dagger's marker for a value not stored yet.
     * This lets a stored null be told apart from an empty slot. The type is Object because the
     * slot has to hold either the sentinel or the real instance.
     */
    private volatile Object appDirectoryCache = new MemoizedSentinel();
    private volatile Object authenticatorCache = new MemoizedSentinel();
    private volatile Object cachedInstance1 = new MemoizedSentinel();
    private volatile Object cachedClientHandler = new MemoizedSentinel();
    private volatile Object cachedInstance3 = new MemoizedSentinel();
    private volatile Object appCache = new MemoizedSentinel();
    private volatile Object chatSelectMemberCache = new MemoizedSentinel();
    private volatile Object cachedInstance10 = new MemoizedSentinel();
    private volatile Object cachedInstance11 = new MemoizedSentinel();
    private volatile Object cachedInstance12 = new MemoizedSentinel();
    private volatile Object cachedInstance13 = new MemoizedSentinel();
    private volatile Object cachedInstance14 = new MemoizedSentinel();
    private volatile Object cachedInstance15 = new MemoizedSentinel();
    private volatile Object cachedInstance16 = new MemoizedSentinel();
    private volatile Object lazyFieldTOne = new MemoizedSentinel();
    private volatile Object cachedCommunityRepository = new MemoizedSentinel();
    private volatile Object authTokenProvider = new MemoizedSentinel();
    private volatile Object authSessionStore = new MemoizedSentinel();
    private volatile Object cachedAttachmentStore = new MemoizedSentinel();
    private volatile Object apiService = new MemoizedSentinel();
    private volatile Object directoryFactory = new MemoizedSentinel();
    private volatile Object cachedAccountManager = new MemoizedSentinel();
    /**
     * Module instances. They are final, so each one is assigned exactly once while the component
     * is constructed. The view-model methods below pass feedModule to
     * FeedModuleInstances.provideFeedResultManager each time they need a feed result manager; they
     * do not keep the result.
     */
    private final com.calvinor.android.accounts.AccountsModule accountsModule;
    private final ApplicationContextModule applicationContextModule;
    private final ApplicationModule applicationModule;
    private final AppModule appModule;
    private final com.calvinor.android.features.core.modules.CoreModule coreModule;
    private final com.calvinor.android.domain.feature.di.FeatureModule featureModule;
    private final com.calvinor.android.features.community.di.CommunityModule communityModule;
    private final AttachmentModule attachmentModule;
    private final StreamListViewModelFactoryModule streamListViewModelFactoryModule;
    private final ViewModelFactoryModule viewModelFactoryModule;
    private final WidgetLinkListViewModelFactoryModule widgetLinkListViewModelFactoryModule;
    private final WidgetUserListViewModelModule widgetUserListViewModelModule;
    private final com.calvinor.android.features.community.ui.feed.di.FeedModule feedModule;
    private final com.calvinor.android.domain.user.di.UserModule userModule;
    private final com.calvinor.android.features.user.directory.converters.UserDirectoryModule userDirectoryModule;
    private final com.calvinor.android.features.search.di.SearchModule searchModule;
    private final com.calvinor.android.features.socialadvocacy.SocialAdvocacyModule socialAdvocacyModule;
    private final com.calvinor.android.features.socialadvocacy.signin.di.SocialNetworkSignInModule socialNetworkSignInModule;
    private final com.calvinor.android.features.appindexing.AppIndexingManagerFactory appIndexingModule;
    private final com.calvinor.android.features.notification.device.NotificationAnalyticsFactory notificationAnalyticsFactory;

    /**
     * Collects exactly one Service and then creates a ServiceComponentImpl for it. The inner class
     * has the same simple name as the interface it implements, which is why the interface is
     * written with its fully qualified name.
     */
    private final class ServiceComponentBuilder implements com.calvinor.android.ServiceComponentBuilder {
        private Service service;

        @Override
        public com.calvinor.android.ServiceComponentBuilder service(Service service) {
            setService(service);
            return this;
        }

        @Override
        public ServiceComponentBase build() {
            // Throws IllegalStateException if no Service was ever set, so a ServiceComponentImpl
            // is never created without one.
            Preconditions.checkBuilderRequirement(service, Service.class);
            return new ServiceComponentImpl(service);
        }

        public ServiceComponentBuilder setService(Service service) {
            // Rejects null at once with a NullPointerException, so the error shows at the call
            // that passed the bad value rather than later in build(). Calling it twice keeps the
            // second Service.
            Preconditions.checkNotNull(service);
            this.service = (Service) service;
            return this;
        }
    }

    /**
     * Non-static inner class, so its code and its nested classes can reach the root component's
     * accessors through ApplicationComponent.this.
     */
    private final class ActivityRetainedComponentImpl extends ActivityRetainedComponentBase {
        /**
         * Memoization slot belonging to this retained component, kept apart from the root
         * component's slots. Every new ActivityRetainedComponentImpl gets a fresh sentinel here.
         */
        private volatile Object cache = new MemoizedSentinel();

        /**
         * Works like the service builder but for an Activity. As an inner class, each builder is
         * tied to the retained component instance that created it.
         */
        private final class ActivityComponentBuilder implements com.calvinor.android.ActivityComponentBuilder {
            private Activity activity;

            @Override
            public com.calvinor.android.ActivityComponentBuilder activity(Activity activity) {
                setActivity(activity);
                return this;
            }

            public ActivityComponentBuilder setActivity(Activity activity) {
                // A null Activity fails here with a NullPointerException. Calling the method again
                // replaces the Activity stored earlier.
                Preconditions.checkNotNull(activity);
                this.activity = (Activity) activity;
                return this;
            }

            @Override
            public ActivityComponentBase build() {
                // Throws IllegalStateException if activity(...) or setActivity(...) was never
                // called before build().
                Preconditions.checkBuilderRequirement(activity, Activity.class);
                return new ActivityComponentImpl(activity);
            }
        }

        /**
         * Holds one Provider per view-model type, created when first asked for. The private
         * factory methods build a new object graph on every call, so nothing made here is shared
         * between two view models. The only shared pieces are whatever the enclosing
         * ApplicationComponent accessors return.
         */
        private final class ViewModelComponentImpl extends ApiTemplateMapper {
            /**
             * Each field is null until its getter first runs. The field is volatile, so a provider
             * stored by one thread is seen by others.
             */
            private volatile Provider<SearchChannelViewModel> searchChannelViewModelProvider;
            private volatile Provider<SearchFilterViewModel> searchFilterViewModelProvider;
            private volatile Provider<UserProfileDetailsViewModel> userProfileDetailsProvider;
            private volatile Provider<WidgetLinkListViewModel> widgetLinkListViewModelProvider;
            private volatile Provider<WorkflowDetailsViewModel> workflowDetailsViewModelProvider;
            private volatile Provider<WorkflowTabViewModel> workflowTabViewModelProvider;
            private volatile Provider<AppDirectoryViewModel> appDirectoryProvider;
            private volatile Provider<AuthenticatorViewModel> authenticatorViewModelProvider;
            private volatile Provider<CartViewModel> cartViewModelProvider;
            private volatile Provider<CategoryListViewModel> categoryListViewModelProvider;
            private volatile Provider<ChatChannelGroupSettingsViewModel> chatChannelGroupSettingsViewModelProvider;
            private volatile Provider<ChatChannelListViewModel> chatChannelListViewModelProvider;
            private volatile Provider<CommunityListViewModel> communityListProvider;
            private volatile Provider<ContentDetailsViewModel> contentDetailsProvider;
            private volatile Provider<ExploreViewModel> exploreProvider;
            private volatile Provider<HomeViewModel> homeProvider;
            private volatile Provider<PostDetailsViewModel> postDetailsViewModelProvider;
            private volatile Provider<PostSharedCommunitiesListViewModel> postSharedCommunitiesListViewModelProvider;
            private volatile Provider<PreferredLanguageViewModel> preferredLanguageViewModelProvider;
            private volatile Provider<SaveContentCommentViewModel> saveContentCommentViewModelProvider;
            private volatile Provider<SavePostCommentViewModel> savePostCommentViewModelProvider;
            private volatile Provider<SavePostViewModel> savePostViewModelProvider;
            private volatile Provider<com.calvinor.android.features.community.savepost.SavePostViewModel> legacySavePostViewModelProvider;

            /**
             * WorkflowDetailsViewModel and WorkflowTabViewModel take the same three inputs. Each
             * call builds its own WorkflowUseCase through workflowUseCase().
             */
            private WorkflowDetailsViewModel workflowDetailsViewModel() {
                return new WorkflowDetailsViewModel(workflowUseCase(), ApplicationComponent.this.accountStore(),
                        ApplicationComponent.this.eventBusManager());
            }

            private PostSharedCommunitiesListViewModel postSharedCommunitiesListViewModel() {
                // The repository passed in is created just for this view model by
                // communityPostRepository().
                return new PostSharedCommunitiesListViewModel(communityPostRepository());
            }

            // Creates the switching provider on first use and keeps it in its field.
            private Provider<WorkflowDetailsViewModel> workflowDetailsViewModelProvider() {
                // The volatile field is read once into a local, so the null check and the returned
                // value use the same reference. No lock is taken.
                Provider provider = workflowDetailsViewModelProvider;
                if (provider == null) {
                    // The integer given to SwitchingProvider is 41 here and 42 for
                    // WorkflowTabViewModel. Every provider getter in this class passes a different
                    // integer.
                    provider = new SwitchingProvider<>(41);
                    workflowDetailsViewModelProvider = provider;
                }
                return provider;
            }

            private Provider<PostSharedCommunitiesListViewModel> postSharedCommunitiesListViewModelProvider() {
                // Same lazy pattern with id 20. After the first call, later calls return the
                // identical Provider object.
                Provider provider = postSharedCommunitiesListViewModelProvider;
                if (provider == null) {
                    provider = new SwitchingProvider<>(20);
                    postSharedCommunitiesListViewModelProvider = provider;
                }
                return provider;
            }

            private WorkflowTabViewModel workflowTabViewModel() {
                return new WorkflowTabViewModel(workflowUseCase(), ApplicationComponent.this.accountStore(),
                        ApplicationComponent.this.eventBusManager());
            }

            private com.calvinor.android.features.community.data.CommunityPostRepository communityPostRepository() {
                // Builds a CommunityPostRepository from eleven root-component dependencies: the
                // post, community, reaction and comment APIs; the notification repository; the
                // community, post and user caches; the error mapper; the resource provider; and
                // the localization helper. The argument order must match the constructor. Every
                // caller gets a separate instance, because nothing here caches the result.
                return new com.calvinor.android.features.community.data.CommunityPostRepository(
                        ApplicationComponent.this.postApi(), ApplicationComponent.this.notificationRepository(),
                        ApplicationComponent.this.communityApi(), ApplicationComponent.this.communityCache(),
                        ApplicationComponent.this.reactionApi(), ApplicationComponent.this.commentApi(),
                        ApplicationComponent.this.postCache(), ApplicationComponent.this.errorMapper(),
                        ApplicationComponent.this.resourceProvider(), ApplicationComponent.this.localizationHelper(),
                        ApplicationComponent.this.userCache());
            }

            private Provider<WorkflowTabViewModel> workflowTabViewModelProvider() {
                // Id 42. This is the provider for WorkflowTabViewModel.
                Provider provider = workflowTabViewModelProvider;
                if (provider == null) {
                    provider = new SwitchingProvider<>(42);
                    workflowTabViewModelProvider = provider;
                }
                return provider;
            }

            private com.calvinor.android.features.preferredlang.domain.PreferredLanguageUseCase preferredLanguageUseCase() {
                // Combines the account and language repositories. Within this class, only
                // preferredLanguageViewModel uses it.
                return new com.calvinor.android.features.preferredlang.domain.PreferredLanguageUseCase(
                        ApplicationComponent.this.accountRepository(), ApplicationComponent.this.languageRepository());
            }

            private com.calvinor.android.domain.workflow.usecase.WorkflowUseCase workflowUseCase() {
                // Uses the workflow API, the workflow cache and the error mapper. Both workflow
                // view models call this method, so each gets its own use case.
                return new com.calvinor.android.domain.workflow.usecase.WorkflowUseCase(
                        ApplicationComponent.this.workflowApi(), ApplicationComponent.this.workflowCache(),
                        ApplicationComponent.this.errorMapper());
            }

            private PreferredLanguageViewModel preferredLanguageViewModel() {
                // The background executor and session manager come from the root component. The
                // PreferredLanguageUseCase is new for each view model.
                return new PreferredLanguageViewModel(ApplicationComponent.this.backgroundExecutor(),
                        ApplicationComponent.this.userSessionManager(), preferredLanguageUseCase());
            }

            private Provider<PreferredLanguageViewModel> preferredLanguageViewModelProvider() {
                // Id 21.
                Provider provider = preferredLanguageViewModelProvider;
                if (provider == null) {
                    provider = new SwitchingProvider<>(21);
                    preferredLanguageViewModelProvider = provider;
                }
                return provider;
            }

            private SaveContentCommentViewModel saveContentCommentViewModel() {
                // Goes straight to the content repository and session manager, with no use-case
                // layer in between.
                return new SaveContentCommentViewModel(ApplicationComponent.this.contentRepository(),
                        ApplicationComponent.this.userSessionManager());
            }

            private com.calvinor.android.features.home.domain.HomeUseCase homeUseCase() {
                // Combines the account repository, home repository and resource provider into a
                // new HomeUseCase on each call.
                return new com.calvinor.android.features.home.domain.HomeUseCase(
                        ApplicationComponent.this.accountRepository(), ApplicationComponent.this.homeRepository(),
                        ApplicationComponent.this.resourceProvider());
            }

            private Provider<SaveContentCommentViewModel> saveContentCommentViewModelProvider() {
                // Id 22.
                Provider provider = saveContentCommentViewModelProvider;
                if (provider == null) {
                    provider = new SwitchingProvider<>(22);
                    saveContentCommentViewModelProvider = provider;
                }
                return provider;
            }

            private com.calvinor.android.features.app.directory.domain.AppDirectoryUseCase appDirectoryUseCase() {
                // Six dependencies from the root component. It pairs the API with the store so the
                // directory can be loaded and kept, and uses the localization helper, error mapper
                // and resource provider.
                return new com.calvinor.android.features.app.directory.domain.AppDirectoryUseCase(
                        ApplicationComponent.this.userSessionManager(), ApplicationComponent.this.appDirectoryApi(),
                        ApplicationComponent.this.appDirectoryStore(), ApplicationComponent.this.localizationHelper(),
                        ApplicationComponent.this.errorMapper(), ApplicationComponent.this.resourceProvider());
            }

            private SavePostCommentViewModel savePostCommentViewModel() {
                // Mirrors saveContentCommentViewModel, but takes the post-comment repository in
                // place of the content repository.
                return new SavePostCommentViewModel(ApplicationComponent.this.postCommentRepository(),
                        ApplicationComponent.this.userSessionManager());
            }

            private AppDirectoryViewModel appDirectoryViewModel() {
                // Creates a new AppDirectoryUseCase each time and shares the root component's
                // background executor.
                return new AppDirectoryViewModel(appDirectoryUseCase(), ApplicationComponent.this.backgroundExecutor());
            }

            private Provider<SavePostCommentViewModel> savePostCommentViewModelProvider() {
                // Id 23.
                Provider provider = savePostCommentViewModelProvider;
                if (provider == null) {
                    provider = new SwitchingProvider<>(23);
                    savePostCommentViewModelProvider = provider;
                }
                return provider;
            }

            private Provider<AppDirectoryViewModel> appDirectoryViewModelProvider() {
                // Id 0. The backing field is named appDirectoryProvider, which differs from this
                // method's name.
                Provider provider = appDirectoryProvider;
                if (provider == null) {
                    provider = new SwitchingProvider<>(0);
                    appDirectoryProvider = provider;
                }
                return provider;
            }

            private com.calvinor.android.features.community.savepost.domain.SavePostUseCase savePostUseCase() {
                // Gathers ten inputs. communityPostRepository() makes a repository used only by
                // this use case. The feed result manager is requested from feedModule when this
                // use case is built.
                return new com.calvinor.android.features.community.savepost.domain.SavePostUseCase(
                        ApplicationComponent.this.communityRepository(), communityPostRepository(),
                        ApplicationComponent.this.attachmentRepository(),
                        ApplicationComponent.this.attachmentUploadRepository(),
                        ApplicationComponent.this.attachmentCartRepository(),
                        ApplicationComponent.this.userDirectoryRepository(),
                        com.calvinor.android.features.community.ui.feed.di.FeedModuleInstances
                                .provideFeedResultManager(ApplicationComponent.this.feedModule),
                        ApplicationComponent.this.localizationHelper(), ApplicationComponent.this.draftRepository(),
                        ApplicationComponent.this.backgroundExecutor());
            }

            private AuthenticatorViewModel authenticatorViewModel() {
                // Takes the authentication and login repositories, the account store and the
                // background executor, all from the root component.
                return new AuthenticatorViewModel(ApplicationComponent.this.authenticationRepository(),
                        ApplicationComponent.this.loginRepository(), ApplicationComponent.this.accountStore(),
                        ApplicationComponent.this.backgroundExecutor());
            }

            private SavePostViewModel savePostViewModel() {
                // Built through the static SavePostViewModelFactory.create rather than a
                // constructor, with eight arguments. Unlike the savepost-package view model, it
                // receives the repositories directly instead of a SavePostUseCase.
                return SavePostViewModelFactory.create(ApplicationComponent.this.communityRepository(),
                        com.calvinor.android.features.community.ui.feed.di.FeedModuleInstances
                                .provideFeedResultManager(ApplicationComponent.this.feedModule),
                        ApplicationComponent.this.attachmentRepository(),
                        ApplicationComponent.this.attachmentUploadRepository(),
                        ApplicationComponent.this.attachmentCartRepository(),
                        ApplicationComponent.this.userSessionManager(), communityPostRepository(),
                        ApplicationComponent.this.draftRepository());
            }

            private Provider<AuthenticatorViewModel> authenticatorViewModelProvider() {
                // Id 1. The field is qualified with this here, which means the same as the
                // unqualified form used elsewhere.
                Provider provider = this.authenticatorViewModelProvider;
                if (provider == null) {
                    provider = new SwitchingProvider<>(1);
                    this.authenticatorViewModelProvider = provider;
                }
                return provider;
            }

            private com.calvinor.android.features.community.savepost.SavePostViewModel legacySavePostViewModel() {
                // This SavePostViewModel from the savepost package has the same simple name as the
                // imported community one, so it is fully qualified. It wraps savePostUseCase(),
                // which builds its own CommunityPostRepository.
                return new com.calvinor.android.features.community.savepost.SavePostViewModel(savePostUseCase(),
                        ApplicationComponent.this.userSessionManager(), ApplicationComponent.this.communityRepository());
            }

            private Provider<CartViewModel> cartViewModelProvider() {
                // Id 2.
                Provider provider = this.cartViewModelProvider;
                if (provider == null) {
                    provider = new SwitchingProvider<>(2);
                    this.cartViewModelProvider = provider;
                }
                return provider;
            }

            private Provider<SavePostViewModel> savePostViewModelProvider() {
                // Id 24 serves the imported SavePostViewModel, while id 25 below serves the
                // savepost-package type. The different ids keep the two same-named types apart.
                Provider provider = savePostViewModelProvider;
                if (provider == null) {
                    provider = new SwitchingProvider<>(24);
                    savePostViewModelProvider = provider;
                }
                return provider;
            }

            private CategoryListViewModel categoryListViewModel() {
                // Needs only the attachment category repository.
                return new CategoryListViewModel(ApplicationComponent.this.attachmentCategoryRepository());
            }

            private Provider<com.calvinor.android.features.community.savepost.SavePostViewModel> legacySavePostViewModelProvider() {
                // Id 25, for the savepost-package SavePostViewModel.
                Provider provider = legacySavePostViewModelProvider;
                if (provider == null) {
                    provider = new SwitchingProvider<>(25);
                    legacySavePostViewModelProvider = provider;
                }
                return provider;
            }

            private Provider<CategoryListViewModel> categoryListViewModelProvider() {
                // Id 3.
                Provider provider = categoryListViewModelProvider;
                if (provider == null) {
                    provider = new SwitchingProvider<>(3);
                    categoryListViewModelProvider = provider;
                }
                return provider;
            }

            private SearchChannelViewModel searchChannelViewModel() {
                // SearchChannelViewModel, ChatChannelGroupSettingsViewModel and
                // ChatSelectMemberViewModel all take the same pair: the chat repository and the
                // account store.
                return new SearchChannelViewModel(ApplicationComponent.this.chatRepository(),
                        ApplicationComponent.this.accountStore());
            }

            private ChatChannelGroupSettingsViewModel chatChannelGroupSettingsViewModel() {
                return new ChatChannelGroupSettingsViewModel(ApplicationComponent.this.chatRepository(),
                        ApplicationComponent.this.accountStore());
            }

            private Provider<SearchChannelViewModel> searchChannelViewModelProvider() {
                // Id 26.
                Provider provider = searchChannelViewModelProvider;
                if (provider == null) {
                    provider = new SwitchingProvider<>(26);
                    searchChannelViewModelProvider = provider;
                }
                return provider;
            }

            private Provider<ChatChannelGroupSettingsViewModel> chatChannelGroupSettingsViewModelProvider() {
                // Id 4.
                Provider provider = chatChannelGroupSettingsViewModelProvider;
                if (provider == null) {
                    provider = new SwitchingProvider<>(4);
                    chatChannelGroupSettingsViewModelProvider = provider;
                }
                return provider;
            }

            private Provider<SearchFilterViewModel> searchFilterViewModelProvider() {
                // Id 27.
                Provider provider = searchFilterViewModelProvider;
                if (provider == null) {
                    provider = new SwitchingProvider<>(27);
                    searchFilterViewModelProvider = provider;
                }
                return provider;
            }

            private ChatChannelListViewModel chatChannelListViewModel() {
                // The only chat view model here that also takes the chat client, the auth state
                // machine and the chat notifier, besides the chat repository.
                return new ChatChannelListViewModel(ApplicationComponent.this.chatClient(),
                        ApplicationComponent.this.chatRepository(), ApplicationComponent.this.authStateMachine(),
                        ApplicationComponent.this.chatNotifier());
            }

            private com.calvinor.android.features.search.presentation.SearchUseCase searchUseCase() {
                // Combines the search repository and the search filter repository. Only
                // searchViewModel uses it.
                return new com.calvinor.android.features.search.presentation.SearchUseCase(
                        ApplicationComponent.this.searchRepository(), ApplicationComponent.this.searchFilterRepository());
            }

            private Provider<ChatChannelListViewModel> chatChannelListViewModelProvider() {
                // Id 5.
                Provider provider = chatChannelListViewModelProvider;
                if (provider == null) {
                    provider = new SwitchingProvider<>(5);
                    chatChannelListViewModelProvider = provider;
                }
                return provider;
            }

            private SearchUserViewModel searchUserViewModel() {
                // Takes the user directory repository, the instance repository and the background
                // executor, with no use-case layer.
                return new SearchUserViewModel(ApplicationComponent.this.userDirectoryRepository(),
                        ApplicationComponent.this.instanceRepository(), ApplicationComponent.this.backgroundExecutor());
            }

            private ChatSelectMemberViewModel chatSelectMemberViewModel() {
                return new ChatSelectMemberViewModel(ApplicationComponent.this.chatRepository(),
                        ApplicationComponent.this.accountStore());
            }

            private Provider<SearchUserViewModel> searchUserViewModelProvider() {
                // Id 28.
                Provider provider = searchUserViewModelProvider;
                if (provider == null) {
                    provider = new SwitchingProvider<>(28);
                    searchUserViewModelProvider = provider;
                }
                return provider;
            }

            private Provider<ChatSelectMemberViewModel> chatSelectMemberViewModelProvider() {
                // Id 6.
                Provider provider = chatSelectMemberViewModelProvider;
                if (provider == null) {
                    provider = new SwitchingProvider<>(6);
                    chatSelectMemberViewModelProvider = provider;
                }
                return provider;
            }

            private SearchViewModel searchViewModel() {
                // Gets a new SearchUseCase on each call. By contrast, SearchViewModelLegacy goes
                // straight to the legacy search repository.
                return new SearchViewModel(searchUseCase(), ApplicationComponent.this.instanceRepository(),
                        ApplicationComponent.this.accountStore());
            }

            private com.calvinor.android.domain.user.usecase.UserUseCase userUseCase() {
                // Wraps the root component's user API in a new UserUseCase on each call.
                return new com.calvinor.android.domain.user.usecase.UserUseCase(ApplicationComponent.this.userApi());
            }

            private SearchViewModelLegacy searchViewModelLegacy() {
                // Uses only the legacy search repository and the instance repository.
                return new SearchViewModelLegacy(ApplicationComponent.this.legacySearchRepository(),
                        ApplicationComponent.this.instanceRepository());
            }

            private com.calvinor.android.features.community.ui.details.domain.CommunityDetailsUseCase communityDetailsUseCase() {
                // Builds its own CommunityPostRepository through communityPostRepository(),
                // alongside the shared community repository, account store and executor.
                return new com.calvinor.android.features.community.ui.details.domain.CommunityDetailsUseCase(
                        ApplicationComponent.this.communityRepository(), communityPostRepository(),
                        ApplicationComponent.this.accountStore(), ApplicationComponent.this.backgroundExecutor());
            }

            private Provider<SearchViewModelLegacy> searchViewModelLegacyProvider() {
                // Id 29. It is backed by the field searchLegacyViewModelProvider.
                Provider provider = searchLegacyViewModelProvider;
                if (provider == null) {
                    provider = new SwitchingProvider<>(29);
                    searchLegacyViewModelProvider = provider;
                }
                return provider;
            }

            private CommunityDetailsViewModel communityDetailsViewModel() {
                // Calls communityDetailsUseCase() and communityPostRepository() separately. As a
                // result, the view model and its use case hold two different
                // CommunityPostRepository instances.
                return new CommunityDetailsViewModel(communityDetailsUseCase(),
                        ApplicationComponent.this.communityRepository(),
                        com.calvinor.android.features.community.ui.feed.di.FeedModuleInstances
                                .provideFeedResultManager(ApplicationComponent.this.feedModule),
                        ApplicationComponent.this.userSessionManager(), communityPostRepository(),
                        ApplicationComponent.this.accountStore());
            }

            private Provider<SearchViewModel> searchViewModelProvider() {
                // Id 30.
                Provider provider = searchViewModelProvider;
                if (provider == null) {
                    provider = new SwitchingProvider<>(30);
                    searchViewModelProvider = provider;
                }
                return provider;
            }

            private Provider<CommunityDetailsViewModel> communityDetailsViewModelProvider() {
                // Id 7.
                Provider provider = this.communityDetailsViewModelProvider;
                if (provider == null) {
                    provider = new SwitchingProvider<>(7);
                    this.communityDetailsViewModelProvider = provider;
                }
                return provider;
            }

            private SelectSharerProviderViewModel selectSharerProviderViewModel() {
                // SelectSharerProviderViewModel and SocialDashboardViewModel each get their own
                // SocialAdvocacyUseCase.
                return new SelectSharerProviderViewModel(socialAdvocacyUseCase());
            }

            private Provider<CommunityFilterNavigationViewModel> communityFilterNavigationViewModelProvider() {
                // Id 8.
                Provider provider = communityFilterNavigationViewModelProvider;
                if (provider == null) {
                    provider = new SwitchingProvider<>(8);
                    communityFilterNavigationViewModelProvider = provider;
                }
                return provider;
            }

            private Provider<SelectSharerProviderViewModel> selectSharerProviderViewModelProvider() {
                // Id 31.
                Provider provider = selectSharerProviderViewModelProvider;
                if (provider == null) {
                    provider = new SwitchingProvider<>(31);
                    selectSharerProviderViewModelProvider = provider;
                }
                return provider;
            }

            private CommunityFilterViewModel communityFilterViewModel() {
                // Takes the community repository and the session manager directly.
                return new CommunityFilterViewModel(ApplicationComponent.this.communityRepository(),
                        ApplicationComponent.this.userSessionManager());
            }

            private com.calvinor.android.features.socialadvocacy.domain.SocialAdvocacyUseCase socialAdvocacyUseCase() {
                // Combines the social advocacy repository, the notification repository and the
                // error mapper.
                return new com.calvinor.android.features.socialadvocacy.domain.SocialAdvocacyUseCase(
                        ApplicationComponent.this.socialAdvocacyRepository(),
                        ApplicationComponent.this.notificationRepository(), ApplicationComponent.this.errorMapper());
            }

            private Provider<CommunityFilterViewModel> communityFilterViewModelProvider() {
                // Id 9.
                Provider provider = communityFilterViewModelProvider;
                if (provider == null) {
                    provider = new SwitchingProvider<>(9);
                    communityFilterViewModelProvider = provider;
                }
                return provider;
            }

            private SocialDashboardViewModel socialDashboardViewModel() {
                // Besides its own use case, it takes the instance repository from the root
                // component.
                return new SocialDashboardViewModel(socialAdvocacyUseCase(),
                        ApplicationComponent.this.instanceRepository());
            }

            private com.calvinor.android.features.community.ui.list.domain.CommunityListUseCase communityListUseCase() {
                // Takes the community repository, a new CommunityListRepository, the account
                // store, the feed result manager from feedModule, and the executor.
                return new com.calvinor.android.features.community.ui.list.domain.CommunityListUseCase(
                        ApplicationComponent.this.communityRepository(), communityListRepository(),
                        ApplicationComponent.this.accountStore(),
                        com.calvinor.android.features.community.ui.feed.di.FeedModuleInstances
                                .provideFeedResultManager(ApplicationComponent.this.feedModule),
                        ApplicationComponent.this.backgroundExecutor());
            }

            private Provider<SocialDashboardViewModel> socialDashboardViewModelProvider() {
                // Id 32.
                Provider provider = socialDashboardViewModelProvider;
                if (provider == null) {
                    provider = new SwitchingProvider<>(32);
                    socialDashboardViewModelProvider = provider;
                }
                return provider;
            }

            private com.calvinor.android.features.community.data.CommunityListRepository communityListRepository() {
                // Built from the community-list API, the community-list cache and the error
                // mapper. A new instance is created on each call.
                return new com.calvinor.android.features.community.data.CommunityListRepository(
                        ApplicationComponent.this.communityListApi(), ApplicationComponent.this.communityListCache(),
                        ApplicationComponent.this.errorMapper());
            }

            private com.calvinor.android.features.socialadvocacy.signin.domain.SocialNetworkSignInUseCase socialNetworkSignInUseCase() {
                // Combines the social network repository with the error mapper.
                return new com.calvinor.android.features.socialadvocacy.signin.domain.SocialNetworkSignInUseCase(
                        ApplicationComponent.this.socialNetworkRepository(), ApplicationComponent.this.errorMapper());
            }

            private CommunityListViewModel communityListViewModel() {
                // Passes communityListRepository() directly and also calls communityListUseCase(),
                // which builds another one. The view model and its use case therefore hold
                // distinct CommunityListRepository instances.
                return new CommunityListViewModel(communityListRepository(), communityListUseCase());
            }

            private SocialNetworkSignInViewModel socialNetworkSignInViewModel() {
                // Takes only its use case, created new by socialNetworkSignInUseCase().
                return new SocialNetworkSignInViewModel(socialNetworkSignInUseCase());
            }

            private Provider<CommunityListViewModel> communityListViewModelProvider() {
                // Id 10. It is backed by the field communityListProvider.
                Provider provider = communityListProvider;
                if (provider == null) {
                    provider = new SwitchingProvider<>(10);
                    communityListProvider = provider;
                }
                return provider;
            }

            private Provider<SocialNetworkSignInViewModel> socialNetworkSignInViewModelProvider() {
                // Id 33. This is the highest id among the provider getters in this class apart
                // from the workflow ones, 41 and 42.
                Provider provider = socialNetworkSignInViewModelProvider;
                if (provider == null) {
                    provider = new SwitchingProvider<>(33);
                    socialNetworkSignInViewModelProvider = provider;
                }
                return provider;
            }
        }
    }
}
