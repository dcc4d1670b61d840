/*
 * Wires the app's dependencies with Dagger and Hilt types: the outer component keeps three modules
 * and a row of volatile fields, and hands out builders for service components and
 * activity-retained components. Control flows downward: an ActivityRetainedComponentImpl is built
 * first, its ActivityComponentBuilder takes an Activity and builds an ActivityComponentImpl, and
 * that component's FragmentComponentBuilder takes a Fragment. The activity component fills the
 * fields of each activity type through static injector helpers. Each inject method calls the two
 * BaseActivityInjector setters before any setter for that activity alone. The activity component
 * also gathers a set of view model key strings and a one-element set holding a
 * ViewModelProvider.Factory tied to its Activity and the Application.
 */
package com.calvinor.android;

import android.app.Activity;
import android.app.Service;

import androidx.fragment.app.Fragment;
import com.calvinor.android.base.BaseActivityInjector;
import com.calvinor.android.features.app.directory.AppDirectoryActivity;
import com.calvinor.android.features.app.directory.AppDirectoryActivityBinder;
import com.calvinor.android.features.app.directory.ViewModelClassProvider;
import com.calvinor.android.features.attachment.CartViewModelNameProvider;
import com.calvinor.android.features.attachment.CategoryListViewModelKey;
import com.calvinor.android.features.attachment.DocumentListViewModelKey;
import com.calvinor.android.features.attachment.FileExplorerViewModelKey;
import com.calvinor.android.features.attachment.MediaPickerActivity;
import com.calvinor.android.features.attachment.WidgetFileListActivity;
import com.calvinor.android.features.authentication.AuthenticatorActivity;
import com.calvinor.android.features.authentication.AuthenticatorActivityFieldInjector;
import com.calvinor.android.features.authentication.AuthenticatorViewModelNameProvider;
import com.calvinor.android.features.authentication.RefreshTokenWorkerFactory;
import com.calvinor.android.features.chat.ui.channel.create.ChatSelectMemberActivity;
import com.calvinor.android.features.chat.ui.channel.create.ChatSelectMemberViewModelKeyProvider;
import com.calvinor.android.features.chat.ui.channel.details.ConversationActivity;
import com.calvinor.android.features.chat.ui.channel.details.ConversationActivityFieldInjector;
import com.calvinor.android.features.chat.ui.channel.details.ConversationViewModelKeyProvider;
import com.calvinor.android.features.chat.ui.channel.list.ChatChannelListActivity;
import com.calvinor.android.features.chat.ui.channel.list.ChatChannelListInjections;
import com.calvinor.android.features.chat.ui.channel.list.ChatChannelListViewModelKey;
import com.calvinor.android.features.chat.ui.channel.search.SearchChannelViewModelKey;
import com.calvinor.android.features.chat.ui.channel.settings.ChatChannelGroupSettingsActivity;
import com.calvinor.android.features.chat.ui.channel.settings.ChatChannelGroupSettingsViewModelKey;
import com.calvinor.android.features.community.ImageFullscreenGalleryActivity;
import com.calvinor.android.features.community.ImageFullscreenGalleryFieldInjector;
import com.calvinor.android.features.community.ProvideSavePostCommentViewModelClassNameFactory;
import com.calvinor.android.features.community.ProvideSavePostViewModelClassNameFactory;
import com.calvinor.android.features.community.savepost.SavePostViewModelProvider;
import com.calvinor.android.features.community.ui.details.ActivityFieldInjector;
import com.calvinor.android.features.community.ui.details.CommunityDetailsActivity;
import com.calvinor.android.features.community.ui.details.CommunityDetailsViewModelKeyProvider;
import com.calvinor.android.features.community.ui.feed.FeedActivity;
import com.calvinor.android.features.community.ui.feed.FeedActivityFieldInjector;
import com.calvinor.android.features.community.ui.feed.FeedViewModelKeyResolver;
import com.calvinor.android.features.community.ui.filter.CommunityFilterActivity;
import com.calvinor.android.features.community.ui.filter.CommunityFilterViewModelKeyProvider;
import com.calvinor.android.features.community.ui.filter.NavigationViewModelKeyProvider;
import com.calvinor.android.features.community.ui.list.CommunityListActivity;
import com.calvinor.android.features.community.ui.list.CommunityListViewModelKeyProvider;
import com.calvinor.android.features.community.ui.post.details.PostDetailsActivity;
import com.calvinor.android.features.community.ui.post.details.PostDetailsActivityFieldInjector;
import com.calvinor.android.features.community.ui.post.details.PostDetailsViewModelKey;
import com.calvinor.android.features.community.ui.post.shared.PostSharedCommunitiesListActivity;
import com.calvinor.android.features.community.ui.post.shared.PostSharedCommunitiesViewModelKey;
import com.calvinor.android.features.content.ClassNameProvider;
import com.calvinor.android.features.content.ContentDetailsActivity;
import com.calvinor.android.features.content.ContentListUrlProvider;
import com.calvinor.android.features.content.StreamConfigurationIdProvider;
import com.calvinor.android.features.content.StreamContentListActivity;
import com.calvinor.android.features.content.StreamContentListViewModelNameProvider;
import com.calvinor.android.features.content.StreamListActivity;
import com.calvinor.android.features.content.StreamListActivityMembersInjector;
import com.calvinor.android.features.content.WidgetContentListActivity;
import com.calvinor.android.features.content.WidgetLinkListActivity;
import com.calvinor.android.features.content.WidgetLinkListViewModelNameProvider;
import com.calvinor.android.features.content.WidgetUserListActivity;
import com.calvinor.android.features.explore.ExploreViewModelNameFactory;
import com.calvinor.android.features.helpcenter.HelpCenterActivity;
import com.calvinor.android.features.home.HomeActivity;
import com.calvinor.android.features.home.HomeActivityInjections;
import com.calvinor.android.features.home.HomeViewModelKeys;
import com.calvinor.android.features.info.AdditionalInfoActivity;
import com.calvinor.android.features.info.AdditionalInfoInjections;
import com.calvinor.android.features.preferredlang.PreferredLanguageViewModelKeyProvider;
import com.calvinor.android.features.search.InstanceSearchFilterActivity;
import com.calvinor.android.features.search.InstanceSearchFilterViewModelClassNameProvider;
import com.calvinor.android.features.search.SearchFilterViewModelKeyProvider;
import com.calvinor.android.features.search.SearchViewModelClassNameProvider;
import com.calvinor.android.features.search.SearchViewModelLegacyClassNameProvider;
import com.calvinor.android.features.settings.LicensesActivity;
import com.calvinor.android.features.settings.NotificationSettingsActivity;
import com.calvinor.android.features.settings.NotificationSettingsInjection;
import com.calvinor.android.features.socialadvocacy.SelectSharerViewModelKeyProvider;
import com.calvinor.android.features.socialadvocacy.SocialDashboardViewModelKeyProvider;
import com.calvinor.android.features.socialadvocacy.sharer.SharerActivityMembersInjector;
import com.calvinor.android.features.socialadvocacy.sharer.SharerViewModelKeyProvider;
import com.calvinor.android.features.socialadvocacy.sharer.SocialSharerActivity;
import com.calvinor.android.features.socialadvocacy.signin.SignInActivityMembersInjector;
import com.calvinor.android.features.socialadvocacy.signin.SignInViewModelKeyProvider;
import com.calvinor.android.features.socialadvocacy.signin.SocialNetworkSignInActivity;
import com.calvinor.android.features.staticnavigation.StaticNavigationDocumentListActivity;
import com.calvinor.android.features.user.directory.SearchUserViewModelKeyProvider;
import com.calvinor.android.features.user.directory.UserDirectoryActivity;
import com.calvinor.android.features.user.directory.UserDirectoryActivityFieldInjector;
import com.calvinor.android.features.user.directory.UserDirectoryViewModelKeyProvider;
import com.calvinor.android.features.user.directory.UserProfileDetailsActivity;
import com.calvinor.android.features.user.directory.UserProfileDetailsViewModelKeyProvider;
import com.calvinor.android.features.webtab.WebTabActivity;
import com.calvinor.android.features.webtab.WebTabViewModelNameProvider;
import com.calvinor.android.features.workflow.ui.details.WorkflowDetailsActivity;
import com.calvinor.android.features.workflow.ui.details.WorkflowDetailsViewModelKeyProvider;
import com.calvinor.android.features.workflow.ui.main.WorkflowMainActivity;
import com.calvinor.android.features.workflow.ui.main.WorkflowMainActivityMembersInjector;
import com.calvinor.android.features.workflow.ui.main.WorkflowTabViewModelKeyProvider;

