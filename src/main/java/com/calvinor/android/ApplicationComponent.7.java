/*
 * Wires the app's object graph with Dagger Hilt. ApplicationComponent holds the module instances
 * passed to its constructor, plus volatile fields seeded with Dagger's MemoizedSentinel marker for
 * values not yet created. Inner classes reach that shared state through ApplicationComponent.this,
 * and they form a chain: an activity-retained component creates activity and ViewModel child
 * components, and a separate builder creates service components. For a ViewModel,
 * ViewModelComponentImpl.a() maps each ViewModel class name to a SwitchingProvider. The provider's
 * integer id selects, inside get(), the factory method that calls application-scope accessors for
 * that ViewModel's dependencies. Every builder needs its one input (an Activity, SavedStateHandle
 * or Service) set before build().
 */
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
 * Application-wide scope. A single instance owns the modules and memo slots, and every nested
 * builder and component is a non-static inner class, so all of them read this instance's state.
 */
public final class ApplicationComponent extends ApplicationComponentBase {
  /**
   * Typed as AccountsModule. Like every module field below, it is final and assigned once in the
   * constructor, so child components see the same module object for the life of this component.
   */
  private final AccountsModule accountManager;

  /**
   * Hilt's application-context module. Wherever a Context is a constructor argument, it is read
   * through ApplicationContextModule_ProvideContextFactory.provideContext, as in
   * getHomeResourceProvider and createUserProfileDetailsViewModel.
   */
  private final dagger.hilt.android.internal.modules.ApplicationContextModule appContext;

  /**
   * Typed as ListenerFactory. Field names in this list do not always follow their types, so go by
   * the declared type when tracing a dependency.
   */
  private final ListenerFactory analyticsModule;

  private final HttpClientModule httpClientModule;

  private final CoreConfig coreConfig;

  private final StaticNavigationModule navigationModule;

  private final AttachmentModule attachmentModule;

  private final DirectoryModule appDirectoryModule;

  private final NotificationAnalyticsFactory notificationManager;

  /**
   * Read directly by createFeedViewModel, which hands it to
   * FeedScrollEventBusFactory.provideScrollEventBus to get the scroll event bus for each
   * FeedViewModel.
   */
  private final FeedModule feedModule;

  private final CommunityRepositoryFactory communityRepository;

  private final AppIndexingManagerFactory appIndexingModule;

  private final SocialAdvocacyFactory socialAdvocacyFactory;

  /**
   * Holds a SearchFilterModule instance and is passed in through the constructor like the other
   * modules.
   */
  private final SearchFilterModule searchFilterCache;

  private final ContentModule contentModule;

  private final CommunityLocalModule communityModule;

  /**
   * Each memo slot starts as a MemoizedSentinel, Dagger's marker for a value not yet created. The
   * slot is typed Object so it can hold either that marker or the built instance. Volatile makes a
   * value written by one thread visible to readers on other threads.
   */
  private volatile Object appDirectoryCache = new dagger.internal.MemoizedSentinel();

  private volatile Object authenticatorCache = new dagger.internal.MemoizedSentinel();

  private volatile Object cachedClientHandler = new dagger.internal.MemoizedSentinel();

  private volatile Object chatChannelCache = new dagger.internal.MemoizedSentinel();

  private volatile Object accountCredentials = new dagger.internal.MemoizedSentinel();

  private volatile Object appCache = new dagger.internal.MemoizedSentinel();

  private volatile Object chatSelectMemberCache = new dagger.internal.MemoizedSentinel();

  private volatile Object cachedContentResolver = new dagger.internal.MemoizedSentinel();

  private volatile Object communityFilterCache = new dagger.internal.MemoizedSentinel();

  private volatile Object communityListCache = new dagger.internal.MemoizedSentinel();

  private volatile Object contentDetailsCache = new dagger.internal.MemoizedSentinel();

  private volatile Object conversationCache = new dagger.internal.MemoizedSentinel();

  private volatile Object authStateMachine = new dagger.internal.MemoizedSentinel();

  private volatile Object documentListCache = new dagger.internal.MemoizedSentinel();

  private volatile Object exploreCache = new dagger.internal.MemoizedSentinel();

