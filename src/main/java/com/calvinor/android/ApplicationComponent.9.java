/*
 * Builds and holds the app's dependency graph with Dagger and Hilt. One application-level
 * component keeps the module instances and a set of lazily filled singleton slots. Nested inner
 * components for services, retained activity state, view models, activities and fragments draw
 * their values from that outer instance. Each builder takes one required Android object, rejects
 * null when it is set, and refuses to build until it has been set. Activity and fragment
 * components then fill fields on the object handed to them by passing values from the outer
 * component's getters into static injector helpers. The call order is: configure the builder,
 * build, then call an inject method on the result.
 */
package com.calvinor.android;

import android.app.Activity;
import android.app.Service;

import androidx.fragment.app.Fragment;
import com.calvinor.android.base.BaseActivityInjector;
import com.calvinor.android.features.app.directory.AppDirectoryActivity;
import com.calvinor.android.features.attachment.AttachmentModule;
import com.calvinor.android.features.attachment.MediaPickerActivity;
import com.calvinor.android.features.attachment.WidgetFileListActivity;
import com.calvinor.android.features.authentication.AuthenticatorActivity;
import com.calvinor.android.features.chat.ui.channel.create.ChatSelectMemberActivity;
import com.calvinor.android.features.chat.ui.channel.details.ConversationActivity;
import com.calvinor.android.features.chat.ui.channel.list.ChatChannelListActivity;
import com.calvinor.android.features.chat.ui.channel.search.SearchChannelActivity;
import com.calvinor.android.features.chat.ui.channel.settings.ChatChannelGroupSettingsActivity;
import com.calvinor.android.features.community.ImageFullscreenGalleryActivity;
import com.calvinor.android.features.community.SavePostCommentActivity;
import com.calvinor.android.features.community.savepost.SavePostActivity;
import com.calvinor.android.features.community.ui.details.CommunityDetailsActivity;
import com.calvinor.android.features.community.ui.feed.FeedActivity;
import com.calvinor.android.features.community.ui.filter.CommunityFilterActivity;
import com.calvinor.android.features.community.ui.list.CommunityListActivity;
import com.calvinor.android.features.community.ui.post.details.PostDetailsActivity;
import com.calvinor.android.features.community.ui.post.shared.PostSharedCommunitiesListActivity;
import com.calvinor.android.features.content.ContentDetailsActivity;
import com.calvinor.android.features.content.SaveContentCommentActivity;
import com.calvinor.android.features.content.StreamContentListActivity;
import com.calvinor.android.features.content.StreamListActivity;
import com.calvinor.android.features.content.WidgetContentListActivity;
import com.calvinor.android.features.content.WidgetLinkListActivity;
import com.calvinor.android.features.content.WidgetUserListActivity;
import com.calvinor.android.features.content.WidgetLinkListViewModelFactoryModule;
import com.calvinor.android.features.content.StreamListViewModelFactoryModule;
import com.calvinor.android.features.content.WidgetUserListViewModelModule;
import com.calvinor.android.features.content.ViewModelFactoryModule;
import com.calvinor.android.features.helpcenter.HelpCenterActivity;
import com.calvinor.android.features.home.HomeActivity;
import com.calvinor.android.features.info.AdditionalInfoActivity;
import com.calvinor.android.features.preferredlang.PreferredLanguageActivity;
import com.calvinor.android.features.search.InstanceSearchFilterActivity;
import com.calvinor.android.features.search.SearchActivity;
import com.calvinor.android.features.search.SearchActivityLegacy;
import com.calvinor.android.features.settings.LicensesActivity;
import com.calvinor.android.features.settings.NotificationSettingsActivity;
import com.calvinor.android.features.settings.SettingsActivity;
import com.calvinor.android.features.socialadvocacy.SocialDashboardActivity;
import com.calvinor.android.features.socialadvocacy.sharer.SocialSharerActivity;
import com.calvinor.android.features.socialadvocacy.signin.SocialNetworkSignInActivity;
import com.calvinor.android.features.staticnavigation.StaticNavigationDocumentListActivity;
import com.calvinor.android.features.user.directory.SearchUserActivity;
import com.calvinor.android.features.user.directory.UserDirectoryActivity;
import com.calvinor.android.features.user.directory.UserProfileDetailsActivity;
import com.calvinor.android.features.webtab.WebTabActivity;
import com.calvinor.android.features.workflow.ui.details.WorkflowDetailsActivity;
import com.calvinor.android.features.workflow.ui.main.WorkflowMainActivity;
import com.calvinor.android.modules.AppModule;

import java.util.Collections;

/**
 * Application-wide dependency-injection component and its nested activity, fragment,
 * service and view-model components.
 */
public final class ApplicationComponent extends ApplicationComponentBase {
    /**
     * Both provider slots start as null, the Java default for reference fields. Being volatile
     * means that once a provider is assigned, any thread reading the field sees that provider
     * rather than a stale null.
     */
    private volatile javax.inject.Provider<com.calvinor.android.features.authentication.AccountViewModel> accountViewModelProvider;
    private volatile javax.inject.Provider<com.calvinor.android.features.search.SearchRepository> searchProvider;