import java.util.Collections;
import java.util.Set;

// Dependency injection component of the application: builders and components for services,
// activities and fragments, and the member injection of the activities. Members used here but
// not declared here are declared in the other parts of this class.
public final class ApplicationComponent extends ApplicationComponentBase {

    /**
     * The three modules are handed to the constructor once and, being final, are never replaced;
     * appContext is what createSavedStateFactory reads to obtain the Application.
     */
    private final com.calvinor.android.accounts.AccountsModule accountManager;
    private final dagger.hilt.android.internal.modules.ApplicationContextModule appContext;
    private final com.calvinor.android.features.community.di.CommunityLocalModule communityModule;
    /**
     * These provider fields are volatile and start as null, so a value written to one of them by
     * one thread is visible to readers on other threads.
     */
    private volatile javax.inject.Provider<com.calvinor.android.features.core.RefreshInstanceWorkerInjector> coreProvider;
    private volatile javax.inject.Provider<com.calvinor.android.features.authentication.RefreshMobileConfigurationWorkerFactory> accountViewModelProvider;
    private volatile javax.inject.Provider<com.calvinor.android.features.authentication.RefreshOwnerWorkerFactory> accountProvider;
    private volatile javax.inject.Provider<com.calvinor.android.features.search.RefreshSearchTabWorkerComponent> searchProvider;
    private volatile javax.inject.Provider<RefreshTokenWorkerFactory> authenticationProvider;
    /**
     * Each of these volatile fields starts out holding its own new MemoizedSentinel instance
     * rather than null, so the untouched state of every field is a distinct marker object;
     * volatile makes a later write visible across threads.
     */
    private volatile Object cachedInstance1 = new dagger.internal.MemoizedSentinel();
    private volatile Object cachedClientHandler = new dagger.internal.MemoizedSentinel();
    private volatile Object cachedInstance3 = new dagger.internal.MemoizedSentinel();
    private volatile Object cachedInstance4 = new dagger.internal.MemoizedSentinel();
    private volatile Object accountCredentials = new dagger.internal.MemoizedSentinel();
    private volatile Object cacheStore = new dagger.internal.MemoizedSentinel();
    private volatile Object cachedInstance7 = new dagger.internal.MemoizedSentinel();
    private volatile Object cachedInstance8 = new dagger.internal.MemoizedSentinel();
    private volatile Object authStateMachine = new dagger.internal.MemoizedSentinel();
    private volatile Object cachedInstance10 = new dagger.internal.MemoizedSentinel();
    private volatile Object cachedInstance11 = new dagger.internal.MemoizedSentinel();
    private volatile Object cachedInstance12 = new dagger.internal.MemoizedSentinel();
    private volatile Object cachedInstance13 = new dagger.internal.MemoizedSentinel();
    private volatile Object cachedInstance14 = new dagger.internal.MemoizedSentinel();
    private volatile Object cachedInstance15 = new dagger.internal.MemoizedSentinel();
    private volatile Object cachedInstance16 = new dagger.internal.MemoizedSentinel();
    private volatile Object cachedInstance17 = new dagger.internal.MemoizedSentinel();

