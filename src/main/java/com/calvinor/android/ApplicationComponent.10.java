/*
 * Builds the app's object graph as a chain of nested components. The outer class keeps the module
 * objects it is given, plus slots that are filled later. Builders turn a Service, an Activity or a
 * Fragment into a child component, and each child reaches back to its enclosing instances through
 * Java inner-class references. A fragment component injects a fragment by asking
 * ApplicationComponent for each dependency, handing it to that fragment type's static setter
 * helper, and returning the same fragment. Every builder that takes an Android object must be
 * given it before build(), and SwitchingProvider looks up the worker factories by a numeric id.
 */
package com.calvinor.android;

import android.app.Activity;
import android.app.Service;

import androidx.fragment.app.Fragment;
import com.calvinor.android.accounts.AccountsModule;
import com.calvinor.android.api.AppModule;
import com.calvinor.android.api.NetworkModule;
import com.calvinor.android.comments.composer.viewmodel.FieldInjector;
import com.calvinor.android.comments.composer.viewmodel.SaveCommentFragment;
import com.calvinor.android.features.app.directory.AppDirectoryFragment;
import com.calvinor.android.features.app.directory.AppDirectoryListFragment;
import com.calvinor.android.features.app.directory.DirectoryFragmentBinder;
import com.calvinor.android.features.app.directory.DirectoryViewBinder;
import com.calvinor.android.features.attachment.AddLinkDialog;
import com.calvinor.android.features.attachment.AddLinkFieldInjector;
import com.calvinor.android.features.attachment.CategoryListFragment;
import com.calvinor.android.features.attachment.CategoryListMembersInjector;
import com.calvinor.android.features.authentication.RefreshTokenWorkerFactory;
import com.calvinor.android.features.authentication.StoreFieldInjector;
import com.calvinor.android.features.authentication.TermsFragment;
import com.calvinor.android.features.chat.ui.channel.create.ChatSelectMemberFieldInjection;
import com.calvinor.android.features.chat.ui.channel.create.ChatSelectMemberFragment;
import com.calvinor.android.features.chat.ui.channel.list.ChatChannelListFragment;
import com.calvinor.android.features.chat.ui.channel.list.ChatChannelListFragmentInjections;
import com.calvinor.android.features.chat.ui.channel.search.SearchChannelFragment;
import com.calvinor.android.features.chat.ui.channel.search.SearchChannelFragmentInjections;
import com.calvinor.android.features.chat.ui.channel.settings.ChatChannelGroupSettingsFragmentInjections;
import com.calvinor.android.features.chat.ui.channel.settings.ChatCreateGroupFragment;
import com.calvinor.android.features.community.CommunityPostCommentFragment;
import com.calvinor.android.features.community.CommunityPostCommentFragmentInjector;
import com.calvinor.android.features.community.CommunityPostsFragment;
import com.calvinor.android.features.community.CommunityPostsFragmentInjector;
import com.calvinor.android.features.community.PostTypeSelectorFragment;
import com.calvinor.android.features.community.PostTypeSelectorInjector;
import com.calvinor.android.features.community.di.CommunityLocalModule;
import com.calvinor.android.features.community.images.VisibilityConstants;
import com.calvinor.android.features.community.savepost.SavePostFieldInjector;
import com.calvinor.android.features.community.savepost.SavePostFragment;
import com.calvinor.android.features.community.ui.details.AboutFragmentFieldInjector;
import com.calvinor.android.features.community.ui.details.CommunityAboutFragment;
import com.calvinor.android.features.community.ui.details.CommunityDetailsFragment;
import com.calvinor.android.features.community.ui.details.DetailsFragmentFieldInjector;
import com.calvinor.android.features.community.ui.post.shared.PostSharedCommunitiesFragment;
import com.calvinor.android.features.community.ui.post.shared.PostSharedCommunitiesFragmentFieldInjector;
import com.calvinor.android.features.content.StreamContentListFragment;
import com.calvinor.android.features.content.StreamContentListInjector;
import com.calvinor.android.features.content.StreamListFragment;
import com.calvinor.android.features.content.StreamListFragmentMembersInjector;
import com.calvinor.android.features.content.ViewModelFactoryModule;
import com.calvinor.android.features.content.WidgetContentListFieldSetters;
import com.calvinor.android.features.content.WidgetContentListFragment;
import com.calvinor.android.features.content.WidgetLinkListFragment;
import com.calvinor.android.features.content.WidgetLinkListFragmentInjector;
import com.calvinor.android.features.content.WidgetUserListFragment;
import com.calvinor.android.features.content.WidgetUserListFragmentInjector;
import com.calvinor.android.features.core.modules.CoreModule;
import com.calvinor.android.features.info.AdditionalInfoFragment;
import com.calvinor.android.features.info.AdditionalInfoFragmentInjections;
import com.calvinor.android.features.search.RefreshSearchTabWorkerComponent;
import com.calvinor.android.features.search.SearchFilterFragment;
import com.calvinor.android.features.search.SearchFilterFragmentFieldInjector;
import com.calvinor.android.features.search.SearchFragment;
import com.calvinor.android.features.search.SearchFragment2;
import com.calvinor.android.features.search.SearchFragment2FieldInjector;
import com.calvinor.android.features.search.SearchFragmentFieldInjector;
import com.calvinor.android.features.settings.SettingsFragment;
import com.calvinor.android.features.settings.SettingsFragmentInjection;
import com.calvinor.android.features.socialadvocacy.DialogFragmentFieldInjector;
import com.calvinor.android.features.socialadvocacy.FragmentFieldInjector;
import com.calvinor.android.features.socialadvocacy.SelectSharerProviderFragment;
import com.calvinor.android.features.socialadvocacy.SocialDashboardFragment;
import com.calvinor.android.features.socialadvocacy.sharer.SharerFragment;
import com.calvinor.android.features.socialadvocacy.sharer.SharerFragmentMembersInjector;
import com.calvinor.android.features.socialadvocacy.signin.SignInFragmentMembersInjector;
import com.calvinor.android.features.socialadvocacy.signin.SocialAdvocacySignInFragment;
import com.calvinor.android.features.staticnavigation.StaticNavigationFragment;
import com.calvinor.android.features.staticnavigation.StaticNavigationInjectors;
import com.calvinor.android.features.staticnavigation.domain.StaticNavigationRepository;
import com.calvinor.android.features.user.directory.SearchUserFragment;
import com.calvinor.android.features.user.directory.UserDirectoryFragment;
import com.calvinor.android.features.user.directory.UserDirectoryFragmentFieldInjector;
import com.calvinor.android.features.user.directory.UserItemFieldInjector;
import com.calvinor.android.features.user.directory.UserProfileDetailsFragment;
import com.calvinor.android.features.user.directory.UserSearchFragmentFieldInjector;
import com.calvinor.android.features.workflow.ui.details.WorkflowDetailsFragment;
import com.calvinor.android.features.workflow.ui.details.WorkflowDetailsMembersInjector;
import com.calvinor.android.features.workflow.ui.main.WorkflowListFragmentMembersInjector;
import com.calvinor.android.features.workflow.ui.main.WorkflowMainFragment;
import com.calvinor.android.repository.ListenerFactory;

