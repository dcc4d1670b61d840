package com.calvinor.android;

import android.app.Activity;
import android.app.Service;
import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.ViewModel;
import com.calvinor.android.accounts.AccountsModule;
import com.calvinor.android.repository.ListenerFactory;
import com.calvinor.android.features.app.directory.AppDirectoryViewModel;
import com.calvinor.android.features.app.directory.di.DirectoryModule;
import com.calvinor.android.features.appindexing.AppIndexingManagerFactory;
import com.calvinor.android.features.attachment.AttachmentModule;
import com.calvinor.android.features.attachment.CartViewModel;
import com.calvinor.android.features.attachment.DocumentListViewModel;
import com.calvinor.android.features.attachment.FileExplorerViewModel;
import com.calvinor.android.features.authentication.AuthenticatorViewModel;
import com.calvinor.android.features.authentication.RefreshMobileConfigurationWorkerFactory;
import com.calvinor.android.features.authentication.RefreshOwnerWorkerFactory;
import com.calvinor.android.features.authentication.RefreshTokenWorkerFactory;
import com.calvinor.android.features.chat.ui.channel.details.ConversationViewModel;
import com.calvinor.android.features.chat.ui.channel.settings.ChatChannelGroupSettingsViewModel;
import com.calvinor.android.features.community.di.CommunityLocalModule;
import com.calvinor.android.features.community.local.CommunityRepositoryFactory;
import com.calvinor.android.features.community.ui.feed.FeedViewModel;
import com.calvinor.android.features.community.ui.feed.component.FeedComponent;
import com.calvinor.android.features.community.ui.feed.di.FeedModule;
import com.calvinor.android.features.community.ui.feed.di.FeedScrollEventBusFactory;
import com.calvinor.android.features.community.ui.feed.filter.FeedFilterComponent;
import com.calvinor.android.features.community.ui.filter.CommunityFilterNavigationViewModel;
import com.calvinor.android.features.community.ui.filter.CommunityFilterViewModel;
import com.calvinor.android.features.community.ui.list.CommunityListViewModel;
import com.calvinor.android.features.content.ContentDetailsViewModel;
import com.calvinor.android.features.content.StreamContentListViewModel;
import com.calvinor.android.features.content.StreamContentListViewModelProvider;
import com.calvinor.android.features.content.StreamListViewModel;
import com.calvinor.android.features.content.StreamListViewModelProvider;
import com.calvinor.android.features.content.di.ContentModule;
import com.calvinor.android.features.core.RefreshInstanceWorkerInjector;
import com.calvinor.android.features.core.config.CoreConfig;
import com.calvinor.android.features.explore.ExploreViewModel;
import com.calvinor.android.features.home.HomeViewModel;
import com.calvinor.android.features.home.data.HomeResourceProvider;
import com.calvinor.android.features.notification.device.NotificationAnalyticsFactory;
import com.calvinor.android.features.search.RefreshSearchTabWorkerComponent;
import com.calvinor.android.features.search.SearchFilterViewModel;
import com.calvinor.android.features.search.di.SearchFilterModule;
import com.calvinor.android.features.settings.SettingsActivity;
import com.calvinor.android.features.socialadvocacy.SocialAdvocacyFactory;
import com.calvinor.android.features.socialadvocacy.SocialDashboardActivity;
import com.calvinor.android.features.socialadvocacy.sharer.SocialSharerViewModel;
import com.calvinor.android.features.staticnavigation.di.StaticNavigationModule;
import com.calvinor.android.features.staticnavigation.usecase.GetStaticNavigationUseCase;
import com.calvinor.android.features.user.directory.SearchUserActivity;
import com.calvinor.android.features.user.directory.UserDirectoryViewModel;
import com.calvinor.android.features.user.directory.UserProfileDetailsViewModel;
import com.calvinor.android.injection.BaseActivityInjector;
import com.calvinor.android.network.http.client.HttpClientModule;
import java.util.Map;

/**
 * This is the application-wide object graph. The module fields are set once and never reassigned.
 * Each volatile Object field starts at the same placeholder value and is meant to be swapped for a
 * lazily built shared instance. The volatile provider fields are filled lazily in the same way.
 */
public final class ApplicationComponent extends ApplicationComponentBase {
  private final AccountsModule accountManager;

  private final h.a.b.c.e.a appContext;

  private final ListenerFactory analyticsModule;

  private final HttpClientModule httpClientModule;

  private final CoreConfig coreConfig;

  private final StaticNavigationModule navigationModule;

  private final AttachmentModule attachmentModule;

  private final DirectoryModule appDirectoryModule;

  private final NotificationAnalyticsFactory notificationManager;