  private volatile Object feedCache = new dagger.internal.MemoizedSentinel();

  private volatile Object cachedCommunityRepository = new dagger.internal.MemoizedSentinel();

  private volatile Object authTokenProvider = new dagger.internal.MemoizedSentinel();

  private volatile Object cachedAttachmentStore = new dagger.internal.MemoizedSentinel();

  private volatile Object apiService = new dagger.internal.MemoizedSentinel();

  private volatile Object homeCache = new dagger.internal.MemoizedSentinel();

  private volatile Object coreFactory = new dagger.internal.MemoizedSentinel();

  private volatile Object cachedAccountManager = new dagger.internal.MemoizedSentinel();

  private volatile Object accountManagerCache = new dagger.internal.MemoizedSentinel();

  private volatile Object postDetailsCache = new dagger.internal.MemoizedSentinel();

  private volatile Object preferredLanguageCache = new dagger.internal.MemoizedSentinel();

  private volatile Object cachedAuthSession = new dagger.internal.MemoizedSentinel();

  private volatile Object searchCache = new dagger.internal.MemoizedSentinel();

  private volatile Object cachedCommunityStore = new dagger.internal.MemoizedSentinel();

  private volatile Object socialDashboardCache = new dagger.internal.MemoizedSentinel();

  /**
   * Worker-factory providers start null rather than with a sentinel. Volatile publishes a stored
   * provider across threads.
   */
  private volatile javax.inject.Provider<RefreshInstanceWorkerInjector> coreProvider;

  private volatile javax.inject.Provider<RefreshMobileConfigurationWorkerFactory> accountViewModelProvider;

  private volatile javax.inject.Provider<RefreshOwnerWorkerFactory> accountProvider;

  private volatile javax.inject.Provider<RefreshSearchTabWorkerComponent> searchProvider;

  private volatile javax.inject.Provider<RefreshTokenWorkerFactory> authenticationProvider;

  /**
   * Package-private, so instances are created from within this package. None of the sixteen
   * arguments is null-checked here, and a null module is stored as is.
   */
  ApplicationComponent(AccountsModule accountManager,
      dagger.hilt.android.internal.modules.ApplicationContextModule appContext, ListenerFactory analyticsModule,
      HttpClientModule httpClientModule, CoreConfig coreConfig, StaticNavigationModule navigationModule,
      AttachmentModule attachmentModule, DirectoryModule appDirectoryModule,
      NotificationAnalyticsFactory notificationManager, FeedModule feedModule,
      CommunityRepositoryFactory communityRepository, AppIndexingManagerFactory appIndexingModule,
      SocialAdvocacyFactory socialAdvocacyFactory, SearchFilterModule searchFilterCache, ContentModule contentModule,
      CommunityLocalModule communityModule) {
    // Plain field copies. No assignment reads another field, so their order has no effect.
    this.accountManager = accountManager;
    this.appContext = appContext;
    this.analyticsModule = analyticsModule;
    this.httpClientModule = httpClientModule;
    this.coreConfig = coreConfig;
    this.navigationModule = navigationModule;
    this.attachmentModule = attachmentModule;
    this.appDirectoryModule = appDirectoryModule;
    this.notificationManager = notificationManager;
    this.feedModule = feedModule;
    this.communityRepository = communityRepository;
    this.appIndexingModule = appIndexingModule;
    this.socialAdvocacyFactory = socialAdvocacyFactory;
    this.searchFilterCache = searchFilterCache;
    this.contentModule = contentModule;
    this.communityModule = communityModule;
  }

  /**
   * Entry point for the activity-retained scope. It takes no input, so build() has no requirement
   * to check.
   */
  private final class ActivityRetainedComponentBuilder implements dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder {
    @Override
    public ActivityRetainedComponentBase build() {
      // Each build() returns a new ActivityComponentImpl, so every retained scope gets its own
      // memo slot instead of sharing one.
      return new ActivityComponentImpl();
    }
  }