import java.util.Collections;
import java.util.Set;

/**
 * Root of the component chain. It holds two provider slots, twenty-four memoized slots and the
 * eight modules passed to the constructor. Every nested class below is a non-static inner class,
 * so each one keeps a reference to exactly one ApplicationComponent and reaches its methods
 * through ApplicationComponent.this.
 */
public final class ApplicationComponent extends ApplicationComponentBase {

  /**
   * Volatile, so a provider stored by one thread is seen by readers on other threads. Like any
   * object field, it is null until something assigns it.
   */
  private volatile javax.inject.Provider<RefreshSearchTabWorkerComponent> searchTabWorkerFactoryProvider;
  private volatile javax.inject.Provider<RefreshTokenWorkerFactory> refreshTokenWorkerFactoryProvider;
  /**
   * Each scoped slot starts as its own fresh dagger.internal.MemoizedSentinel object rather than null, so null is never the
   * "not yet created" marker for these slots. Code reading a slot must compare against that
   * initial object, not against null. The fields are volatile so a value published by one thread
   * is visible to others.
   */
  private volatile Object scopedInstance1 = new dagger.internal.MemoizedSentinel();
  private volatile Object scopedInstance2 = new dagger.internal.MemoizedSentinel();
  private volatile Object scopedInstance3 = new dagger.internal.MemoizedSentinel();
  private volatile Object scopedInstance4 = new dagger.internal.MemoizedSentinel();
  private volatile Object scopedInstance5 = new dagger.internal.MemoizedSentinel();
  private volatile Object scopedInstance6 = new dagger.internal.MemoizedSentinel();
  private volatile Object scopedInstance7 = new dagger.internal.MemoizedSentinel();
  private volatile Object scopedInstance8 = new dagger.internal.MemoizedSentinel();
  private volatile Object scopedInstance9 = new dagger.internal.MemoizedSentinel();
  private volatile Object scopedInstance10 = new dagger.internal.MemoizedSentinel();
  private volatile Object scopedInstance11 = new dagger.internal.MemoizedSentinel();
  private volatile Object scopedInstance12 = new dagger.internal.MemoizedSentinel();
  private volatile Object scopedInstance13 = new dagger.internal.MemoizedSentinel();
  private volatile Object scopedInstance14 = new dagger.internal.MemoizedSentinel();
  private volatile Object scopedInstance15 = new dagger.internal.MemoizedSentinel();
  private volatile Object scopedInstance16 = new dagger.internal.MemoizedSentinel();
  private volatile Object scopedInstance17 = new dagger.internal.MemoizedSentinel();
  private volatile Object scopedInstance18 = new dagger.internal.MemoizedSentinel();
  private volatile Object scopedInstance19 = new dagger.internal.MemoizedSentinel();
  private volatile Object scopedInstance20 = new dagger.internal.MemoizedSentinel();
  private volatile Object scopedInstance21 = new dagger.internal.MemoizedSentinel();
  private volatile Object scopedInstance22 = new dagger.internal.MemoizedSentinel();
  private volatile Object scopedInstance23 = new dagger.internal.MemoizedSentinel();
  private volatile Object scopedInstance24 = new dagger.internal.MemoizedSentinel();
  /**
   * The module objects are final and set once in the constructor, so every child component made
   * from this instance sees the same module objects for its whole life.
   */
  private final AccountsModule accountsModule;
  private final dagger.hilt.android.internal.modules.ApplicationContextModule applicationContextModule;
  private final AppModule appModule;
  private final CoreModule coreModule;
  private final NetworkModule networkModule;
  private final ListenerFactory listenerFactory;
  private final CommunityLocalModule communityLocalModule;
  private final ViewModelFactoryModule viewModelFactoryModule;

  /**
   * Package-private, so only code in com.calvinor.android can construct it. It stores each module
   * reference exactly as passed and checks none of them for null, so a null module is not reported
   * here but only when some later method reads it.
   */
  ApplicationComponent(AccountsModule accountsModule,
      dagger.hilt.android.internal.modules.ApplicationContextModule applicationContextModule, AppModule appModule,
      CoreModule coreModule, NetworkModule networkModule, ListenerFactory listenerFactory,
      CommunityLocalModule communityLocalModule, ViewModelFactoryModule viewModelFactoryModule) {
    this.accountsModule = accountsModule;
    this.applicationContextModule = applicationContextModule;
    this.appModule = appModule;
    this.coreModule = coreModule;
    this.networkModule = networkModule;
    this.listenerFactory = listenerFactory;
    this.communityLocalModule = communityLocalModule;
    this.viewModelFactoryModule = viewModelFactoryModule;
  }