  private final FeedModule feedModule;

  private final CommunityRepositoryFactory communityRepository;

  private final AppIndexingManagerFactory appIndexingModule;

  private final SocialAdvocacyFactory socialAdvocacyFactory;

  private final SearchFilterModule searchFilterCache;

  private final ContentModule contentModule;

  private final CommunityLocalModule communityModule;

  private volatile Object appDirectoryCache = new h.b.d_2();

  private volatile Object authenticatorCache = new h.b.d_2();

  private volatile Object cachedClientHandler = new h.b.d_2();

  private volatile Object chatChannelCache = new h.b.d_2();

  private volatile Object accountCredentials = new h.b.d_2();

  private volatile Object appCache = new h.b.d_2();

  private volatile Object chatSelectMemberCache = new h.b.d_2();

  private volatile Object cachedContentResolver = new h.b.d_2();

  private volatile Object communityFilterCache = new h.b.d_2();

  private volatile Object communityListCache = new h.b.d_2();

  private volatile Object contentDetailsCache = new h.b.d_2();

  private volatile Object conversationCache = new h.b.d_2();

  private volatile Object authStateMachine = new h.b.d_2();

  private volatile Object documentListCache = new h.b.d_2();

  private volatile Object exploreCache = new h.b.d_2();

  private volatile Object feedCache = new h.b.d_2();

  private volatile Object cachedCommunityRepository = new h.b.d_2();

  private volatile Object authTokenProvider = new h.b.d_2();

  private volatile Object cachedAttachmentStore = new h.b.d_2();

  private volatile Object apiService = new h.b.d_2();

  private volatile Object homeCache = new h.b.d_2();

  private volatile Object coreFactory = new h.b.d_2();

  private volatile Object cachedAccountManager = new h.b.d_2();

  private volatile Object accountManagerCache = new h.b.d_2();

  private volatile Object postDetailsCache = new h.b.d_2();

  private volatile Object preferredLanguageCache = new h.b.d_2();

  private volatile Object cachedAuthSession = new h.b.d_2();

  private volatile Object searchCache = new h.b.d_2();

  private volatile Object cachedCommunityStore = new h.b.d_2();

  private volatile Object socialDashboardCache = new h.b.d_2();

  /**
   * The worker-related providers are created on first use. Until then they stay null, so read them
   * through their accessors, not directly.
   */
  private volatile k.a.a<RefreshInstanceWorkerInjector> coreProvider;

  private volatile k.a.a<RefreshMobileConfigurationWorkerFactory> accountViewModelProvider;

  private volatile k.a.a<RefreshOwnerWorkerFactory> accountProvider;

  private volatile k.a.a<RefreshSearchTabWorkerComponent> searchProvider;

  private volatile k.a.a<RefreshTokenWorkerFactory> authenticationProvider;

  /**
   * Every build() returns a fresh ActivityComponentImpl. Nothing from a previous build is reused.
   */
  private final class ActivityRetainedComponentBuilder implements h.a.b.c.b.b {
    @Override
    public ActivityRetainedComponentBase build() {
      return new ActivityComponentImpl();
    }
  }

  /**
   * This is the retained scope that sits between the application and single activities. It owns
   * the builders for activity and view-model scopes and reaches application bindings through
   * ApplicationComponent.this.
   */
  private final class ActivityComponentImpl extends ActivityRetainedComponentBase {
    private volatile Object cache = new h.b.d_2();

    private final class ActivityComponentBuilder implements h.a.b.c.b.a {
      private Activity activity;

      /**
       * The interface method only delegates to setActivity, so both entry points go through the
       * same step before the value is stored.
       */
      @Override
      public h.a.b.c.b.a a(Activity activity) {
        setActivity(activity);
        return this;
      }

      /**
       * The activity is checked before it is stored, not when build() runs. A bad value fails at
       * the point where it is set.
       */
      public ActivityComponentBuilder setActivity(Activity activity) {
        h.b.e_2.b(activity);
        this.activity = activity;
        return this;
      }

      /**
       * The stored activity is checked again here against Activity.class, so build() cannot
       * proceed without an activity having been set.
       */
      @Override
      public ActivityComponentBase build() {
        h.b.e_2.a(activity, Activity.class);
        return new ActivityImpl(activity);
      }
    }

    /**
     * The three inject methods are identical. Each sets the navigator and the owner provider from
     * the application component and returns the same instance, so callers may chain on the result.
     */
    private final class ActivityImpl extends ActivityComponentBase {
      private final Activity activity;