    /**
     * Only the three modules are stored here; no binding is built by the constructor, so work
     * starts only when a getter or builder is used.
     */
    ApplicationComponent(com.calvinor.android.accounts.AccountsModule accountManager, dagger.hilt.android.internal.modules.ApplicationContextModule appContext, com.calvinor.android.features.community.di.CommunityLocalModule communityModule) {
        this.accountManager = accountManager;
        this.appContext = appContext;
        this.communityModule = communityModule;
    }

    // Provider that picks the binding to create by its index.
    private final class SwitchingProvider<T> implements javax.inject.Provider<T> {
        /**
         * Fixed for the life of the provider; get() maps it onto one of five getters, and any
         * other value falls through to the default branch.
         */
        private final int providerId;

        /**
         * No range check happens here, so a bad index is only noticed when get() first reaches the
         * switch, not when the provider is created.
         */
        SwitchingProvider(int providerId) {
            this.providerId = providerId;
        }

        @Override
        public T get() {
            // The switch runs again on every get() call and delegates to the matching getter on
            // the enclosing component, so what comes back each time is whatever that getter
            // returns; for example, new SwitchingProvider<>(3).get() calls
            // searchTabWorkerFactory(). The (T) casts are unchecked, so a provider whose type
            // argument doesn't match its index only shows a ClassCastException where the caller
            // uses the result.
            switch (providerId) {
                case 0:
                    return (T) ApplicationComponent.this.getRefreshInstanceWorkerInjector();
                case 1:
                    return (T) ApplicationComponent.this.getRefreshMobileConfigurationWorkerFactory();
                case 2:
                    return (T) ApplicationComponent.this.refreshOwnerWorkerFactory();
                case 3:
                    return (T) ApplicationComponent.this.searchTabWorkerFactory();
                case 4:
                    return (T) ApplicationComponent.this.refreshTokenWorkerFactory();

                // An index outside 0 to 4, such as 5 or -1, throws an AssertionError carrying that
                // index, so a new binding needs its own case here.
                default:
                    throw new AssertionError(providerId);
            }
        }
    }

    /**
     * Builds one ServiceComponentImpl around a given Service; a(...) is the interface entry point
     * and only forwards to setService, so both routes share the same null check and stored field.
     */
    private final class ServiceComponentBuilder implements dagger.hilt.android.internal.builders.ServiceComponentBuilder {
        /**
         * Stays null until a(...) or setService stores a service; build() hands this field to
         * checkBuilderRequirement with Service.class.
         */
        private Service service;

        /**
         * Returns this builder rather than a new one, so the calls can be chained as
         * a(service).build().
         */
        @Override
        public dagger.hilt.android.internal.builders.ServiceComponentBuilder a(Service service) {
            setService(service);
            return this;
        }

        @Override
        public ServiceComponentBase build() {
            // The stored service and its class are passed to dagger.internal.Preconditions.checkBuilderRequirement before the component is
            // created. Every call to build() creates a new ServiceComponentImpl, so two builds
            // from one builder give two separate components.
            dagger.internal.Preconditions.checkBuilderRequirement(service, Service.class);
            return new ServiceComponentImpl(service);
        }