  // Hands out the worker factories by their id.
  private final class SwitchingProvider<T> implements javax.inject.Provider<T> {

    /**
     * Selects which factory get() returns. It is fixed at construction, so a given
     * SwitchingProvider always maps to the same factory method.
     */
    private final int id;

    /**
     * Any int is accepted here. An id outside 0 to 4 is only detected when get() runs, not when
     * the provider is created.
     */
    SwitchingProvider(int id) {
      this.id = id;
    }

    @Override
    public T get() {
      // Ids map one to one onto five factory methods of the outer instance:
      // provideRefreshInstanceWorkerInjector, provideRefreshMobileConfigurationWorkerFactory,
      // refreshOwnerWorkerFactory, searchTabWorkerFactory and refreshTokenWorkerFactory. For
      // example, new SwitchingProvider<RefreshTokenWorkerFactory>(4).get() calls
      // refreshTokenWorkerFactory(). Nothing is cached here, so every get() calls the factory
      // method again and returns whatever it returns.
      switch (id) {
        case 0:
          // The cast to T is unchecked because of erasure. If a provider is declared with a type
          // that does not match its id, nothing fails here; a ClassCastException appears only
          // where the caller assigns the result to a concrete type.
          return (T) ApplicationComponent.this.provideRefreshInstanceWorkerInjector();
        case 1:
          return (T) ApplicationComponent.this.provideRefreshMobileConfigurationWorkerFactory();
        case 2:
          return (T) ApplicationComponent.this.refreshOwnerWorkerFactory();
        case 3:
          return (T) ApplicationComponent.this.searchTabWorkerFactory();
        case 4:
          return (T) ApplicationComponent.this.refreshTokenWorkerFactory();
        default:
          // An unknown id, such as 5 or -1, is treated as a broken invariant. It fails with the id
          // as the error detail instead of returning null.
          throw new AssertionError(id);
      }
    }
  }

  /**
   * Collects the Service a service-level component needs. build() refuses to run until
   * service(...) has stored a non-null value.
   */
  private final class ServiceComponentBuilder implements dagger.hilt.android.internal.builders.ServiceComponentBuilder {

    /**
     * Null until service(...) or a(...) is called. A later call replaces the earlier value, and
     * only the last one reaches build().
     */
    private Service service;

    @Override
    public dagger.hilt.android.internal.builders.ServiceComponentBuilder a(Service service) {
      service(service);
      return this;
    }

    @Override
    public ServiceComponentBase build() {
      // checkBuilderRequirement fails if no Service was ever supplied. A missing call is therefore
      // reported at build time rather than as a null inside the new component.
      dagger.internal.Preconditions.checkBuilderRequirement(this.service, Service.class);
      // Each build() returns a fresh ServiceComponentImpl around the stored Service. Calling
      // build() twice gives two separate components over the same Service.
      return new ServiceComponentImpl(this.service);
    }

    public ServiceComponentBuilder service(Service service) {
      // Rejects null at the moment it is passed, which is earlier and clearer than the check in
      // build().
      dagger.internal.Preconditions.checkNotNull(service);
      this.service = service;
      return this;
    }
  }

  /**
   * Takes no input, so build() cannot fail for lack of a value. Each call returns a new
   * ActivityComponentImpl with its own cache slot, not shared with any earlier one.
   */
  private final class ActivityRetainedComponentBuilder implements dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder {
    @Override
    public ActivityRetainedComponentBase build() {
      return new ActivityComponentImpl();
    }
  }

  /**
   * Inner class of ApplicationComponent, so it can reach the application-level methods. The
   * activity builder and activity component classes are nested inside it, so they reach
   * ApplicationComponent through it.
   */
  private final class ActivityComponentImpl extends ActivityRetainedComponentBase {

    /**
     * Same convention as the scoped slots in the outer class: it starts as its own dagger.internal.MemoizedSentinel object,
     * not null, and is volatile for cross-thread visibility.
     */
    private volatile Object cache = new dagger.internal.MemoizedSentinel();

    /**
     * Same contract as the service builder: a non-null Activity must be set before build().
     */
    private final class ActivityComponentBuilder implements dagger.hilt.android.internal.builders.ActivityComponentBuilder {

      private Activity activity;

      @Override
      public dagger.hilt.android.internal.builders.ActivityComponentBuilder a(Activity activity) {
        // Routes through activity(...), so a null Activity is rejected here as well, and returns
        // this for chaining.
        activity(activity);
        return this;
      }

      public ActivityComponentBuilder activity(Activity activity) {
        // Null is refused before it can be stored, so build() only ever sees either a real
        // Activity or nothing at all.
        dagger.internal.Preconditions.checkNotNull(activity);
        this.activity = activity;
        return this;
      }

      @Override
      public ActivityComponentBase build() {
        // Each build() wraps the stored Activity in a new ActivityScopedComponent. Two calls give
        // two components over the same Activity.
        dagger.internal.Preconditions.checkBuilderRequirement(this.activity, Activity.class);
        return new ActivityScopedComponent(this.activity);
      }
    }

    /**
     * Holds one Activity and encloses the fragment builder and fragment component classes. As an
     * inner class of ActivityComponentImpl, it keeps that instance, and through it the
     * ApplicationComponent, reachable.
     */
    private final class ActivityScopedComponent extends ActivityComponentBase {

      private final Activity activity;

      private ActivityScopedComponent(Activity activity) {
        this.activity = activity;
      }

      /**
       * Same pattern again for a Fragment: fragment(...) must be called with a non-null value
       * before build() succeeds.
       */
      private final class FragmentComponentBuilder implements dagger.hilt.android.internal.builders.FragmentComponentBuilder {

        private Fragment fragment;

        @Override
        public dagger.hilt.android.internal.builders.FragmentComponentBuilder a(Fragment fragment) {
          // Delegates to fragment(...) so both entry points share one null check.
          fragment(fragment);
          return this;
        }

