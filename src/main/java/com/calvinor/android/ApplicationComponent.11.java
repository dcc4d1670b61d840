/*
 * Builds the app's dependency graph as a tree of components. The root holds module instances, and
 * nested non-static inner classes form the child scopes: activity-retained, activity and fragment,
 * plus separate service and view-model branches. Each child keeps a reference to the object that
 * created it and reaches that parent's state through a qualified this. Most children are built by
 * a small builder that requires one Android object before build(). The entry point is
 * ApplicationComponent.builder(), whose build() fills in default modules and requires an
 * ApplicationContextModule. Fragment injection methods either pass the fragment to a matching
 * member-injection helper or return without changing it.
 */
package com.calvinor.android;

import android.app.Activity;
import android.app.Service;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.SavedStateHandle;

import com.calvinor.android.ActivityComponentBuilder;
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder;
import com.calvinor.android.FragmentComponentBuilder;
import com.calvinor.android.ServiceComponentBuilder;
import com.calvinor.android.ViewModelComponentBuilder;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.internal.MemoizedSentinel;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * The root of the component tree. Instances come only from ApplicationComponentBuilder.build(),
 * which passes every module in through the private constructor. The inner builder and component
 * classes below capture this instance implicitly, so anything they build can read the module
 * fields through ApplicationComponent.this.
 */
public final class ApplicationComponent extends ApplicationComponentBase {
    private volatile Provider<com.calvinor.android.features.authentication.AuthenticationWorkerFactory> authenticationWorkerFactoryProvider;
    private volatile Provider<com.calvinor.android.features.authentication.SessionWorkerFactory> sessionWorkerFactoryProvider;
    private volatile Provider<com.calvinor.android.features.search.SearchWorkerFactory> searchWorkerFactoryProvider;
    private volatile Provider<com.calvinor.android.features.authentication.RefreshTokenWorkerFactory> refreshTokenWorkerFactoryProvider;
    // Scoped instances, created on first access; the sentinel marks "not created yet".
    private volatile Object okHttpClient = new MemoizedSentinel();
    private volatile Object retrofit = new MemoizedSentinel();
    private volatile Object moshi = new MemoizedSentinel();
    private volatile Object database = new MemoizedSentinel();
    private volatile Object sharedPreferences = new MemoizedSentinel();
    private volatile Object accountManager = new MemoizedSentinel();
    private volatile Object sessionManager = new MemoizedSentinel();
    private volatile Object imageLoader = new MemoizedSentinel();
    private volatile Object workManager = new MemoizedSentinel();
    private volatile Object analyticsTracker = new MemoizedSentinel();
    private volatile Object notificationManager = new MemoizedSentinel();
    private volatile Object connectivityMonitor = new MemoizedSentinel();
    private volatile Object featureFlags = new MemoizedSentinel();
    private volatile Object userRepository = new MemoizedSentinel();
    private volatile Object contentRepository = new MemoizedSentinel();
    private volatile Object communityRepository = new MemoizedSentinel();
    private volatile Object postRepository = new MemoizedSentinel();
    private volatile Object commentRepository = new MemoizedSentinel();
    private volatile Object searchRepository = new MemoizedSentinel();
    private volatile Object chatRepository = new MemoizedSentinel();
    private volatile Object mediaRepository = new MemoizedSentinel();
    private volatile Object directoryRepository = new MemoizedSentinel();
    private volatile Object workflowRepository = new MemoizedSentinel();
    private volatile Object socialAdvocacyRepository = new MemoizedSentinel();
    private volatile Object notificationRepository = new MemoizedSentinel();
    private volatile Object settingsRepository = new MemoizedSentinel();
    private volatile Object appIndexingRepository = new MemoizedSentinel();
    /**
     * These module references are final and set once in the constructor. They are never null
     * afterwards, because build() either keeps a module the caller supplied or creates a fresh
     * default. The nested components reach them through ApplicationComponent.this.
     */
    private final com.calvinor.android.accounts.AccountsModule accountsModule;
    /**
     * The one module build() refuses to default. Its value is read in a() to obtain the
     * Application passed to the view-model factory factory, so the whole view-model path depends
     * on it being set.
     */
    private final ApplicationContextModule applicationContextModule;
    private final com.calvinor.android.api.ApiModule apiModule;
    private final com.calvinor.android.features.core.modules.CoreModule coreModule;
    private final com.calvinor.android.api.HttpClientModule httpClientModule;
    private final com.calvinor.android.features.notification.di.NotificationServiceModule notificationServiceModule;
    private final com.calvinor.android.config.ConfigModule configModule;
    private final com.calvinor.android.features.attachment.AttachmentModule attachmentModule;
    private final com.calvinor.android.features.content.WidgetLinkListViewModelFactoryModule widgetLinkListViewModelFactoryModule;
    private final com.calvinor.android.features.content.WidgetUserListViewModelModule widgetUserListViewModelModule;
    private final com.calvinor.android.config.FeatureFlagModule featureFlagModule;
    private final com.calvinor.android.features.search.SearchConfigModule searchConfigModule;
    private final com.calvinor.android.features.search.di.SearchHistoryModule searchHistoryModule;
    private final com.calvinor.android.features.search.di.SearchModule searchModule;
    private final com.calvinor.android.features.app.directory.di.AppDirectoryModule appDirectoryModule;
    private final com.calvinor.android.features.core.di.CoreUiModule coreUiModule;
    private final com.calvinor.android.features.community.ui.feed.di.FeedModule feedModule;
    private final com.calvinor.android.common.content.di.ContentDataModule contentDataModule;
    private final com.calvinor.android.features.user.directory.converters.UserDirectoryModule userDirectoryModule;
    private final com.calvinor.android.features.search.di.SearchFilterModule searchFilterModule;
    private final com.calvinor.android.features.socialadvocacy.SocialAdvocacyModule socialAdvocacyModule;
    private final com.calvinor.android.features.socialadvocacy.signin.di.SignInModule signInModule;
    private final com.calvinor.android.features.appindexing.AppIndexingModule appIndexingModule;