        public ServiceComponentBuilder setService(Service service) {
            // The argument goes through dagger.internal.Preconditions.checkNotNull before it is stored. A later call replaces the
            // earlier service.
            dagger.internal.Preconditions.checkNotNull(service);
            this.service = service;
            return this;
        }
    }

    /**
     * Needs no input, so build() can be called straight away; each call returns a fresh
     * ActivityRetainedComponentImpl, and this builder keeps no reference to it.
     */
    private final class ActivityRetainedComponentBuilder implements dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder {

        @Override
        public ActivityRetainedComponentBase build() {
            return new ActivityRetainedComponentImpl();
        }
    }

    /**
     * Holds the activity-retained level and nests the activity classes as inner classes, so each
     * ActivityComponentImpl built from it can reach its members and those of the outer
     * ApplicationComponent, such as appContext.
     */
    private final class ActivityRetainedComponentImpl extends ActivityRetainedComponentBase {

        /**
         * Works like the outer sentinel fields, but belongs to this retained component, so each
         * ActivityRetainedComponentImpl starts with its own marker object.
         */
        private volatile Object cache = new dagger.internal.MemoizedSentinel();

        /**
         * Collects one Activity and builds an ActivityComponentImpl around it; a(...) forwards to
         * setActivity so both routes share one null check.
         */
        private final class ActivityComponentBuilder implements dagger.hilt.android.internal.builders.ActivityComponentBuilder {
            /**
             * Null until setActivity runs; build() passes it to checkBuilderRequirement with
             * Activity.class before the component is made.
             */
            private Activity activity;

            @Override
            public dagger.hilt.android.internal.builders.ActivityComponentBuilder a(Activity activity) {
                setActivity(activity);
                return this;
            }

            /**
             * The argument goes through checkNotNull before it is stored; a second call replaces
             * the first activity, and the builder itself is returned for chaining.
             */
            public ActivityComponentBuilder setActivity(Activity activity) {
                dagger.internal.Preconditions.checkNotNull(activity);
                this.activity = activity;
                return this;
            }

            /**
             * Each call makes a new ActivityComponentImpl around the builder's current activity,
             * so building twice gives two separate components sharing one Activity.
             */
            @Override
            public ActivityComponentBase build() {
                dagger.internal.Preconditions.checkBuilderRequirement(activity, Activity.class);
                return new ActivityComponentImpl(activity);
            }
        }

        /**
         * One instance wraps one Activity; its inject methods fill the fields of that activity,
         * and createSavedStateFactory passes the held Activity on to the view model factory.
         */
        private final class ActivityComponentImpl extends ActivityComponentBase {

            /**
             * Final and set once by the constructor; within this class body only
             * createSavedStateFactory reads it.
             */
            private final Activity activity;

            ActivityComponentImpl(Activity activity) {
                // The constructor stores the activity without a check of its own, relying on the
                // builder's checkBuilderRequirement having run first.
                this.activity = activity;
            }

            /**
             * Mirrors the activity builder one level down: a(...) forwards to setFragment, and
             * build() wraps the stored Fragment in a new FragmentComponent.
             */
            private final class FragmentComponentBuilder implements dagger.hilt.android.internal.builders.FragmentComponentBuilder {
                /**
                 * This is the AndroidX Fragment imported above, not the platform
                 * android.app.Fragment; it stays null until a(...) or setFragment stores one.
                 */
                private Fragment fragment;

                @Override
                public dagger.hilt.android.internal.builders.FragmentComponentBuilder a(Fragment fragment) {
                    setFragment(fragment);
                    return this;
                }

                @Override
                public FragmentComponentBase build() {
                    // A builder whose fragment was never set hands null to checkBuilderRequirement
                    // here; each call that gets past the check makes a new FragmentComponent.
                    dagger.internal.Preconditions.checkBuilderRequirement(fragment, Fragment.class);
                    return new FragmentComponent(fragment);
                }

                /**
                 * The argument goes to checkNotNull before the field is written; a later call
                 * replaces the stored fragment, and the builder itself is returned.
                 */
                public FragmentComponentBuilder setFragment(Fragment fragment) {
                    dagger.internal.Preconditions.checkNotNull(fragment);
                    this.fragment = fragment;
                    return this;
                }
            }

            /**
             * Sets the two base fields first, then SignInActivityMembersInjector.injectMembers
             * with a second call to getPreferenceStore(). Each getter is called afresh for each
             * field, so whether the fields share one object depends on what getPreferenceStore
             * returns.
             */
            private SocialNetworkSignInActivity injectSocialNetworkSignInActivity(SocialNetworkSignInActivity instance) {
                BaseActivityInjector.setNavigator(instance, getPreferenceStore());
                BaseActivityInjector.setOwnerProvider(instance, getAuthStateMachine());
                SignInActivityMembersInjector.injectMembers(instance, getPreferenceStore());
                return instance;
            }