        @Override
        public FragmentComponentBase build() {
          // Each build() returns a new FragmentComponent tied to that Fragment. Injection state
          // therefore belongs to each build, not to each fragment type.
          dagger.internal.Preconditions.checkBuilderRequirement(this.fragment, Fragment.class);
          return new FragmentComponent(this.fragment);
        }

        public FragmentComponentBuilder fragment(Fragment fragment) {
          dagger.internal.Preconditions.checkNotNull(fragment);
          this.fragment = fragment;
          return this;
        }
      }

      /**
       * The fragment is its only field, and in this class it is read only by viewModelFactory().
       * Every other dependency is fetched from ApplicationComponent each time an inject method
       * runs, so no values are kept between injections.
       */
      private final class FragmentComponent extends FragmentComponentBase {

        private final Fragment fragment;

        private FragmentComponent(Fragment fragment) {
          this.fragment = fragment;
        }

        /**
         * Sets eight fields on the given fragment through its static setter helper and returns the
         * same object, so a caller may use or ignore the result. Each value is requested from the
         * outer component at the moment of the call. Whether two fragments share an instance
         * depends on those provider methods, not on this code.
         */
        private PostSharedCommunitiesFragment injectPostSharedCommunityFragment(
            PostSharedCommunitiesFragment postSharedCommunityFragment) {
          PostSharedCommunitiesFragmentFieldInjector.injectHttpClient(postSharedCommunityFragment,
              ApplicationComponent.this.httpClient());
          PostSharedCommunitiesFragmentFieldInjector.injectLanguageProvider(postSharedCommunityFragment,
              ApplicationComponent.this.provideLanguageProvider());
          PostSharedCommunitiesFragmentFieldInjector.injectLocaleHelper(postSharedCommunityFragment,
              ApplicationComponent.this.provideLocaleHelper());
          PostSharedCommunitiesFragmentFieldInjector.injectAuthStateMachine(postSharedCommunityFragment,
              ApplicationComponent.this.getAuthStateMachine());
          PostSharedCommunitiesFragmentFieldInjector.injectSharedFragmentDependency(postSharedCommunityFragment,
              ApplicationComponent.this.sharedFragmentDependency());
          PostSharedCommunitiesFragmentFieldInjector.injectCacheStore(postSharedCommunityFragment,
              ApplicationComponent.this.getCacheStore());
          PostSharedCommunitiesFragmentFieldInjector.injectUserNameFormatter(postSharedCommunityFragment,
              ApplicationComponent.this.getUserNameFormatter());
          PostSharedCommunitiesFragmentFieldInjector.injectPreferenceStore(postSharedCommunityFragment,
              ApplicationComponent.this.getPreferenceStore());
          return postSharedCommunityFragment;
        }

        /**
         * Only a presenter and the language provider are set. This fragment gets no preference
         * store and no shared fragment dependency.
         */
        private CommunityPostsFragment injectCommunityPostsFragment(CommunityPostsFragment communityPostsFragment) {
          CommunityPostsFragmentInjector.injectCommunityPresenter(communityPostsFragment,
              ApplicationComponent.this.provideCommunityPresenter());
          CommunityPostsFragmentInjector.injectLanguageProvider(communityPostsFragment,
              ApplicationComponent.this.provideLanguageProvider());
          return communityPostsFragment;
        }

        /**
         * A single presenter is the whole injection for this fragment.
         */
        private PostTypeSelectorFragment injectPostTypeSelectorFragment(
            PostTypeSelectorFragment postTypeSelectorFragment) {
          PostTypeSelectorInjector.injectPostTypeSelectorPresenter(postTypeSelectorFragment,
              ApplicationComponent.this.providePostTypeSelectorPresenter());
          return postTypeSelectorFragment;
        }

        /**
         * Named plainly inject, unlike the other helpers, and uses FieldInjector. It sets the same
         * five values as injectSavePostFragment below, except VisibilityConstants.
         */
        private SaveCommentFragment inject(SaveCommentFragment saveCommentFragment) {
          FieldInjector.injectLanguageProvider(saveCommentFragment,
              ApplicationComponent.this.provideLanguageProvider());
          FieldInjector.injectLocaleHelper(saveCommentFragment,
              ApplicationComponent.this.provideLocaleHelper());
          FieldInjector.injectSharedFragmentDependency(saveCommentFragment,
              ApplicationComponent.this.sharedFragmentDependency());
          FieldInjector.injectCacheStore(saveCommentFragment,
              ApplicationComponent.this.getCacheStore());
          FieldInjector.injectPreferenceStore(saveCommentFragment,
              ApplicationComponent.this.getPreferenceStore());
          return saveCommentFragment;
        }

        private SavePostFragment injectSavePostFragment(SavePostFragment savePostFragment) {
          SavePostFieldInjector.injectLanguageProvider(savePostFragment,
              ApplicationComponent.this.provideLanguageProvider());
          SavePostFieldInjector.injectLocaleHelper(savePostFragment,
              ApplicationComponent.this.provideLocaleHelper());
          SavePostFieldInjector.injectSharedFragmentDependency(savePostFragment,
              ApplicationComponent.this.sharedFragmentDependency());
          // VisibilityConstants is created with new rather than taken from the outer component, so
          // each injected SavePostFragment gets its own separate instance.
          SavePostFieldInjector.injectVisibilityConstants(savePostFragment,
              new VisibilityConstants());
          SavePostFieldInjector.injectCacheStore(savePostFragment,
              ApplicationComponent.this.getCacheStore());
          SavePostFieldInjector.injectPreferenceStore(savePostFragment,
              ApplicationComponent.this.getPreferenceStore());
          return savePostFragment;
        }