    /**
     * Only the nested builder can call this private constructor. It stores the modules it keeps in
     * the final fields above and performs no null checks, because build() has already replaced
     * every null with a default or rejected a missing context module. No scoped instance is
     * created here; every sentinel field stays in its not-created state until first access.
     */
    private ApplicationComponent(com.calvinor.android.features.app.directory.di.AppDirectoryModule appDirectoryModule,
            com.calvinor.android.features.appindexing.AppIndexingModule appIndexingModule,
            ApplicationContextModule applicationContextModule,
            com.calvinor.android.accounts.AccountsModule accountsModule,
            com.calvinor.android.api.InterceptorModule interceptorModule,
            com.calvinor.android.common.account.di.AccountDataModule accountDataModule,
            com.calvinor.android.common.content.di.ContentDataModule contentDataModule,
            com.calvinor.android.features.community.CommunityFeatureModule communityFeatureModule,
            com.calvinor.android.features.community.CommunityModule communityModule,
            com.calvinor.android.features.community.di.CommunityRepositoryModule communityRepositoryModule,
            com.calvinor.android.features.community.di.CommunityDataModule communityDataModule,
            com.calvinor.android.features.content.di.ContentModule contentModule,
            com.calvinor.android.features.core.modules.CoreModule coreModule,
            com.calvinor.android.common.media.di.MediaDataModule mediaDataModule,
            com.calvinor.android.features.community.ui.feed.di.FeedModule feedModule,
            com.calvinor.android.features.search.di.SearchModule searchModule,
            com.calvinor.android.features.search.SearchViewModelModule searchViewModelModule,
            com.calvinor.android.common.post.di.PostDataModule postDataModule,
            com.calvinor.android.api.HttpClientModule httpClientModule,
            ApplicationModule applicationModule,
            com.calvinor.android.features.attachment.AttachmentModule attachmentModule,
            com.calvinor.android.api.ApiModule apiModule,
            com.calvinor.android.features.notification.NotificationModule notificationModule,
            com.calvinor.android.features.notification.di.NotificationServiceModule notificationServiceModule,
            com.calvinor.android.features.notification.push.PushModule pushModule,
            com.calvinor.android.features.community.post.PostModule postModule,
            com.calvinor.android.features.community.CommunityScreenModule communityScreenModule,
            com.calvinor.android.features.community.CommunityListModule communityListModule,
            com.calvinor.android.features.core.di.CoreUiModule coreUiModule,
            com.calvinor.android.config.ConfigModule configModule,
            com.calvinor.android.features.content.ContentDetailsModule contentDetailsModule,
            com.calvinor.android.features.community.CommunityPostModule communityPostModule,
            com.calvinor.android.features.search.di.SearchFilterModule searchFilterModule,
            com.calvinor.android.features.search.di.SearchHistoryModule searchHistoryModule,
            com.calvinor.android.features.search.data.SearchDataModule searchDataModule,
            com.calvinor.android.features.search.SearchConfigModule searchConfigModule,
            com.calvinor.android.features.socialadvocacy.SocialAdvocacyModule socialAdvocacyModule,
            com.calvinor.android.features.socialadvocacy.signin.di.SignInModule signInModule,
            com.calvinor.android.features.staticnavigation.di.StaticNavigationModule staticNavigationModule,
            com.calvinor.android.features.content.StreamContentListViewModelFactory streamContentListViewModelFactory,
            com.calvinor.android.features.content.StreamListViewModelFactoryModule streamListViewModelFactoryModule,
            com.calvinor.android.features.community.SavePostViewModelFactory savePostViewModelFactory,
            com.calvinor.android.features.notification.push.PushTokenModule pushTokenModule,
            com.calvinor.android.features.user.directory.converters.UserDirectoryModule userDirectoryModule,
            com.calvinor.android.config.FeatureFlagModule featureFlagModule,
            com.calvinor.android.features.content.ViewModelFactoryModule viewModelFactoryModule,
            com.calvinor.android.features.content.WidgetLinkListViewModelFactoryModule widgetLinkListViewModelFactoryModule,
            com.calvinor.android.features.content.WidgetUserListViewModelModule widgetUserListViewModelModule) {
        // The assignments do not follow parameter order, but each one copies a parameter into the
        // field of the same name, so reordering them changes nothing. Assigning a module to the
        // wrong field fails to compile wherever the two types differ.
        this.accountsModule = accountsModule;
        this.applicationContextModule = applicationContextModule;
        this.apiModule = apiModule;
        this.coreModule = coreModule;
        this.httpClientModule = httpClientModule;
        this.notificationServiceModule = notificationServiceModule;
        this.configModule = configModule;
        this.attachmentModule = attachmentModule;
        this.widgetLinkListViewModelFactoryModule = widgetLinkListViewModelFactoryModule;
        this.widgetUserListViewModelModule = widgetUserListViewModelModule;
        this.featureFlagModule = featureFlagModule;
        this.searchConfigModule = searchConfigModule;
        this.searchHistoryModule = searchHistoryModule;
        this.searchModule = searchModule;
        this.appDirectoryModule = appDirectoryModule;
        this.coreUiModule = coreUiModule;
        this.feedModule = feedModule;
        this.contentDataModule = contentDataModule;
        this.userDirectoryModule = userDirectoryModule;
        this.searchFilterModule = searchFilterModule;
        this.socialAdvocacyModule = socialAdvocacyModule;
        this.signInModule = signInModule;
        this.appIndexingModule = appIndexingModule;
    }