            /**
             * Same three steps as the sign-in activity above: the two base setters, then
             * SharerActivityMembersInjector.injectMembers, again fed by a fresh
             * getPreferenceStore() call.
             */
            private SocialSharerActivity injectSocialSharerActivity(SocialSharerActivity instance) {
                BaseActivityInjector.setNavigator(instance, getPreferenceStore());
                BaseActivityInjector.setOwnerProvider(instance, getAuthStateMachine());
                SharerActivityMembersInjector.injectMembers(instance, getPreferenceStore());
                return instance;
            }

            /**
             * Only the two BaseActivityInjector setters run here; this activity gets no setter of
             * its own.
             */
            private StaticNavigationDocumentListActivity injectStaticNavigationDocumentListActivity(StaticNavigationDocumentListActivity instance) {
                BaseActivityInjector.setNavigator(instance, getPreferenceStore());
                BaseActivityInjector.setOwnerProvider(instance, getAuthStateMachine());
                return instance;
            }

            /**
             * Just the two base setters, in the same navigator-then-owner order as every other
             * inject method.
             */
            private StreamContentListActivity injectStreamContentListActivity(StreamContentListActivity instance) {
                BaseActivityInjector.setNavigator(instance, getPreferenceStore());
                BaseActivityInjector.setOwnerProvider(instance, getAuthStateMachine());
                return instance;
            }

            /**
             * After the base setters, injectNavigator gets provideBaseGroupFactory() and
             * injectSettings gets getLanguageProvider(). UserDirectoryActivity,
             * WorkflowMainActivity, ChatChannelListActivity and FeedActivity are fed from the same
             * pair of getters in the same order.
             */
            private StreamListActivity injectStreamListActivity(StreamListActivity instance) {
                BaseActivityInjector.setNavigator(instance, getPreferenceStore());
                BaseActivityInjector.setOwnerProvider(instance, getAuthStateMachine());
                StreamListActivityMembersInjector.injectNavigator(instance, provideBaseGroupFactory());
                StreamListActivityMembersInjector.injectSettings(instance, getLanguageProvider());
                return instance;
            }

            /**
             * The two UserDirectoryActivityFieldInjector setters run after the base ones, fed
             * first by provideBaseGroupFactory() and then by getLanguageProvider().
             */
            private UserDirectoryActivity injectUserDirectoryActivity(UserDirectoryActivity instance) {
                BaseActivityInjector.setNavigator(instance, getPreferenceStore());
                BaseActivityInjector.setOwnerProvider(instance, getAuthStateMachine());
                UserDirectoryActivityFieldInjector.setNavigator(instance, provideBaseGroupFactory());
                UserDirectoryActivityFieldInjector.setUtils(instance, getLanguageProvider());
                return instance;
            }

            /**
             * Only the base pair is set; the profile screen gets nothing beyond navigator and
             * owner provider.
             */
            private UserProfileDetailsActivity injectUserProfileDetailsActivity(UserProfileDetailsActivity instance) {
                BaseActivityInjector.setNavigator(instance, getPreferenceStore());
                BaseActivityInjector.setOwnerProvider(instance, getAuthStateMachine());
                return instance;
            }

            /**
             * WebTabActivity and the widget list activities that follow get only the two base
             * setters; a new field in one of them needs its own injector call added to its method
             * here.
             */
            private WebTabActivity injectWebTabActivity(WebTabActivity instance) {
                BaseActivityInjector.setNavigator(instance, getPreferenceStore());
                BaseActivityInjector.setOwnerProvider(instance, getAuthStateMachine());
                return instance;
            }

            private WidgetContentListActivity injectWidgetContentListActivity(WidgetContentListActivity instance) {
                BaseActivityInjector.setNavigator(instance, getPreferenceStore());
                BaseActivityInjector.setOwnerProvider(instance, getAuthStateMachine());
                return instance;
            }

            private WidgetFileListActivity injectWidgetFileListActivity(WidgetFileListActivity instance) {
                BaseActivityInjector.setNavigator(instance, getPreferenceStore());
                BaseActivityInjector.setOwnerProvider(instance, getAuthStateMachine());
                return instance;
            }

            private WidgetLinkListActivity injectWidgetLinkListActivity(WidgetLinkListActivity instance) {
                BaseActivityInjector.setNavigator(instance, getPreferenceStore());
                BaseActivityInjector.setOwnerProvider(instance, getAuthStateMachine());
                return instance;
            }

            private WidgetUserListActivity injectWidgetUserListActivity(WidgetUserListActivity instance) {
                BaseActivityInjector.setNavigator(instance, getPreferenceStore());
                BaseActivityInjector.setOwnerProvider(instance, getAuthStateMachine());
                return instance;
            }

            /**
             * Base setters only, unlike WorkflowMainActivity below, which also receives two
             * feature-level values.
             */
            private WorkflowDetailsActivity injectWorkflowDetailsActivity(WorkflowDetailsActivity instance) {
                BaseActivityInjector.setNavigator(instance, getPreferenceStore());
                BaseActivityInjector.setOwnerProvider(instance, getAuthStateMachine());
                return instance;
            }