    // Lazily created singletons; each holds a sentinel until first requested.
    private volatile Object cachedInstance1 = new dagger.internal.MemoizedSentinel();
    /**
     * The slot is typed Object so one field can hold the sentinel first and the real instance
     * later. A reader has to compare against the sentinel before casting to the expected type, or
     * the cast fails with ClassCastException.
     */
    private volatile Object cachedClientHandler = new dagger.internal.MemoizedSentinel();
    private volatile Object cachedInstance3 = new dagger.internal.MemoizedSentinel();
    private volatile Object cachedInstance4 = new dagger.internal.MemoizedSentinel();
    /**
     * Same lazy-slot rule as its neighbours. Until first use, the field holds a MemoizedSentinel,
     * not credentials, so code that reads it directly must not treat its value as the real object.
     */
    private volatile Object accountCredentials = new dagger.internal.MemoizedSentinel();
    private volatile Object appCache = new dagger.internal.MemoizedSentinel();
    private volatile Object chatSelectMemberCache = new dagger.internal.MemoizedSentinel();
    private volatile Object cachedContentResolver = new dagger.internal.MemoizedSentinel();
    private volatile Object communityFilterCache = new dagger.internal.MemoizedSentinel();
    private volatile Object communityListCache = new dagger.internal.MemoizedSentinel();
    private volatile Object eventBus = new dagger.internal.MemoizedSentinel();
    private volatile Object cachedInstance7 = new dagger.internal.MemoizedSentinel();
    private volatile Object cachedInstance8 = new dagger.internal.MemoizedSentinel();
    /**
     * Activity and fragment injection below reads the auth state machine through
     * getAuthStateMachine on the outer component, not through this field directly. Keep any new
     * access going through that getter so the sentinel check stays in one place.
     */
    private volatile Object authStateMachine = new dagger.internal.MemoizedSentinel();
    private volatile Object cachedInstance10 = new dagger.internal.MemoizedSentinel();
    private volatile Object cachedInstance12 = new dagger.internal.MemoizedSentinel();
    private volatile Object cachedInstance13 = new dagger.internal.MemoizedSentinel();
    private volatile Object cachedInstance14 = new dagger.internal.MemoizedSentinel();
    private volatile Object cachedInstance16 = new dagger.internal.MemoizedSentinel();

    /**
     * Module references are final and set once in the constructor. Under the Java memory model,
     * final fields are visible with their assigned values to any thread that sees the finished
     * component.
     */
    private final com.calvinor.android.accounts.AccountsModule accountManager;
    private final dagger.hilt.android.internal.modules.ApplicationContextModule appContext;
    private final AppModule appModule;
    private final com.calvinor.android.features.core.modules.CoreModule coreModule;
    private final com.calvinor.android.modules.ApiModule apiModule;
    private final com.calvinor.android.features.notification.di.NotificationModule notificationModule;
    private final com.calvinor.android.common.CommonModule commonModule;
    private final com.calvinor.android.modules.auth.di.AuthModule httpClientModule;
    /**
     * The field name and the type name differ here. Code below refers to the field name, so a
     * rename must follow the field, not the type.
     */
    private final com.calvinor.android.features.community.local.CommunityRepositoryFactory communityRepository;
    private final com.calvinor.android.features.community.di.CommunityLocalModule communityModule;
    private final com.calvinor.android.features.content.di.ContentModule contentModule;
    /**
     * Fragment injection reads this module directly as ApplicationComponent.this.attachmentModule,
     * not through a getter. Both cart-related fragment injectors pass it to
     * CartViewModelProvider.provideCartViewModel.
     */
    private final AttachmentModule attachmentModule;
    private final StreamListViewModelFactoryModule streamListViewModelFactoryModule;
    private final WidgetUserListViewModelModule widgetUserListViewModelModule;
    private final WidgetLinkListViewModelFactoryModule widgetLinkListViewModelFactoryModule;
    private final ViewModelFactoryModule viewModelFactoryModule;
    private final com.calvinor.android.common.ImageModule imageModule;
    private final com.calvinor.android.features.search.SearchViewModelModule searchViewModelModule;
    private final com.calvinor.android.features.search.InstanceSearchFilterModule instanceSearchFilterModule;
    private final com.calvinor.android.features.search.paging.SearchFilterModule searchFilterModule;
    private final com.calvinor.android.features.search.paging.SearchTabModule searchTabModule;
    private final com.calvinor.android.features.staticnavigation.di.StaticNavigationModule staticNavigationModule;
    private final com.calvinor.android.features.app.directory.di.DirectoryModule appDirectoryModule;
    private final com.calvinor.android.features.core.modules.BindingModule bindingModule;
    private final com.calvinor.android.features.community.ui.feed.di.FeedModule feedModule;
    private final com.calvinor.android.features.community.di.CommunityPagerModule communityPagerModule;
    private final com.calvinor.android.data.local.di.LocalDataModule localDataModule;
    private final com.calvinor.android.features.user.directory.converters.UserDirectoryModule userDirectoryModule;
    private final com.calvinor.android.features.search.paging.SearchRepositoryFactory searchIndexModule;
    private final com.calvinor.android.features.socialadvocacy.SocialAdvocacyFactory socialAdvocacyFactory;
    private final com.calvinor.android.features.socialadvocacy.signin.di.SignInModule signInModule;
    private final com.calvinor.android.features.appindexing.AppIndexingManagerFactory appIndexingModule;
    private final com.calvinor.android.features.notification.device.NotificationAnalyticsFactory notificationAnalyticsFactory;