    /**
     * Returns a new, empty builder on every call, so two callers never share builder state. Only
     * the builder's build() can produce an ApplicationComponent.
     */
    public static ApplicationComponentBuilder builder() {
        return new ApplicationComponentBuilder();
    }

    /**
     * Builder for the service-level component. As a non-static inner class it keeps a reference to
     * the ApplicationComponent that created it, so every service component it builds hangs off
     * that same root. The required order is service(...) first, then build().
     */
    private final class ServiceComponentBuilderImpl implements ServiceComponentBuilder {
        /**
         * Stays null until service(...) succeeds; build() relies on that to detect a missing
         * service.
         */
        private Service service;

        @Override
        public ServiceComponentBase build() {
            // Preconditions.checkBuilderRequirement throws IllegalStateException when service is
            // still null, so build() fails fast instead of passing null into the component.
            Preconditions.checkBuilderRequirement(service, Service.class);
            return new ServiceComponentImpl(service);
        }

        @Override
        public ServiceComponentBuilderImpl service(Service service) {
            // checkNotNull throws NullPointerException on a null argument, so after a successful
            // call the field always holds a real Service. Returning this allows
            // builder.service(s).build() chaining. A second call replaces the earlier Service.
            this.service = Preconditions.checkNotNull(service);
            return this;
        }
    }

    /**
     * The activity-retained scope. Its inner builders for activity and view-model components
     * capture this instance. As a result, every activity component and every view-model component
     * built from it shares this object and its lifecycle field, while still reaching the
     * application root through the outer reference.
     */
    private final class ActivityRetainedComponentImpl extends ActivityRetainedComponentBase {
        private volatile Object lifecycle = new MemoizedSentinel();

        /**
         * Builds view-model components. Because it is an inner class of the retained component,
         * each ViewModelComponentImpl it creates is tied to the retained scope that created the
         * builder. a() creates a fresh instance of this builder on every call.
         */
        private final class ViewModelComponentBuilderImpl implements ViewModelComponentBuilder {
            private SavedStateHandle savedStateHandle;

            /**
             * Each call constructs a new ViewModelComponentImpl, so a builder reused across
             * several builds yields independent components sharing only the handle and the
             * enclosing scopes.
             */
            @Override
            public ViewModelComponentBase build() {
                // Throws IllegalStateException when savedStateHandle(...) was never called, which
                // keeps a null SavedStateHandle out of the component.
                Preconditions.checkBuilderRequirement(savedStateHandle, SavedStateHandle.class);
                return new ViewModelComponentImpl(savedStateHandle);
            }

            @Override
            public ViewModelComponentBuilderImpl savedStateHandle(SavedStateHandle savedStateHandle) {
                // Null is rejected with NullPointerException. A later call overwrites the stored
                // handle, so only the last one set reaches build().
                this.savedStateHandle = Preconditions.checkNotNull(savedStateHandle);
                return this;
            }
        }

        /**
         * The activity scope. It stores the Activity it was built for and nests the fragment
         * component and fragment builder. Fragment components created through it can therefore use
         * this activity's view-model key and factory methods via ActivityComponentImpl.this.
         */
        private final class ActivityComponentImpl extends ActivityComponentBase {
            private final Activity activity;

            /**
             * Stores the reference without checking for null. The only caller shown,
             * ActivityComponentBuilderImpl.build(), has already verified that the activity was
             * set.
             */
            private ActivityComponentImpl(Activity activity) {
                this.activity = activity;
            }

            /**
             * The fragment scope, three levels below the root. Public inject methods pass the
             * given fragment to a private helper of the matching name. a() assembles the
             * view-model factory factory from application, activity and fragment state through
             * explicit outer-class qualifiers.
             */
            private final class FragmentComponentImpl extends FragmentComponentBase {
                private final Fragment fragment;

                /**
                 * The parameter is also named fragment and shadows the field. Inside each inject
                 * method, fragment means the instance passed in, not the Fragment this component
                 * was built for, and the helper receives that argument.
                 */
                @Override
                public void injectDocumentListFragment(com.calvinor.android.features.attachment.DocumentListFragment fragment) {
                    injectDocumentListFragmentMembers(fragment);
                }

                @Override
                public void injectPostSharedCommunitiesListFragment(com.calvinor.android.features.community.ui.post.shared.PostSharedCommunitiesListFragment fragment) {
                    injectPostSharedCommunitiesListFragmentMembers(fragment);
                }

                @Override
                public void injectMediaPickerCartFragment(com.calvinor.android.features.attachment.MediaPickerCartFragment fragment) {
                    injectMediaPickerCartFragmentMembers(fragment);
                }

                @Override
                public void injectCommunityPostFragment(com.calvinor.android.features.community.CommunityPostFragment fragment) {
                    injectCommunityPostFragmentMembers(fragment);
                }

                @Override
                public void injectCommunityPostDetailsFragment(com.calvinor.android.features.community.ui.post.details.CommunityPostDetailsFragment fragment) {
                    injectCommunityPostDetailsFragmentMembers(fragment);
                }

                @Override
                public void injectChatSelectMemberFragment(com.calvinor.android.features.chat.ui.channel.create.ChatSelectMemberFragment fragment) {
                    injectChatSelectMemberFragmentMembers(fragment);
                }

                /**
                 * SearchFragment and SearchFragment2 are distinct types, each with its own entry
                 * method and its own helper. Injecting one does nothing to the other.
                 */
                @Override
                public void injectSearchFragment(com.calvinor.android.features.search.SearchFragment fragment) {
                    injectSearchFragmentMembers(fragment);
                }