  /**
   * Activity-retained scope. Its nested builders create the activity component and the ViewModel
   * component, and both reach application accessors through ApplicationComponent.this.
   */
  private final class ActivityComponentImpl extends ActivityRetainedComponentBase {
    /**
     * Per-instance memo slot, starting as the MemoizedSentinel marker. Two ActivityComponentImpl
     * objects never share it.
     */
    private volatile Object cache = new dagger.internal.MemoizedSentinel();

    /**
     * Collects the Activity for one ActivityImpl. a(...) and setActivity(...) are two routes to
     * the same field.
     */
    private final class ActivityComponentBuilder implements dagger.hilt.android.internal.builders.ActivityComponentBuilder {
      private Activity activity;

      @Override
      public dagger.hilt.android.internal.builders.ActivityComponentBuilder a(Activity activity) {
        // Delegates so the null check in setActivity covers this entry point too, then returns the
        // builder for chaining.
        setActivity(activity);
        return this;
      }

      public ActivityComponentBuilder setActivity(Activity activity) {
        // A null activity fails here with NullPointerException, before build() is ever reached.
        dagger.internal.Preconditions.checkNotNull(activity);
        this.activity = activity;
        return this;
      }

      @Override
      public ActivityComponentBase build() {
        // A builder whose activity was never set fails here with IllegalStateException. A null
        // value cannot arrive, because the setter already refuses it.
        dagger.internal.Preconditions.checkBuilderRequirement(activity, Activity.class);
        // Every call returns a new ActivityImpl bound to the stored activity. Calling build()
        // twice gives two components for the same Activity.
        return new ActivityImpl(activity);
      }
    }

    /**
     * Activity scope. It keeps its Activity and performs member injection for the three activity
     * classes below.
     */
    private final class ActivityImpl extends ActivityComponentBase {
      /**
       * Fixed at construction. The builder guarantees it is non-null.
       */
      private final Activity activity;

      private ActivityImpl(Activity activity) {
        this.activity = activity;
      }

      /**
       * Sets the navigator and the owner provider on the activity through BaseActivityInjector,
       * taking both from the application scope. Returns the same instance so callers can chain.
       */
      private SearchUserActivity injectSearchUserActivity(SearchUserActivity instance) {
        BaseActivityInjector.injectNavigator(instance, ApplicationComponent.this.navigator());
        BaseActivityInjector.injectSetOwnerProvider(instance, ApplicationComponent.this.ownerProvider());
        return instance;
      }

      /**
       * The same pair of injections as for SearchUserActivity, in the same order: navigator first,
       * then owner provider.
       */
      private SettingsActivity injectSettingsActivity(SettingsActivity instance) {
        BaseActivityInjector.injectNavigator(instance, ApplicationComponent.this.navigator());
        BaseActivityInjector.injectSetOwnerProvider(instance, ApplicationComponent.this.ownerProvider());
        return instance;
      }

      /**
       * A third copy of the navigator and owner-provider injection, applied to
       * SocialDashboardActivity.
       */
      private SocialDashboardActivity injectSocialDashboardActivity(SocialDashboardActivity instance) {
        BaseActivityInjector.injectNavigator(instance, ApplicationComponent.this.navigator());
        BaseActivityInjector.injectSetOwnerProvider(instance, ApplicationComponent.this.ownerProvider());
        return instance;
      }
    }

    /**
     * Collects the SavedStateHandle for a ViewModelComponentImpl. It mirrors the activity builder:
     * two setters feed one field, and build() checks it.
     */
    private final class ViewModelComponentBuilder implements dagger.hilt.android.internal.builders.ViewModelComponentBuilder {
      private SavedStateHandle savedStateHandle;

      @Override
      public dagger.hilt.android.internal.builders.ViewModelComponentBuilder a(SavedStateHandle savedStateHandle) {
        // Routes through setSavedStateHandle so a null handle is refused on this path as well.
        setSavedStateHandle(savedStateHandle);
        return this;
      }

      @Override
      public ViewModelComponentBase build() {
        // Fails with IllegalStateException when no handle was set. Otherwise each call returns a
        // new ViewModelComponentImpl.
        dagger.internal.Preconditions.checkBuilderRequirement(savedStateHandle, SavedStateHandle.class);
        return new ViewModelComponentImpl(savedStateHandle);
      }