    /**
     * The constructor is package-private, so only code in this package can create the application
     * component. It takes one instance of every module the component holds, in the same order as
     * the fields.
     */
    ApplicationComponent(com.calvinor.android.accounts.AccountsModule accountManager,
            dagger.hilt.android.internal.modules.ApplicationContextModule appContext, AppModule appModule,
            com.calvinor.android.features.core.modules.CoreModule coreModule,
            com.calvinor.android.modules.ApiModule apiModule,
            com.calvinor.android.features.notification.di.NotificationModule notificationModule,
            com.calvinor.android.common.CommonModule commonModule,
            com.calvinor.android.modules.auth.di.AuthModule httpClientModule,
            com.calvinor.android.features.community.local.CommunityRepositoryFactory communityRepository,
            com.calvinor.android.features.community.di.CommunityLocalModule communityModule,
            com.calvinor.android.features.content.di.ContentModule contentModule, AttachmentModule attachmentModule,
            StreamListViewModelFactoryModule streamListViewModelFactoryModule,
            WidgetUserListViewModelModule widgetUserListViewModelModule,
            WidgetLinkListViewModelFactoryModule widgetLinkListViewModelFactoryModule,
            ViewModelFactoryModule viewModelFactoryModule, com.calvinor.android.common.ImageModule imageModule,
            com.calvinor.android.features.search.SearchViewModelModule searchViewModelModule,
            com.calvinor.android.features.search.InstanceSearchFilterModule instanceSearchFilterModule,
            com.calvinor.android.features.search.paging.SearchFilterModule searchFilterModule,
            com.calvinor.android.features.search.paging.SearchTabModule searchTabModule,
            com.calvinor.android.features.staticnavigation.di.StaticNavigationModule staticNavigationModule,
            com.calvinor.android.features.app.directory.di.DirectoryModule appDirectoryModule,
            com.calvinor.android.features.core.modules.BindingModule bindingModule,
            com.calvinor.android.features.community.ui.feed.di.FeedModule feedModule,
            com.calvinor.android.features.community.di.CommunityPagerModule communityPagerModule,
            com.calvinor.android.data.local.di.LocalDataModule localDataModule,
            com.calvinor.android.features.user.directory.converters.UserDirectoryModule userDirectoryModule,
            com.calvinor.android.features.search.paging.SearchRepositoryFactory searchIndexModule,
            com.calvinor.android.features.socialadvocacy.SocialAdvocacyFactory socialAdvocacyFactory,
            com.calvinor.android.features.socialadvocacy.signin.di.SignInModule signInModule,
            com.calvinor.android.features.appindexing.AppIndexingManagerFactory appIndexingModule,
            com.calvinor.android.features.notification.device.NotificationAnalyticsFactory notificationAnalyticsFactory) {
        // Each argument is stored as given, in parameter order, with no null check at this point.
        // Adding a module means adding a field, a parameter and an assignment together, or the
        // final field is left unassigned and the class does not compile.
        this.accountManager = accountManager;
        this.appContext = appContext;
        this.appModule = appModule;
        this.coreModule = coreModule;
        this.apiModule = apiModule;
        this.notificationModule = notificationModule;
        this.commonModule = commonModule;
        this.httpClientModule = httpClientModule;
        this.communityRepository = communityRepository;
        this.communityModule = communityModule;
        this.contentModule = contentModule;
        this.attachmentModule = attachmentModule;
        this.streamListViewModelFactoryModule = streamListViewModelFactoryModule;
        this.widgetUserListViewModelModule = widgetUserListViewModelModule;
        this.widgetLinkListViewModelFactoryModule = widgetLinkListViewModelFactoryModule;
        this.viewModelFactoryModule = viewModelFactoryModule;
        this.imageModule = imageModule;
        this.searchViewModelModule = searchViewModelModule;
        this.instanceSearchFilterModule = instanceSearchFilterModule;
        this.searchFilterModule = searchFilterModule;
        this.searchTabModule = searchTabModule;
        this.staticNavigationModule = staticNavigationModule;
        this.appDirectoryModule = appDirectoryModule;
        this.bindingModule = bindingModule;
        this.feedModule = feedModule;
        this.communityPagerModule = communityPagerModule;
        this.localDataModule = localDataModule;
        this.userDirectoryModule = userDirectoryModule;
        this.searchIndexModule = searchIndexModule;
        this.socialAdvocacyFactory = socialAdvocacyFactory;
        this.signInModule = signInModule;
        this.appIndexingModule = appIndexingModule;
        this.notificationAnalyticsFactory = notificationAnalyticsFactory;
    }

    /**
     * Inner (non-static) builder for service-scoped components. Because it is inner, every
     * component it builds is tied to this ApplicationComponent instance.
     */
    private final class ServiceComponentBuilder implements dagger.hilt.android.internal.builders.ServiceComponentBuilder {
        /**
         * Stays null until setService or a(Service) runs. build checks for that.
         */
        private Service service;

        /**
         * Forwards to setService so the null check is applied on this path too. It returns this,
         * typed as the Hilt builder interface, so calls can be chained.
         */
        @Override
        public dagger.hilt.android.internal.builders.ServiceComponentBuilder a(Service service) {
            setService(service);
            return this;
        }

        /**
         * Must be called after a service has been supplied. Every call creates a fresh
         * ServiceComponentImpl, so building twice from the same builder gives two components
         * sharing one Service.
         */
        @Override
        public ServiceComponentBase build() {
            // checkBuilderRequirement throws IllegalStateException when service is still null,
            // that is, when build runs before a(Service) or setService.
            dagger.internal.Preconditions.checkBuilderRequirement(service, Service.class);
            return new ServiceComponentImpl(service);
        }

        /**
         * Calling this again replaces the stored service. Only the last value is used by the next
         * build.
         */
        public ServiceComponentBuilder setService(Service service) {
            // checkNotNull throws NullPointerException on null, so once set, the field never holds
            // null.
            dagger.internal.Preconditions.checkNotNull(service);
            this.service = service;
            return this;
        }
    }

    /**
     * Inner component for state that outlives a single activity instance. Being inner lets its
     * nested classes reach outer members with ApplicationComponent.this.
     */
    private final class ActivityRetainedComponentImpl extends ActivityRetainedComponentBase {
        /**
         * Unlike the outer slots, this one belongs to a single retained component. Each
         * ActivityRetainedComponentImpl therefore memoizes its own value, not one shared across
         * the app.
         */
        private volatile Object lifecycle = new dagger.internal.MemoizedSentinel();

        /**
         * Builder for view-model components. It is inner to ActivityRetainedComponentImpl, so each
         * one it produces is bound to the retained component that created the builder.
         */
        private final class ViewModelComponentBuilder implements dagger.hilt.android.internal.builders.ViewModelComponentBuilder {
            /**
             * Despite the name, this holds the SavedStateHandle that build passes to the
             * view-model component. It stays null until set.
             */
            private androidx.lifecycle.SavedStateHandle lifecycleOwner;