                @Override
                public void injectHelpCenterFragment(com.calvinor.android.features.helpcenter.HelpCenterFragment fragment) {
                    injectHelpCenterFragmentMembers(fragment);
                }

                @Override
                public void injectWorkflowDetailsFragment(com.calvinor.android.features.workflow.ui.details.WorkflowDetailsFragment fragment) {
                    injectWorkflowDetailsFragmentMembers(fragment);
                }

                @Override
                public void injectCommunityDetailsFragment(com.calvinor.android.features.community.ui.details.CommunityDetailsFragment fragment) {
                    injectCommunityDetailsFragmentMembers(fragment);
                }

                @Override
                public void injectCommunityFilterTagFragment(com.calvinor.android.features.community.ui.filter.CommunityFilterTagFragment fragment) {
                    injectCommunityFilterTagFragmentMembers(fragment);
                }

                /**
                 * Follows the same forwarding pattern even though the method name lacks the
                 * Fragment suffix. The argument goes unchanged to injectCommunityListMembers.
                 */
                @Override
                public void injectCommunityList(com.calvinor.android.features.community.CommunityList fragment) {
                    injectCommunityListMembers(fragment);
                }

                @Override
                public void injectChatCreateGroupFragment(com.calvinor.android.features.chat.ui.channel.settings.ChatCreateGroupFragment fragment) {
                    injectChatCreateGroupFragmentMembers(fragment);
                }

                @Override
                public void injectFeedFragment(com.calvinor.android.features.community.ui.feed.FeedFragment fragment) {
                    injectFeedFragmentMembers(fragment);
                }

                @Override
                public void injectSelectSharerProviderFragment(com.calvinor.android.features.socialadvocacy.SelectSharerProviderFragment fragment) {
                    injectSelectSharerProviderFragmentMembers(fragment);
                }

                @Override
                public void injectSettingsFragment(com.calvinor.android.features.settings.SettingsFragment fragment) {
                    injectSettingsFragmentMembers(fragment);
                }

                @Override
                public void injectSavePostFragment(com.calvinor.android.features.community.savepost.SavePostFragment fragment) {
                    injectSavePostFragmentMembers(fragment);
                }

                @Override
                public void injectWidgetLinkListFragment(com.calvinor.android.features.content.WidgetLinkListFragment fragment) {
                    injectWidgetLinkListFragmentMembers(fragment);
                }

                @Override
                public void injectExploreFragment(com.calvinor.android.features.explore.ExploreFragment fragment) {
                    injectExploreFragmentMembers(fragment);
                }

                /**
                 * Builds the object that chooses view-model factories for this fragment. It
                 * combines four sources: the Application from the context module, the activity's
                 * view-model keys, a new view-model component builder, and the default activity
                 * and fragment factories. The same inputs are gathered again on every call;
                 * nothing is cached here.
                 */
                @Override
                public dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.InternalFactoryFactory a() {
                    // ApplicationComponent.this.applicationContextModule reaches the root's module
                    // from two nesting levels down. ActivityComponentImpl.this picks the
                    // activity-level viewModelKeys and defaultActivityViewModelFactories.
                    // Unqualified new ViewModelComponentBuilderImpl() binds to the enclosing
                    // retained component, so view models built through it share that retained
                    // scope. defaultFragmentViewModelFactories() resolves on this fragment
                    // component.
                    return dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories_InternalFactoryFactory_Factory.newInstance(dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideApplicationFactory.provideApplication(ApplicationComponent.this.applicationContextModule),
                            ActivityComponentImpl.this.viewModelKeys(), new ViewModelComponentBuilderImpl(),
                            ActivityComponentImpl.this.defaultActivityViewModelFactories(), defaultFragmentViewModelFactories());
                }

                @Override
                public void injectAppDirectoryFragment(com.calvinor.android.features.app.directory.AppDirectoryFragment fragment) {
                    injectAppDirectoryFragmentMembers(fragment);
                }

                @Override
                public void injectTermsFragment(com.calvinor.android.features.authentication.TermsFragment fragment) {
                    injectTermsFragmentMembers(fragment);
                }

                @Override
                public void injectSocialAdvocacySignInFragment(com.calvinor.android.features.socialadvocacy.signin.SocialAdvocacySignInFragment fragment) {
                    injectSocialAdvocacySignInFragmentMembers(fragment);
                }

                @Override
                public void injectCategoryListFragment(com.calvinor.android.features.attachment.CategoryListFragment fragment) {
                    injectCategoryListFragmentMembers(fragment);
                }

                @Override
                public void injectCommunityListFragment(com.calvinor.android.features.community.ui.list.CommunityListFragment fragment) {
                    injectCommunityListFragmentMembers(fragment);
                }

                @Override
                public void injectPostTypeSelectorFragment(com.calvinor.android.features.community.PostTypeSelectorFragment fragment) {
                    injectPostTypeSelectorFragmentMembers(fragment);
                }

                @Override
                public void injectStaticNavigationFragment(com.calvinor.android.features.staticnavigation.StaticNavigationFragment fragment) {
                    injectStaticNavigationFragmentMembers(fragment);
                }

                /**
                 * The parameter is named dialog, but this still goes through the fragment
                 * component and its per-fragment helper, exactly like the fragment entries around
                 * it.
                 */
                @Override
                public void injectAddLinkDialog(com.calvinor.android.features.attachment.AddLinkDialog dialog) {
                    injectAddLinkDialogMembers(dialog);
                }