        /**
         * Three values, including the chat client that the channel-list and select-member
         * injectors also request.
         */
        private SearchChannelFragment injectChatSearchChannelFragment(SearchChannelFragment searchChannelFragment) {
          SearchChannelFragmentInjections.injectChatClient(searchChannelFragment,
              ApplicationComponent.this.provideChatClient());
          SearchChannelFragmentInjections.injectLocaleHelper(searchChannelFragment,
              ApplicationComponent.this.provideLocaleHelper());
          SearchChannelFragmentInjections.injectSharedFragmentDependency(searchChannelFragment,
              ApplicationComponent.this.sharedFragmentDependency());
          return searchChannelFragment;
        }

        /**
         * The target is a SearchFilterFragment. Only the language provider and the preference
         * store are set.
         */
        private SearchFilterFragment injectSearchActivity(SearchFilterFragment searchFilterFragment) {
          SearchFilterFragmentFieldInjector.injectLanguageProvider(searchFilterFragment,
              ApplicationComponent.this.provideLanguageProvider());
          SearchFilterFragmentFieldInjector.injectPreferenceStore(searchFilterFragment,
              ApplicationComponent.this.getPreferenceStore());
          return searchFilterFragment;
        }

        /**
         * Five values. Unlike SearchFragment2, it receives a user name formatter and a preference
         * store but no HTTP client, cache store or search query.
         */
        private SearchFragment injectSearchFragment(SearchFragment searchFragment) {
          SearchFragmentFieldInjector.injectLocaleHelper(searchFragment,
              ApplicationComponent.this.provideLocaleHelper());
          SearchFragmentFieldInjector.injectLanguageProvider(searchFragment,
              ApplicationComponent.this.provideLanguageProvider());
          SearchFragmentFieldInjector.injectSharedFragmentDependency(searchFragment,
              ApplicationComponent.this.sharedFragmentDependency());
          SearchFragmentFieldInjector.injectPreferenceStore(searchFragment,
              ApplicationComponent.this.getPreferenceStore());
          SearchFragmentFieldInjector.injectUserNameFormatter(searchFragment,
              ApplicationComponent.this.getUserNameFormatter());
          return searchFragment;
        }

        /**
         * Six values. The search query comes from provideSearchQuery() at injection time, and this
         * variant gets no preference store.
         */
        private SearchFragment2 injectSearchFragment2(SearchFragment2 searchFragment) {
          SearchFragment2FieldInjector.injectLanguageProvider(searchFragment,
              ApplicationComponent.this.provideLanguageProvider());
          SearchFragment2FieldInjector.injectHttpClient(searchFragment,
              ApplicationComponent.this.httpClient());
          SearchFragment2FieldInjector.injectLocaleHelper(searchFragment,
              ApplicationComponent.this.provideLocaleHelper());
          SearchFragment2FieldInjector.injectSharedFragmentDependency(searchFragment,
              ApplicationComponent.this.sharedFragmentDependency());
          SearchFragment2FieldInjector.injectCacheStore(searchFragment,
              ApplicationComponent.this.getCacheStore());
          SearchFragment2FieldInjector.injectSearchQuery(searchFragment,
              ApplicationComponent.this.provideSearchQuery());
          return searchFragment;
        }

        /**
         * Two values: the preference store and the shared fragment dependency.
         */
        private UserDirectoryFragment injectUserDirectoryFragment(UserDirectoryFragment userDirectoryFragment) {
          UserDirectoryFragmentFieldInjector.injectPreferenceStore(userDirectoryFragment,
              ApplicationComponent.this.getPreferenceStore());
          UserDirectoryFragmentFieldInjector.injectSharedFragmentDependency(userDirectoryFragment,
              ApplicationComponent.this.sharedFragmentDependency());
          return userDirectoryFragment;
        }

        /**
         * The dialog helper sets the preference store and the social advocacy dependency, which
         * SocialDashboardFragment also receives.
         */
        private SelectSharerProviderFragment injectSelectSharerProviderFragment(
            SelectSharerProviderFragment selectSharerFragment) {
          DialogFragmentFieldInjector.injectPreferenceStore(selectSharerFragment,
              ApplicationComponent.this.getPreferenceStore());
          DialogFragmentFieldInjector.injectSocialAdvocacyDependency(selectSharerFragment,
              ApplicationComponent.this.socialAdvocacyDependency());
          return selectSharerFragment;
        }

        /**
         * The preference store is the only value this fragment needs.
         */
        private SettingsFragment injectSettingsMenuFragment(SettingsFragment settingsFragment) {
          SettingsFragmentInjection.injectPreferenceStore(settingsFragment,
              ApplicationComponent.this.getPreferenceStore());
          return settingsFragment;
        }

        /**
         * Seven values, the most of any social-advocacy screen here: language, shared dependency,
         * social advocacy dependency, preferences, auth state machine, locale helper and cache
         * store.
         */
        private SocialDashboardFragment injectSocialDashboardFragment(
            SocialDashboardFragment socialDashboardFragment) {
          FragmentFieldInjector.injectLanguageProvider(socialDashboardFragment,
              ApplicationComponent.this.provideLanguageProvider());
          FragmentFieldInjector.injectSharedFragmentDependency(socialDashboardFragment,
              ApplicationComponent.this.sharedFragmentDependency());
          FragmentFieldInjector.injectSocialAdvocacyDependency(socialDashboardFragment,
              ApplicationComponent.this.socialAdvocacyDependency());
          FragmentFieldInjector.injectPreferenceStore(socialDashboardFragment,
              ApplicationComponent.this.getPreferenceStore());
          FragmentFieldInjector.injectAuthStateMachine(socialDashboardFragment,
              ApplicationComponent.this.getAuthStateMachine());
          FragmentFieldInjector.injectLocaleHelper(socialDashboardFragment,
              ApplicationComponent.this.provideLocaleHelper());
          FragmentFieldInjector.injectCacheStore(socialDashboardFragment,
              ApplicationComponent.this.getCacheStore());
          return socialDashboardFragment;
        }