            /**
             * Routes through setLifecycleOwner so a null handle is rejected here and never reaches
             * build.
             */
            @Override
            public dagger.hilt.android.internal.builders.ViewModelComponentBuilder a(androidx.lifecycle.SavedStateHandle lifecycleOwner) {
                setLifecycleOwner(lifecycleOwner);
                return this;
            }

            /**
             * Each call yields a new ViewModelComponentImpl built around the stored handle.
             */
            @Override
            public ViewModelComponentBase build() {
                // Throws IllegalStateException if no SavedStateHandle was supplied before build.
                dagger.internal.Preconditions.checkBuilderRequirement(lifecycleOwner, androidx.lifecycle.SavedStateHandle.class);
                return new ViewModelComponentImpl(lifecycleOwner);
            }

            /**
             * Rejects null with NullPointerException, then stores the handle, replacing any
             * earlier one, and returns this for chaining.
             */
            public ViewModelComponentBuilder setLifecycleOwner(androidx.lifecycle.SavedStateHandle lifecycleOwner) {
                dagger.internal.Preconditions.checkNotNull(lifecycleOwner);
                this.lifecycleOwner = lifecycleOwner;
                return this;
            }
        }

        /**
         * Builder that turns one Activity into an activity-scoped component. It follows the same
         * set-then-build rule as the other builders.
         */
        private final class ActivityComponentBuilder implements dagger.hilt.android.internal.builders.ActivityComponentBuilder {
            private Activity activity;

            /**
             * Shares the null check in setActivity. It returns the interface type, so callers that
             * only know the Hilt interface can chain it.
             */
            @Override
            public dagger.hilt.android.internal.builders.ActivityComponentBuilder a(Activity activity) {
                setActivity(activity);
                return this;
            }

            /**
             * Stores the activity after a null check. A second call overwrites the first value.
             */
            public ActivityComponentBuilder setActivity(Activity activity) {
                dagger.internal.Preconditions.checkNotNull(activity);
                this.activity = activity;
                return this;
            }

            /**
             * Fails with IllegalStateException if no activity was set. Otherwise it returns a new
             * ActivityComponentImpl each time.
             */
            @Override
            public ActivityComponentBase build() {
                dagger.internal.Preconditions.checkBuilderRequirement(activity, Activity.class);
                return new ActivityComponentImpl(activity);
            }
        }

        /**
         * Per-activity component. Its public inject methods forward to private helpers, and those
         * helpers write fields on the activity using values taken from the outer component.
         */
        private final class ActivityComponentImpl extends ActivityComponentBase {
            /**
             * The Activity this component was built for. It is fixed at construction and cannot be
             * reassigned.
             */
            private final Activity activity;

            /**
             * Builder for fragment-level components. It is nested inside ActivityComponentImpl, so
             * each fragment component it builds belongs to the activity component that created the
             * builder.
             */
            private final class FragmentComponentBuilder implements dagger.hilt.android.internal.builders.FragmentComponentBuilder {
                /**
                 * Null until setFragment or a(Fragment) supplies a value.
                 */
                private Fragment fragment;

                /**
                 * Delegates to setFragment so null is rejected the same way on both entry points.
                 */
                @Override
                public dagger.hilt.android.internal.builders.FragmentComponentBuilder a(Fragment fragment) {
                    setFragment(fragment);
                    return this;
                }

                /**
                 * Throws IllegalStateException when called before a fragment is set. Each
                 * successful call wraps the stored fragment in a new FragmentComponent.
                 */
                @Override
                public FragmentComponentBase build() {
                    dagger.internal.Preconditions.checkBuilderRequirement(fragment, Fragment.class);
                    return new FragmentComponent(fragment);
                }

                /**
                 * checkNotNull throws NullPointerException on null. A later call replaces the
                 * stored fragment.
                 */
                public FragmentComponentBuilder setFragment(Fragment fragment) {
                    dagger.internal.Preconditions.checkNotNull(fragment);
                    this.fragment = fragment;
                    return this;
                }
            }

            /**
             * Pattern shared by the activity helpers: two fields are set through
             * BaseActivityInjector, the preference store first and then the auth state machine,
             * both fetched from the outer component at call time. The same instance is returned so
             * the caller may chain on it.
             */
            private PreferredLanguageActivity injectPreferredLanguageActivityMembers(PreferredLanguageActivity activity) {
                BaseActivityInjector.injectPreferenceStore(activity, ApplicationComponent.this.getPreferenceStore());
                BaseActivityInjector.injectAuthStateMachine(activity, ApplicationComponent.this.getAuthStateMachine());
                return activity;
            }

            /**
             * Same two fields as the other BaseActivityInjector helpers. Any activity handled this
             * way needs BaseActivityInjector to accept its type.
             */
            private SaveContentCommentActivity injectSaveContentCommentActivityMembers(SaveContentCommentActivity activity) {
                BaseActivityInjector.injectPreferenceStore(activity, ApplicationComponent.this.getPreferenceStore());
                BaseActivityInjector.injectAuthStateMachine(activity, ApplicationComponent.this.getAuthStateMachine());
                return activity;
            }

            /**
             * Returns the argument itself, not a copy, after its two fields are written.
             */
            private SavePostActivity injectSavePostActivityMembers(SavePostActivity activity) {
                BaseActivityInjector.injectPreferenceStore(activity, ApplicationComponent.this.getPreferenceStore());
                BaseActivityInjector.injectAuthStateMachine(activity, ApplicationComponent.this.getAuthStateMachine());
                return activity;
            }

            /**
             * Same two injected values as the other simple helpers. Adding a field to the shared
             * base means updating each of these helpers.
             */
            private SavePostCommentActivity injectSavePostCommentActivityMembers(SavePostCommentActivity activity) {
                BaseActivityInjector.injectPreferenceStore(activity, ApplicationComponent.this.getPreferenceStore());
                BaseActivityInjector.injectAuthStateMachine(activity, ApplicationComponent.this.getAuthStateMachine());
                return activity;
            }