                /**
                 * Separate entry point from injectSearchFragment above. The type passed decides
                 * which helper runs, because the two methods take different parameter classes.
                 */
                @Override
                public void injectSearchFragment2(com.calvinor.android.features.search.SearchFragment2 fragment) {
                    injectSearchFragment2Members(fragment);
                }

                @Override
                public void injectCommunityFilterFragment(com.calvinor.android.features.community.ui.filter.CommunityFilterFragment fragment) {
                    injectCommunityFilterFragmentMembers(fragment);
                }

                @Override
                public void injectSaveCommentFragment(com.calvinor.android.comments.composer.viewmodel.SaveCommentFragment fragment) {
                    injectSaveCommentFragmentMembers(fragment);
                }

                @Override
                public void injectSharerFragment(com.calvinor.android.features.socialadvocacy.sharer.SharerFragment fragment) {
                    injectSharerFragmentMembers(fragment);
                }

                @Override
                public void injectConversationFragment(com.calvinor.android.features.chat.ui.channel.details.ConversationFragment fragment) {
                    injectConversationFragmentMembers(fragment);
                }

                @Override
                public void injectSearchFilterFragment(com.calvinor.android.features.search.SearchFilterFragment fragment) {
                    injectSearchFilterFragmentMembers(fragment);
                }

                @Override
                public void injectUserDirectoryFragment(com.calvinor.android.features.user.directory.UserDirectoryFragment fragment) {
                    injectUserDirectoryFragmentMembers(fragment);
                }

                @Override
                public void injectSearchUserFragment(com.calvinor.android.features.user.directory.SearchUserFragment fragment) {
                    injectSearchUserFragmentMembers(fragment);
                }

                @Override
                public void injectWidgetContentListFragment(com.calvinor.android.features.content.WidgetContentListFragment fragment) {
                    injectWidgetContentListFragmentMembers(fragment);
                }

                @Override
                public void injectSocialDashboardFragment(com.calvinor.android.features.socialadvocacy.SocialDashboardFragment fragment) {
                    injectSocialDashboardFragmentMembers(fragment);
                }

                @Override
                public void injectStreamListFragment(com.calvinor.android.features.content.StreamListFragment fragment) {
                    injectStreamListFragmentMembers(fragment);
                }

                @Override
                public void injectWorkflowMainFragment(com.calvinor.android.features.workflow.ui.main.WorkflowMainFragment fragment) {
                    injectWorkflowMainFragmentMembers(fragment);
                }

                @Override
                public void injectWidgetUserListFragment(com.calvinor.android.features.content.WidgetUserListFragment fragment) {
                    injectWidgetUserListFragmentMembers(fragment);
                }

                @Override
                public void injectFileExplorerFragment(com.calvinor.android.features.attachment.FileExplorerFragment fragment) {
                    injectFileExplorerFragmentMembers(fragment);
                }

                @Override
                public void injectCommunityFilterNavigationFragment(com.calvinor.android.features.community.ui.filter.CommunityFilterNavigationFragment fragment) {
                    injectCommunityFilterNavigationFragmentMembers(fragment);
                }

                @Override
                public void injectInstanceSearchFilterFragment(com.calvinor.android.features.search.InstanceSearchFilterFragment fragment) {
                    injectInstanceSearchFilterFragmentMembers(fragment);
                }

                @Override
                public void injectContentDetailsFragment(com.calvinor.android.features.content.ContentDetailsFragment fragment) {
                    injectContentDetailsFragmentMembers(fragment);
                }

                @Override
                public void injectChatChannelListFragment(com.calvinor.android.features.chat.ui.channel.list.ChatChannelListFragment fragment) {
                    injectChatChannelListFragmentMembers(fragment);
                }

                @Override
                public void injectSearchChannelFragment(com.calvinor.android.features.chat.ui.channel.search.SearchChannelFragment fragment) {
                    injectSearchChannelFragmentMembers(fragment);
                }

                @Override
                public void injectCommunityAboutFragment(com.calvinor.android.features.community.ui.details.CommunityAboutFragment fragment) {
                    injectCommunityAboutFragmentMembers(fragment);
                }

                @Override
                public void injectUserProfileDetailsFragment(com.calvinor.android.features.user.directory.UserProfileDetailsFragment fragment) {
                    injectUserProfileDetailsFragmentMembers(fragment);
                }

                @Override
                public void injectAppDirectoryListFragment(com.calvinor.android.features.app.directory.AppDirectoryListFragment fragment) {
                    injectAppDirectoryListFragmentMembers(fragment);
                }

                @Override
                public void injectAdditionalInfoFragment(com.calvinor.android.features.info.AdditionalInfoFragment fragment) {
                    injectAdditionalInfoFragmentMembers(fragment);
                }

                /**
                 * Stores the Fragment this component was built for, with no null check.
                 * FragmentComponentBuilderImpl.build() is the caller shown and has already checked
                 * the value. The field is distinct from the fragment parameters of the inject
                 * methods.
                 */
                private FragmentComponentImpl(Fragment fragment) {
                    this.fragment = fragment;
                }

                /**
                 * From here to the end of the class, each inject override has an empty body. The
                 * call returns at once and sets nothing on the fragment passed in.
                 */
                @Override
                public void injectSsoProviderPickerFragment(com.calvinor.android.features.authentication.SsoProviderPickerFragment fragment) {}

                @Override
                public void injectCommunityFilterPostTypeFragment(com.calvinor.android.features.community.ui.filter.CommunityFilterPostTypeFragment fragment) {}

                @Override
                public void injectSamlSignInFragment(com.calvinor.android.features.authentication.SamlSignInFragment fragment) {}

                @Override
                public void injectPreferredLanguagePickFragment(com.calvinor.android.features.preferredlang.PreferredLanguagePickFragment fragment) {}