      private SearchUserActivity injectSearchUserActivity(SearchUserActivity instance) {
        BaseActivityInjector.injectNavigator(instance, ApplicationComponent.this.navigator());
        BaseActivityInjector.injectSetOwnerProvider(instance, ApplicationComponent.this.ownerProvider());
        return instance;
      }

      private SettingsActivity injectSettingsActivity(SettingsActivity instance) {
        BaseActivityInjector.injectNavigator(instance, ApplicationComponent.this.navigator());
        BaseActivityInjector.injectSetOwnerProvider(instance, ApplicationComponent.this.ownerProvider());
        return instance;
      }

      private SocialDashboardActivity injectSocialDashboardActivity(SocialDashboardActivity instance) {
        BaseActivityInjector.injectNavigator(instance, ApplicationComponent.this.navigator());
        BaseActivityInjector.injectSetOwnerProvider(instance, ApplicationComponent.this.ownerProvider());
        return instance;
      }
    }

    /**
     * This mirrors ActivityComponentBuilder: the interface method delegates to the setter, and
     * build() checks the handle again before use.
     */
    private final class ViewModelComponentBuilder implements h.a.b.c.b.e_2 {
      private SavedStateHandle savedStateHandle;

      @Override
      public h.a.b.c.b.e_2 a(SavedStateHandle savedStateHandle) {
        setSavedStateHandle(savedStateHandle);
        return this;
      }

      @Override
      public ViewModelComponentBase build() {
        h.b.e_2.a(savedStateHandle, SavedStateHandle.class);
        return new ViewModelComponentImpl(savedStateHandle);
      }

      public ViewModelComponentBuilder setSavedStateHandle(SavedStateHandle savedStateHandle) {
        h.b.e_2.b(savedStateHandle);
        this.savedStateHandle = savedStateHandle;
        return this;
      }
    }

    /**
     * This holds one lazily created provider per view model that has a field here. The others are
     * reached through their own accessor methods.
     */
    private final class ViewModelComponentImpl extends ViewModelComponentBase {
      private volatile k.a.a<AppDirectoryViewModel> appDirectoryProvider;

      private volatile k.a.a<AuthenticatorViewModel> authenticatorProvider2;

      private volatile k.a.a<ChatChannelGroupSettingsViewModel> chatChannelGroupSettingsProvider2;

      private volatile k.a.a<CommunityFilterViewModel> communityFilterProvider;

      private volatile k.a.a<CommunityListViewModel> communityListProvider;

      private volatile k.a.a<ContentDetailsViewModel> contentDetailsProvider;

      private volatile k.a.a<ConversationViewModel> conversationProvider;

      private volatile k.a.a<DocumentListViewModel> documentListProvider;

      private volatile k.a.a<ExploreViewModel> exploreProvider;

      private volatile k.a.a<FeedViewModel> feedProvider;

      private volatile k.a.a<HomeViewModel> homeProvider;

      private volatile k.a.a<SocialSharerViewModel> socialSharerProvider;

      private volatile k.a.a<StreamContentListViewModel> streamContentListProvider;

      private volatile k.a.a<StreamListViewModel> streamListProvider;

      private volatile k.a.a<UserDirectoryViewModel> userDirectoryProvider;

      private volatile k.a.a<UserProfileDetailsViewModel> userProfileDetailsProvider;

      /**
       * The SavedStateHandle is accepted but not stored. None of the view models built here
       * receive it.
       */
      private ViewModelComponentImpl(SavedStateHandle savedStateHandle) {}