            /**
             * After the base setters, injectFeature receives provideBaseGroupFactory() and
             * injectUtil receives getLanguageProvider(), the same getter pair used for the stream
             * list and user directory screens.
             */
            private WorkflowMainActivity injectWorkflowMainActivity(WorkflowMainActivity instance) {
                BaseActivityInjector.setNavigator(instance, getPreferenceStore());
                BaseActivityInjector.setOwnerProvider(instance, getAuthStateMachine());
                WorkflowMainActivityMembersInjector.injectFeature(instance, provideBaseGroupFactory());
                WorkflowMainActivityMembersInjector.injectUtil(instance, getLanguageProvider());
                return instance;
            }

            /**
             * Collects the view model keys of all features into one set. The capacity of 43 passed
             * to dagger.internal.SetBuilder.newSetBuilder equals the number of a(...) calls below, so adding or removing a key
             * should keep the two in step.
             */
            private Set<String> getViewModelKeys() {
                dagger.internal.SetBuilder builder = dagger.internal.SetBuilder.newSetBuilder(43);
                builder.a(ViewModelClassProvider.provideViewModelClassName());
                builder.a(AuthenticatorViewModelNameProvider.getViewModelName());
                builder.a(CartViewModelNameProvider.getViewModelName());
                builder.a(CategoryListViewModelKey.provideClassName());
                builder.a(ChatChannelGroupSettingsViewModelKey.getViewModelKey());
                builder.a(ChatChannelListViewModelKey.getViewModelKey());
                builder.a(ChatSelectMemberViewModelKeyProvider.getViewModelKey());
                builder.a(CommunityDetailsViewModelKeyProvider.getViewModelKey());
                builder.a(NavigationViewModelKeyProvider.provide());
                builder.a(CommunityFilterViewModelKeyProvider.provide());
                builder.a(CommunityListViewModelKeyProvider.viewModelKey());
                builder.a(StreamConfigurationIdProvider.provideString());
                builder.a(ConversationViewModelKeyProvider.getViewModelKey());
                builder.a(DocumentListViewModelKey.provideClassName());
                builder.a(ExploreViewModelNameFactory.provideViewModelClassName());
                builder.a(FeedViewModelKeyResolver.resolveViewModelKey());
                builder.a(FileExplorerViewModelKey.provideClassName());
                builder.a(HomeViewModelKeys.viewModelKey());
                builder.a(InstanceSearchFilterViewModelClassNameProvider.getClassName());
                builder.a(PostDetailsViewModelKey.getViewModelKey());
                builder.a(PostSharedCommunitiesViewModelKey.getViewModelKey());
                builder.a(PreferredLanguageViewModelKeyProvider.getViewModelKey());
                builder.a(ContentListUrlProvider.provideString());
                builder.a(ProvideSavePostCommentViewModelClassNameFactory.provideSavePostCommentViewModelClassName());
                builder.a(ProvideSavePostViewModelClassNameFactory.provideSavePostViewModelClassName());
                builder.a(SavePostViewModelProvider.getViewModelClassName());
                builder.a(SearchChannelViewModelKey.getViewModelKey());
                builder.a(SearchFilterViewModelKeyProvider.getViewModelKey());
                builder.a(SearchUserViewModelKeyProvider.getKey());
                builder.a(SearchViewModelLegacyClassNameProvider.getClassName());
                builder.a(SearchViewModelClassNameProvider.getClassName());
                builder.a(SelectSharerViewModelKeyProvider.provideName());
                builder.a(SocialDashboardViewModelKeyProvider.provideName());
                builder.a(SignInViewModelKeyProvider.getViewModelName());
                builder.a(SharerViewModelKeyProvider.getViewModelName());
                builder.a(StreamContentListViewModelNameProvider.get());
                builder.a(ClassNameProvider.provideClassName());
                builder.a(UserDirectoryViewModelKeyProvider.getKey());
                builder.a(UserProfileDetailsViewModelKeyProvider.getKey());
                builder.a(WebTabViewModelNameProvider.provideViewModelClassName());
                builder.a(WidgetLinkListViewModelNameProvider.get());
                builder.a(WorkflowDetailsViewModelKeyProvider.getViewModelKey());
                builder.a(WorkflowTabViewModelKeyProvider.getViewModelKey());
                return builder.b();
            }

            /**
             * Builds the activity-level ViewModelProvider.Factory from three inputs: the held
             * Activity, the Application taken from appContext through provideApplication, and
             * Collections.emptyMap(), an immutable empty map. Nothing is cached here, so each call
             * asks provideFactory again.
             */
            private androidx.lifecycle.ViewModelProvider.Factory createSavedStateFactory() {
                return androidx.hilt.lifecycle.ViewModelFactoryModules_ActivityModule_ProvideFactoryFactory.provideFactory(activity, dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideApplicationFactory.provideApplication(appContext), Collections.emptyMap());
            }