                @Override
                public void injectWorkplaceSsoFragment(com.calvinor.android.features.authentication.WorkplaceSsoFragment fragment) {}

                @Override
                public void injectPreferredLanguageSettingsFragment(com.calvinor.android.features.preferredlang.PreferredLanguageSettingsFragment fragment) {}

                @Override
                public void injectEmailPickerFragment(com.calvinor.android.features.authentication.EmailPickerFragment fragment) {}

                @Override
                public void injectLoginMailFragment(com.calvinor.android.features.authentication.LoginMailFragment fragment) {}

                @Override
                public void injectRelevantCommentFilterFragment(com.calvinor.android.features.community.ui.filter.RelevantCommentFilterFragment fragment) {}

                /**
                 * Like its neighbours, returns without touching the SignInFragment, so any state
                 * it needs must come from somewhere other than this method.
                 */
                @Override
                public void injectSignInFragment(com.calvinor.android.features.authentication.SignInFragment fragment) {}

                @Override
                public void injectWorkflowTabFragment(com.calvinor.android.features.workflow.ui.main.WorkflowTabFragment fragment) {}

                @Override
                public void injectMainAppDirectoryFragment(com.calvinor.android.features.app.directory.MainAppDirectoryFragment fragment) {}

                @Override
                public void injectLaunchFragment(com.calvinor.android.features.authentication.LaunchFragment fragment) {}

                @Override
                public void injectWebTabFragment(com.calvinor.android.features.webtab.WebTabFragment fragment) {}

                /**
                 * Last of the empty overrides; EmailLoginFragment gets no members from this
                 * component.
                 */
                @Override
                public void injectEmailLoginFragment(com.calvinor.android.features.authentication.EmailLoginFragment fragment) {}
            }

            /**
             * Builds fragment components under this activity component. As an inner class of
             * ActivityComponentImpl, every FragmentComponentImpl it creates shares the same
             * Activity-level parent and, through it, the retained and application scopes.
             */
            private final class FragmentComponentBuilderImpl implements FragmentComponentBuilder {
                private Fragment fragment;

                @Override
                public FragmentComponentBase build() {
                    // Throws IllegalStateException when fragment(...) has not been called, so
                    // FragmentComponentImpl never receives null.
                    Preconditions.checkBuilderRequirement(fragment, Fragment.class);
                    return new FragmentComponentImpl(fragment);
                }

                @Override
                public FragmentComponentBuilderImpl fragment(Fragment fragment) {
                    // NullPointerException on null. Otherwise the field is replaced and this is
                    // returned for chaining.
                    this.fragment = Preconditions.checkNotNull(fragment);
                    return this;
                }
            }
        }

        /**
         * Builds activity components under the enclosing retained scope. Call activity(...) before
         * build(), or build() throws.
         */
        private final class ActivityComponentBuilderImpl implements ActivityComponentBuilder {
            private Activity activity;

            @Override
            public ActivityComponentBuilderImpl activity(Activity activity) {
                // checkNotNull rejects null with NullPointerException, so the field is either
                // unset or a real Activity.
                this.activity = Preconditions.checkNotNull(activity);
                return this;
            }

            @Override
            public ActivityComponentBase build() {
                // Throws IllegalStateException while activity is still null. Each successful call
                // returns a fresh ActivityComponentImpl bound to the stored Activity.
                Preconditions.checkBuilderRequirement(activity, Activity.class);
                return new ActivityComponentImpl(activity);
            }
        }
    }

    /**
     * Needs no input. Being inner to ApplicationComponent, each retained component it builds
     * reaches the root through ApplicationComponent.this.
     */
    private final class ActivityRetainedComponentBuilderImpl implements ActivityRetainedComponentBuilder {
        @Override
        public ActivityRetainedComponentBase build() {
            return new ActivityRetainedComponentImpl();
        }
    }