      /**
       * The returned map is rebuilt on every call. The providers placed in it are cached in the
       * fields above, so repeated calls share the same provider objects.
       */
      @Override
      public Map<String, k.a.a<ViewModel>> a() {
        // The 43 passed here matches the number of entries added below, one per SwitchingProvider
        // id from 0 to 42. Keep them in step when a view model is added or removed.
        h.b.c mapBuilder = h.b.c.b(43);
        // Keys are fully qualified class names, not simple names. Two classes are both called
        // SavePostViewModel, in com.calvinor.android.features.community and in
        // ...community.savepost. Only the package keeps their keys apart, so shortening the keys
        // would collapse them into one entry.
        mapBuilder.c("com.calvinor.android.features.app.directory.AppDirectoryViewModel", getAppDirectoryViewModelProvider());
        mapBuilder.c("com.calvinor.android.features.authentication.AuthenticatorViewModel", getAuthenticatorViewModelProvider2());
        mapBuilder.c("com.calvinor.android.features.attachment.CartViewModel", getCartViewModelProvider());
        mapBuilder.c("com.calvinor.android.features.attachment.CategoryListViewModel", getCategoryListViewModelProvider());
        mapBuilder.c("com.calvinor.android.features.chat.ui.channel.settings.ChatChannelGroupSettingsViewModel", getChatChannelGroupSettingsViewModelProvider2());
        mapBuilder.c("com.calvinor.android.features.chat.ui.channel.list.ChatChannelListViewModel", getChatChannelListViewModelProvider());
        mapBuilder.c("com.calvinor.android.features.chat.ui.channel.create.ChatSelectMemberViewModel", getChatSelectMemberViewModelProvider());
        mapBuilder.c("com.calvinor.android.features.community.ui.details.CommunityDetailsViewModel", getCommunityDetailsViewModelProvider2());
        mapBuilder.c("com.calvinor.android.features.community.ui.filter.CommunityFilterNavigationViewModel", getCommunityFilterNavigationViewModelProvider());
        mapBuilder.c("com.calvinor.android.features.community.ui.filter.CommunityFilterViewModel", getCommunityFilterViewModelProvider2());
        mapBuilder.c("com.calvinor.android.features.community.ui.list.CommunityListViewModel", getCommunityListViewModelProvider2());
        mapBuilder.c("com.calvinor.android.features.content.ContentDetailsViewModel", contentDetailsProvider());
        mapBuilder.c("com.calvinor.android.features.chat.ui.channel.details.ConversationViewModel", conversationProvider());
        mapBuilder.c("com.calvinor.android.features.attachment.DocumentListViewModel", documentListProvider());
        mapBuilder.c("com.calvinor.android.features.explore.ExploreViewModel", exploreProvider());
        mapBuilder.c("com.calvinor.android.features.community.ui.feed.FeedViewModel", feedProvider());
        mapBuilder.c("com.calvinor.android.features.attachment.FileExplorerViewModel", getFileExplorerViewModelProvider2());
        mapBuilder.c("com.calvinor.android.features.home.HomeViewModel", getHomeViewModelProvider());
        mapBuilder.c("com.calvinor.android.features.search.InstanceSearchFilterViewModel", getInstanceSearchFilterViewModelProvider());
        mapBuilder.c("com.calvinor.android.features.community.ui.post.details.PostDetailsViewModel", getPostDetailsViewModelProvider());
        mapBuilder.c("com.calvinor.android.features.community.ui.post.shared.PostSharedCommunitiesListViewModel", getPostSharedCommunitiesListViewModelProvider2());
        mapBuilder.c("com.calvinor.android.features.preferredlang.PreferredLanguageViewModel", getPreferredLanguageViewModelProvider2());
        mapBuilder.c("com.calvinor.android.features.content.SaveContentCommentViewModel", getSaveContentCommentViewModelProvider());
        mapBuilder.c("com.calvinor.android.features.community.SavePostCommentViewModel", getSavePostCommentViewModelProvider2());
        mapBuilder.c("com.calvinor.android.features.community.SavePostViewModel", getSavePostViewModelProvider2());
        mapBuilder.c("com.calvinor.android.features.community.savepost.SavePostViewModel", getSavePostViewModel2Provider());
        mapBuilder.c("com.calvinor.android.features.chat.ui.channel.search.SearchChannelViewModel", getSearchChannelViewModelProvider());
        mapBuilder.c("com.calvinor.android.features.search.SearchFilterViewModel", getSearchFilterViewModelProvider());
        mapBuilder.c("com.calvinor.android.features.user.directory.SearchUserViewModel", getSearchUserViewModelProvider());
        mapBuilder.c("com.calvinor.android.features.search.SearchViewModelLegacy", getSearchViewModelLegacyProvider2());
        mapBuilder.c("com.calvinor.android.features.search.SearchViewModel", getSearchViewModelProvider2());
        mapBuilder.c("com.calvinor.android.features.socialadvocacy.SelectSharerProviderViewModel", getSelectSharerProviderViewModelProvider());
        mapBuilder.c("com.calvinor.android.features.socialadvocacy.SocialDashboardViewModel", getSocialDashboardViewModelProvider());
        mapBuilder.c("com.calvinor.android.features.socialadvocacy.signin.SocialNetworkSignInViewModel", getSocialNetworkSignInViewModelProvider());
        mapBuilder.c("com.calvinor.android.features.socialadvocacy.sharer.SocialSharerViewModel", getSocialSharerViewModelProvider2());
        mapBuilder.c("com.calvinor.android.features.content.StreamContentListViewModel", getStreamContentListViewModelProvider2());
        mapBuilder.c("com.calvinor.android.features.content.StreamListViewModel", getStreamListViewModelProvider2());
        mapBuilder.c("com.calvinor.android.features.user.directory.UserDirectoryViewModel", getUserDirectoryViewModelProvider2());
        mapBuilder.c("com.calvinor.android.features.user.directory.UserProfileDetailsViewModel", getUserProfileDetailsViewModelProvider2());
        mapBuilder.c("com.calvinor.android.features.webtab.WebTabViewModel", getWebTabViewModelProvider());
        mapBuilder.c("com.calvinor.android.features.content.WidgetLinkListViewModel", getWidgetLinkListViewModelProvider());
        mapBuilder.c("com.calvinor.android.features.workflow.ui.details.WorkflowDetailsViewModel", getWorkflowDetailsViewModelProvider());
        mapBuilder.c("com.calvinor.android.features.workflow.ui.main.WorkflowTabViewModel", getWorkflowTabViewModelProvider());
        return mapBuilder.a();
      }