        /**
         * The sign-in screen needs only the preference store and the auth state machine.
         */
        private SocialAdvocacySignInFragment injectSsoSignIn(
            SocialAdvocacySignInFragment socialAdvocacySignInFragment) {
          SignInFragmentMembersInjector.injectPreferenceStore(socialAdvocacySignInFragment,
              ApplicationComponent.this.getPreferenceStore());
          SignInFragmentMembersInjector.injectAuthStateMachine(socialAdvocacySignInFragment,
              ApplicationComponent.this.getAuthStateMachine());
          return socialAdvocacySignInFragment;
        }

        /**
         * Three values: language provider, preference store and shared fragment dependency.
         */
        private SharerFragment injectSharerFragment(SharerFragment sharerFragment) {
          SharerFragmentMembersInjector.injectLanguageProvider(sharerFragment,
              ApplicationComponent.this.provideLanguageProvider());
          SharerFragmentMembersInjector.injectPreferenceStore(sharerFragment,
              ApplicationComponent.this.getPreferenceStore());
          SharerFragmentMembersInjector.injectSharedFragmentDependency(sharerFragment,
              ApplicationComponent.this.sharedFragmentDependency());
          return sharerFragment;
        }

        /**
         * Sets three values, but the repository is built by this fragment component's own
         * staticNavigationRepository(), not fetched from the outer component. Every injection
         * therefore creates a new repository object.
         */
        private StaticNavigationFragment injectStaticNavigationFragment(
            StaticNavigationFragment staticNavigationFragment) {
          StaticNavigationInjectors.injectPreferenceStore(staticNavigationFragment,
              ApplicationComponent.this.getPreferenceStore());
          StaticNavigationInjectors.injectLanguageProvider(staticNavigationFragment,
              ApplicationComponent.this.provideLanguageProvider());
          StaticNavigationInjectors.injectStaticNavigationRepository(staticNavigationFragment,
              staticNavigationRepository());
          return staticNavigationFragment;
        }

        /**
         * The public override injectStreamListFragment at the end of this class delegates here.
         * Six values are set: both a locale provider and a locale helper, plus a message sync
         * helper from createMessageSyncHelper().
         */
        private StreamListFragment injectStreamListFragment2(StreamListFragment streamListFragment) {
          StreamListFragmentMembersInjector.injectLanguageProvider(streamListFragment,
              ApplicationComponent.this.provideLanguageProvider());
          StreamListFragmentMembersInjector.injectLocaleProvider(streamListFragment,
              ApplicationComponent.this.provideLocaleProvider());
          StreamListFragmentMembersInjector.injectLocaleHelper(streamListFragment,
              ApplicationComponent.this.provideLocaleHelper());
          StreamListFragmentMembersInjector.injectSharedFragmentDependency(streamListFragment,
              ApplicationComponent.this.sharedFragmentDependency());
          StreamListFragmentMembersInjector.injectMessageSyncHelper(streamListFragment,
              ApplicationComponent.this.createMessageSyncHelper());
          StreamListFragmentMembersInjector.injectPreferenceStore(streamListFragment,
              ApplicationComponent.this.getPreferenceStore());
          return streamListFragment;
        }

        /**
         * Gets a user sync job from createUserSyncJob(), together with language, shared dependency
         * and preferences.
         */
        private StreamContentListFragment injectStreamContentListFragment(
            StreamContentListFragment streamContentListFragment) {
          StreamContentListInjector.injectLanguageProvider(streamContentListFragment,
              ApplicationComponent.this.provideLanguageProvider());
          StreamContentListInjector.injectSharedFragmentDependency(streamContentListFragment,
              ApplicationComponent.this.sharedFragmentDependency());
          StreamContentListInjector.injectUserSyncJob(streamContentListFragment,
              ApplicationComponent.this.createUserSyncJob());
          StreamContentListInjector.injectPreferenceStore(streamContentListFragment,
              ApplicationComponent.this.getPreferenceStore());
          return streamContentListFragment;
        }

        /**
         * Presenter plus language provider, the same shape as injectCommunityPostsFragment.
         */
        private CommunityPostCommentFragment injectCommunityPostCommentFragment(
            CommunityPostCommentFragment communityPostFragment) {
          CommunityPostCommentFragmentInjector.injectPostCommentPresenter(communityPostFragment,
              ApplicationComponent.this.providePostCommentPresenter());
          CommunityPostCommentFragmentInjector.injectLanguageProvider(communityPostFragment,
              ApplicationComponent.this.provideLanguageProvider());
          return communityPostFragment;
        }

        /**
         * Only the language provider is set.
         */
        private TermsFragment injectTermsFragment(TermsFragment termsFragment) {
          StoreFieldInjector.injectLanguageProvider(termsFragment,
              ApplicationComponent.this.provideLanguageProvider());
          return termsFragment;
        }

        /**
         * Preference store and shared dependency. The setter calls run in the reverse order of
         * injectUserProfileDetailsFragment, but both set the same pair.
         */
        private SearchUserFragment injectUserSearchFragment(SearchUserFragment userSearchFragment) {
          UserSearchFragmentFieldInjector.injectPreferenceStore(userSearchFragment,
              ApplicationComponent.this.getPreferenceStore());
          UserSearchFragmentFieldInjector.injectSharedFragmentDependency(userSearchFragment,
              ApplicationComponent.this.sharedFragmentDependency());
          return userSearchFragment;
        }

        private UserProfileDetailsFragment injectUserProfileDetailsFragment(
            UserProfileDetailsFragment userProfileFragment) {
          UserItemFieldInjector.injectSharedFragmentDependency(userProfileFragment,
              ApplicationComponent.this.sharedFragmentDependency());
          UserItemFieldInjector.injectPreferenceStore(userProfileFragment,
              ApplicationComponent.this.getPreferenceStore());
          return userProfileFragment;
        }