            /**
             * Handles the current search screen. SearchActivityLegacy has its own helper just
             * below.
             */
            private SearchActivity injectSearchActivityMembers(SearchActivity activity) {
                BaseActivityInjector.injectPreferenceStore(activity, ApplicationComponent.this.getPreferenceStore());
                BaseActivityInjector.injectAuthStateMachine(activity, ApplicationComponent.this.getAuthStateMachine());
                return activity;
            }

            /**
             * The parameter is named legacy but is handled exactly like the other activities: same
             * two values, same order.
             */
            private SearchActivityLegacy injectSearchActivityLegacyMembers(SearchActivityLegacy legacy) {
                BaseActivityInjector.injectPreferenceStore(legacy, ApplicationComponent.this.getPreferenceStore());
                BaseActivityInjector.injectAuthStateMachine(legacy, ApplicationComponent.this.getAuthStateMachine());
                return legacy;
            }

            /**
             * Fills the chat channel search screen with the preference store and auth state
             * machine from the outer component.
             */
            private SearchChannelActivity injectSearchChannelActivityMembers(SearchChannelActivity activity) {
                BaseActivityInjector.injectPreferenceStore(activity, ApplicationComponent.this.getPreferenceStore());
                BaseActivityInjector.injectAuthStateMachine(activity, ApplicationComponent.this.getAuthStateMachine());
                return activity;
            }

            /**
             * Each public override is the entry point the activity reaches through this
             * component's interface, and it simply hands the activity to the matching private
             * helper. Keeping this split means the field-setting logic lives in one private method
             * per activity.
             */
            @Override
            public void injectSocialSharerActivity(SocialSharerActivity activity) {
                injectSocialSharerActivityMembers(activity);
            }

            @Override
            public void injectStreamListActivity(StreamListActivity activity) {
                injectStreamListActivityMembers(activity);
            }

            @Override
            public void injectWebTabActivity(WebTabActivity activity) {
                injectWebTabActivityMembers(activity);
            }

            @Override
            public void injectStaticNavigationDocumentListActivity(StaticNavigationDocumentListActivity activity) {
                injectStaticNavigationDocumentListActivityMembers(activity);
            }

            /**
             * The public entry for the channel search screen. The work happens in
             * injectSearchChannelActivityMembers above.
             */
            @Override
            public void injectSearchChannelActivity(SearchChannelActivity activity) {
                injectSearchChannelActivityMembers(activity);
            }

            @Override
            public void injectPostDetailsActivity(PostDetailsActivity activity) {
                injectPostDetailsActivityMembers(activity);
            }

            @Override
            public void injectStreamContentListActivity(StreamContentListActivity activity) {
                injectStreamContentListActivityMembers(activity);
            }

            /**
             * Forwards to the private helper defined earlier, which sets the base preference store
             * and auth state machine.
             */
            @Override
            public void injectSavePostCommentActivity(SavePostCommentActivity activity) {
                injectSavePostCommentActivityMembers(activity);
            }

            @Override
            public void injectWidgetFileListActivity(WidgetFileListActivity activity) {
                injectWidgetFileListActivityMembers(activity);
            }

            @Override
            public void injectFeedActivity(FeedActivity activity) {
                injectFeedActivityMembers(activity);
            }

            @Override
            public void injectChatSelectMemberActivity(ChatSelectMemberActivity activity) {
                injectChatSelectMemberActivityMembers(activity);
            }

            @Override
            public void injectAppDirectoryActivity(AppDirectoryActivity activity) {
                injectAppDirectoryActivityMembers(activity);
            }

            @Override
            public void injectPostSharedCommunitiesListActivity(PostSharedCommunitiesListActivity activity) {
                injectPostSharedCommunitiesListActivityMembers(activity);
            }

            @Override
            public void injectContentDetailsActivity(ContentDetailsActivity activity) {
                injectContentDetailsActivityMembers(activity);
            }

            @Override
            public void injectUserProfileDetailsActivity(UserProfileDetailsActivity activity) {
                injectUserProfileDetailsActivityMembers(activity);
            }

            @Override
            public void injectChatChannelListActivity(ChatChannelListActivity activity) {
                injectChatChannelListActivityMembers(activity);
            }

            @Override
            public void injectAdditionalInfoActivity(AdditionalInfoActivity activity) {
                injectAdditionalInfoActivityMembers(activity);
            }

            /**
             * Entry point for SearchActivity. It uses the helper that sets the two
             * BaseActivityInjector fields.
             */
            @Override
            public void injectSearchActivity(SearchActivity activity) {
                injectSearchActivityMembers(activity);
            }

            /**
             * Returns a fresh builder on every call, so fragments never share builder state. Each
             * must set its own fragment before building.
             */
            @Override
            public dagger.hilt.android.internal.builders.FragmentComponentBuilder fragmentComponentBuilder() {
                return new FragmentComponentBuilder();
            }

            @Override
            public void injectWorkflowMainActivity(WorkflowMainActivity activity) {
                injectWorkflowMainActivityMembers(activity);
            }

            @Override
            public void injectNotificationSettingsActivity(NotificationSettingsActivity activity) {
                injectNotificationSettingsActivityMembers(activity);
            }

            /**
             * Assembles the internal view-model factory object for this activity's scope from five
             * inputs. A new ViewModelComponentBuilder is created for every call.
             */
            @Override
            public dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.InternalFactoryFactory a() {
                // The Application comes from the application-context module held by the outer
                // component. viewModelKeys() and defaultViewModelFactories() are called on this
                // component. The final argument is an immutable empty set, so this factory gets no
                // extra entries from that argument. new ViewModelComponentBuilder() binds to the
                // enclosing ActivityRetainedComponentImpl, so view-model components built through
                // it belong to that retained scope.
                return dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories_InternalFactoryFactory_Factory.newInstance(dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideApplicationFactory.provideApplication(ApplicationComponent.this.appContext), viewModelKeys(),
                        new ViewModelComponentBuilder(), defaultViewModelFactories(), Collections.emptySet());
            }