      public ViewModelComponentBuilder setSavedStateHandle(SavedStateHandle savedStateHandle) {
        // A null handle fails here with NullPointerException instead of at build().
        dagger.internal.Preconditions.checkNotNull(savedStateHandle);
        this.savedStateHandle = savedStateHandle;
        return this;
      }
    }

    /**
     * ViewModel scope. It creates one SwitchingProvider per ViewModel class on first use and
     * exposes them all as a map keyed by fully qualified class name.
     */
    private final class ViewModelComponentImpl extends ViewModelComponentBase {
      /**
       * Each provider slot below starts null and is filled by its accessor on first use. Later
       * calls reuse the stored provider.
       */
      private volatile javax.inject.Provider<AppDirectoryViewModel> appDirectoryProvider;

      private volatile javax.inject.Provider<AuthenticatorViewModel> authenticatorProvider2;

      private volatile javax.inject.Provider<ChatChannelGroupSettingsViewModel> chatChannelGroupSettingsProvider2;

      private volatile javax.inject.Provider<CommunityFilterViewModel> communityFilterProvider;

      private volatile javax.inject.Provider<CommunityListViewModel> communityListProvider;

      private volatile javax.inject.Provider<ContentDetailsViewModel> contentDetailsProvider;

      private volatile javax.inject.Provider<ConversationViewModel> conversationProvider;

      private volatile javax.inject.Provider<DocumentListViewModel> documentListProvider;

      private volatile javax.inject.Provider<ExploreViewModel> exploreProvider;

      private volatile javax.inject.Provider<FeedViewModel> feedProvider;

      private volatile javax.inject.Provider<HomeViewModel> homeProvider;

      private volatile javax.inject.Provider<SocialSharerViewModel> socialSharerProvider;

      private volatile javax.inject.Provider<StreamContentListViewModel> streamContentListProvider;

      private volatile javax.inject.Provider<StreamListViewModel> streamListProvider;

      private volatile javax.inject.Provider<UserDirectoryViewModel> userDirectoryProvider;

      private volatile javax.inject.Provider<UserProfileDetailsViewModel> userProfileDetailsProvider;

      private ViewModelComponentImpl(SavedStateHandle savedStateHandle) {}

      /**
       * Builds a new map on every call. Only the Provider objects are reused, because accessors
       * such as contentDetailsProvider() keep them in the fields above.
       */
      @Override
      public Map<String, javax.inject.Provider<ViewModel>> a() {
        // 43 equals the number of c(...) calls below and the SwitchingProvider ids 0 through 42.
        dagger.internal.MapBuilder mapBuilder = dagger.internal.MapBuilder.newMapBuilder(43);
        // Keys are fully qualified class names, not simple names. Two classes are both called
        // SavePostViewModel, in com.calvinor.android.features.community and in
        // ...community.savepost. Only the package keeps their keys apart, so shortening the keys
        // would collapse them into one entry.
        mapBuilder.c("com.calvinor.android.features.app.directory.AppDirectoryViewModel", getAppDirectoryViewModelProvider());
        // Entries run in the same order as the SwitchingProvider ids. This key is the second entry
        // and pairs with id 1, which routes to newAuthenticatorViewModel.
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
        // contentDetailsProvider() yields SwitchingProvider(11), and its get() ends in
        // createContentDetailsViewModel.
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
        // In the switch, this class is id 25, built by newSavePostScreenViewModel. The other
        // SavePostViewModel key above is id 24, built by newSavePostViewModel.
        mapBuilder.c("com.calvinor.android.features.community.savepost.SavePostViewModel", getSavePostViewModel2Provider());
        mapBuilder.c("com.calvinor.android.features.chat.ui.channel.search.SearchChannelViewModel", getSearchChannelViewModelProvider());
        mapBuilder.c("com.calvinor.android.features.search.SearchFilterViewModel", getSearchFilterViewModelProvider());
        mapBuilder.c("com.calvinor.android.features.user.directory.SearchUserViewModel", getSearchUserViewModelProvider());
        // SearchViewModelLegacy and SearchViewModel are separate keys, ids 29 and 30, so callers
        // choose between them by class name.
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
        // Returns the built map. All 43 key strings differ, including the two SavePostViewModel
        // names, so no entry replaces another.
        return mapBuilder.a();
      }