        /**
         * Five values, including the content view model factory. The two widget injectors below
         * set the same fields with their own factory type, minus the locale helper.
         */
        private WidgetContentListFragment injectComponentItem(WidgetContentListFragment componentItemFragment) {
          WidgetContentListFieldSetters.injectLocaleHelper(componentItemFragment,
              ApplicationComponent.this.provideLocaleHelper());
          WidgetContentListFieldSetters.injectLanguageProvider(componentItemFragment,
              ApplicationComponent.this.provideLanguageProvider());
          WidgetContentListFieldSetters.injectSharedFragmentDependency(componentItemFragment,
              ApplicationComponent.this.sharedFragmentDependency());
          WidgetContentListFieldSetters.injectContentViewModelFactory(componentItemFragment,
              ApplicationComponent.this.provideContentViewModelFactory());
          WidgetContentListFieldSetters.injectPreferenceStore(componentItemFragment,
              ApplicationComponent.this.getPreferenceStore());
          return componentItemFragment;
        }

        /**
         * Four values: language, shared dependency, link view model factory and preferences.
         * Unlike injectComponentItem, no locale helper.
         */
        private WidgetLinkListFragment injectPostViewFragment(WidgetLinkListFragment widgetLinkListFragment) {
          WidgetLinkListFragmentInjector.injectLanguageProvider(widgetLinkListFragment,
              ApplicationComponent.this.provideLanguageProvider());
          WidgetLinkListFragmentInjector.injectSharedFragmentDependency(widgetLinkListFragment,
              ApplicationComponent.this.sharedFragmentDependency());
          WidgetLinkListFragmentInjector.injectLinkViewModelFactory(widgetLinkListFragment,
              ApplicationComponent.this.provideLinkViewModelFactory());
          WidgetLinkListFragmentInjector.injectPreferenceStore(widgetLinkListFragment,
              ApplicationComponent.this.getPreferenceStore());
          return widgetLinkListFragment;
        }

        /**
         * Four values, with the user-list view model factory in place of the link or content one.
         */
        private WidgetUserListFragment injectWidgetUserListFragment(WidgetUserListFragment componentDetailFragment) {
          WidgetUserListFragmentInjector.injectLanguageProvider(componentDetailFragment,
              ApplicationComponent.this.provideLanguageProvider());
          WidgetUserListFragmentInjector.injectSharedFragmentDependency(componentDetailFragment,
              ApplicationComponent.this.sharedFragmentDependency());
          WidgetUserListFragmentInjector.injectUserListViewModelFactory(componentDetailFragment,
              ApplicationComponent.this.provideUserListViewModelFactory());
          WidgetUserListFragmentInjector.injectPreferenceStore(componentDetailFragment,
              ApplicationComponent.this.getPreferenceStore());
          return componentDetailFragment;
        }

        /**
         * Locale helper and cache store only; no preference store is set here.
         */
        private WorkflowDetailsFragment injectWorkflowDetailsFragment(
            WorkflowDetailsFragment workflowDetailViewFragment) {
          WorkflowDetailsMembersInjector.injectLocaleHelper(workflowDetailViewFragment,
              ApplicationComponent.this.provideLocaleHelper());
          WorkflowDetailsMembersInjector.injectCacheStore(workflowDetailViewFragment,
              ApplicationComponent.this.getCacheStore());
          return workflowDetailViewFragment;
        }

        /**
         * The preference store is the only value set.
         */
        private WorkflowMainFragment injectWorkflowMainFragment(WorkflowMainFragment workflowMainFragment) {
          WorkflowListFragmentMembersInjector.injectPreferenceStore(workflowMainFragment,
              ApplicationComponent.this.getPreferenceStore());
          return workflowMainFragment;
        }

        /**
         * Wraps the one factory in an immutable single-element set. Each call builds the factory
         * again through viewModelFactory().
         */
        private Set<androidx.lifecycle.ViewModelProvider.Factory> viewModelKeys() {
          return Collections.singleton(viewModelFactory());
        }

        private androidx.lifecycle.ViewModelProvider.Factory viewModelFactory() {
          // Builds a ViewModelProvider.Factory from this component's fragment, the Application
          // taken from applicationContextModule, and an immutable empty map, so no view-model
          // entries are passed in. Nothing is cached in this component between calls.
          return androidx.hilt.lifecycle.ViewModelFactoryModules_FragmentModule_ProvideFactoryFactory.provideFactory(fragment,
              dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideApplicationFactory.provideApplication(ApplicationComponent.this.applicationContextModule), Collections.emptyMap());
        }

        /**
         * One value, the language provider.
         */
        private AddLinkDialog injectAddLinkDialog(AddLinkDialog attachmentFragment) {
          AddLinkFieldInjector.injectLanguageProvider(attachmentFragment,
              ApplicationComponent.this.provideLanguageProvider());
          return attachmentFragment;
        }

        private StaticNavigationRepository staticNavigationRepository() {
          // Creates a new repository on each call from four values fetched from the outer
          // component: navigation factory, static navigation controller, user session manager and
          // static navigation dependency. The result is stored nowhere in this component.
          return new StaticNavigationRepository(ApplicationComponent.this.provideNavigationFactory(),
              ApplicationComponent.this.createStaticNavigationController(),
              ApplicationComponent.this.getUserSessionManager(),
              ApplicationComponent.this.staticNavigationDependency());
        }

        /**
         * Three values: shared dependency, preference store and auth state machine.
         */
        private AdditionalInfoFragment injectAdditionalInfoFragment(AdditionalInfoFragment additionalInfoFragment) {
          AdditionalInfoFragmentInjections.injectSharedFragmentDependency(additionalInfoFragment,
              ApplicationComponent.this.sharedFragmentDependency());
          AdditionalInfoFragmentInjections.injectPreferenceStore(additionalInfoFragment,
              ApplicationComponent.this.getPreferenceStore());
          AdditionalInfoFragmentInjections.injectAuthStateMachine(additionalInfoFragment,
              ApplicationComponent.this.getAuthStateMachine());
          return additionalInfoFragment;
        }