            @Override
            public void injectImageFullscreenGalleryActivity(ImageFullscreenGalleryActivity activity) {
                injectImageFullscreenGalleryActivityMembers(activity);
            }

            /**
             * Forwards to injectPreferredLanguageActivityMembers, which sets the preference store
             * and auth state machine.
             */
            @Override
            public void injectPreferredLanguageActivity(PreferredLanguageActivity activity) {
                injectPreferredLanguageActivityMembers(activity);
            }

            @Override
            public void injectAuthenticatorActivity(AuthenticatorActivity activity) {
                injectAuthenticatorActivityMembers(activity);
            }

            @Override
            public void injectInstanceSearchFilterActivity(InstanceSearchFilterActivity activity) {
                injectInstanceSearchFilterActivityMembers(activity);
            }

            @Override
            public void injectConversationActivity(ConversationActivity activity) {
                injectConversationActivityMembers(activity);
            }

            @Override
            public void injectHelpCenterActivity(HelpCenterActivity activity) {
                injectHelpCenterActivityMembers(activity);
            }

            @Override
            public void injectHomeActivity(HomeActivity activity) {
                injectHomeActivityMembers(activity);
            }

            @Override
            public void injectChatChannelGroupSettingsActivity(ChatChannelGroupSettingsActivity activity) {
                injectChatChannelGroupSettingsActivityMembers(activity);
            }

            @Override
            public void injectSearchUserActivity(SearchUserActivity activity) {
                injectSearchUserActivityMembers(activity);
            }

            @Override
            public void injectWidgetUserListActivity(WidgetUserListActivity activity) {
                injectWidgetUserListActivityMembers(activity);
            }

            @Override
            public void injectLicensesActivity(LicensesActivity activity) {
                injectLicensesActivityMembers(activity);
            }

            @Override
            public void injectCommunityListActivity(CommunityListActivity activity) {
                injectCommunityListActivityMembers(activity);
            }

            @Override
            public void injectSettingsActivity(SettingsActivity activity) {
                injectSettingsActivityMembers(activity);
            }

            /**
             * The override name mentions an attachment picker, but the parameter type is
             * MediaPickerActivity. The type decides which activity is handled, and the work goes
             * to injectMediaPickerActivityMembers.
             */
            @Override
            public void injectAttachmentPickerActivity(MediaPickerActivity activity) {
                injectMediaPickerActivityMembers(activity);
            }

            /**
             * Forwards to the content comment helper, which sets the preference store and auth
             * state machine.
             */
            @Override
            public void injectSaveContentCommentActivity(SaveContentCommentActivity activity) {
                injectSaveContentCommentActivityMembers(activity);
            }

            @Override
            public void injectCommunityFilterActivity(CommunityFilterActivity activity) {
                injectCommunityFilterActivityMembers(activity);
            }

            /**
             * Uses the separate legacy helper. Changes to SearchActivity injection do not carry
             * over to this screen unless that helper is edited too.
             */
            @Override
            public void injectSearchActivityLegacy(SearchActivityLegacy legacy) {
                injectSearchActivityLegacyMembers(legacy);
            }

            /**
             * Forwards to injectSavePostActivityMembers, one of the two-field BaseActivityInjector
             * helpers.
             */
            @Override
            public void injectSavePostActivity(SavePostActivity activity) {
                injectSavePostActivityMembers(activity);
            }

            @Override
            public void injectSocialDashboardActivity(SocialDashboardActivity activity) {
                injectSocialDashboardActivityMembers(activity);
            }

            @Override
            public void injectSocialNetworkSignInActivity(SocialNetworkSignInActivity activity) {
                injectSocialNetworkSignInActivityMembers(activity);
            }

            @Override
            public void injectWidgetContentListActivity(WidgetContentListActivity activity) {
                injectWidgetContentListActivityMembers(activity);
            }

            @Override
            public void injectCommunityDetailsActivity(CommunityDetailsActivity activity) {
                injectCommunityDetailsActivityMembers(activity);
            }

            @Override
            public void injectUserDirectoryActivity(UserDirectoryActivity activity) {
                injectUserDirectoryActivityMembers(activity);
            }

            @Override
            public void injectWidgetLinkListActivity(WidgetLinkListActivity activity) {
                injectWidgetLinkListActivityMembers(activity);
            }

            @Override
            public void injectWorkflowDetailsActivity(WorkflowDetailsActivity activity) {
                injectWorkflowDetailsActivityMembers(activity);
            }

            /**
             * Private, so only code inside ApplicationComponent can create it. In the code shown,
             * that is ActivityComponentBuilder.build.
             */
            private ActivityComponentImpl(Activity activity) {
                this.activity = activity;
            }

            /**
             * Fragment-scope component. Each private method fills one fragment type's fields from
             * outer-component getters and returns the same instance.
             */
            private final class FragmentComponent extends FragmentComponentBase {
                /**
                 * The fragment this component was built for. It is final and set once.
                 */
                private final Fragment fragment;

                private FragmentComponent(Fragment fragment) {
                    this.fragment = fragment;
                }

                /**
                 * Sets two fields: the helper from getLanguageProvider and the analytics field
                 * from getPreferenceStore. Which value goes where is decided by the getter passed,
                 * not by the setter's name.
                 */
                private com.calvinor.android.features.community.ui.filter.CommunityFilterFragment injectCommunityFilterFragment(
                        com.calvinor.android.features.community.ui.filter.CommunityFilterFragment communityFilterFragment) {
                    com.calvinor.android.features.community.ui.filter.FilterFieldInjector.setHelper(communityFilterFragment, ApplicationComponent.this.getLanguageProvider());
                    com.calvinor.android.features.community.ui.filter.FilterFieldInjector.setAnalytics(communityFilterFragment, ApplicationComponent.this.getPreferenceStore());
                    return communityFilterFragment;
                }