      /**
       * Lazy accessor with an unsynchronized check-then-store. Two threads may each create a
       * provider, but a SwitchingProvider carries only its id, so either copy produces the same
       * results.
       */
      private javax.inject.Provider<ContentDetailsViewModel> contentDetailsProvider() {
        // Reads the volatile field once into a local, so the null check and the return see the
        // same value.
        javax.inject.Provider local = contentDetailsProvider;
        if (local == null) {
          // Id 11 selects createContentDetailsViewModel in SwitchingProvider.get.
          local = new SwitchingProvider<>(11);
          contentDetailsProvider = local;
        }
        return local;
      }

      /**
       * Same lazy pattern as above. Id 12 routes to createConversationViewModel.
       */
      private javax.inject.Provider<ConversationViewModel> conversationProvider() {
        javax.inject.Provider local = conversationProvider;
        if (local == null) {
          local = new SwitchingProvider<>(12);
          conversationProvider = local;
        }
        return local;
      }

      /**
       * Same lazy pattern. Id 13 routes to createDocumentListViewModel.
       */
      private javax.inject.Provider<DocumentListViewModel> documentListProvider() {
        javax.inject.Provider local = documentListProvider;
        if (local == null) {
          local = new SwitchingProvider<>(13);
          documentListProvider = local;
        }
        return local;
      }

      /**
       * Same lazy pattern. Id 14 routes to createExploreViewModel.
       */
      private javax.inject.Provider<ExploreViewModel> exploreProvider() {
        javax.inject.Provider local = exploreProvider;
        if (local == null) {
          local = new SwitchingProvider<>(14);
          exploreProvider = local;
        }
        return local;
      }

      /**
       * Same lazy pattern. Id 15 routes to createFeedViewModel.
       */
      private javax.inject.Provider<FeedViewModel> feedProvider() {
        javax.inject.Provider local = feedProvider;
        if (local == null) {
          local = new SwitchingProvider<>(15);
          feedProvider = local;
        }
        return local;
      }

      /**
       * Stores into socialSharerProvider. Id 34 routes to createSocialSharerViewModel.
       */
      private javax.inject.Provider<SocialSharerViewModel> getSocialSharerViewModelProvider2() {
        javax.inject.Provider local = socialSharerProvider;
        if (local == null) {
          local = new SwitchingProvider<>(34);
          socialSharerProvider = local;
        }
        return local;
      }

      /**
       * Id 35 routes to createStreamContentListViewModel.
       */
      private javax.inject.Provider<StreamContentListViewModel> getStreamContentListViewModelProvider2() {
        javax.inject.Provider local = streamContentListProvider;
        if (local == null) {
          local = new SwitchingProvider<>(35);
          streamContentListProvider = local;
        }
        return local;
      }

      /**
       * Id 36 routes to createStreamListViewModel.
       */
      private javax.inject.Provider<StreamListViewModel> getStreamListViewModelProvider2() {
        javax.inject.Provider local = streamListProvider;
        if (local == null) {
          local = new SwitchingProvider<>(36);
          streamListProvider = local;
        }
        return local;
      }

      /**
       * Id 37 routes to createUserDirectoryViewModel.
       */
      private javax.inject.Provider<UserDirectoryViewModel> getUserDirectoryViewModelProvider2() {
        javax.inject.Provider local = userDirectoryProvider;
        if (local == null) {
          local = new SwitchingProvider<>(37);
          userDirectoryProvider = local;
        }
        return local;
      }

      /**
       * Id 38 routes to createUserProfileDetailsViewModel.
       */
      private javax.inject.Provider<UserProfileDetailsViewModel> getUserProfileDetailsViewModelProvider2() {
        javax.inject.Provider local = userProfileDetailsProvider;
        if (local == null) {
          local = new SwitchingProvider<>(38);
          userProfileDetailsProvider = local;
        }
        return local;
      }