    /**
     * Static nested builder that collects modules before the root exists. Every module field
     * starts as null. Only applicationContextModule has a setter here; build() fills every other
     * field with a default instance.
     */
    public static final class ApplicationComponentBuilder {
        private com.calvinor.android.features.community.CommunityScreenModule communityScreenModule;
        private com.calvinor.android.features.community.CommunityListModule communityListModule;
        private com.calvinor.android.features.core.di.CoreUiModule coreUiModule;
        private com.calvinor.android.config.ConfigModule configModule;
        private com.calvinor.android.features.content.ContentDetailsModule contentDetailsModule;
        private com.calvinor.android.features.community.CommunityPostModule communityPostModule;
        private com.calvinor.android.features.search.di.SearchFilterModule searchFilterModule;
        private com.calvinor.android.features.search.di.SearchHistoryModule searchHistoryModule;
        private com.calvinor.android.features.search.data.SearchDataModule searchDataModule;
        private com.calvinor.android.features.search.SearchConfigModule searchConfigModule;
        private com.calvinor.android.features.socialadvocacy.SocialAdvocacyModule socialAdvocacyModule;
        private com.calvinor.android.features.socialadvocacy.signin.di.SignInModule signInModule;
        private com.calvinor.android.features.staticnavigation.di.StaticNavigationModule staticNavigationModule;
        private com.calvinor.android.features.content.StreamContentListViewModelFactory streamContentListViewModelFactory;
        private com.calvinor.android.features.content.StreamListViewModelFactoryModule streamListViewModelFactoryModule;
        private com.calvinor.android.features.community.SavePostViewModelFactory savePostViewModelFactory;
        private com.calvinor.android.features.notification.push.PushTokenModule pushTokenModule;
        private com.calvinor.android.features.user.directory.converters.UserDirectoryModule userDirectoryModule;
        private com.calvinor.android.config.FeatureFlagModule featureFlagModule;
        private com.calvinor.android.features.content.ViewModelFactoryModule viewModelFactoryModule;
        private com.calvinor.android.features.content.WidgetLinkListViewModelFactoryModule widgetLinkListViewModelFactoryModule;
        private com.calvinor.android.features.content.WidgetUserListViewModelModule widgetUserListViewModelModule;
        private com.calvinor.android.features.app.directory.di.AppDirectoryModule appDirectoryModule;
        private com.calvinor.android.features.appindexing.AppIndexingModule appIndexingModule;
        /**
         * The single required input. build() throws if this is still null when the other defaults
         * have been chosen.
         */
        private ApplicationContextModule applicationContextModule;
        private com.calvinor.android.accounts.AccountsModule accountsModule;
        private com.calvinor.android.api.InterceptorModule interceptorModule;
        private com.calvinor.android.common.account.di.AccountDataModule accountDataModule;
        private com.calvinor.android.common.content.di.ContentDataModule contentDataModule;
        private com.calvinor.android.features.community.CommunityFeatureModule communityFeatureModule;
        private com.calvinor.android.features.community.CommunityModule communityModule;
        private com.calvinor.android.features.community.di.CommunityRepositoryModule communityRepositoryModule;
        private com.calvinor.android.features.community.di.CommunityDataModule communityDataModule;
        private com.calvinor.android.features.content.di.ContentModule contentModule;
        private com.calvinor.android.features.core.modules.CoreModule coreModule;
        private com.calvinor.android.common.media.di.MediaDataModule mediaDataModule;
        private com.calvinor.android.features.community.ui.feed.di.FeedModule feedModule;
        private com.calvinor.android.features.search.di.SearchModule searchModule;
        private com.calvinor.android.features.search.SearchViewModelModule searchViewModelModule;
        private com.calvinor.android.common.post.di.PostDataModule postDataModule;
        private com.calvinor.android.api.HttpClientModule httpClientModule;
        private ApplicationModule applicationModule;
        private com.calvinor.android.features.attachment.AttachmentModule attachmentModule;
        private com.calvinor.android.api.ApiModule apiModule;
        private com.calvinor.android.features.notification.NotificationModule notificationModule;
        private com.calvinor.android.features.notification.di.NotificationServiceModule notificationServiceModule;
        private com.calvinor.android.features.notification.push.PushModule pushModule;
        private com.calvinor.android.features.community.post.PostModule postModule;

        /**
         * Rejects null with NullPointerException and overwrites any earlier value. The last module
         * passed in before build() is the one the component keeps.
         */
        public ApplicationComponentBuilder applicationContextModule(ApplicationContextModule applicationContextModule) {
            this.applicationContextModule = Preconditions.checkNotNull(applicationContextModule);
            return this;
        }