                /**
                 * The options dialog only gets the analytics field, filled from
                 * getPreferenceStore, unlike the filter fragment above, which also gets a helper.
                 */
                private com.calvinor.android.features.community.ui.filter.CommunityFilterOptionsDialog injectCommunityFilterOptionsDialog(
                        com.calvinor.android.features.community.ui.filter.CommunityFilterOptionsDialog instance) {
                    com.calvinor.android.features.community.ui.filter.FilterDialogFieldInjector.setAnalytics(instance, ApplicationComponent.this.getPreferenceStore());
                    return instance;
                }

                /**
                 * Only the helper is set here, again from getLanguageProvider, so this section
                 * fragment shares that source with CommunityFilterFragment.
                 */
                private com.calvinor.android.features.community.ui.filter.CommunityFilterSectionFragment injectCommunityFilterSectionFragment(
                        com.calvinor.android.features.community.ui.filter.CommunityFilterSectionFragment instance) {
                    com.calvinor.android.features.community.ui.filter.FilterPanelFieldInjector.setHelper(instance, ApplicationComponent.this.getLanguageProvider());
                    return instance;
                }

                /**
                 * The util field gets the language provider value and the Picasso field gets
                 * getPicasso. Both are read from the outer component on each injection.
                 */
                private com.calvinor.android.features.community.ui.list.CommunityListFragment injectCommunityListFragment(
                        com.calvinor.android.features.community.ui.list.CommunityListFragment communityListFragment) {
                    com.calvinor.android.features.community.ui.list.CommunityListFieldInjectors.injectUtil(communityListFragment, ApplicationComponent.this.getLanguageProvider());
                    com.calvinor.android.features.community.ui.list.CommunityListFieldInjectors.injectPicasso(communityListFragment, ApplicationComponent.this.getPicasso());
                    return communityListFragment;
                }

                /**
                 * Six fields are set in a fixed order, each from a different outer getter. For
                 * example, setNavigator receives getCacheStore and setTrackingEvents receives
                 * getUserNameFormatter. The pairing is exactly as written, so changing a getter's
                 * return type means checking the setter that receives it.
                 */
                private com.calvinor.android.features.content.ContentDetailsFragment injectContentDetailsFragment(
                        com.calvinor.android.features.content.ContentDetailsFragment contentDetailsFragment) {
                    com.calvinor.android.features.content.ContentFieldSetters.setUtils(contentDetailsFragment, ApplicationComponent.this.provideLocaleHelper());
                    com.calvinor.android.features.content.ContentFieldSetters.setDispatcher(contentDetailsFragment, ApplicationComponent.this.getLanguageProvider());
                    com.calvinor.android.features.content.ContentFieldSetters.setPicasso(contentDetailsFragment, ApplicationComponent.this.getPicasso());
                    com.calvinor.android.features.content.ContentFieldSetters.setNavigator(contentDetailsFragment, ApplicationComponent.this.getCacheStore());
                    com.calvinor.android.features.content.ContentFieldSetters.setTrackingEvents(contentDetailsFragment, ApplicationComponent.this.getUserNameFormatter());
                    com.calvinor.android.features.content.ContentFieldSetters.setAnalytics(contentDetailsFragment, ApplicationComponent.this.getPreferenceStore());
                    return contentDetailsFragment;
                }

                /**
                 * The conversation fragment gets the auth state machine, the locale helper, the
                 * cache store, the preference store and Picasso. These are five of the outer
                 * component's getters, passed one per setter.
                 */
                private com.calvinor.android.features.chat.ui.channel.details.ConversationFragment injectConversationFragment(
                        com.calvinor.android.features.chat.ui.channel.details.ConversationFragment instance) {
                    com.calvinor.android.features.chat.ui.channel.details.ConversationFieldInjection.setAuthStateMachine(instance, ApplicationComponent.this.getAuthStateMachine());
                    com.calvinor.android.features.chat.ui.channel.details.ConversationFieldInjection.setLocaleHelper(instance, ApplicationComponent.this.provideLocaleHelper());
                    com.calvinor.android.features.chat.ui.channel.details.ConversationFieldInjection.setCacheStore(instance, ApplicationComponent.this.getCacheStore());
                    com.calvinor.android.features.chat.ui.channel.details.ConversationFieldInjection.setPreferenceStore(instance, ApplicationComponent.this.getPreferenceStore());
                    com.calvinor.android.features.chat.ui.channel.details.ConversationFieldInjection.setPicasso(instance, ApplicationComponent.this.getPicasso());
                    return instance;
                }

                /**
                 * Besides the locale, language and Picasso values, the cart view-model factory is
                 * produced by CartViewModelProvider.provideCartViewModel from the attachment
                 * module on every injection. Nothing in this method keeps that result between
                 * calls.
                 */
                private com.calvinor.android.features.attachment.DocumentListFragment injectAttachmentListFragment(
                        com.calvinor.android.features.attachment.DocumentListFragment instance) {
                    com.calvinor.android.features.attachment.DocumentListFieldInjector.injectSessionGateway(instance, ApplicationComponent.this.provideLocaleHelper());
                    com.calvinor.android.features.attachment.DocumentListFieldInjector.injectDispatcher(instance, ApplicationComponent.this.getLanguageProvider());
                    com.calvinor.android.features.attachment.DocumentListFieldInjector.injectPicasso(instance, ApplicationComponent.this.getPicasso());
                    com.calvinor.android.features.attachment.DocumentListFieldInjector.injectCartViewModelFactory(instance,
                            com.calvinor.android.features.attachment.CartViewModelProvider.provideCartViewModel(ApplicationComponent.this.attachmentModule));
                    return instance;
                }