      /**
       * Builds a fresh ContentDetailsViewModel on each call. All seven constructor arguments come
       * from ApplicationComponent accessors and are evaluated left to right.
       */
      private ContentDetailsViewModel createContentDetailsViewModel() {
        return new ContentDetailsViewModel(ApplicationComponent.this.contentCache(), ApplicationComponent.this.instanceRepository(),
            ApplicationComponent.this.resourcesHelper(), ApplicationComponent.this.translationProvider(),
            ApplicationComponent.this.contentRepository(), ApplicationComponent.this.navigator(),
            ApplicationComponent.this.contentAnalytics());
      }

      /**
       * The four chat arguments all come from the application scope. Nothing from the ViewModel
       * scope goes in.
       */
      private ConversationViewModel createConversationViewModel() {
        return new ConversationViewModel(ApplicationComponent.this.chatRepository(), ApplicationComponent.this.chatChannelRepository(),
            ApplicationComponent.this.chatUserRepository(), ApplicationComponent.this.chatMessageRepository());
      }

      /**
       * Needs the instance repository, the attachment repository and the document downloader, in
       * that constructor order.
       */
      private DocumentListViewModel createDocumentListViewModel() {
        return new DocumentListViewModel(ApplicationComponent.this.instanceRepository(), ApplicationComponent.this.attachmentRepository(),
            ApplicationComponent.this.documentDownloader());
      }

      /**
       * getNavigationViewModel() returns a new GetStaticNavigationUseCase on every call, so each
       * ExploreViewModel gets its own use-case object alongside the application-scope executor,
       * owner provider, config and repository.
       */
      private ExploreViewModel createExploreViewModel() {
        return new ExploreViewModel(ApplicationComponent.this.backgroundExecutor(), ApplicationComponent.this.ownerProvider(),
            ApplicationComponent.this.baseConfigProvider(), getNavigationViewModel(), ApplicationComponent.this.exploreRepository(),
            ApplicationComponent.this.navigator());
      }

      /**
       * getFeedFilterComponent() runs twice on this path, once directly and once inside
       * getFeedComponent. The FeedViewModel and its FeedComponent therefore hold two separate
       * FeedFilterComponent objects.
       */
      private FeedViewModel createFeedViewModel() {
        return new FeedViewModel(getFeedFilterComponent(), ApplicationComponent.this.ownerProvider(), getFeedComponent(),
            FeedScrollEventBusFactory.provideScrollEventBus(ApplicationComponent.this.feedModule));
      }

      /**
       * Creates a new FeedComponent per call. The navigator and background executor come from the
       * application scope, and its filter component is freshly built as well.
       */
      private FeedComponent getFeedComponent() {
        return new FeedComponent(communityPostRepository(), getFeedFilterComponent(), ApplicationComponent.this.navigator(),
            ApplicationComponent.this.backgroundExecutor());
      }

      /**
       * No caching: every caller gets a new FeedFilterComponent built from four application-scope
       * arguments.
       */
      private FeedFilterComponent getFeedFilterComponent() {
        return new FeedFilterComponent(ApplicationComponent.this.communityFeedRepository(),
            ApplicationComponent.this.communityFilterRepository(), ApplicationComponent.this.communityDataSource(),
            ApplicationComponent.this.coroutineDispatchers());
      }

      /**
       * Despite its name, this returns a new GetStaticNavigationUseCase, assembled from the
       * navigation repository, API, session and dispatchers.
       */
      private GetStaticNavigationUseCase getNavigationViewModel() {
        return new GetStaticNavigationUseCase(ApplicationComponent.this.staticNavigationRepository(),
            ApplicationComponent.this.staticNavigationApi(), ApplicationComponent.this.authenticationSession(),
            ApplicationComponent.this.coroutineDispatchers());
      }

      /**
       * Wraps the application Context, obtained from appContext through Hilt's provideContext
       * factory.
       */
      private HomeResourceProvider getHomeResourceProvider() {
        return new HomeResourceProvider(dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideContextFactory.provideContext(ApplicationComponent.this.appContext));
      }

      /**
       * Combines the application owner provider with socialSharerRepository(), which is called
       * without a qualifier. Java resolves it through the nearest enclosing class that declares
       * it.
       */
      private SocialSharerViewModel createSocialSharerViewModel() {
        return new SocialSharerViewModel(ApplicationComponent.this.ownerProvider(), socialSharerRepository());
      }