        /**
         * Replaces each null module with a new no-argument instance, checks the required context
         * module, then passes everything to the constructor. Defaults are written back into the
         * builder's own fields. Calling build() twice on one builder therefore yields two
         * components that share the same module objects.
         */
        public ApplicationComponentBase build() {
            // Each null test keeps a module already set on the builder and creates a default only
            // when none is present. Example: on a first build() appDirectoryModule is null, so a
            // new one is stored; on a second build() the same instance is reused.
            if (appDirectoryModule == null) {
                appDirectoryModule = new com.calvinor.android.features.app.directory.di.AppDirectoryModule();
            }
            if (appIndexingModule == null) {
                appIndexingModule = new com.calvinor.android.features.appindexing.AppIndexingModule();
            }
            // The context check comes after the first two defaults. Example: build() without a
            // context module assigns appDirectoryModule and appIndexingModule, then throws
            // IllegalStateException. A retry after applicationContextModule(m) reuses those two
            // instances and creates the rest.
            Preconditions.checkBuilderRequirement(applicationContextModule, ApplicationContextModule.class);
            // Every default below follows the same keep-or-create rule. None of these constructors
            // receives arguments, so no default depends on another module or on the context.
            if (accountsModule == null) {
                accountsModule = new com.calvinor.android.accounts.AccountsModule();
            }
            if (interceptorModule == null) {
                interceptorModule = new com.calvinor.android.api.InterceptorModule();
            }
            if (accountDataModule == null) {
                accountDataModule = new com.calvinor.android.common.account.di.AccountDataModule();
            }
            if (contentDataModule == null) {
                contentDataModule = new com.calvinor.android.common.content.di.ContentDataModule();
            }
            if (communityFeatureModule == null) {
                communityFeatureModule = new com.calvinor.android.features.community.CommunityFeatureModule();
            }
            if (communityModule == null) {
                communityModule = new com.calvinor.android.features.community.CommunityModule();
            }
            if (communityRepositoryModule == null) {
                communityRepositoryModule = new com.calvinor.android.features.community.di.CommunityRepositoryModule();
            }
            if (communityDataModule == null) {
                communityDataModule = new com.calvinor.android.features.community.di.CommunityDataModule();
            }
            if (contentModule == null) {
                contentModule = new com.calvinor.android.features.content.di.ContentModule();
            }
            if (coreModule == null) {
                coreModule = new com.calvinor.android.features.core.modules.CoreModule();
            }
            if (mediaDataModule == null) {
                mediaDataModule = new com.calvinor.android.common.media.di.MediaDataModule();
            }
            if (feedModule == null) {
                feedModule = new com.calvinor.android.features.community.ui.feed.di.FeedModule();
            }
            if (searchModule == null) {
                searchModule = new com.calvinor.android.features.search.di.SearchModule();
            }
            if (searchViewModelModule == null) {
                searchViewModelModule = new com.calvinor.android.features.search.SearchViewModelModule();
            }
            if (postDataModule == null) {
                postDataModule = new com.calvinor.android.common.post.di.PostDataModule();
            }
            // The HTTP client module defaults like the others. A caller that needs a different one
            // must place it in this field before build(), since no setter is shown.
            if (httpClientModule == null) {
                httpClientModule = new com.calvinor.android.api.HttpClientModule();
            }
            if (applicationModule == null) {
                applicationModule = new ApplicationModule();
            }
            if (attachmentModule == null) {
                attachmentModule = new com.calvinor.android.features.attachment.AttachmentModule();
            }
            if (apiModule == null) {
                apiModule = new com.calvinor.android.api.ApiModule();
            }
            if (notificationModule == null) {
                notificationModule = new com.calvinor.android.features.notification.NotificationModule();
            }
            if (notificationServiceModule == null) {
                notificationServiceModule = new com.calvinor.android.features.notification.di.NotificationServiceModule();
            }
            if (pushModule == null) {
                pushModule = new com.calvinor.android.features.notification.push.PushModule();
            }
            if (postModule == null) {
                postModule = new com.calvinor.android.features.community.post.PostModule();
            }
            if (communityScreenModule == null) {
                communityScreenModule = new com.calvinor.android.features.community.CommunityScreenModule();
            }
            if (communityListModule == null) {
                communityListModule = new com.calvinor.android.features.community.CommunityListModule();
            }
            if (coreUiModule == null) {
                coreUiModule = new com.calvinor.android.features.core.di.CoreUiModule();
            }
            if (configModule == null) {
                configModule = new com.calvinor.android.config.ConfigModule();
            }
            if (contentDetailsModule == null) {
                contentDetailsModule = new com.calvinor.android.features.content.ContentDetailsModule();
            }
            if (communityPostModule == null) {
                communityPostModule = new com.calvinor.android.features.community.CommunityPostModule();
            }
            if (searchFilterModule == null) {
                searchFilterModule = new com.calvinor.android.features.search.di.SearchFilterModule();
            }
            if (searchHistoryModule == null) {
                searchHistoryModule = new com.calvinor.android.features.search.di.SearchHistoryModule();
            }
            if (searchDataModule == null) {
                searchDataModule = new com.calvinor.android.features.search.data.SearchDataModule();
            }
            if (searchConfigModule == null) {
                searchConfigModule = new com.calvinor.android.features.search.SearchConfigModule();
            }
            if (socialAdvocacyModule == null) {
                socialAdvocacyModule = new com.calvinor.android.features.socialadvocacy.SocialAdvocacyModule();
            }
            if (signInModule == null) {
                signInModule = new com.calvinor.android.features.socialadvocacy.signin.di.SignInModule();
            }
            if (staticNavigationModule == null) {
                staticNavigationModule = new com.calvinor.android.features.staticnavigation.di.StaticNavigationModule();
            }
            if (streamContentListViewModelFactory == null) {
                streamContentListViewModelFactory = new com.calvinor.android.features.content.StreamContentListViewModelFactory();
            }
            if (streamListViewModelFactoryModule == null) {
                streamListViewModelFactoryModule = new com.calvinor.android.features.content.StreamListViewModelFactoryModule();
            }
            if (savePostViewModelFactory == null) {
                savePostViewModelFactory = new com.calvinor.android.features.community.SavePostViewModelFactory();
            }
            if (pushTokenModule == null) {
                pushTokenModule = new com.calvinor.android.features.notification.push.PushTokenModule();
            }
            if (userDirectoryModule == null) {
                userDirectoryModule = new com.calvinor.android.features.user.directory.converters.UserDirectoryModule();
            }
            if (featureFlagModule == null) {
                featureFlagModule = new com.calvinor.android.config.FeatureFlagModule();
            }
            if (viewModelFactoryModule == null) {
                viewModelFactoryModule = new com.calvinor.android.features.content.ViewModelFactoryModule();
            }
            if (widgetLinkListViewModelFactoryModule == null) {
                widgetLinkListViewModelFactoryModule = new com.calvinor.android.features.content.WidgetLinkListViewModelFactoryModule();
            }
            if (widgetUserListViewModelModule == null) {
                widgetUserListViewModelModule = new com.calvinor.android.features.content.WidgetUserListViewModelModule();
            }
            // Arguments follow the constructor's parameter order exactly. Most parameter types are
            // distinct, so swapping two of them fails to compile rather than silently wiring the
            // wrong module.
            return new ApplicationComponent(appDirectoryModule, appIndexingModule, applicationContextModule, accountsModule,
                    interceptorModule, accountDataModule, contentDataModule, communityFeatureModule, communityModule,
                    communityRepositoryModule, communityDataModule, contentModule, coreModule, mediaDataModule, feedModule,
                    searchModule, searchViewModelModule, postDataModule, httpClientModule, applicationModule,
                    attachmentModule, apiModule, notificationModule, notificationServiceModule, pushModule, postModule,
                    communityScreenModule, communityListModule, coreUiModule, configModule, contentDetailsModule,
                    communityPostModule, searchFilterModule, searchHistoryModule, searchDataModule, searchConfigModule,
                    socialAdvocacyModule, signInModule, staticNavigationModule, streamContentListViewModelFactory,
                    streamListViewModelFactoryModule, savePostViewModelFactory, pushTokenModule, userDirectoryModule,
                    featureFlagModule, viewModelFactoryModule, widgetLinkListViewModelFactoryModule,
                    widgetUserListViewModelModule);
        }

        /**
         * The private constructor means builder() is the only way to obtain an instance, so every
         * builder starts with all fields null.
         */
        private ApplicationComponentBuilder() {}
    }
}