            /**
             * Wraps the factory in Collections.singleton, an immutable one-element set, so callers
             * cannot add or remove factories. Each call runs createSavedStateFactory anew and
             * always yields a set of size 1.
             */
            private Set<androidx.lifecycle.ViewModelProvider.Factory> getViewModelFactories() {
                return Collections.singleton(createSavedStateFactory());
            }

            /**
             * After the base setters, injectSession receives getAuthStateMachine(), the same
             * getter that fed setOwnerProvider just before, called a second time.
             */
            private AdditionalInfoActivity injectAdditionalInfoActivity(AdditionalInfoActivity instance) {
                BaseActivityInjector.setNavigator(instance, getPreferenceStore());
                BaseActivityInjector.setOwnerProvider(instance, getAuthStateMachine());
                AdditionalInfoInjections.injectSession(instance, getAuthStateMachine());
                return instance;
            }

            /**
             * One extra field is set through AppDirectoryActivityBinder.setActivityHolder, fed by
             * getLanguageProvider() after the base pair.
             */
            private AppDirectoryActivity injectAppDirectoryActivity(AppDirectoryActivity instance) {
                BaseActivityInjector.setNavigator(instance, getPreferenceStore());
                BaseActivityInjector.setOwnerProvider(instance, getAuthStateMachine());
                AppDirectoryActivityBinder.setActivityHolder(instance, getLanguageProvider());
                return instance;
            }

            /**
             * In this class body, this is the only inject method that calls getAuthenticator();
             * its result goes to injectSession after the base setters.
             */
            private AuthenticatorActivity injectAuthenticatorActivity(AuthenticatorActivity instance) {
                BaseActivityInjector.setNavigator(instance, getPreferenceStore());
                BaseActivityInjector.setOwnerProvider(instance, getAuthStateMachine());
                AuthenticatorActivityFieldInjector.injectSession(instance, getAuthenticator());
                return instance;
            }

            /**
             * Base setters only; the group settings screen gets no field of its own here.
             */
            private ChatChannelGroupSettingsActivity injectChatChannelGroupSettingsActivity(ChatChannelGroupSettingsActivity instance) {
                BaseActivityInjector.setNavigator(instance, getPreferenceStore());
                BaseActivityInjector.setOwnerProvider(instance, getAuthStateMachine());
                return instance;
            }

            /**
             * ChatChannelListInjections sets preferences from provideBaseGroupFactory() before
             * session from getLanguageProvider(), after the two base setters.
             */
            private ChatChannelListActivity injectChatChannelListActivity(ChatChannelListActivity instance) {
                BaseActivityInjector.setNavigator(instance, getPreferenceStore());
                BaseActivityInjector.setOwnerProvider(instance, getAuthStateMachine());
                ChatChannelListInjections.injectPreferences(instance, provideBaseGroupFactory());
                ChatChannelListInjections.injectSession(instance, getLanguageProvider());
                return instance;
            }

            /**
             * Base setters only, like the other chat screens apart from the channel list and
             * conversation.
             */
            private ChatSelectMemberActivity injectChatSelectMemberActivity(ChatSelectMemberActivity instance) {
                BaseActivityInjector.setNavigator(instance, getPreferenceStore());
                BaseActivityInjector.setOwnerProvider(instance, getAuthStateMachine());
                return instance;
            }

            /**
             * Uses the ActivityFieldInjector from the community details package, fed by
             * getLanguageProvider() once the base fields are set.
             */
            private CommunityDetailsActivity injectCommunityDetailsActivity(CommunityDetailsActivity instance) {
                BaseActivityInjector.setNavigator(instance, getPreferenceStore());
                BaseActivityInjector.setOwnerProvider(instance, getAuthStateMachine());
                ActivityFieldInjector.injectField(instance, getLanguageProvider());
                return instance;
            }

            /**
             * Base setters only; the list and content details activities below follow the same
             * two-step pattern.
             */
            private CommunityFilterActivity injectCommunityFilterActivity(CommunityFilterActivity instance) {
                BaseActivityInjector.setNavigator(instance, getPreferenceStore());
                BaseActivityInjector.setOwnerProvider(instance, getAuthStateMachine());
                return instance;
            }

            private CommunityListActivity injectCommunityListActivity(CommunityListActivity instance) {
                BaseActivityInjector.setNavigator(instance, getPreferenceStore());
                BaseActivityInjector.setOwnerProvider(instance, getAuthStateMachine());
                return instance;
            }

            private ContentDetailsActivity injectContentDetailsActivity(ContentDetailsActivity instance) {
                BaseActivityInjector.setNavigator(instance, getPreferenceStore());
                BaseActivityInjector.setOwnerProvider(instance, getAuthStateMachine());
                return instance;
            }