      /**
       * Built by the static StreamContentListViewModelProvider factory rather than a constructor.
       * StreamListViewModel below uses the same two dependencies through its own factory.
       */
      private StreamContentListViewModel createStreamContentListViewModel() {
        return StreamContentListViewModelProvider.provideStreamContentListViewModel(ApplicationComponent.this.instanceRepository(),
            ApplicationComponent.this.translationProvider());
      }

      private StreamListViewModel createStreamListViewModel() {
        return StreamListViewModelProvider.provideStreamListViewModel(ApplicationComponent.this.instanceRepository(),
            ApplicationComponent.this.translationProvider());
      }

      /**
       * Takes only the user directory repository and the authentication session.
       */
      private UserDirectoryViewModel createUserDirectoryViewModel() {
        return new UserDirectoryViewModel(ApplicationComponent.this.userDirectoryRepository(),
            ApplicationComponent.this.authenticationSession());
      }

      /**
       * Mixes application-scope repositories and helpers with the raw application Context taken
       * from appContext.
       */
      private UserProfileDetailsViewModel createUserProfileDetailsViewModel() {
        return new UserProfileDetailsViewModel(ApplicationComponent.this.userDirectoryRepository(),
            ApplicationComponent.this.ownerProvider(), ApplicationComponent.this.contentRepository(),
            dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideContextFactory.provideContext(ApplicationComponent.this.appContext), ApplicationComponent.this.resourcesHelper());
      }

      /**
       * One Provider class serves all 43 ViewModels. The id fixed at construction picks a branch
       * in get(), and the provider holds no other state.
       */
      private final class SwitchingProvider<T> implements javax.inject.Provider<T> {
        private final int id;

        SwitchingProvider(int id) {
          this.id = id;
        }

        @Override
        @SuppressWarnings("unchecked")
        public T get() {
          // The cast is unchecked, so each accessor must pair an id with the matching Provider
          // type. For example, SwitchingProvider<ContentDetailsViewModel>(11) has to reach case
          // 11, or the caller meets a ClassCastException where it uses the result.
          switch (id) {
            case 0: // com.calvinor.android.features.app.directory.AppDirectoryViewModel
            return (T) ViewModelComponentImpl.this.newAppDirectoryViewModel();

            case 1: // com.calvinor.android.features.authentication.AuthenticatorViewModel
            return (T) ViewModelComponentImpl.this.newAuthenticatorViewModel();

            case 2: // com.calvinor.android.features.attachment.CartViewModel
            // CartViewModel here, and CommunityFilterNavigationViewModel (8),
            // FileExplorerViewModel (16) and SearchFilterViewModel (27), take no dependencies and
            // are constructed inline. Each get() returns a new object.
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
            // The create* methods in this class rebuild their ViewModel on every get(), so any
            // reuse of a ViewModel has to happen outside this provider.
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

            // Any id outside 0 to 42 fails fast with an AssertionError that carries the id. For
            // example, SwitchingProvider(43).get() throws AssertionError(43).
            default: throw new AssertionError(id);
          }
        }
      }
    }
  }

  /**
   * Builds the service-scoped component. Like the other builders, it needs its single input set
   * before build().
   */
  private final class ServiceComponentBuilder implements dagger.hilt.android.internal.builders.ServiceComponentBuilder {
    private Service service;

    @Override
    public dagger.hilt.android.internal.builders.ServiceComponentBuilder a(Service service) {
      // Routes through setService so the null check applies here as well.
      setService(service);
      return this;
    }

    @Override
    public ServiceComponentBase build() {
      // Fails with IllegalStateException if no Service was set. Repeated calls each return a new
      // ServiceComponentImpl for the same stored service.
      dagger.internal.Preconditions.checkBuilderRequirement(service, Service.class);
      return new ServiceComponentImpl(service);
    }

    public ServiceComponentBuilder setService(Service service) {
      // A null service fails here with NullPointerException rather than later in build().
      dagger.internal.Preconditions.checkNotNull(service);
      this.service = service;
      return this;
    }
  }
}