      /**
       * This is a lazy, unsynchronized check-then-set on a volatile field. Two threads may each
       * build a SwitchingProvider(11), and the last write wins. That is harmless because the
       * provider holds only its id, so either instance returns the same kind of object.
       */
      private k.a.a<ContentDetailsViewModel> contentDetailsProvider() {
        k.a.a local = contentDetailsProvider;
        if (local == null) {
          // The id 11 must equal the switch case in SwitchingProvider.get that builds
          // ContentDetailsViewModel. A mismatch builds the wrong type, and the unchecked cast
          // hides it until the value is used.
          local = new SwitchingProvider<>(11);
          contentDetailsProvider = local;
        }
        return local;
      }

      private k.a.a<ConversationViewModel> conversationProvider() {
        k.a.a local = conversationProvider;
        if (local == null) {
          // The id 12 must match the ConversationViewModel case in SwitchingProvider.get.
          local = new SwitchingProvider<>(12);
          conversationProvider = local;
        }
        return local;
      }

      private k.a.a<DocumentListViewModel> documentListProvider() {
        k.a.a local = documentListProvider;
        if (local == null) {
          // The id 13 must match the DocumentListViewModel case in SwitchingProvider.get.
          local = new SwitchingProvider<>(13);
          documentListProvider = local;
        }
        return local;
      }

      private k.a.a<ExploreViewModel> exploreProvider() {
        k.a.a local = exploreProvider;
        if (local == null) {
          // The id 14 must match the ExploreViewModel case in SwitchingProvider.get.
          local = new SwitchingProvider<>(14);
          exploreProvider = local;
        }
        return local;
      }

      private k.a.a<FeedViewModel> feedProvider() {
        k.a.a local = feedProvider;
        if (local == null) {
          // The id 15 must match the FeedViewModel case in SwitchingProvider.get.
          local = new SwitchingProvider<>(15);
          feedProvider = local;
        }
        return local;
      }

      private k.a.a<SocialSharerViewModel> getSocialSharerViewModelProvider2() {
        k.a.a local = socialSharerProvider;
        if (local == null) {
          // The id 34 must match the SocialSharerViewModel case in SwitchingProvider.get.
          local = new SwitchingProvider<>(34);
          socialSharerProvider = local;
        }
        return local;
      }

      private k.a.a<StreamContentListViewModel> getStreamContentListViewModelProvider2() {
        k.a.a local = streamContentListProvider;
        if (local == null) {
          // The id 35 must match the StreamContentListViewModel case in SwitchingProvider.get.
          local = new SwitchingProvider<>(35);
          streamContentListProvider = local;
        }
        return local;
      }

      private k.a.a<StreamListViewModel> getStreamListViewModelProvider2() {
        k.a.a local = streamListProvider;
        if (local == null) {
          // The id 36 must match the StreamListViewModel case in SwitchingProvider.get.
          local = new SwitchingProvider<>(36);
          streamListProvider = local;
        }
        return local;
      }

      private k.a.a<UserDirectoryViewModel> getUserDirectoryViewModelProvider2() {
        k.a.a local = userDirectoryProvider;
        if (local == null) {
          // The id 37 must match the UserDirectoryViewModel case in SwitchingProvider.get.
          local = new SwitchingProvider<>(37);
          userDirectoryProvider = local;
        }
        return local;
      }

      private k.a.a<UserProfileDetailsViewModel> getUserProfileDetailsViewModelProvider2() {
        k.a.a local = userProfileDetailsProvider;
        if (local == null) {
          // The id 38 must match the UserProfileDetailsViewModel case in SwitchingProvider.get.
          local = new SwitchingProvider<>(38);
          userProfileDetailsProvider = local;
        }
        return local;
      }