            /**
             * setViewModelFactory is fed by getPreferenceStore(), so that getter is called twice
             * for this activity, once for the base navigator and once here.
             */
            private ConversationActivity injectConversationActivity(ConversationActivity instance) {
                BaseActivityInjector.setNavigator(instance, getPreferenceStore());
                BaseActivityInjector.setOwnerProvider(instance, getAuthStateMachine());
                ConversationActivityFieldInjector.setViewModelFactory(instance, getPreferenceStore());
                return instance;
            }

            /**
             * FeedActivityFieldInjector sets the session store from provideBaseGroupFactory() and
             * then the tracker from getLanguageProvider(), matching the order used for the other
             * activities fed by these two getters.
             */
            private FeedActivity injectFeedActivity(FeedActivity instance) {
                BaseActivityInjector.setNavigator(instance, getPreferenceStore());
                BaseActivityInjector.setOwnerProvider(instance, getAuthStateMachine());
                FeedActivityFieldInjector.injectSessionStore(instance, provideBaseGroupFactory());
                FeedActivityFieldInjector.injectTracker(instance, getLanguageProvider());
                return instance;
            }

            /**
             * Base setters only.
             */
            private HelpCenterActivity injectHelpCenterActivity(HelpCenterActivity instance) {
                BaseActivityInjector.setNavigator(instance, getPreferenceStore());
                BaseActivityInjector.setOwnerProvider(instance, getAuthStateMachine());
                return instance;
            }

            /**
             * HomeActivity and ImageFullscreenGalleryActivity are the two activities in this class
             * body that receive getPicasso(); here injectSettings from getLanguageProvider() runs
             * before injectPicasso.
             */
            private HomeActivity injectHomeActivity(HomeActivity instance) {
                BaseActivityInjector.setNavigator(instance, getPreferenceStore());
                BaseActivityInjector.setOwnerProvider(instance, getAuthStateMachine());
                HomeActivityInjections.injectSettings(instance, getLanguageProvider());
                HomeActivityInjections.injectPicasso(instance, getPicasso());
                return instance;
            }

            /**
             * injectScreenTracker is fed by a second getPreferenceStore() call, then
             * injectImageLoader by getPicasso(), after the base pair.
             */
            private ImageFullscreenGalleryActivity injectImageFullscreenGalleryActivity(ImageFullscreenGalleryActivity instance) {
                BaseActivityInjector.setNavigator(instance, getPreferenceStore());
                BaseActivityInjector.setOwnerProvider(instance, getAuthStateMachine());
                ImageFullscreenGalleryFieldInjector.injectScreenTracker(instance, getPreferenceStore());
                ImageFullscreenGalleryFieldInjector.injectImageLoader(instance, getPicasso());
                return instance;
            }

            /**
             * Base setters only; the licences and media picker activities below are handled the
             * same way.
             */
            private InstanceSearchFilterActivity injectInstanceSearchFilterActivity(InstanceSearchFilterActivity instance) {
                BaseActivityInjector.setNavigator(instance, getPreferenceStore());
                BaseActivityInjector.setOwnerProvider(instance, getAuthStateMachine());
                return instance;
            }

            private LicensesActivity injectLicensesActivity(LicensesActivity instance) {
                BaseActivityInjector.setNavigator(instance, getPreferenceStore());
                BaseActivityInjector.setOwnerProvider(instance, getAuthStateMachine());
                return instance;
            }

            private MediaPickerActivity injectMediaPickerActivity(MediaPickerActivity instance) {
                BaseActivityInjector.setNavigator(instance, getPreferenceStore());
                BaseActivityInjector.setOwnerProvider(instance, getAuthStateMachine());
                return instance;
            }

            /**
             * This is the only inject method here that calls createNotificationReceiverDelegate();
             * the value it returns is passed to injectService after the base setters.
             */
            private NotificationSettingsActivity injectNotificationSettingsActivity(NotificationSettingsActivity instance) {
                BaseActivityInjector.setNavigator(instance, getPreferenceStore());
                BaseActivityInjector.setOwnerProvider(instance, getAuthStateMachine());
                NotificationSettingsInjection.injectService(instance, createNotificationReceiverDelegate());
                return instance;
            }

            /**
             * PostDetailsActivityFieldInjector.injectActivityField gets getLanguageProvider() once
             * the two base fields are set.
             */
            private PostDetailsActivity injectPostDetailsActivity(PostDetailsActivity instance) {
                BaseActivityInjector.setNavigator(instance, getPreferenceStore());
                BaseActivityInjector.setOwnerProvider(instance, getAuthStateMachine());
                PostDetailsActivityFieldInjector.injectActivityField(instance, getLanguageProvider());
                return instance;
            }

            /**
             * Base setters only, the same two steps that start every inject method in this
             * component.
             */
            private PostSharedCommunitiesListActivity injectPostSharedCommunitiesListActivity(PostSharedCommunitiesListActivity instance) {
                BaseActivityInjector.setNavigator(instance, getPreferenceStore());
                BaseActivityInjector.setOwnerProvider(instance, getAuthStateMachine());
                return instance;
            }
        }
    }
}