        /**
         * The first directory fragment variant gets three dependencies through
         * DirectoryFragmentBinder. AppDirectoryListFragment below uses DirectoryViewBinder and gets
         * no shared fragment dependency.
         */
        private AppDirectoryFragment injectAppDirectoryFragment(AppDirectoryFragment appDirectoryFragment) {
          DirectoryFragmentBinder.injectLanguageProvider(appDirectoryFragment,
              ApplicationComponent.this.provideLanguageProvider());
          DirectoryFragmentBinder.injectPreferenceStore(appDirectoryFragment,
              ApplicationComponent.this.getPreferenceStore());
          DirectoryFragmentBinder.injectSharedFragmentDependency(appDirectoryFragment,
              ApplicationComponent.this.sharedFragmentDependency());
          return appDirectoryFragment;
        }

        private AppDirectoryListFragment injectAppDirectoryListFragment(AppDirectoryListFragment appDirectoryFragment) {
          // Preferences are set before the language provider here, the reverse of the order in
          // injectAppDirectoryFragment.
          DirectoryViewBinder.injectPreferenceStore(appDirectoryFragment,
              ApplicationComponent.this.getPreferenceStore());
          DirectoryViewBinder.injectLanguageProvider(appDirectoryFragment,
              ApplicationComponent.this.provideLanguageProvider());
          return appDirectoryFragment;
        }

        /**
         * Gets the attachment dependency together with the preference store.
         */
        private CategoryListFragment injectCategoryListFragment2(CategoryListFragment categoryListFragment) {
          CategoryListMembersInjector.injectPreferenceStore(categoryListFragment,
              ApplicationComponent.this.getPreferenceStore());
          CategoryListMembersInjector.injectAttachmentDependency(categoryListFragment,
              ApplicationComponent.this.attachmentDependency());
          return categoryListFragment;
        }

        /**
         * Uses the group-settings helper to set the shared dependency and the user session
         * manager.
         */
        private ChatCreateGroupFragment injectChatCreateGroupFragment(ChatCreateGroupFragment chatCreateGroupFragment) {
          ChatChannelGroupSettingsFragmentInjections.injectSharedFragmentDependency(chatCreateGroupFragment,
              ApplicationComponent.this.sharedFragmentDependency());
          ChatChannelGroupSettingsFragmentInjections.injectUserSessionManager(chatCreateGroupFragment,
              ApplicationComponent.this.getUserSessionManager());
          return chatCreateGroupFragment;
        }

        /**
         * Five values; this screen gets both the user session manager and the chat client, along
         * with preferences and the locale helper.
         */
        private ChatChannelListFragment injectChatChannelListFragment(ChatChannelListFragment chatListFragment) {
          ChatChannelListFragmentInjections.injectSharedFragmentDependency(chatListFragment,
              ApplicationComponent.this.sharedFragmentDependency());
          ChatChannelListFragmentInjections.injectUserSessionManager(chatListFragment,
              ApplicationComponent.this.getUserSessionManager());
          ChatChannelListFragmentInjections.injectChatClient(chatListFragment,
              ApplicationComponent.this.provideChatClient());
          ChatChannelListFragmentInjections.injectPreferenceStore(chatListFragment,
              ApplicationComponent.this.getPreferenceStore());
          ChatChannelListFragmentInjections.injectLocaleHelper(chatListFragment,
              ApplicationComponent.this.provideLocaleHelper());
          return chatListFragment;
        }

        /**
         * Chat client and shared dependency only.
         */
        private ChatSelectMemberFragment injectChatSelectMemberFragment(
            ChatSelectMemberFragment chatSelectMemberFragment) {
          ChatSelectMemberFieldInjection.injectChatClient(chatSelectMemberFragment,
              ApplicationComponent.this.provideChatClient());
          ChatSelectMemberFieldInjection.injectSharedFragmentDependency(chatSelectMemberFragment,
              ApplicationComponent.this.sharedFragmentDependency());
          return chatSelectMemberFragment;
        }

        /**
         * The language provider is the only value set.
         */
        private CommunityAboutFragment injectCommunityAboutFragment(CommunityAboutFragment communityAboutFragment) {
          AboutFragmentFieldInjector.injectLanguageProvider(communityAboutFragment,
              ApplicationComponent.this.provideLanguageProvider());
          return communityAboutFragment;
        }

        /**
         * Seven values: both locale objects, the HTTP client, language provider, shared
         * dependency, cache store and preference store.
         */
        private CommunityDetailsFragment injectDetailsFragment(CommunityDetailsFragment detailsFragment) {
          DetailsFragmentFieldInjector.injectLocaleHelper(detailsFragment,
              ApplicationComponent.this.provideLocaleHelper());
          DetailsFragmentFieldInjector.injectLanguageProvider(detailsFragment,
              ApplicationComponent.this.provideLanguageProvider());
          DetailsFragmentFieldInjector.injectHttpClient(detailsFragment,
              ApplicationComponent.this.httpClient());
          DetailsFragmentFieldInjector.injectLocaleProvider(detailsFragment,
              ApplicationComponent.this.provideLocaleProvider());
          DetailsFragmentFieldInjector.injectSharedFragmentDependency(detailsFragment,
              ApplicationComponent.this.sharedFragmentDependency());
          DetailsFragmentFieldInjector.injectCacheStore(detailsFragment,
              ApplicationComponent.this.getCacheStore());
          DetailsFragmentFieldInjector.injectPreferenceStore(detailsFragment,
              ApplicationComponent.this.getPreferenceStore());
          return detailsFragment;
        }

        /**
         * Public entry point required by FragmentComponentBase. The private helper's return value
         * is discarded because it fills the same object in place.
         */
        @Override
        public void injectStreamListFragment(StreamListFragment streamListFragment) {
          injectStreamListFragment2(streamListFragment);
        }
      }
    }
  }
}