      /**
       * Each call builds a new view model. Only the provider object is cached, never its product.
       * The dependencies come from the application-level component, so they are shared with every
       * other view model that asks for them.
       */
      private ContentDetailsViewModel createContentDetailsViewModel() {
        return new ContentDetailsViewModel(ApplicationComponent.this.contentCache(), ApplicationComponent.this.instanceRepository(),
            ApplicationComponent.this.resourcesHelper(), ApplicationComponent.this.translationProvider(),
            ApplicationComponent.this.contentRepository(), ApplicationComponent.this.navigator(),
            ApplicationComponent.this.contentAnalytics());
      }

      private ConversationViewModel createConversationViewModel() {
        return new ConversationViewModel(ApplicationComponent.this.chatRepository(), ApplicationComponent.this.chatChannelRepository(),
            ApplicationComponent.this.chatUserRepository(), ApplicationComponent.this.chatMessageRepository());
      }

      private DocumentListViewModel createDocumentListViewModel() {
        return new DocumentListViewModel(ApplicationComponent.this.instanceRepository(), ApplicationComponent.this.attachmentRepository(),
            ApplicationComponent.this.documentDownloader());
      }

      private ExploreViewModel createExploreViewModel() {
        // getNavigationViewModel() returns a GetStaticNavigationUseCase, not a view model. A new
        // use case is made for each ExploreViewModel.
        return new ExploreViewModel(ApplicationComponent.this.backgroundExecutor(), ApplicationComponent.this.ownerProvider(),
            ApplicationComponent.this.baseConfigProvider(), getNavigationViewModel(), ApplicationComponent.this.exploreRepository(),
            ApplicationComponent.this.navigator());
      }

      /**
       * getFeedFilterComponent() is called twice per FeedViewModel: once here and once inside
       * getFeedComponent(). The view model and its FeedComponent therefore hold two separate
       * FeedFilterComponent instances, not one shared instance. Any state kept in the filter
       * component is not seen by both.
       */
      private FeedViewModel createFeedViewModel() {
        // The scroll event bus comes from feedModule through FeedScrollEventBusFactory, not from a
        // cached field here.
        return new FeedViewModel(getFeedFilterComponent(), ApplicationComponent.this.ownerProvider(), getFeedComponent(),
            FeedScrollEventBusFactory.provideScrollEventBus(ApplicationComponent.this.feedModule));
      }

      /**
       * A new FeedComponent is built per call. Its communityPostRepository() comes from this
       * view-model scope, while its other arguments come from the application component.
       */
      private FeedComponent getFeedComponent() {
        return new FeedComponent(communityPostRepository(), getFeedFilterComponent(), ApplicationComponent.this.navigator(),
            ApplicationComponent.this.backgroundExecutor());
      }

      /**
       * A new instance is returned on every call. Callers that need one shared filter component
       * must keep the result themselves.
       */
      private FeedFilterComponent getFeedFilterComponent() {
        return new FeedFilterComponent(ApplicationComponent.this.communityFeedRepository(),
            ApplicationComponent.this.communityFilterRepository(), ApplicationComponent.this.communityDataSource(),
            ApplicationComponent.this.coroutineDispatchers());
      }

      private GetStaticNavigationUseCase getNavigationViewModel() {
        return new GetStaticNavigationUseCase(ApplicationComponent.this.staticNavigationRepository(),
            ApplicationComponent.this.staticNavigationApi(), ApplicationComponent.this.authenticationSession(),
            ApplicationComponent.this.coroutineDispatchers());
      }

      private HomeResourceProvider getHomeResourceProvider() {
        // The context is taken from appContext on each call rather than stored.
        return new HomeResourceProvider(h.a.b.c.e.c.a(ApplicationComponent.this.appContext));
      }

      private SocialSharerViewModel createSocialSharerViewModel() {
        return new SocialSharerViewModel(ApplicationComponent.this.ownerProvider(), socialSharerRepository());
      }

      /**
       * Creation is delegated to StreamContentListViewModelProvider, so any extra setup lives in
       * that provider rather than here.
       */
      private StreamContentListViewModel createStreamContentListViewModel() {
        return StreamContentListViewModelProvider.provideStreamContentListViewModel(ApplicationComponent.this.instanceRepository(),
            ApplicationComponent.this.translationProvider());
      }

      /**
       * Creation is delegated to StreamListViewModelProvider, like the stream content list above.
       */
      private StreamListViewModel createStreamListViewModel() {
        return StreamListViewModelProvider.provideStreamListViewModel(ApplicationComponent.this.instanceRepository(),
            ApplicationComponent.this.translationProvider());
      }

      private UserDirectoryViewModel createUserDirectoryViewModel() {
        return new UserDirectoryViewModel(ApplicationComponent.this.userDirectoryRepository(),
            ApplicationComponent.this.authenticationSession());
      }