                /**
                 * Sets a single field, through ExploreBindings.setResults, from
                 * getLanguageProvider.
                 */
                private com.calvinor.android.features.explore.ExploreFragment injectExploreFragment(
                        com.calvinor.android.features.explore.ExploreFragment instance) {
                    com.calvinor.android.features.explore.ExploreBindings.setResults(instance, ApplicationComponent.this.getLanguageProvider());
                    return instance;
                }

                /**
                 * Six fields are filled. The field named as app configuration receives
                 * httpClient() from the outer component. Two setters carry an $app_release suffix
                 * in their names, so renaming them on the fragment side means updating these
                 * calls.
                 */
                private com.calvinor.android.features.community.ui.feed.FeedFragment injectFeedFragment(
                        com.calvinor.android.features.community.ui.feed.FeedFragment instance) {
                    com.calvinor.android.features.community.ui.feed.FeedFragmentFieldInjector.injectAuthStateMachine(instance, ApplicationComponent.this.getAuthStateMachine());
                    com.calvinor.android.features.community.ui.feed.FeedFragmentFieldInjector.injectLanguageProvider(instance, ApplicationComponent.this.getLanguageProvider());
                    com.calvinor.android.features.community.ui.feed.FeedFragmentFieldInjector.injectAppConfiguration(instance, ApplicationComponent.this.httpClient());
                    com.calvinor.android.features.community.ui.feed.FeedFragmentFieldInjector.injectLocaleHelper(instance, ApplicationComponent.this.provideLocaleHelper());
                    com.calvinor.android.features.community.ui.feed.FeedFragmentFieldInjector.injectPicasso$app_release(instance, ApplicationComponent.this.getPicasso());
                    com.calvinor.android.features.community.ui.feed.FeedFragmentFieldInjector.injectNavigator$app_release(instance, ApplicationComponent.this.getCacheStore());
                    return instance;
                }

                /**
                 * Needs only the dispatcher field, supplied by getLanguageProvider, as in the
                 * other attachment injectors.
                 */
                private com.calvinor.android.features.attachment.FileExplorerFragment injectAttachmentViewFragment(
                        com.calvinor.android.features.attachment.FileExplorerFragment instance) {
                    com.calvinor.android.features.attachment.FileExplorerFieldInjector.injectDispatcher(instance, ApplicationComponent.this.getLanguageProvider());
                    return instance;
                }

                /**
                 * The single dependency comes from getPreferenceStore.
                 */
                private com.calvinor.android.features.helpcenter.HelpCenterFragment injectHelpCenterFragment(
                        com.calvinor.android.features.helpcenter.HelpCenterFragment instance) {
                    com.calvinor.android.features.helpcenter.HelpCenterInjections.setFragmentDependency(instance, ApplicationComponent.this.getPreferenceStore());
                    return instance;
                }

                /**
                 * Receives the value of getViewModelFactory from the outer component. This is the
                 * only fragment injector here that uses that getter.
                 */
                private com.calvinor.android.features.search.InstanceSearchFilterFragment injectSearchFragment(
                        com.calvinor.android.features.search.InstanceSearchFilterFragment instance) {
                    com.calvinor.android.features.search.InstanceSearchFilterFragmentFieldInjector.injectViewModelFactory(instance, ApplicationComponent.this.getViewModelFactory());
                    return instance;
                }

                /**
                 * Mirrors the document list injector: the same three getters plus a cart
                 * view-model factory built from attachmentModule at injection time. Keep the two
                 * in step if either set of fields changes.
                 */
                private com.calvinor.android.features.attachment.MediaPickerCartFragment injectAttachmentPickerFragment(
                        com.calvinor.android.features.attachment.MediaPickerCartFragment instance) {
                    com.calvinor.android.features.attachment.CartMembersInjector.injectSessionGateway(instance, ApplicationComponent.this.provideLocaleHelper());
                    com.calvinor.android.features.attachment.CartMembersInjector.injectDispatcher(instance, ApplicationComponent.this.getLanguageProvider());
                    com.calvinor.android.features.attachment.CartMembersInjector.injectPicasso(instance, ApplicationComponent.this.getPicasso());
                    com.calvinor.android.features.attachment.CartMembersInjector.injectCartViewModelFactory(instance,
                            com.calvinor.android.features.attachment.CartViewModelProvider.provideCartViewModel(ApplicationComponent.this.attachmentModule));
                    return instance;
                }

                /**
                 * Sets the HTTP client, language provider, locale helper, Picasso, cache store and
                 * user name formatter, in that order. Each value is fetched from the outer
                 * component when this method runs.
                 */
                private com.calvinor.android.features.community.ui.post.details.PostDetailsFragment injectCommunityPostDetailsFragment(
                        com.calvinor.android.features.community.ui.post.details.PostDetailsFragment instance) {
                    com.calvinor.android.features.community.ui.post.details.PostDetailsFragmentFieldInjector.setHttpClient(instance, ApplicationComponent.this.httpClient());
                    com.calvinor.android.features.community.ui.post.details.PostDetailsFragmentFieldInjector.setLanguageProvider(instance, ApplicationComponent.this.getLanguageProvider());
                    com.calvinor.android.features.community.ui.post.details.PostDetailsFragmentFieldInjector.setLocaleHelper(instance, ApplicationComponent.this.provideLocaleHelper());
                    com.calvinor.android.features.community.ui.post.details.PostDetailsFragmentFieldInjector.setPicasso(instance, ApplicationComponent.this.getPicasso());
                    com.calvinor.android.features.community.ui.post.details.PostDetailsFragmentFieldInjector.setCacheStore(instance, ApplicationComponent.this.getCacheStore());
                    com.calvinor.android.features.community.ui.post.details.PostDetailsFragmentFieldInjector.setUserNameFormatter(instance, ApplicationComponent.this.getUserNameFormatter());
                    return instance;
                }
            }
        }
    }
}