      private UserProfileDetailsViewModel createUserProfileDetailsViewModel() {
        // Like HomeResourceProvider, this reads the context from appContext when the view model is
        // built.
        return new UserProfileDetailsViewModel(ApplicationComponent.this.userDirectoryRepository(),
            ApplicationComponent.this.ownerProvider(), ApplicationComponent.this.contentRepository(),
            h.a.b.c.e.c.a(ApplicationComponent.this.appContext), ApplicationComponent.this.resourcesHelper());
      }

      /**
       * This provider holds only an integer and picks what to build in get(). Every id used in a
       * constructor call above must have a matching case here, from 0 to 42.
       */
      private final class SwitchingProvider<T> implements k.a.a<T> {
        private final int id;

        SwitchingProvider(int id) {
          this.id = id;
        }

        @Override
        @SuppressWarnings("unchecked")
        public T get() {
          // Each case builds a new instance per get() call. Whether a view model is kept across
          // calls is decided by the caller, not here.
          switch (id) {
            case 0: // com.calvinor.android.features.app.directory.AppDirectoryViewModel
            return (T) ViewModelComponentImpl.this.newAppDirectoryViewModel();

            case 1: // com.calvinor.android.features.authentication.AuthenticatorViewModel
            return (T) ViewModelComponentImpl.this.newAuthenticatorViewModel();

            case 2: // com.calvinor.android.features.attachment.CartViewModel
            // CartViewModel, CommunityFilterNavigationViewModel, FileExplorerViewModel and
            // SearchFilterViewModel take no dependencies, so they are built inline.
            return (T) new CartViewModel();

            case 3: // com.calvinor.android.features.attachment.CategoryListViewModel
            return (T) ViewModelComponentImpl.this.newCategoryListViewModel();

            case 4: // com.calvinor.android.features.chat.ui.channel.settings.ChatChannelGroupSettingsViewModel
            return (T) ViewModelComponentImpl.this.newChatChannelGroupSettingsViewModel();

            case 5: // com.calvinor.android.features.chat.ui.channel.list.ChatChannelListViewModel
            return (T) ViewModelComponentImpl.this.newChatChannelListViewModel();

            case 6: // com.calvinor.android.features.chat.ui.channel.create.ChatSelectMemberViewModel
            return (T) ViewModelComponentImpl.this.newChatSelectMemberViewModel();

            case 7: // com.calvinor.android.features.community.ui.details.CommunityDetailsViewModel
            return (T) ViewModelComponentImpl.this.newCommunityDetailsViewModel();

            case 8: // com.calvinor.android.features.community.ui.filter.CommunityFilterNavigationViewModel
            return (T) new CommunityFilterNavigationViewModel();

            case 9: // com.calvinor.android.features.community.ui.filter.CommunityFilterViewModel
            return (T) ViewModelComponentImpl.this.newCommunityFilterViewModel();

            case 10: // com.calvinor.android.features.community.ui.list.CommunityListViewModel
            return (T) ViewModelComponentImpl.this.newCommunityListViewModel();

            case 11: // com.calvinor.android.features.content.ContentDetailsViewModel
            return (T) ViewModelComponentImpl.this.createContentDetailsViewModel();

            case 12: // com.calvinor.android.features.chat.ui.channel.details.ConversationViewModel
            return (T) ViewModelComponentImpl.this.createConversationViewModel();

            case 13: // com.calvinor.android.features.attachment.DocumentListViewModel
            return (T) ViewModelComponentImpl.this.createDocumentListViewModel();

            case 14: // com.calvinor.android.features.explore.ExploreViewModel
            return (T) ViewModelComponentImpl.this.createExploreViewModel();

            case 15: // com.calvinor.android.features.community.ui.feed.FeedViewModel
            return (T) ViewModelComponentImpl.this.createFeedViewModel();

            case 16: // com.calvinor.android.features.attachment.FileExplorerViewModel
            return (T) new FileExplorerViewModel();

            case 17: // com.calvinor.android.features.home.HomeViewModel
            return (T) ViewModelComponentImpl.this.createHomeViewModel();

            case 18: // com.calvinor.android.features.search.InstanceSearchFilterViewModel
            return (T) ViewModelComponentImpl.this.getInstanceSearchFilterViewModel();

            case 19: // com.calvinor.android.features.community.ui.post.details.PostDetailsViewModel
            return (T) ViewModelComponentImpl.this.createPostDetailsViewModel();

            case 20: // com.calvinor.android.features.community.ui.post.shared.PostSharedCommunitiesListViewModel
            return (T) ViewModelComponentImpl.this.newPostSharedCommunitiesListViewModel();

            case 21: // com.calvinor.android.features.preferredlang.PreferredLanguageViewModel
            return (T) ViewModelComponentImpl.this.newPreferredLanguageViewModel();

            case 22: // com.calvinor.android.features.content.SaveContentCommentViewModel
            return (T) ViewModelComponentImpl.this.newSaveContentCommentViewModel();

            case 23: // com.calvinor.android.features.community.SavePostCommentViewModel
            return (T) ViewModelComponentImpl.this.newSavePostCommentViewModel();

            case 24: // com.calvinor.android.features.community.SavePostViewModel
            return (T) ViewModelComponentImpl.this.newSavePostViewModel();

            // Case 25 is the savepost package's SavePostViewModel and case 24 is the community
            // package's. Their builder methods differ, so keep the ids paired with the right key
            // in the map.
            case 25: // com.calvinor.android.features.community.savepost.SavePostViewModel
            return (T) ViewModelComponentImpl.this.newSavePostScreenViewModel();

            case 26: // com.calvinor.android.features.chat.ui.channel.search.SearchChannelViewModel
            return (T) ViewModelComponentImpl.this.newSearchChannelViewModel();

            case 27: // com.calvinor.android.features.search.SearchFilterViewModel
            return (T) new SearchFilterViewModel();

            case 28: // com.calvinor.android.features.user.directory.SearchUserViewModel
            return (T) ViewModelComponentImpl.this.newSearchUserViewModel();

            case 29: // com.calvinor.android.features.search.SearchViewModelLegacy
            return (T) ViewModelComponentImpl.this.newSearchViewModelLegacy();

            case 30: // com.calvinor.android.features.search.SearchViewModel
            return (T) ViewModelComponentImpl.this.newSearchViewModel();

            case 31: // com.calvinor.android.features.socialadvocacy.SelectSharerProviderViewModel
            return (T) ViewModelComponentImpl.this.newSelectSharerProviderViewModel();

            case 32: // com.calvinor.android.features.socialadvocacy.SocialDashboardViewModel
            return (T) ViewModelComponentImpl.this.newSocialDashboardViewModel();

            case 33: // com.calvinor.android.features.socialadvocacy.signin.SocialNetworkSignInViewModel
            return (T) ViewModelComponentImpl.this.newSocialNetworkSignInViewModel();

            case 34: // com.calvinor.android.features.socialadvocacy.sharer.SocialSharerViewModel
            return (T) ViewModelComponentImpl.this.createSocialSharerViewModel();

            case 35: // com.calvinor.android.features.content.StreamContentListViewModel
            return (T) ViewModelComponentImpl.this.createStreamContentListViewModel();

            case 36: // com.calvinor.android.features.content.StreamListViewModel
            return (T) ViewModelComponentImpl.this.createStreamListViewModel();

            case 37: // com.calvinor.android.features.user.directory.UserDirectoryViewModel
            return (T) ViewModelComponentImpl.this.createUserDirectoryViewModel();

            case 38: // com.calvinor.android.features.user.directory.UserProfileDetailsViewModel
            return (T) ViewModelComponentImpl.this.createUserProfileDetailsViewModel();

            case 39: // com.calvinor.android.features.webtab.WebTabViewModel
            return (T) ViewModelComponentImpl.this.getWebTabViewModel();

            case 40: // com.calvinor.android.features.content.WidgetLinkListViewModel
            return (T) ViewModelComponentImpl.this.createWidgetLinkListViewModel();

            case 41: // com.calvinor.android.features.workflow.ui.details.WorkflowDetailsViewModel
            return (T) ViewModelComponentImpl.this.newWorkflowDetailsViewModel();

            case 42: // com.calvinor.android.features.workflow.ui.main.WorkflowTabViewModel
            return (T) ViewModelComponentImpl.this.newWorkflowTabViewModel();

            // An unknown id means a provider was created with a number that has no case here. It
            // fails at once with that id in the message instead of returning null.
            default: throw new AssertionError(id);
          }
        }
      }
    }
  }

  /**
   * This has the same shape as the activity builder: a(...) delegates to setService, the service
   * is checked when it is set and again in build(), and each build() returns a new
   * ServiceComponentImpl.
   */
  private final class ServiceComponentBuilder implements h.a.b.c.b.d_2 {
    private Service service;

    @Override
    public h.a.b.c.b.d_2 a(Service service) {
      setService(service);
      return this;
    }

    @Override
    public ServiceComponentBase build() {
      h.b.e_2.a(service, Service.class);
      return new ServiceComponentImpl(service);
    }

    public ServiceComponentBuilder setService(Service service) {
      h.b.e_2.b(service);
      this.service = service;
      return this;
    }
  }
}
