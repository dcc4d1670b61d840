package com.calvinor.android;

import android.content.ContentResolver;
import android.content.Context;
import androidx.hilt.work.WorkerAssistedFactory;
import androidx.work.ListenableWorker;
import androidx.work.WorkerParameters;
import com.calvinor.android.accounts.AccountsModule;
import com.calvinor.android.accounts.LoadingCallbackFactory;
import com.calvinor.android.accounts.SocialNetworkFactoryProvider;
import com.calvinor.android.api.UploadApiService;
import com.calvinor.android.api.ApiClientFactory;
import com.calvinor.android.api.ApiModule;
import com.calvinor.android.api.EndpointInterceptor;
import com.calvinor.android.api.LoginApiClient;
import com.calvinor.android.api.LoginApiClientFactory;
import com.calvinor.android.api.LoginApiModule;
import com.calvinor.android.cache.ResponseCache;
import com.calvinor.android.features.app.directory.di.DirectoryModule;
import com.calvinor.android.features.appindexing.AppIndexingManagerFactory;
import com.calvinor.android.features.attachment.AttachmentModule;
import com.calvinor.android.features.attachment.FileListComponentProvider;
import com.calvinor.android.features.attachment.domain.MediaPickerInteractor;
import com.calvinor.android.features.attachment.domain.MediaService;
import com.calvinor.android.features.authentication.RefreshMobileConfigurationWorkerFactory;
import com.calvinor.android.features.authentication.RefreshOwnerWorker;
import com.calvinor.android.features.authentication.RefreshOwnerWorkerFactory;
import com.calvinor.android.features.authentication.RefreshTokenWorker;
import com.calvinor.android.features.authentication.RefreshTokenWorkerFactory;
import com.calvinor.android.features.authentication.login.AuthRepository;
import com.calvinor.android.features.authentication.login.Clearable;
import com.calvinor.android.features.authentication.login.LoadingCallback;
import com.calvinor.android.features.authentication.login.Resettable;
import com.calvinor.android.features.authentication.login.SocialNetworkFactory;
import com.calvinor.android.features.community.CommunityModule;
import com.calvinor.android.features.community.data.CommunityDataStoreFactory;
import com.calvinor.android.features.community.di.CommunityDataModule;
import com.calvinor.android.features.community.di.CommunityLocalModule;
import com.calvinor.android.features.community.di.PostDetailFactory;
import com.calvinor.android.features.community.di.PostEditFactory;
import com.calvinor.android.features.community.interactor.CommunityListManager;
import com.calvinor.android.features.community.interactor.CommunityRepository;
import com.calvinor.android.features.community.interactor.LocalizedMarkdownRenderer;
import com.calvinor.android.features.community.interactor.PostStore;
import com.calvinor.android.features.community.local.CommunityRepositoryFactory;
import com.calvinor.android.features.community.local.CommunityViewModelFactory;
import com.calvinor.android.features.community.ui.feed.di.FeedModule;
import com.calvinor.android.features.content.ContentModule;
import com.calvinor.android.features.content.ProvideControllerFactory;
import com.calvinor.android.features.content.ProvideRepositoryFactory;
import com.calvinor.android.features.content.StreamContentListViewModelFactory;
import com.calvinor.android.features.content.StreamListViewModelFactoryModule;
import com.calvinor.android.features.content.ViewModelFactoryModule;
import com.calvinor.android.features.content.WidgetLinkListViewModelFactoryModule;
import com.calvinor.android.features.content.WidgetUserListViewModelModule;
import com.calvinor.android.features.content.di.ContentDataSource;
import com.calvinor.android.features.content.di.ContentDataSourceFactory;
import com.calvinor.android.features.content.detail.ContentRepository;
import com.calvinor.android.features.core.RefreshInstanceWorkerInjector;
import com.calvinor.android.features.core.modules.CoreModule;
import com.calvinor.android.features.notification.NotificationModule;
import com.calvinor.android.features.notification.device.NotificationAnalyticsFactory;
import com.calvinor.android.features.notification.device.NotificationStoreFactory;
import com.calvinor.android.features.search.InstanceSearchFilterModule;
import com.calvinor.android.features.search.RefreshSearchTabWorker;
import com.calvinor.android.features.search.RefreshSearchTabWorkerComponent;
import com.calvinor.android.features.search.SearchViewModelModule;
import com.calvinor.android.features.search.data.SearchFilterModule;
import com.calvinor.android.features.search.paging.SearchRepositoryFactory;
import com.calvinor.android.features.search.di.SearchModule;
import com.calvinor.android.features.socialadvocacy.SocialAdvocacyFactory;
import com.calvinor.android.features.socialadvocacy.signin.di.SignInModule;
import com.calvinor.android.features.staticnavigation.di.StaticNavigationModule;
import com.calvinor.android.features.user.directory.converters.UserDirectoryModule;
import com.calvinor.android.database.schema.AppDatabase;
import com.calvinor.android.repository.ListenerFactory;
import com.calvinor.android.repository.RepositoryFactory;
import com.calvinor.android.modules.auth.di.AuthModule;
import com.calvinor.android.chat.adapter.ChatModule;
import com.calvinor.android.clipboard.di.ClipboardFactory;
import com.calvinor.android.cache.store.CacheStore;
import com.calvinor.android.attachment.action.SaveCommentStore;
import com.calvinor.android.translation.di.EndUserTranslationModule;
import com.calvinor.android.markdown.MarkdownRenderer;
import com.calvinor.android.usecase.TaskScheduler;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideContextFactory;
import dagger.internal.DoubleCheck;
import dagger.internal.MapBuilder;
import java.util.Map;
import javax.inject.Provider;
import android.app.Service;
import androidx.core.app.NotificationManagerCompat;
import androidx.hilt.work.HiltWorkerFactory;
import androidx.hilt.work.WorkerFactoryModule_ProvideFactoryFactory;
import com.calvinor.android.api.ApiFactory;
import com.calvinor.android.api.JsonSourceFactory;
import com.calvinor.android.api.CalviNorOkHttpClient;
import com.calvinor.android.api.MoshiFactory;
import com.calvinor.android.api.RestApiService;
import com.calvinor.android.api.RetrofitClientFactory;
import com.calvinor.android.api.WorkSignInClient;
import com.calvinor.android.features.attachment.domain.DocumentUploadLauncher;
import com.calvinor.android.features.attachment.domain.DocumentUploader;
import com.calvinor.android.features.app.directory.domain.DirectoryLocalSource;
import com.calvinor.android.features.app.directory.di.DirectoryUseCaseProvider;
import com.calvinor.android.features.authentication.login.LoginRequestFactory;
import com.calvinor.android.features.authentication.login.PreferenceStore;
import com.calvinor.android.features.authentication.login.SessionStore;
import com.calvinor.android.features.base.configuration.HighlightableFeaturesManager;
import com.calvinor.android.features.base.configuration.MobileConfigurationRepository;
import com.calvinor.android.features.base.mapping.ApiMobileConfigurationFetcher;
import com.calvinor.android.features.base.mapping.HighlightableFeatureStorage;
import com.calvinor.android.features.community.ui.feed.contracts.FeedItemStore;
import com.calvinor.android.features.community.ui.feed.contracts.FeedPageSource;
import com.calvinor.android.features.community.ui.feed.di.FeedItemStoreProvider;
import com.calvinor.android.features.community.ui.feed.di.FeedPageSourceProvider;
import com.calvinor.android.features.content.di.AttachmentResolverFactory;
import com.calvinor.android.features.notification.NotificationChannelManager;
import com.calvinor.android.features.notification.NotificationListener;
import com.calvinor.android.features.notification.NotificationListenerFactory;
import com.calvinor.android.features.notification.device.NotificationStore;
import com.calvinor.android.features.notification.device.NotificationStoreProvider;
import com.calvinor.android.features.notification.di.ControllerProvider;
import com.calvinor.android.features.notification.di.PresenterProvider;
import com.calvinor.android.features.notification.di.SettingsProvider;
import com.calvinor.android.features.notification.controller.NotificationRefresher;
import com.calvinor.android.features.notification.controller.NotificationSettings;
import com.calvinor.android.features.notification.controller.NotificationView;
import com.calvinor.android.features.search.SearchLegacyViewModelProvider;
import com.calvinor.android.features.search.SearchViewModelLegacyProvider;
import com.calvinor.android.features.search.presentation.SearchTabLocalDataSource;
import com.calvinor.android.features.search.presentation.SearchTabRemoteDataSource;
import com.calvinor.android.features.search.di.SearchRepositoryProvider;
import com.calvinor.android.features.search.di.SearchViewProvider;
import com.calvinor.android.features.search.di.SearchWorkerProvider;
import com.calvinor.android.features.search.paging.SearchRepository;
import com.calvinor.android.features.search.paging.SearchDatabase;
import com.calvinor.android.features.search.paging.SearchService;
import com.calvinor.android.features.search.paging.SearchResultsModule;
import com.calvinor.android.features.socialadvocacy.SharerPresenterProvider;
import com.calvinor.android.features.socialadvocacy.usecase.SocialAdvocacyService;
import com.calvinor.android.features.socialadvocacy.signin.interactor.SignInRepositoryFactory;
import com.calvinor.android.features.socialadvocacy.signin.di.SignInApiProvider;
import com.calvinor.android.features.socialadvocacy.signin.di.SignInClientProvider;
import com.calvinor.android.features.staticnavigation.local.NavigationPreferences;
import com.calvinor.android.features.staticnavigation.di.NavigationStateModule;
import com.calvinor.android.features.staticnavigation.di.RepositoryModule;
import com.calvinor.android.features.staticnavigation.domain.NavigationState;
import com.calvinor.android.chat.adapter.NotificationAdapter;
import com.calvinor.android.chat.badge.ChatServiceProviderImpl;
import com.calvinor.android.translation.di.RendererModuleFactory;
import com.calvinor.android.translation.domain.RendererFactory;
import com.calvinor.android.repository.ListenerModule;
import com.calvinor.android.repository.RequestEventListener;
import com.calvinor.android.usecase.TaskHandler;
import com.calvinor.android.tracking.FirebaseTracker;
import com.squareup.moshi.Moshi;
import dagger.hilt.android.internal.builders.ServiceComponentBuilder;
import dagger.internal.Preconditions;
import com.calvinor.android.api.AuthInterceptor;
import com.calvinor.android.api.PicassoProvider;
import com.calvinor.android.content.ApplicationUpdatedReceiver;
import com.calvinor.android.content.LocaleChangedReceiver;
import com.calvinor.android.features.attachment.CategoryListViewModel;
import com.calvinor.android.features.authentication.login.SocialNetworkViewModel;
import com.calvinor.android.features.authentication.login.AuthenticationRepository;
import com.calvinor.android.features.content.StreamContentListViewModelFactoryProvider;
import com.calvinor.android.features.content.StreamListViewModelFactoryProvider;
import com.calvinor.android.features.notification.DeleteNotificationReceiver;
import java.util.concurrent.Executor;
import androidx.lifecycle.LiveData;
import androidx.work.WorkManager;
import com.calvinor.android.accounts.LoginRepositoryFactory;
import com.calvinor.android.accounts.AuthRequestFactoryProvider;
import com.calvinor.android.AppModule;
import com.calvinor.android.api.CallAdapterFactoriesProvider;
import com.calvinor.android.api.ConverterFactoriesProvider;
import com.calvinor.android.common2.UserNameFormatter;
import com.calvinor.android.features.attachment.domain.LinkResolveLauncher;
import com.calvinor.android.features.attachment.domain.LinkResolver;
import com.calvinor.android.features.authentication.RefreshMobileConfigurationWorker;
import com.calvinor.android.features.authentication.login.AuthFlowObserver;
import com.calvinor.android.features.authentication.login.LoginRepository;
import com.calvinor.android.features.authentication.login.AuthRequestFactory;
import com.calvinor.android.features.base.configuration.ContentLoader;
import com.calvinor.android.features.community.ProvideCommentRepositoryFactory;
import com.calvinor.android.features.community.ProvideCommunityDataSourceFactory;
import com.calvinor.android.features.community.ProvideFeedRepositoryFactory;
import com.calvinor.android.features.community.data.CommunityDataStore;
import com.calvinor.android.features.community.data.CommunityDataStoreProvider;
import com.calvinor.android.features.community.di.FeedCacheFactory;
import com.calvinor.android.features.community.di.FeedListFactory;
import com.calvinor.android.features.community.interactor.CommunityListCache;
import com.calvinor.android.features.community.interactor.CommunityListRequests;
import com.calvinor.android.features.content.ViewModelFactoryProvider;
import com.calvinor.android.features.content.WidgetLinkListViewModelFactoryProvider;
import com.calvinor.android.features.content.WidgetUserListViewModelFactoryProvider;
import com.calvinor.android.features.content.di.AttachmentCacheFactory;
import com.calvinor.android.features.core.RefreshInstanceWorker;
import com.calvinor.android.features.core.modules.ConfigFactory;
import com.calvinor.android.features.core.modules.LocaleManagerFactory;
import com.calvinor.android.features.core.modules.NotificationHandlerFactory;
import com.calvinor.android.features.core.modules.NotificationManagerFactory;
import com.calvinor.android.features.core.modules.PreferencesFactory;
import com.calvinor.android.features.core.modules.SyncHandlerFactory;
import com.calvinor.android.features.core.modules.WorkManagerFactory;
import com.calvinor.android.features.core.repository.InstanceRepository;
import com.calvinor.android.features.core.repository.SyncCallbacks;
import com.calvinor.android.features.notification.controller.PushMessageHandler;
import com.calvinor.android.features.search.InstanceSearchFilterViewModelProvider;
import com.calvinor.android.auth.msal.Authenticator;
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
import com.calvinor.android.chat.adapter.ClientAdapter;
import com.calvinor.android.chat.adapter.LiveDataAdapter;
import com.calvinor.android.chat.adapter.MessageAdapter;
import com.calvinor.android.chat.adapter.UnreadAdapter;
import com.calvinor.android.chat.adapter.UserAdapter;
import com.calvinor.android.chat.badge.ChatChannelWatcher;
import com.calvinor.android.chat.badge.ChatNotificationHandler;
import com.calvinor.android.chat.badge.ChatUserImageUrlBuilderImpl;
import com.calvinor.android.chat.badge.ChatUserProfileRepository;
import com.calvinor.android.chat.badge.StreamChatRepository;
import com.calvinor.android.chat.model.ChatConnectionState;
import com.calvinor.android.callback.TextCallback;
import com.calvinor.android.clipboard.di.ContextBinder;
import com.calvinor.android.comment.action.CommentLoaderFactory;
import com.calvinor.android.repository.SyncRequests;
import com.calvinor.android.repository.SyncRequestsModule;
import com.calvinor.android.util.LanguageProvider;
import com.calvinor.android.util.LocaleProvider;
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder;
import java.util.List;
import retrofit2.CallAdapter;
import retrofit2.Converter;
import android.app.Activity;
import com.calvinor.android.content.FirebasePushService;
import com.calvinor.android.content.FirebasePushServiceMembersInjector;
import com.calvinor.android.features.app.directory.AppDirectoryViewModel;
import com.calvinor.android.features.appindexing.AppIndexingFieldInjector;
import com.calvinor.android.features.appindexing.AppIndexingService;
import com.calvinor.android.features.attachment.CartViewModel;
import com.calvinor.android.features.attachment.DocumentListViewModel;
import com.calvinor.android.features.attachment.FileExplorerViewModel;
import com.calvinor.android.features.authentication.AuthenticatorViewModel;
import com.calvinor.android.features.base.InitMobileConfigurationService;
import com.calvinor.android.features.base.ServiceBinder;
import com.calvinor.android.features.chat.ui.channel.create.ChatSelectMemberViewModel;
import com.calvinor.android.features.chat.ui.channel.details.ConversationViewModel;
import com.calvinor.android.features.chat.ui.channel.list.ChatChannelListViewModel;
import com.calvinor.android.features.chat.ui.channel.search.SearchChannelViewModel;
import com.calvinor.android.features.chat.ui.channel.settings.ChatChannelGroupSettingsViewModel;
import com.calvinor.android.features.community.CommunityUtils;
import com.calvinor.android.features.community.SavePostCommentViewModel;
import com.calvinor.android.features.community.SavePostViewModel;
import com.calvinor.android.features.community.ui.details.CommunityDetailsViewModel;
import com.calvinor.android.features.community.ui.feed.FeedViewModel;
import com.calvinor.android.features.community.ui.filter.CommunityFilterNavigationViewModel;
import com.calvinor.android.features.community.ui.filter.CommunityFilterViewModel;
import com.calvinor.android.features.community.ui.list.CommunityListViewModel;
import com.calvinor.android.features.community.ui.post.details.PostDetailsViewModel;
import com.calvinor.android.features.community.ui.post.shared.PostSharedCommunitiesListViewModel;
import com.calvinor.android.features.content.ContentDetailsViewModel;
import com.calvinor.android.features.content.SaveContentCommentViewModel;
import com.calvinor.android.features.content.StreamContentListViewModel;
import com.calvinor.android.features.content.StreamListViewModel;
import com.calvinor.android.features.content.WidgetLinkListViewModel;
import com.calvinor.android.features.explore.ExploreViewModel;
import com.calvinor.android.features.home.HomeViewModel;
import com.calvinor.android.features.notification.NotificationDisplayInjectors;
import com.calvinor.android.features.notification.NotificationDisplayService;
import com.calvinor.android.features.notification.PushReceptionInjectors;
import com.calvinor.android.features.notification.PushReceptionService;
import com.calvinor.android.features.notification.RegistrationInjectors;
import com.calvinor.android.features.notification.RegistrationService;
import com.calvinor.android.features.preferredlang.PreferredLanguageViewModel;
import com.calvinor.android.features.search.InstanceSearchFilterViewModel;
import com.calvinor.android.features.search.SearchFilterViewModel;
import com.calvinor.android.features.search.SearchViewModel;
import com.calvinor.android.features.search.SearchViewModelLegacy;
import com.calvinor.android.features.socialadvocacy.SelectSharerProviderViewModel;
import com.calvinor.android.features.socialadvocacy.SocialDashboardViewModel;
import com.calvinor.android.features.socialadvocacy.sharer.SocialSharerViewModel;
import com.calvinor.android.features.socialadvocacy.signin.SocialNetworkSignInViewModel;
import com.calvinor.android.features.user.directory.SearchUserViewModel;
import com.calvinor.android.features.user.directory.UserDirectoryViewModel;
import com.calvinor.android.features.user.directory.UserProfileDetailsViewModel;
import com.calvinor.android.features.webtab.WebTabViewModel;
import com.calvinor.android.features.webtab.cookie.FetchCookieUseCase;
import com.calvinor.android.features.webtab.api.WebTabStore;
import com.calvinor.android.features.workflow.ui.details.WorkflowDetailsViewModel;
import com.calvinor.android.features.workflow.ui.main.WorkflowTabViewModel;
import dagger.hilt.android.ActivityRetainedLifecycle;
import dagger.hilt.android.internal.builders.ActivityComponentBuilder;
import com.calvinor.android.features.community.SavePostViewModelFactory;
import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.ViewModel;
import com.calvinor.android.features.content.StreamContentListViewModelProvider;
import com.calvinor.android.features.content.StreamListViewModelProvider;
import com.calvinor.android.features.settings.SettingsActivity;
import com.calvinor.android.features.socialadvocacy.SocialDashboardActivity;
import com.calvinor.android.features.user.directory.SearchUserActivity;
import com.calvinor.android.base.BaseActivityInjector;
import com.calvinor.android.network.http.client.HttpClientModule;
import androidx.fragment.app.Fragment;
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
import com.calvinor.android.features.chat.ui.channel.search.SearchChannelActivity;
import com.calvinor.android.features.community.SavePostCommentActivity;
import com.calvinor.android.features.community.savepost.SavePostActivity;
import com.calvinor.android.features.content.SaveContentCommentActivity;
import com.calvinor.android.features.preferredlang.PreferredLanguageActivity;
import com.calvinor.android.features.search.SearchActivity;
import com.calvinor.android.features.search.SearchActivityLegacy;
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
import com.calvinor.android.features.community.PostTypeSelectorFragment;
import com.calvinor.android.features.community.PostTypeSelectorInjector;
import com.calvinor.android.features.community.images.VisibilityConstants;
import com.calvinor.android.features.community.savepost.SavePostFieldInjector;
import com.calvinor.android.features.community.savepost.SavePostFragment;
import com.calvinor.android.features.community.ui.details.AboutFragmentFieldInjector;
import com.calvinor.android.features.community.ui.details.CommunityAboutFragment;
import com.calvinor.android.features.community.ui.details.CommunityDetailsFragment;
import com.calvinor.android.features.community.ui.details.DetailsFragmentFieldInjector;
import com.calvinor.android.features.community.ui.post.shared.SharedCommunitiesListFragment;
import com.calvinor.android.features.community.ui.post.shared.PostSharedCommunitiesFragmentFieldInjector;
import com.calvinor.android.features.content.StreamContentListFragment;
import com.calvinor.android.features.content.StreamContentListInjector;
import com.calvinor.android.features.content.StreamListFragment;
import com.calvinor.android.features.content.StreamListFragmentMembersInjector;
import com.calvinor.android.features.content.WidgetContentListFieldSetters;
import com.calvinor.android.features.content.WidgetContentListFragment;
import com.calvinor.android.features.content.WidgetLinkListFragment;
import com.calvinor.android.features.content.WidgetLinkListFragmentInjector;
import com.calvinor.android.features.content.WidgetUserListFragment;
import com.calvinor.android.features.content.WidgetUserListFragmentInjector;
import com.calvinor.android.features.info.AdditionalInfoFragment;
import com.calvinor.android.features.info.AdditionalInfoFragmentInjections;
import com.calvinor.android.features.search.SearchFilterFragment;
import com.calvinor.android.features.search.SearchFilterFragmentFieldInjector;
import com.calvinor.android.features.search.SearchFragment;
import com.calvinor.android.features.search.SearchLegacyFragment;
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
import com.calvinor.android.features.staticnavigation.StaticNavigationDocumentListFragment;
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
import dagger.hilt.android.internal.builders.FragmentComponentBuilder;
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder;

/**
 * Dependency graph for the application scope. Scoped bindings live in the volatile fields and are
 * built on first request by the double-checked pattern below; unscoped bindings are rebuilt on
 * every call.
 */
/**
 * Dagger-style component that builds the application object graph. Each scoped binding is a
 * volatile field holding a MemoizedSentinel until its first get. Scoped bindings are created at
 * most once per component. Every create* method instead builds a fresh instance on each call.
 */
// Application-level dependency graph: builds the objects the app injects and keeps the scoped ones.
/**
 * Root component for the application scope. Each scopedBindingN field starts as a
 * MemoizedSentinel, which means "not created yet"; a scoped accessor replaces it with the real
 * instance once.
 */
/**
 * Holds the application-wide bindings. Each scoped dependency is cached in a volatile field and
 * built only on first request. Nested classes build the service, activity-retained, activity and
 * view-model scopes from this instance.
 */
/**
 * This is the application-wide object graph. The module fields are set once and never reassigned.
 * Each volatile Object field starts at the same placeholder value and is meant to be swapped for a
 * lazily built shared instance. The volatile provider fields are filled lazily in the same way.
 */
// Dependency injection component of the application: builders and components for services,
// activities and fragments, and the member injection of the activities. Members used here but
// not declared here are declared in the other parts of this class.
/**
 * Application-wide dependency-injection component and its nested activity, fragment,
 * service and view-model components.
 */
/**
 * Application-wide dependency graph. Holds the modules it was built with and the scoped instances
 * shared by every activity, fragment, service and view model under it.
 */
public final class ApplicationComponent extends ApplicationComponentBase {
    /**
     * Placeholder a scoped field holds until its first get; the field's own instance is also its lock.
     */
    private static final class MemoizedSentinel {
    }

    /**
     * Fails when building a scoped binding called back into it and stored a different instance
     * first; otherwise returns the newly built one.
     */
    private static Object reentrantCheck(Object currentInstance, Object newInstance) {
        if (!(currentInstance instanceof MemoizedSentinel) && currentInstance != newInstance) {
            throw new IllegalStateException("Scoped binding was built twice, got " + currentInstance + " and " + newInstance);
        }
        return newInstance;
    }

    private volatile Provider<RefreshInstanceWorkerInjector> refreshInstanceWorkerInjectorProvider;

    private volatile Provider<RefreshMobileConfigurationWorkerFactory> refreshMobileConfigurationWorkerFactoryProvider;

    private volatile Provider<RefreshOwnerWorkerFactory> refreshOwnerWorkerFactoryProvider;

    private volatile Provider<RefreshSearchTabWorkerComponent> refreshSearchTabWorkerComponentProvider;

    private volatile Provider<RefreshTokenWorkerFactory> authenticationProvider;

    private volatile Object appDirectoryCache = new MemoizedSentinel();

    private volatile Object cachedDiskTaskScheduler = new MemoizedSentinel();

    private volatile Object moshi = new MemoizedSentinel();

    private volatile Object cachedEndpointInterceptor = new MemoizedSentinel();

    private volatile Object userSessionManagerImpl = new MemoizedSentinel();

    private volatile Object authRepository2 = new MemoizedSentinel();

    private volatile Object accountRepository = new MemoizedSentinel();

    private volatile Object appState = new MemoizedSentinel();

    private volatile Object syncScheduler = new MemoizedSentinel();

    private volatile Object appComponent = new MemoizedSentinel();

    private volatile Object authUserRepository = new MemoizedSentinel();

    private volatile Object accountCredentials = new MemoizedSentinel();

    private volatile Object preferenceStore = new MemoizedSentinel();

    private volatile Object cachedLoginApiClient = new MemoizedSentinel();

    private volatile Object authNavigator = new MemoizedSentinel();

    private volatile Object appPreferences = new MemoizedSentinel();

    private volatile Object pagingCallbacks = new MemoizedSentinel();

    private volatile Object notificationRefresher = new MemoizedSentinel();

    private volatile Object notificationSettings = new MemoizedSentinel();

    private volatile Object notificationSettingsCache = new MemoizedSentinel();

    private volatile Object networkTaskScheduler = new MemoizedSentinel();

    private volatile Object networkTaskHandler = new MemoizedSentinel();

    private volatile Object diskTaskHandler = new MemoizedSentinel();

    private volatile Object cachedClearable = new MemoizedSentinel();

    private volatile Object notificationChannelManager = new MemoizedSentinel();

    private volatile Object notificationView = new MemoizedSentinel();

    private volatile Object dateTimeFormatProvider = new MemoizedSentinel();

    private volatile Object directoryFactory = new MemoizedSentinel();

    private volatile Object cachedContentResolver = new MemoizedSentinel();

    private volatile Object firebaseTracker = new MemoizedSentinel();

    private volatile Object buildInfo = new MemoizedSentinel();

    private volatile Object contentCache = new MemoizedSentinel();

    private volatile Object chatServiceProvider = new MemoizedSentinel();

    private volatile Object pageLoader = new MemoizedSentinel();

    private volatile Object coreFactory = new MemoizedSentinel();

    private volatile Object cachedResponseCache = new MemoizedSentinel();

    private volatile Object cachedResettable = new MemoizedSentinel();

    private volatile Object authOkHttpClient = new MemoizedSentinel();

    private volatile Object cachedAppDatabase = new MemoizedSentinel();

    private volatile Object authRestApiService = new MemoizedSentinel();

    private volatile Object loginRequestFactory = new MemoizedSentinel();

    private volatile Object appManagerCache = new MemoizedSentinel();

    private volatile Object cachedAccountManager = new MemoizedSentinel();

    private volatile Object authGateway = new MemoizedSentinel();

    private volatile Object chatChannelWatcher = new MemoizedSentinel();

    private volatile Object pushMessageHandler = new MemoizedSentinel();

    private volatile Object cachedPostStore = new MemoizedSentinel();

    private volatile Object cachedLanguageProvider = new MemoizedSentinel();

    private volatile Object cachedUserNameFormatter = new MemoizedSentinel();

    private volatile Object cachedUploadApiService = new MemoizedSentinel();

    private volatile Object cachedPicasso = new MemoizedSentinel();

    private volatile Object cachedLinkResolver = new MemoizedSentinel();

    private volatile Object cachedPreferredLanguageRepository = new MemoizedSentinel();

    private volatile Object cachedAuthProvider = new MemoizedSentinel();

    private volatile Object cachedStorageManager = new MemoizedSentinel();

    private volatile Object cachedBaseFactory = new MemoizedSentinel();

    private volatile Object cachedTaskRunnerFactory = new MemoizedSentinel();

    private volatile Object cachedAuthClient = new MemoizedSentinel();

    private volatile Object cachedAccountAuthenticator = new MemoizedSentinel();

    private volatile Object cachedTranslationFacade = new MemoizedSentinel();

    private volatile Object cachedSearchRepository = new MemoizedSentinel();

    private volatile Object cachedSearchQueryHandler = new MemoizedSentinel();

    private volatile Object cachedSearchPager = new MemoizedSentinel();

    private volatile Object cachedNotificationBuilder = new MemoizedSentinel();

    private volatile Object cachedLoadingCallback = new MemoizedSentinel();

    private volatile Object cachedNotificationScheduler = new MemoizedSentinel();

    private volatile Object cachedNotificationChannelFactory = new MemoizedSentinel();

    private volatile Object cachedBaseFactoryHelper = new MemoizedSentinel();

    private volatile Object cachedLoginSettings = new MemoizedSentinel();

    private volatile Object cachedAuthRepository = new MemoizedSentinel();

    private volatile Object cachedLoginApiService = new MemoizedSentinel();

    private volatile Object cachedLoginRequestFactory = new MemoizedSentinel();

    private volatile Object cachedLocalizedMarkdownRenderer = new MemoizedSentinel();

    private volatile Object cachedSocialNetworkFactory = new MemoizedSentinel();

    private volatile Object cachedDeviceSource = new MemoizedSentinel();

    private final AccountsModule accountsModule;

    private final ApplicationContextModule appContext;

    private final AppModule apiServiceFactory;

    private final AppModule appModule;

    private final ApiModule apiModule;

    private final CoreModule coreModule;

    private final LoginApiModule loginApiModule;

    private final SearchModule searchModule;

    private final com.calvinor.android.features.notification.di.NotificationModule notificationModule;

    private final ListenerFactory listenerFactory;

    private final AuthModule authModule;

    private final CommunityRepositoryFactory communityRepositoryFactory;

    private final CommunityLocalModule communityLocalModule;

    private final com.calvinor.android.features.content.di.ContentModule diContentModule;

    private final AttachmentModule attachmentModule;

    private final NotificationModule notificationCenterModule;

    private final NotificationStoreFactory notificationStoreFactory;

    private final CommunityDataStoreFactory communityDataStoreFactory;

    private final ChatModule chatModule2;

    private final CommunityModule communityModule;

    private final ContentModule contentModule;

    private final ChatModule chatModule;

    private final EndUserTranslationModule endUserTranslationModule;


    private final ViewModelFactoryModule viewModelFactoryModule;

    private final WidgetLinkListViewModelFactoryModule widgetLinkListViewModelFactoryModule;

    private final WidgetUserListViewModelModule widgetUserListViewModelModule;

    private final RepositoryFactory repositoryFactory;

    private final InstanceSearchFilterModule instanceSearchFilterModule;

    private final SearchViewModelModule searchViewModelModule;

    private final SearchFilterModule searchFilterModule;


    private final DirectoryModule appDirectoryModule;

    private final com.calvinor.android.features.core.modules.ChatModule coreChatModule;

    private final FeedModule feedModule;

    private final CommunityDataModule communityDataModule;

    private final ClipboardFactory clipboardFactory;

    private final UserDirectoryModule userDirectoryModule;

    private final SearchRepositoryFactory searchRepositoryFactory;

    private final SocialAdvocacyFactory socialAdvocacyFactory;

    private final SignInModule signInModule;

    private final AppIndexingManagerFactory appIndexingManagerFactory;


    // Hands out the assisted worker factories by their index.
    private final class SwitchingProvider<T>
    implements Provider<T> {
        /**
         * The index picks which factory get() returns. The values 0 to 4 must match the numbers
         * passed in by the provider accessors.
         */
        private final int providerId;

        SwitchingProvider(int i) {
            this.providerId = i;
        }

        @Override
        public T get() {
            int i = this.providerId;
            if (i == 0) {
                // The cast is unchecked. It is correct only as long as each index is paired with a
                // provider whose declared type matches what that branch returns.
                return (T) ApplicationComponent.this.createRefreshInstanceWorkerInjector();
            }
            if (i == 1) {
                return (T) ApplicationComponent.this.createRefreshMobileConfigurationWorkerFactory();
            }
            if (i == 2) {
                return (T) ApplicationComponent.this.refreshOwnerWorkerFactory();
            }
            if (i == 3) {
                return (T) ApplicationComponent.this.searchTabWorkerFactory();
            }
            if (i == 4) {
                return (T) ApplicationComponent.this.refreshTokenWorkerFactory();
            }
            // Any index outside 0 to 4 means a branch and an accessor are out of step, so this
            // fails loudly instead of returning null.
            throw new AssertionError(this.providerId);
        }
    }

    /**
     * Returns the one PostStore this component keeps. The field starts out holding its own
     * MemoizedSentinel instance, and that sentinel also serves as the lock, so each cached binding
     * has its own monitor. The first read happens without the lock so that calls after the first
     * pay only for a volatile read.
     */
    private PostStore postStore() {
        Object observeFeed;
        Object initialImpl = this.cachedPostStore;
        if (initialImpl instanceof MemoizedSentinel) {
            // The lock is the sentinel object itself. Threads racing on the first call wait on the
            // same monitor, and only one of them builds the store.
            synchronized (initialImpl) {
                // Read the field again under the lock. Another thread may have stored a finished
                // instance between the first read and getting the lock, and building a second one
                // would break the one-instance rule.
                observeFeed = this.cachedPostStore;
                if (observeFeed instanceof MemoizedSentinel) {
                    observeFeed = PostDetailFactory.create(this.communityLocalModule, appDatabase(), getUserSessionManager(), diskTaskScheduler());
                    // Building the value can call back into this component. Java monitors are
                    // reentrant, so the same thread can get past the lock again. If the field
                    // already holds a different instance by the time this build ends, Dagger's
                    // reentrantCheck throws instead of quietly replacing it.
                    reentrantCheck(this.cachedPostStore, observeFeed);
                    // The field is written only after the check passes, so other threads never see
                    // a value that is about to be rejected. Because the field is volatile, a
                    // thread that sees it also sees a fully built object.
                    this.cachedPostStore = observeFeed;
                }
            }
            // Only reached when the fast-path read saw the sentinel. A non-sentinel value read
            // outside the lock is returned as it is.
            initialImpl = observeFeed;
        }
        return (PostStore)initialImpl;
    }

    /**
     * Returns the one AuthRepository this component keeps, using the same sentinel-as-lock caching
     * as the other cached bindings. The first call resolves every argument below, which can build
     * many other cached bindings in one go, each under its own lock.
     */
    private AuthRepository authRepository() {
        Object observeFeed;
        Object initialImpl = this.cachedAuthRepository;
        if (initialImpl instanceof MemoizedSentinel) {
            synchronized (initialImpl) {
                observeFeed = this.cachedAuthRepository;
                if (observeFeed instanceof MemoizedSentinel) {
                    // The arguments are passed by position, so their order must match the
                    // AuthRepository constructor exactly. Swapping two arguments of the same type
                    // would still compile but would wire the wrong dependency.
                    observeFeed = new AuthRepository(this.getKeyProvider(), this.provideLoginRepository(), this.provideAuthRequestFactory(), this.provideLoginRequestFactory(), this.getUserSessionManager(), this.getAuthViewModel(), this.provideAccountCredentials(), this.providePreferenceStore(), this.clearable(), this.provideSyncCallbacks(), this.providePagingCallbacks(), this.provideHighlightableFeatureStorage(), this.loadingCallback(), this.getProviderLoginFactory(), this.provideNotificationRefresher(), this.provideNotificationSettings(), this.provideNotificationView(), this.provideRootDataSource(), this.createPreferredLanguageRepository(), this.provideAuthFlowObserver(), this.provideMobileConfigurationRepositoryImpl(), this.provideApiMobileConfigurationFetcher(), this.provideDefaultConfigurationSource(), new com.calvinor.android.mdm.intune.data.IntuneDataSource(), this.provideDiskTaskHandler(), this.provideNetworkTaskHandler(), this.resettable());
                    reentrantCheck(this.cachedAuthRepository, observeFeed);
                    this.cachedAuthRepository = observeFeed;
                }
            }
            initialImpl = observeFeed;
        }
        return (AuthRepository)initialImpl;
    }

    /**
     * Builds a new worker on every call. Its dependencies are taken from the component when the
     * worker is created.
     */
    private RefreshOwnerWorker createRefreshOwnerWorker(Context context, WorkerParameters workerParameters) {
        return new RefreshOwnerWorker(context, workerParameters, getAuthenticationRepository(), getUserSessionManager(), getAuthUserRepository());
    }

    /**
     * Not cached: each call builds a new CommunityRepository through the factory. Its arguments
     * that are cached, such as the post store, content resolver and response cache, are shared
     * between those instances.
     */
    private CommunityRepository createCommunityRepository() {
        return CommunityViewModelFactory.createCommunityRepository(communityRepositoryFactory, ApplicationContextModule_ProvideContextFactory.provideContext(appContext), getRestApiService(), getAuthenticationRepository(), postStore(), contentResolver(), provideLanguageProvider(), responseCache(), getClock(), provideRequestEventListener());
    }

    /**
     * Returns the one AppDatabase this component keeps. Several other cached bindings, such as
     * the post store and the loading callback, are built on top of this single instance.
     */
    private AppDatabase appDatabase() {
        Object observeFeed;
        Object initialImpl = this.cachedAppDatabase;
        if (initialImpl instanceof MemoizedSentinel) {
            synchronized (initialImpl) {
                observeFeed = this.cachedAppDatabase;
                if (observeFeed instanceof MemoizedSentinel) {
                    observeFeed = SettingsFactory.provideAppDatabase(this.appModule, ApplicationContextModule_ProvideContextFactory.provideContext(appContext));
                    reentrantCheck(this.cachedAppDatabase, observeFeed);
                    this.cachedAppDatabase = observeFeed;
                }
            }
            initialImpl = observeFeed;
        }
        return (AppDatabase)initialImpl;
    }

    /**
     * Each call returns a new factory object. Any state lives in this component, which the
     * anonymous class holds on to.
     */
    private RefreshOwnerWorkerFactory refreshOwnerWorkerFactory() {
        return new RefreshOwnerWorkerFactory(){

            @Override
            public RefreshOwnerWorker create(Context context, WorkerParameters workerParameters) {
                return ApplicationComponent.this.createRefreshOwnerWorker(context, workerParameters);
            }
        };
    }

    /**
     * Not cached. Each call also builds a new CommunityRepository through createCommunityRepository().
     */
    private CommunityListManager createCommunityListManager() {
        return new CommunityListManager(this.provideLanguageProvider(), this.createCommunityRepository(), this.postStore(), this.provideNetworkTaskHandler(), this.provideDiskTaskHandler());
    }

    private com.calvinor.android.session.UserSessionDetailsRepository userSessionDetailsRepository() {
        return new com.calvinor.android.session.UserSessionDetailsRepository();
    }

    /**
     * Returns the one EndpointInterceptor this component keeps. It is built only from the
     * application context.
     */
    private EndpointInterceptor endpointInterceptor() {
        Object observeFeed;
        Object initialImpl = this.cachedEndpointInterceptor;
        if (initialImpl instanceof MemoizedSentinel) {
            synchronized (initialImpl) {
                observeFeed = this.cachedEndpointInterceptor;
                if (observeFeed instanceof MemoizedSentinel) {
                    observeFeed = new EndpointInterceptor(ApplicationContextModule_ProvideContextFactory.provideContext(appContext));
                    reentrantCheck(this.cachedEndpointInterceptor, observeFeed);
                    this.cachedEndpointInterceptor = observeFeed;
                }
            }
            initialImpl = observeFeed;
        }
        return (EndpointInterceptor)initialImpl;
    }

    /**
     * Creates the provider lazily without taking a lock. Two threads racing here may each create a
     * SwitchingProvider, but they are interchangeable because the only state is the index. The
     * volatile field makes the stored one visible to other threads.
     */
    private Provider<RefreshOwnerWorkerFactory> refreshOwnerWorkerProvider() {
        Provider<RefreshOwnerWorkerFactory> provider = this.refreshOwnerWorkerFactoryProvider;
        if (provider == null) {
            // Index 2 must stay in step with the branch in SwitchingProvider.get that returns
            // refreshOwnerWorkerFactory().
            provider = new SwitchingProvider<>(2);
            this.refreshOwnerWorkerFactoryProvider = provider;
        }
        return provider;
    }

    /**
     * Not cached. Each call builds a new MarkdownRenderer and a new CacheStore, and with it a new
     * content data source.
     */
    private com.calvinor.android.comment.action.CommentLoaderFactory createContentCommentLoaderFactory() {
        return ProvideRepositoryFactory.provideRepository(this.contentModule, this.createMarkdownRenderer(), this.createContentCacheStore(), this.provideNetworkTaskHandler(), this.provideDiskTaskHandler());
    }

    /**
     * Returns the one LoadingCallback this component keeps. It is built over the shared session
     * database.
     */
    private LoadingCallback loadingCallback() {
        Object observeFeed;
        Object initialImpl = this.cachedLoadingCallback;
        if (initialImpl instanceof MemoizedSentinel) {
            synchronized (initialImpl) {
                observeFeed = this.cachedLoadingCallback;
                if (observeFeed instanceof MemoizedSentinel) {
                    observeFeed = LoadingCallbackFactory.provideLoadingCallback(this.accountsModule, this.appDatabase());
                    reentrantCheck(this.cachedLoadingCallback, observeFeed);
                    this.cachedLoadingCallback = observeFeed;
                }
            }
            initialImpl = observeFeed;
        }
        return (LoadingCallback)initialImpl;
    }

    /**
     * Returns the one ResponseCache this component keeps. The Resettable and the community and
     * content sources all receive this same instance.
     */
    private ResponseCache responseCache() {
        Object observeFeed;
        Object initialImpl = this.cachedResponseCache;
        if (initialImpl instanceof MemoizedSentinel) {
            synchronized (initialImpl) {
                observeFeed = this.cachedResponseCache;
                if (observeFeed instanceof MemoizedSentinel) {
                    observeFeed = SessionFactory.provideResponseCache(this.apiServiceFactory, this.getClock());
                    reentrantCheck(this.cachedResponseCache, observeFeed);
                    this.cachedResponseCache = observeFeed;
                }
            }
            initialImpl = observeFeed;
        }
        return (ResponseCache)initialImpl;
    }

    /**
     * Not cached. Each call builds a new ContentDataSource through createContentDataSource().
     */
    private CacheStore createContentCacheStore() {
        return com.calvinor.android.features.content.ProvideBinderFactory.provideBinder(this.contentModule, this.createContentDataSource());
    }

    /**
     * Returns the one LoginApiClient this component keeps. It is built from the login service,
     * settings and request factory.
     */
    private LoginApiClient loginApiClient() {
        Object observeFeed;
        Object initialImpl = this.cachedLoginApiClient;
        if (initialImpl instanceof MemoizedSentinel) {
            synchronized (initialImpl) {
                observeFeed = this.cachedLoginApiClient;
                if (observeFeed instanceof MemoizedSentinel) {
                    observeFeed = LoginApiClientFactory.provideLoginApiClient(this.loginApiModule, ApplicationContextModule_ProvideContextFactory.provideContext(this.appContext), this.provideHttpUrl(), this.provideConverterFactories(), this.provideCallAdapterFactories());
                    reentrantCheck(this.cachedLoginApiClient, observeFeed);
                    this.cachedLoginApiClient = observeFeed;
                }
            }
            initialImpl = observeFeed;
        }
        return (LoginApiClient)initialImpl;
    }

    /**
     * Returns the one Resettable this component keeps. Building it first builds the
     * shared ResponseCache.
     */
    private Resettable resettable() {
        Object observeFeed;
        Object initialImpl = this.cachedResettable;
        if (initialImpl instanceof MemoizedSentinel) {
            synchronized (initialImpl) {
                observeFeed = this.cachedResettable;
                if (observeFeed instanceof MemoizedSentinel) {
                    observeFeed = com.calvinor.android.AuthSessionFactory.provideResettable(this.apiServiceFactory, this.responseCache());
                    reentrantCheck(this.cachedResettable, observeFeed);
                    this.cachedResettable = observeFeed;
                }
            }
            initialImpl = observeFeed;
        }
        return (Resettable)initialImpl;
    }

    /**
     * Not cached. Each call builds a new comment loader factory, and with it a new renderer and a
     * new data source.
     */
    private SaveCommentStore createContentSaveCommentStore() {
        return ProvideControllerFactory.provideController(this.contentModule, this.createContentCommentLoaderFactory(), this.provideDocumentUploadLauncher(), this.createMediaUploadLauncher(), this.createLinkResolveLauncher(), this.createUserDirectoryRepository(), this.provideLanguageProvider(), this.getBackgroundExecutor());
    }

    /**
     * Returns the one ApiClient this component keeps. The media service built in
     * createMediaService() receives this instance on every call.
     */
    private UploadApiService uploadApiService() {
        Object observeFeed;
        Object initialImpl = this.cachedUploadApiService;
        if (initialImpl instanceof MemoizedSentinel) {
            synchronized (initialImpl) {
                observeFeed = this.cachedUploadApiService;
                if (observeFeed instanceof MemoizedSentinel) {
                    observeFeed = ApiClientFactory.provideApiClient(this.appModule, ApplicationContextModule_ProvideContextFactory.provideContext(this.appContext), this.provideLanguageProvider(), this.getAuthInterceptor());
                    reentrantCheck(this.cachedUploadApiService, observeFeed);
                    this.cachedUploadApiService = observeFeed;
                }
            }
            initialImpl = observeFeed;
        }
        return (UploadApiService)initialImpl;
    }

    /**
     * Builds a new worker on every call.
     */
    private RefreshSearchTabWorker createRefreshSearchTabWorker(Context context, WorkerParameters workerParameters) {
        return new RefreshSearchTabWorker(context, workerParameters, getAuthenticationRepository(), provideSearchView(), provideSearchViewHolder());
    }

    /**
     * Returns the one Clearable this component keeps. It is built only from the
     * application context.
     */
    private Clearable clearable() {
        Object observeFeed;
        Object initialImpl = this.cachedClearable;
        if (initialImpl instanceof MemoizedSentinel) {
            synchronized (initialImpl) {
                observeFeed = this.cachedClearable;
                if (observeFeed instanceof MemoizedSentinel) {
                    observeFeed = com.calvinor.android.AuthManagerFactory.provideClearable(this.apiServiceFactory, ApplicationContextModule_ProvideContextFactory.provideContext(this.appContext));
                    reentrantCheck(this.cachedClearable, observeFeed);
                    this.cachedClearable = observeFeed;
                }
            }
            initialImpl = observeFeed;
        }
        return (Clearable)initialImpl;
    }

    // Keys are the class names of the workers built by each factory.
    private Map<String, Provider<WorkerAssistedFactory<? extends ListenableWorker>>> workerFactories() {
        // The expected size of 5 matches the five entries below. An entry added or removed here
        // should change it as well.
        MapBuilder builder = MapBuilder.newMapBuilder(5);
        // Each key must spell out the fully qualified class name of the worker its factory builds,
        // because that name is used to look the factory up. A renamed or moved worker class with
        // an unchanged key here means no factory is found for it.
        builder.put("com.calvinor.android.features.core.RefreshInstanceWorker", this.provideRefreshInstanceWorkerInjectorProvider());
        builder.put("com.calvinor.android.features.authentication.RefreshMobileConfigurationWorker", this.refreshMobileConfigurationWorkerProvider());
        // Values are providers, not factories, so each factory is created only when its provider's
        // get is called.
        builder.put("com.calvinor.android.features.authentication.RefreshOwnerWorker", this.refreshOwnerWorkerProvider());
        builder.put("com.calvinor.android.features.search.RefreshSearchTabWorker", this.searchTabWorkerProvider());
        builder.put("com.calvinor.android.features.authentication.RefreshTokenWorker", this.refreshTokenWorkerProvider());
        return builder.build();
    }

    /**
     * Each call returns a new factory object. Any state lives in this component, which the
     * anonymous class holds on to.
     */
    private RefreshSearchTabWorkerComponent searchTabWorkerFactory() {
        return new RefreshSearchTabWorkerComponent(){

            @Override
            public RefreshSearchTabWorker create(Context context, WorkerParameters workerParameters) {
                return ApplicationComponent.this.createRefreshSearchTabWorker(context, workerParameters);
            }
        };
    }

    /**
     * Not cached. Each call builds a new ContentDataSource, though most of its arguments are the
     * shared instances.
     */
    private ContentDataSource createContentDataSource() {
        return ContentDataSourceFactory.createContentDataSource(this.diContentModule, ApplicationContextModule_ProvideContextFactory.provideContext(this.appContext), this.getAuthenticationRepository(), this.getRestApiService(), this.contentResolver(), this.responseCache(), this.provideDocumentUploader(), this.createMediaUploader(), this.provideLanguageProvider(), this.createLinkResolver(), this.provideRequestEventListener(), this.getClock());
    }

    /**
     * Not cached. Each call builds a new renderer around the shared image loader.
     */
    private MarkdownRenderer createMarkdownRenderer() {
        return new MarkdownRenderer(ApplicationContextModule_ProvideContextFactory.provideContext(this.appContext), this.getPicasso());
    }

    private Provider<RefreshSearchTabWorkerComponent> searchTabWorkerProvider() {
        Provider<RefreshSearchTabWorkerComponent> provider = this.refreshSearchTabWorkerComponentProvider;
        if (provider == null) {
            // Index 3 must stay in step with the branch in SwitchingProvider.get that returns
            // searchTabWorkerFactory().
            provider = new SwitchingProvider<>(3);
            this.refreshSearchTabWorkerComponentProvider = provider;
        }
        return provider;
    }

    /**
     * Returns the one ContentResolver this component keeps. It is built only from the application
     * context.
     */
    private ContentResolver contentResolver() {
        Object observeFeed;
        Object initialImpl = this.cachedContentResolver;
        if (initialImpl instanceof MemoizedSentinel) {
            synchronized (initialImpl) {
                observeFeed = this.cachedContentResolver;
                if (observeFeed instanceof MemoizedSentinel) {
                    observeFeed = ContentResolverFactory.provideContentResolver(this.apiServiceFactory, ApplicationContextModule_ProvideContextFactory.provideContext(this.appContext));
                    reentrantCheck(this.cachedContentResolver, observeFeed);
                    this.cachedContentResolver = observeFeed;
                }
            }
            initialImpl = observeFeed;
        }
        return (ContentResolver)initialImpl;
    }

    /**
     * Returns the one LocalizedMarkdownRenderer this component keeps. The MarkdownRenderer it is
     * built with is created once, on the first call, and that same renderer stays with this
     * LocalizedMarkdownRenderer from then on.
     */
    private LocalizedMarkdownRenderer localizedMarkdownRenderer() {
        Object observeFeed;
        Object initialImpl = this.cachedLocalizedMarkdownRenderer;
        if (initialImpl instanceof MemoizedSentinel) {
            synchronized (initialImpl) {
                observeFeed = this.cachedLocalizedMarkdownRenderer;
                if (observeFeed instanceof MemoizedSentinel) {
                    observeFeed = PostEditFactory.create(this.communityLocalModule, this.createMarkdownRenderer());
                    reentrantCheck(this.cachedLocalizedMarkdownRenderer, observeFeed);
                    this.cachedLocalizedMarkdownRenderer = observeFeed;
                }
            }
            initialImpl = observeFeed;
        }
        return (LocalizedMarkdownRenderer)initialImpl;
    }

    /**
     * Builds a new worker on every call.
     */
    private RefreshTokenWorker createRefreshTokenWorker(Context context, WorkerParameters workerParameters) {
        return new RefreshTokenWorker(context, workerParameters, getAuthenticationRepository(), provideLoginRepository());
    }

    /**
     * Not cached. Each call builds a new ContentDataSource through createContentDataSource().
     */
    private ContentRepository createContentRepository() {
        return new ContentRepository(this.createContentDataSource(), this.createNotificationController(), this.getUserSessionManager(), this.provideRendererFactory(), this.provideUserNameFormatter(), this.provideNetworkTaskHandler(), this.provideDiskTaskHandler());
    }

    /**
     * Not cached. Each call builds a new MediaService over the shared ApiClient.
     */
    private MediaService createMediaService() {
        return FileListComponentProvider.provideMediaService(this.attachmentModule, this.getAuthenticationRepository(), this.getRestApiService(), this.uploadApiService(), this.contentResolver(), ApplicationContextModule_ProvideContextFactory.provideContext(this.appContext), this.provideLanguageProvider(), this.provideRequestEventListener());
    }

    /**
     * Each call returns a new factory object. Any state lives in this component, which the
     * anonymous class holds on to.
     */
    private RefreshTokenWorkerFactory refreshTokenWorkerFactory() {
        return new RefreshTokenWorkerFactory(){

            @Override
            public RefreshTokenWorker create(Context context, WorkerParameters workerParameters) {
                return ApplicationComponent.this.createRefreshTokenWorker(context, workerParameters);
            }
        };
    }

    /**
     * Returns the one SocialNetworkFactory this component keeps, using the same sentinel-as-lock
     * caching as the other cached bindings.
     */
    private SocialNetworkFactory socialNetworkFactory() {
        Object cachedSocialNetworkFactory;
        Object initialImpl = this.cachedSocialNetworkFactory;
        if (initialImpl instanceof MemoizedSentinel) {
            synchronized (initialImpl) {
                cachedSocialNetworkFactory = this.cachedSocialNetworkFactory;
                if (cachedSocialNetworkFactory instanceof MemoizedSentinel) {
                    cachedSocialNetworkFactory = SocialNetworkFactoryProvider.provideSocialNetworkFactory(this.accountsModule, ApplicationContextModule_ProvideContextFactory.provideContext(this.appContext), this.getRestApiService());
                    reentrantCheck(this.cachedSocialNetworkFactory, cachedSocialNetworkFactory);
                    this.cachedSocialNetworkFactory = cachedSocialNetworkFactory;
                }
            }
            initialImpl = cachedSocialNetworkFactory;
        }
        return (SocialNetworkFactory)initialImpl;
    }

    /**
     * Not cached. Each call builds a new MediaPickerInteractor over a new MediaService.
     */
    private MediaPickerInteractor createMediaPickerInteractor() {
        return new MediaPickerInteractor(this.createMediaService(), this.provideNetworkTaskHandler());
    }

    private Provider<RefreshTokenWorkerFactory> refreshTokenWorkerProvider() {
        Provider<RefreshTokenWorkerFactory> provider = this.authenticationProvider;
        if (provider == null) {
            // Index 4 must stay in step with the branch in SwitchingProvider.get that returns
            // refreshTokenWorkerFactory().
            provider = new SwitchingProvider<>(4);
            this.authenticationProvider = provider;
        }
        return provider;
    }

    /**
     * Returns the one TaskScheduler this component keeps. It is built from one module with no
     * other dependencies.
     */
    private TaskScheduler diskTaskScheduler() {
        Object appMobileConfigurationWorker;
        Object initialImpl = this.cachedDiskTaskScheduler;
        if (initialImpl instanceof MemoizedSentinel) {
            synchronized (initialImpl) {
                appMobileConfigurationWorker = this.cachedDiskTaskScheduler;
                if (appMobileConfigurationWorker instanceof MemoizedSentinel) {
                    appMobileConfigurationWorker = DatabaseFactory.provideDiskTaskScheduler(this.apiServiceFactory);
                    reentrantCheck(this.cachedDiskTaskScheduler, appMobileConfigurationWorker);
                    this.cachedDiskTaskScheduler = appMobileConfigurationWorker;
                }
            }
            initialImpl = appMobileConfigurationWorker;
        }
        return (TaskScheduler)initialImpl;
    }
    private volatile Object httpUrl = new MemoizedSentinel();
    private volatile Object requestEventListener = new MemoizedSentinel();
    private volatile Object searchView = new MemoizedSentinel();
    private volatile Object searchViewHolder = new MemoizedSentinel();
    private volatile Object lazyFieldEOne = new MemoizedSentinel();
    private final AccountsModule accountManager;
    private final HttpClientModule networkModule2;
    private final com.calvinor.android.features.staticnavigation.di.StaticNavigationModule navigationModule;

    /**
     * Builds a service-scoped subcomponent. The Service is required, so build() fails if
     * service(...) was never called.
     */
    private final class ServiceComponentBuilderImpl implements ServiceComponentBuilder {
        private Service service;

        @Override
        public ServiceComponentBase build() {
            // Throws when no Service was set. A subcomponent is never created without its Service.
            Preconditions.checkBuilderRequirement(this.service, Service.class);
            return new ServiceComponentImpl(this.service);
        }

        public ServiceComponentBuilderImpl setService(Service service2) {
            // A null Service is rejected here, at the point it is set, rather than later in
            // build().
            this.service = Preconditions.checkNotNull(service2);
            return this;
        }

        @Override
        public ServiceComponentBuilder service(Service service2) {
            setService(service2);
            return this;
        }

    public dagger.hilt.android.internal.builders.ServiceComponentBuilder a(Service service) {
      setService(service);
      return this;
    }
    }

    /**
     * Unscoped: every call builds a new repository, while the session store and preferences it
     * receives may be shared instances.
     */
    private com.calvinor.android.features.base.mapping.MobileConfigurationRepositoryImpl provideMobileConfigurationRepositoryImpl() {
        return new com.calvinor.android.features.base.mapping.MobileConfigurationRepositoryImpl(appDatabase(), diskTaskScheduler());
    }

    private RequestEventListener provideRequestEventListener() {
        Object obj;
        Object obj2 = this.requestEventListener;
        if (obj2 instanceof MemoizedSentinel) {
            // The lock is the sentinel object itself, not this component. Each binding therefore
            // has its own lock, and building one singleton does not block threads that are
            // building another.
            synchronized (obj2) {
                // Read the field again under the lock, because another thread may have stored the
                // instance while this one waited. Without this second read, two instances could be
                // built and handed out.
                obj = this.requestEventListener;
                if (obj instanceof MemoizedSentinel) {
                    obj = ListenerModule.provideListener(this.listenerFactory);
                    // Dagger's reentrancy check. It throws if the field already holds a different
                    // non-sentinel instance, which happens when building this binding recursively
                    // asked for itself and produced a second instance.
                    reentrantCheck(this.requestEventListener, obj);
                    // The field is volatile, so publishing the fully built instance here makes it
                    // visible to threads that take the fast path above without locking.
                    this.requestEventListener = obj;
                }
            }
            // Both branches end with obj2 holding the instance. When the field was already filled,
            // the first read is returned directly and no lock is taken.
            obj2 = obj;
        }
        return (RequestEventListener) obj2;
    }

    private TaskHandler provideDiskTaskHandler() {
        Object obj;
        Object obj2 = this.diskTaskHandler;
        if (obj2 instanceof MemoizedSentinel) {
            synchronized (obj2) {
                obj = this.diskTaskHandler;
                if (obj instanceof MemoizedSentinel) {
                    // This TaskHandler is scoped separately from the one in provideNetworkTaskHandler. The
                    // two are distinct singletons of the same type and are not interchangeable.
                    obj = StoreFactory.provideBackgroundTaskRunner(this.apiServiceFactory, diskTaskScheduler());
                    reentrantCheck(this.diskTaskHandler, obj);
                    this.diskTaskHandler = obj;
                }
            }
            obj2 = obj;
        }
        return (TaskHandler) obj2;
    }

    private com.calvinor.android.features.authentication.account.DefaultConfigurationSource provideDefaultConfigurationSource() {
        return new com.calvinor.android.features.authentication.account.DefaultConfigurationSource(ApplicationContextModule_ProvideContextFactory.provideContext(this.appContext));
    }

    // Its own cache: loadingCallback() keeps the loading callback in cachedLoadingCallback.
    private volatile Object rootDataSourceCache = new MemoizedSentinel();

    private com.calvinor.android.util.RootDataSource provideRootDataSource() {
        Object obj;
        Object obj2 = this.rootDataSourceCache;
        if (obj2 instanceof MemoizedSentinel) {
            synchronized (obj2) {
                obj = this.rootDataSourceCache;
                if (obj instanceof MemoizedSentinel) {
                    obj = com.calvinor.android.accounts.AccountManagerCacheFactory.provide(this.accountManager, ApplicationContextModule_ProvideContextFactory.provideContext(this.appContext));
                    reentrantCheck(this.rootDataSourceCache, obj);
                    this.rootDataSourceCache = obj;
                }
            }
            obj2 = obj;
        }
        return (com.calvinor.android.util.RootDataSource) obj2;
    }

    private com.calvinor.android.util.DateTimeFormatProvider provideDateTimeFormatProvider() {
        Object obj;
        Object obj2 = this.dateTimeFormatProvider;
        if (obj2 instanceof MemoizedSentinel) {
            synchronized (obj2) {
                obj = this.dateTimeFormatProvider;
                if (obj instanceof MemoizedSentinel) {
                    obj = UtilFactory.provideDateTimeFormatProvider(this.apiServiceFactory, ApplicationContextModule_ProvideContextFactory.provideContext(this.appContext));
                    reentrantCheck(this.dateTimeFormatProvider, obj);
                    this.dateTimeFormatProvider = obj;
                }
            }
            obj2 = obj;
        }
        return (com.calvinor.android.util.DateTimeFormatProvider) obj2;
    }

    private ApiMobileConfigurationFetcher provideApiMobileConfigurationFetcher() {
        return new ApiMobileConfigurationFetcher(getRestApiService(), ApplicationContextModule_ProvideContextFactory.provideContext(this.appContext));
    }

    private SearchRepository providePagingSearchRepository() {
        return this.searchRepositoryFactory.createRepository(ApplicationContextModule_ProvideContextFactory.provideContext(this.appContext), getAuthenticationRepository(), getRestApiService(), provideLanguageProvider(), provideUserNameFormatter());
    }

    private LoginRequestFactory provideLoginRequestFactory() {
        Object obj;
        Object obj2 = this.loginRequestFactory;
        if (obj2 instanceof MemoizedSentinel) {
            synchronized (obj2) {
                obj = this.loginRequestFactory;
                if (obj instanceof MemoizedSentinel) {
                    // Building the login request factory also builds the Retrofit API service, which in
                    // turn builds the OkHttp client. That chain runs the first time any of these
                    // is requested.
                    obj = com.calvinor.android.accounts.AuthenticatorFactory.provide(this.accountManager, ApplicationContextModule_ProvideContextFactory.provideContext(this.appContext), provideAuthRestApiService(), contentResolver(), provideUserNameFormatter());
                    reentrantCheck(this.loginRequestFactory, obj);
                    this.loginRequestFactory = obj;
                }
            }
            obj2 = obj;
        }
        return (LoginRequestFactory) obj2;
    }

    /**
     * Unscoped: each call builds a new repository, together with a new fetcher, a new source and a
     * new default configuration source. Only the task handlers passed in are shared.
     */
    private MobileConfigurationRepository provideMobileConfigurationRepository() {
        return new MobileConfigurationRepository(getUserSessionManager(), provideApiMobileConfigurationFetcher(), provideMobileConfigurationRepositoryImpl(), provideDefaultConfigurationSource(), provideDiskTaskHandler(), provideNetworkTaskHandler());
    }

    private SearchService provideSearchService() {
        return SearchResultsModule.provide(this.searchFilterModule, getAuthenticationRepository(), getRestApiService(), ApplicationContextModule_ProvideContextFactory.provideContext(this.appContext), provideLanguageProvider());
    }

    private SearchDatabase getSearchDatabase() {
        return new SearchDatabase(contentResolver());
    }

    private RendererFactory provideRendererFactory() {
        return RendererModuleFactory.provide(this.endUserTranslationModule, ApplicationContextModule_ProvideContextFactory.provideContext(this.appContext), getRestApiService());
    }

    private Moshi provideMoshi() {
        Object obj;
        Object obj2 = this.moshi;
        if (obj2 instanceof MemoizedSentinel) {
            synchronized (obj2) {
                obj = this.moshi;
                if (obj instanceof MemoizedSentinel) {
                    obj = MoshiFactory.provide(this.apiModule);
                    reentrantCheck(this.moshi, obj);
                    this.moshi = obj;
                }
            }
            obj2 = obj;
        }
        return (Moshi) obj2;
    }

    private SearchTabLocalDataSource provideSearchView() {
        Object obj;
        Object obj2 = this.searchView;
        if (obj2 instanceof MemoizedSentinel) {
            synchronized (obj2) {
                obj = this.searchView;
                if (obj instanceof MemoizedSentinel) {
                    obj = SearchViewProvider.provideSearchView(this.searchModule, appDatabase(), diskTaskScheduler());
                    reentrantCheck(this.searchView, obj);
                    this.searchView = obj;
                }
            }
            obj2 = obj;
        }
        return (SearchTabLocalDataSource) obj2;
    }

    private FeedItemStore provideFeedItemStore() {
        return FeedItemStoreProvider.provide(this.feedModule, appDatabase(), getUserSessionManager(), diskTaskScheduler());
    }

    private RestApiService provideAuthRestApiService() {
        Object obj;
        Object obj2 = this.authRestApiService;
        if (obj2 instanceof MemoizedSentinel) {
            synchronized (obj2) {
                obj = this.authRestApiService;
                if (obj instanceof MemoizedSentinel) {
                    // Requires both the base URL from provideHttpUrl and the HTTP client
                    // from provideAuthOkHttpClient. Those are built first, if needed, each under its own
                    // lock.
                    obj = RetrofitClientFactory.provide(this.networkModule2, provideHttpUrl(), provideConverterFactories(), provideCallAdapterFactories(), provideAuthOkHttpClient());
                    reentrantCheck(this.authRestApiService, obj);
                    this.authRestApiService = obj;
                }
            }
            obj2 = obj;
        }
        return (RestApiService) obj2;
    }

    private SearchTabRemoteDataSource provideSearchViewHolder() {
        Object obj;
        Object obj2 = this.searchViewHolder;
        if (obj2 instanceof MemoizedSentinel) {
            synchronized (obj2) {
                obj = this.searchViewHolder;
                if (obj instanceof MemoizedSentinel) {
                    obj = SearchRepositoryProvider.provideSearchRepository(this.searchModule, ApplicationContextModule_ProvideContextFactory.provideContext(this.appContext), getRestApiService());
                    reentrantCheck(this.searchViewHolder, obj);
                    this.searchViewHolder = obj;
                }
            }
            obj2 = obj;
        }
        return (SearchTabRemoteDataSource) obj2;
    }

    private FeedPageSource provideFeedPageSource() {
        return FeedPageSourceProvider.provide(this.feedModule, ApplicationContextModule_ProvideContextFactory.provideContext(this.appContext), getRestApiService(), getUserSessionManager(), provideUserNameFormatter(), provideLanguageProvider());
    }

    /**
     * HTTP client of provideAuthRestApiService. The language provider and auth interceptor are taken when
     * it is first built and are not picked up again later.
     */
    private CalviNorOkHttpClient provideAuthOkHttpClient() {
        Object obj;
        Object obj2 = this.authOkHttpClient;
        if (obj2 instanceof MemoizedSentinel) {
            synchronized (obj2) {
                obj = this.authOkHttpClient;
                if (obj instanceof MemoizedSentinel) {
                    obj = ApiFactory.provide(this.networkModule2, ApplicationContextModule_ProvideContextFactory.provideContext(this.appContext), provideLanguageProvider(), getAuthInterceptor());
                    reentrantCheck(this.authOkHttpClient, obj);
                    this.authOkHttpClient = obj;
                }
            }
            obj2 = obj;
        }
        return (CalviNorOkHttpClient) obj2;
    }

    private com.calvinor.android.features.search.presentation.PagingCallbacks providePagingCallbacks() {
        Object obj;
        Object obj2 = this.pagingCallbacks;
        if (obj2 instanceof MemoizedSentinel) {
            synchronized (obj2) {
                obj = this.pagingCallbacks;
                if (obj instanceof MemoizedSentinel) {
                    obj = SearchWorkerProvider.provideSearchWorker(this.searchModule, provideWorkManager());
                    reentrantCheck(this.pagingCallbacks, obj);
                    this.pagingCallbacks = obj;
                }
            }
            obj2 = obj;
        }
        return (com.calvinor.android.features.search.presentation.PagingCallbacks) obj2;
    }

    private DocumentUploader provideDocumentUploader() {
        // Unscoped: a new uploader is built on every call.
        return AttachmentResolverFactory.createAttachmentResolver(this.diContentModule, contentResolver(), createMediaService());
    }

    private NotificationView provideNotificationView() {
        Object obj;
        Object obj2 = this.notificationView;
        if (obj2 instanceof MemoizedSentinel) {
            synchronized (obj2) {
                obj = this.notificationView;
                if (obj instanceof MemoizedSentinel) {
                    obj = ControllerProvider.provideChannelSettings(this.notificationModule, provideNotificationChannelManager());
                    reentrantCheck(this.notificationView, obj);
                    this.notificationView = obj;
                }
            }
            obj2 = obj;
        }
        return (NotificationView) obj2;
    }

    private com.calvinor.android.features.search.presentation.SearchRepository provideLegacySearchRepository() {
        // Unscoped: each call gets new search results from provideSearchService, while the
        // paging factory, the markdown renderer and both task handlers are shared.
        return SearchLegacyViewModelProvider.provideSearchViewModel(this.searchViewModelModule, provideSearchService(), getSearchDatabase(), createMarkdownRenderer(), provideNetworkTaskHandler(), provideDiskTaskHandler(), provideUserNameFormatter());
    }

    private DocumentUploadLauncher provideDocumentUploadLauncher() {
        return new DocumentUploadLauncher(provideDocumentUploader(), provideDiskTaskHandler());
    }

    /**
     * Singleton shared by provideNotificationView and provideNotificationStore, so both work
     * with the same channel manager.
     */
    private NotificationChannelManager provideNotificationChannelManager() {
        Object obj;
        Object obj2 = this.notificationChannelManager;
        if (obj2 instanceof MemoizedSentinel) {
            synchronized (obj2) {
                obj = this.notificationChannelManager;
                if (obj instanceof MemoizedSentinel) {
                    obj = new NotificationChannelManager(ApplicationContextModule_ProvideContextFactory.provideContext(this.appContext), android.preference.PreferenceManager.getDefaultSharedPreferences(ApplicationContextModule_ProvideContextFactory.provideContext(this.appContext)));
                    reentrantCheck(this.notificationChannelManager, obj);
                    this.notificationChannelManager = obj;
                }
            }
            obj2 = obj;
        }
        return (NotificationChannelManager) obj2;
    }

    /**
     * Returns Object; callers must cast the result. Each call builds a new use case underneath it.
     */
    private Object provideSearchViewModelLegacyFactory() {
        return SearchViewModelLegacyProvider.provideSearchViewModelLegacyFactory(this.searchViewModelModule, provideLegacySearchRepository(), provideNetworkTaskScheduler());
    }

    private FirebaseTracker provideFirebaseTracker() {
        Object obj;
        Object obj2 = this.firebaseTracker;
        if (obj2 instanceof MemoizedSentinel) {
            synchronized (obj2) {
                obj = this.firebaseTracker;
                if (obj instanceof MemoizedSentinel) {
                    obj = new FirebaseTracker(ApplicationContextModule_ProvideContextFactory.provideContext(this.appContext), provideLanguageProvider());
                    reentrantCheck(this.firebaseTracker, obj);
                    this.firebaseTracker = obj;
                }
            }
            obj2 = obj;
        }
        return (FirebaseTracker) obj2;
    }

    private NotificationListener provideNotificationListener() {
        return NotificationListenerFactory.provideNotificationListener(this.notificationCenterModule, ApplicationContextModule_ProvideContextFactory.provideContext(this.appContext), provideLanguageProvider(), createMarkdownRenderer(), getNotificationChannelApi());
    }

    private SocialAdvocacyService provideSocialAdvocacyService() {
        return SharerPresenterProvider.provide(this.socialAdvocacyFactory, ApplicationContextModule_ProvideContextFactory.provideContext(this.appContext), getRestApiService(), provideUserNameFormatter());
    }

    private SessionStore provideAccountCredentials() {
        Object obj;
        Object obj2 = this.accountCredentials;
        if (obj2 instanceof MemoizedSentinel) {
            synchronized (obj2) {
                obj = this.accountCredentials;
                if (obj instanceof MemoizedSentinel) {
                    obj = com.calvinor.android.accounts.SessionStoreFactory.sessionStore(this.accountManager, ApplicationContextModule_ProvideContextFactory.provideContext(this.appContext));
                    reentrantCheck(this.accountCredentials, obj);
                    this.accountCredentials = obj;
                }
            }
            obj2 = obj;
        }
        return (SessionStore) obj2;
    }

    private ChatServiceProviderImpl provideChatServiceProvider() {
        Object obj;
        Object obj2 = this.chatServiceProvider;
        if (obj2 instanceof MemoizedSentinel) {
            synchronized (obj2) {
                obj = this.chatServiceProvider;
                if (obj instanceof MemoizedSentinel) {
                    // Building this singleton also builds a new MobileConfigurationRepository
                    // through provideMobileConfigurationRepository. That repository is kept only inside this
                    // instance.
                    obj = new ChatServiceProviderImpl(ApplicationContextModule_ProvideContextFactory.provideContext(this.appContext), provideMobileConfigurationRepository(), createNotificationSink());
                    reentrantCheck(this.chatServiceProvider, obj);
                    this.chatServiceProvider = obj;
                }
            }
            obj2 = obj;
        }
        return (ChatServiceProviderImpl) obj2;
    }

    private NotificationSettings provideNotificationSettings() {
        Object obj;
        Object obj2 = this.notificationSettingsCache;
        if (obj2 instanceof MemoizedSentinel) {
            synchronized (obj2) {
                obj = this.notificationSettingsCache;
                if (obj instanceof MemoizedSentinel) {
                    // The same NotificationSettings instance is returned for the lifetime of the
                    // component, built from whatever session and settings exist on first use.
                    obj = SettingsProvider.provideNotificationRepository(this.notificationModule, ApplicationContextModule_ProvideContextFactory.provideContext(this.appContext), getUserSessionManager(), contentResolver(), getNotificationChannelApi());
                    reentrantCheck(this.notificationSettingsCache, obj);
                    this.notificationSettingsCache = obj;
                }
            }
            obj2 = obj;
        }
        return (NotificationSettings) obj2;
    }

    private WorkSignInClient provideWorkSignInClient() {
        // Unscoped: each call builds a new sign-in client, and with it a new presenter in
        // provideSignInRepositoryFactory.
        return SignInApiProvider.provideSignInApi(this.signInModule, provideConverterFactories(), provideCallAdapterFactories(), endpointInterceptor(), getCalviNorOkHttpClient());
    }

    private PreferenceStore providePreferenceStore() {
        Object obj;
        Object obj2 = this.preferenceStore;
        if (obj2 instanceof MemoizedSentinel) {
            synchronized (obj2) {
                obj = this.preferenceStore;
                if (obj instanceof MemoizedSentinel) {
                    obj = com.calvinor.android.accounts.AuthStoreFactory.provide(this.accountManager, ApplicationContextModule_ProvideContextFactory.provideContext(this.appContext));
                    reentrantCheck(this.preferenceStore, obj);
                    this.preferenceStore = obj;
                }
            }
            obj2 = obj;
        }
        return (PreferenceStore) obj2;
    }

    private HighlightableFeatureStorage provideHighlightableFeatureStorage() {
        return new HighlightableFeatureStorage(getAppPreferences());
    }

    private NotificationManagerCompat provideCompatNotificationManager() {
        return NotificationAdapter.provideNotificationManager(this.chatModule2, ApplicationContextModule_ProvideContextFactory.provideContext(this.appContext));
    }

    private SignInRepositoryFactory provideSignInRepositoryFactory() {
        return SignInClientProvider.provideSignInClient(this.signInModule, ApplicationContextModule_ProvideContextFactory.provideContext(this.appContext), provideWorkSignInClient(), getAuthenticationRepository());
    }

    private TaskScheduler provideNetworkTaskScheduler() {
        Object obj;
        Object obj2 = this.networkTaskScheduler;
        if (obj2 instanceof MemoizedSentinel) {
            synchronized (obj2) {
                obj = this.networkTaskScheduler;
                if (obj instanceof MemoizedSentinel) {
                    // Singleton TaskScheduler. It is passed to LocalRepositoryFactory in
                    // provideNetworkTaskHandler, so it is always created before that handler.
                    obj = LocalDataSourceFactory.provideNetworkTaskScheduler(this.apiServiceFactory);
                    reentrantCheck(this.networkTaskScheduler, obj);
                    this.networkTaskScheduler = obj;
                }
            }
            obj2 = obj;
        }
        return (TaskScheduler) obj2;
    }

    private HighlightableFeaturesManager provideHighlightableFeaturesManager() {
        return new HighlightableFeaturesManager(getUserSessionManager(), provideHighlightableFeatureStorage(), provideDiskTaskHandler());
    }

    private NotificationRefresher provideNotificationRefresher() {
        Object obj;
        Object obj2 = this.notificationRefresher;
        if (obj2 instanceof MemoizedSentinel) {
            synchronized (obj2) {
                obj = this.notificationRefresher;
                if (obj instanceof MemoizedSentinel) {
                    obj = PresenterProvider.provideTokenRegistrar(this.notificationModule, ApplicationContextModule_ProvideContextFactory.provideContext(this.appContext), getAuthViewModel());
                    reentrantCheck(this.notificationRefresher, obj);
                    this.notificationRefresher = obj;
                }
            }
            obj2 = obj;
        }
        return (NotificationRefresher) obj2;
    }

    private NavigationState provideNavigationState() {
        // Unscoped: a new navigation state is built on each call, backed by new preferences from
        // provideNavigationPreferences.
        return NavigationStateModule.provideState(this.navigationModule, provideNavigationPreferences());
    }

    private TaskHandler provideNetworkTaskHandler() {
        Object obj;
        Object obj2 = this.networkTaskHandler;
        if (obj2 instanceof MemoizedSentinel) {
            synchronized (obj2) {
                obj = this.networkTaskHandler;
                if (obj instanceof MemoizedSentinel) {
                    obj = LocalRepositoryFactory.provideTaskRunner(this.apiServiceFactory, provideNetworkTaskScheduler());
                    reentrantCheck(this.networkTaskHandler, obj);
                    this.networkTaskHandler = obj;
                }
            }
            obj2 = obj;
        }
        return (TaskHandler) obj2;
    }

    private HiltWorkerFactory provideHiltWorkerFactory() {
        // A new HiltWorkerFactory is built on each call from the current set of worker factories.
        return WorkerFactoryModule_ProvideFactoryFactory.provideFactory(workerFactories());
    }

    private NotificationStore provideNotificationStore() {
        // Shares the singleton channel manager with the notification builder. A new store is built
        // on each call.
        return NotificationStoreProvider.provideStore(this.notificationStoreFactory, getAuthenticationRepository(), getRestApiService(), contentResolver(), provideNotificationChannelManager());
    }

    private NavigationPreferences provideNavigationPreferences() {
        return RepositoryModule.provideRepository(this.navigationModule, ApplicationContextModule_ProvideContextFactory.provideContext(this.appContext));
    }

    private DirectoryLocalSource provideDirectoryLocalSource() {
        return DirectoryUseCaseProvider.provideAppDirectoryLocalDataSource(this.appDirectoryModule, appDatabase());
    }

    /**
     * Singleton built from the endpoint interceptor. It is consumed by provideAuthRestApiService when the API
     * service is built.
     */
    private okhttp3.HttpUrl provideHttpUrl() {
        Object obj;
        Object obj2 = this.httpUrl;
        if (obj2 instanceof MemoizedSentinel) {
            synchronized (obj2) {
                obj = this.httpUrl;
                if (obj instanceof MemoizedSentinel) {
                    obj = JsonSourceFactory.provide(this.apiModule, endpointInterceptor());
                    reentrantCheck(this.httpUrl, obj);
                    this.httpUrl = obj;
                }
            }
            obj2 = obj;
        }
        return (okhttp3.HttpUrl) obj2;
    }
  // Scoped bindings hold a sentinel until they are first created.
  private volatile Object sessionStore = new MemoizedSentinel();

  private volatile Object authManager = new MemoizedSentinel();

  private volatile Object organizationTokenStore = new MemoizedSentinel();

  private volatile Object authViewModel = new MemoizedSentinel();

  private volatile Object authInterceptor = new MemoizedSentinel();

  private volatile Object calviNorOkHttpClient = new MemoizedSentinel();

  private volatile Object restApiService = new MemoizedSentinel();

  private volatile Object authCallbacks = new MemoizedSentinel();

  private volatile Object cachedInstance11 = new MemoizedSentinel();

  private volatile Object notificationChannelApi = new MemoizedSentinel();

  private volatile Object clock = new MemoizedSentinel();

  private volatile Object authenticationRepository = new MemoizedSentinel();

  private volatile Object itemsStore = new MemoizedSentinel();

  private volatile Object syncCallbacks = new MemoizedSentinel();

  private volatile Object storeHolder = new MemoizedSentinel();

  private volatile Object cachedInstance17 = new MemoizedSentinel();

  private volatile Object cachedInstance18 = new MemoizedSentinel();

  private volatile Object cachedInstance19 = new MemoizedSentinel();

  private volatile Object picasso = new MemoizedSentinel();

  private volatile Object pendoTracker = new MemoizedSentinel();

  private volatile Object trackingManager = new MemoizedSentinel();

  private volatile Object cachedInstance23 = new MemoizedSentinel();

  private volatile Object imageLoader = new MemoizedSentinel();

  private volatile Object backgroundExecutor = new MemoizedSentinel();

  private volatile Object connectivityChecker = new MemoizedSentinel();

  private volatile Object cachedInstance27 = new MemoizedSentinel();

  private volatile Object providerLoginFactory = new MemoizedSentinel();

  private final ApplicationContextModule applicationContextModule;

  private final HttpClientModule apiConfig;

  private final com.calvinor.android.features.notification.di.NotificationModule notificationStorageModule;

  private final StreamContentListViewModelFactory streamContentListViewModelFactory;

  private final StreamListViewModelFactoryModule streamListViewModelFactoryModule;

  /**
   * Builds a fresh task handler (ProfileAdapter) on every call. The task scheduler under it
   * (UserProfileAdapter) is also new on each call.
   */
  private com.calvinor.android.usecase.TaskHandler createChatTaskHandler() {
    return com.calvinor.android.chat.adapter.ProfileAdapter.provideTaskHandler(chatModule, com.calvinor.android.chat.adapter.UserProfileAdapter.provideTaskScheduler(chatModule));
  }

  private com.calvinor.android.features.staticnavigation.domain.DestinationParser createDestinationParser() {
    return com.calvinor.android.features.staticnavigation.di.DestinationParserModule.provideDestinationParser(navigationModule, getRestApiService(), ApplicationContextModule_ProvideContextFactory.provideContext(applicationContextModule));
  }

  private com.calvinor.android.features.app.directory.domain.DirectoryRemoteSource createDirectoryRemoteSource() {
    return com.calvinor.android.features.app.directory.di.DirectoryRepositoryProvider.provideAppDirectoryRemoteDataSource(appDirectoryModule, getRestApiService(), ApplicationContextModule_ProvideContextFactory.provideContext(applicationContextModule), provideLanguageProvider());
  }

  private com.calvinor.android.base.NotificationChannelApi getNotificationChannelApi() {
    Object local = notificationChannelApi;
    if (local instanceof MemoizedSentinel) {
      // The lock is the sentinel object itself, not the component. A second thread that saw the
      // same sentinel waits here, while getters for other bindings lock their own sentinels and
      // never contend with this one. Reading the field again inside the lock is what keeps this to
      // one instance. Without it, a thread that waited would overwrite the value the first thread
      // stored.
      synchronized (local) {
        local = notificationChannelApi;
        if (local instanceof MemoizedSentinel) {
          local = com.calvinor.android.features.notification.di.StorageProvider.provideNotificationManager(notificationStorageModule, ApplicationContextModule_ProvideContextFactory.provideContext(applicationContextModule));
          // reentrantCheck fails if the field no longer holds the original sentinel but a
          // different object. That happens when building the value called back into this same
          // getter on the same thread, a dependency cycle. The lock cannot catch that case,
          // because Java monitors are reentrant for the owning thread.
          reentrantCheck(notificationChannelApi, local);
          // The field is volatile and written only after the object is fully built. A thread that
          // reads it outside the lock therefore sees either the sentinel or a complete instance.
          notificationChannelApi = local;
        }
      }
    }
    return (com.calvinor.android.base.NotificationChannelApi) local;
  }

  private com.calvinor.android.features.notification.NotificationScheduler createNotificationScheduler() {
    return com.calvinor.android.features.notification.NotificationSchedulerFactory.provideNotificationScheduler(notificationCenterModule, ApplicationContextModule_ProvideContextFactory.provideContext(applicationContextModule));
  }

  private Executor getBackgroundExecutor() {
    Object local = backgroundExecutor;
    if (local instanceof MemoizedSentinel) {
      synchronized (local) {
        local = backgroundExecutor;
        if (local instanceof MemoizedSentinel) {
          local = ExecutorFactory.provideExecutor(appModule);
          reentrantCheck(backgroundExecutor, local);
          backgroundExecutor = local;
        }
      }
    }
    return (Executor) local;
  }

  private com.calvinor.android.features.appindexing.AppIndexingCallback createAppIndexingCallback() {
    return com.calvinor.android.features.appindexing.AppIndexingProvider.provideCallback(appIndexingManagerFactory, ApplicationContextModule_ProvideContextFactory.provideContext(applicationContextModule));
  }

  /**
   * Not scoped: every call builds a new attachment repository. The repository does share the
   * scoped clock and the media service of createMediaService().
   */
  private com.calvinor.android.features.attachment.domain.MediaUploader createMediaUploader() {
    return com.calvinor.android.features.content.di.AttachmentRepositoryFactory.createAttachmentRepository(diContentModule, ApplicationContextModule_ProvideContextFactory.provideContext(applicationContextModule), contentResolver(), provideDateTimeFormatProvider(), getClock(), createMediaService());
  }

  /**
   * A new controller on every call, so each DeleteNotificationReceiver injection gets its own. Its
   * notification scheduler from createNotificationScheduler() is also new each time.
   */
  private com.calvinor.android.features.notification.controller.NotificationController createNotificationController() {
    return new com.calvinor.android.features.notification.controller.NotificationController(getAuthenticationRepository(), createCommunityRepository(), postStore(), createContentDataSource(), provideNotificationListener(), provideNotificationStore(), createCommunityDataStore(), createDiskTaskHandler(), createNotificationScheduler(),
        provideNotificationSettings());
  }

  /**
   * Returns Object so the provider can supply its own factory type. A new factory is made on each
   * call.
   */
  private Object createStreamContentListViewModelFactory() {
    return StreamContentListViewModelFactoryProvider.provideStreamContentListViewModelFactory(streamContentListViewModelFactory, createContentRepository(), responseCache());
  }

  private com.calvinor.android.content.AppPreferences getAppPreferences() {
    Object local = appPreferences;
    if (local instanceof MemoizedSentinel) {
      synchronized (local) {
        local = appPreferences;
        if (local instanceof MemoizedSentinel) {
          local = new com.calvinor.android.content.AppPreferences(ApplicationContextModule_ProvideContextFactory.provideContext(applicationContextModule));
          reentrantCheck(appPreferences, local);
          appPreferences = local;
        }
      }
    }
    return (com.calvinor.android.content.AppPreferences) local;
  }

  private com.calvinor.android.features.attachment.domain.MediaUploadLauncher createMediaUploadLauncher() {
    // Each launcher gets its own attachment repository, from the unscoped
    // createMediaUploader().
    return new com.calvinor.android.features.attachment.domain.MediaUploadLauncher(createMediaUploader(), createDiskTaskHandler());
  }

  /**
   * Returns the scoped AuthInterceptor. The
   * interceptor is shared by the HTTP client, the image loader and Picasso, so all three send
   * requests through the same instance.
   */
  private AuthInterceptor getAuthInterceptor() {
    Object local = authInterceptor;
    if (local instanceof MemoizedSentinel) {
      synchronized (local) {
        local = authInterceptor;
        if (local instanceof MemoizedSentinel) {
          // The interceptor needs the account view model, a token refresher and the login client.
          // If any of those resolves back to this getter or to the HTTP client built from it,
          // reentrantCheck will throw on first use.
          local = com.calvinor.android.api.AuthInterceptorFactory.authInterceptor(apiModule, getAuthViewModel(), endpointInterceptor(), loginApiClient());
          reentrantCheck(authInterceptor, local);
          authInterceptor = local;
        }
      }
    }
    return (AuthInterceptor) local;
  }

  /**
   * Same shape as the content list factory: unscoped, rebuilt on each call.
   */
  private Object createStreamListViewModelFactory() {
    return StreamListViewModelFactoryProvider.provideFactory(streamListViewModelFactoryModule, createContentRepository(), responseCache());
  }

  /**
   * Returns the RestApiService built on getCalviNorOkHttpClient(). Many
   * bindings below depend on it: push, directories, content store and auth user repository.
   */
  private RestApiService getRestApiService() {
    Object local = restApiService;
    if (local instanceof MemoizedSentinel) {
      synchronized (local) {
        local = restApiService;
        if (local instanceof MemoizedSentinel) {
          // Building the REST service first forces the CalviNor OkHttp client, and through it the
          // AuthInterceptor. The first call here can therefore build a large part of the network
          // graph.
          local = RetrofitClientFactory.provide(apiConfig, provideHttpUrl(), provideConverterFactories(), provideCallAdapterFactories(), getCalviNorOkHttpClient());
          reentrantCheck(restApiService, local);
          restApiService = local;
        }
      }
    }
    return (RestApiService) local;
  }

  /**
   * Members are injected field by field into a receiver the system already created. The same
   * receiver instance is returned so the call can be chained.
   */
  private ApplicationUpdatedReceiver injectUpdatedReceiver(ApplicationUpdatedReceiver receiver) {
    com.calvinor.android.content.ApplicationUpdatedReceiverMembersInjector.injectSettings(receiver, getAppPreferences());
    com.calvinor.android.content.ApplicationUpdatedReceiverMembersInjector.injectAuthManager(receiver, getUserSessionManager());
    com.calvinor.android.content.ApplicationUpdatedReceiverMembersInjector.injectBaseHelper(receiver, provideHighlightableFeaturesManager());
    return receiver;
  }

  private com.calvinor.android.features.authentication.login.OrganizationTokenRepository getAuthViewModel() {
    Object local = authViewModel;
    if (local instanceof MemoizedSentinel) {
      synchronized (local) {
        local = authViewModel;
        if (local instanceof MemoizedSentinel) {
          local = com.calvinor.android.accounts.AuthViewModelFactory.authViewModel(accountsModule, getOrganizationTokenStore());
          reentrantCheck(authViewModel, local);
          authViewModel = local;
        }
      }
    }
    return (com.calvinor.android.features.authentication.login.OrganizationTokenRepository) local;
  }

  private com.calvinor.android.features.authentication.login.ProviderLoginFactory getProviderLoginFactory() {
    Object local = providerLoginFactory;
    if (local instanceof MemoizedSentinel) {
      synchronized (local) {
        local = providerLoginFactory;
        if (local instanceof MemoizedSentinel) {
          local = com.calvinor.android.accounts.SessionCleanerFactory.sessionCleaner(accountsModule, ApplicationContextModule_ProvideContextFactory.provideContext(applicationContextModule), getRestApiService());
          reentrantCheck(providerLoginFactory, local);
          providerLoginFactory = local;
        }
      }
    }
    return (com.calvinor.android.features.authentication.login.ProviderLoginFactory) local;
  }

  /**
   * One shared client per component. It depends on getAuthInterceptor(), so the interceptor is always
   * built before the client.
   */
  private CalviNorOkHttpClient getCalviNorOkHttpClient() {
    Object local = calviNorOkHttpClient;
    if (local instanceof MemoizedSentinel) {
      synchronized (local) {
        local = calviNorOkHttpClient;
        if (local instanceof MemoizedSentinel) {
          local = ApiFactory.provide(apiConfig, ApplicationContextModule_ProvideContextFactory.provideContext(applicationContextModule), provideLanguageProvider(), getAuthInterceptor());
          reentrantCheck(calviNorOkHttpClient, local);
          calviNorOkHttpClient = local;
        }
      }
    }
    return (CalviNorOkHttpClient) local;
  }

  /**
   * The suffix 2 is part of the name as it stands. This method injects only the notification
   * controller.
   */
  private DeleteNotificationReceiver injectDeleteNotificationReceiver2(DeleteNotificationReceiver receiver) {
    com.calvinor.android.features.notification.DeleteReceiverInjectors.injectNotificationManager(receiver, createNotificationController());
    return receiver;
  }

  private com.calvinor.android.features.authentication.account.OrganizationTokenStore getOrganizationTokenStore() {
    Object local = organizationTokenStore;
    if (local instanceof MemoizedSentinel) {
      synchronized (local) {
        local = organizationTokenStore;
        if (local instanceof MemoizedSentinel) {
          local = com.calvinor.android.accounts.LoginStateFactory.loginState(accountsModule, ApplicationContextModule_ProvideContextFactory.provideContext(applicationContextModule));
          reentrantCheck(organizationTokenStore, local);
          organizationTokenStore = local;
        }
      }
    }
    return (com.calvinor.android.features.authentication.account.OrganizationTokenStore) local;
  }

  private com.calvinor.android.content.Clock getClock() {
    Object local = clock;
    if (local instanceof MemoizedSentinel) {
      synchronized (local) {
        local = clock;
        if (local instanceof MemoizedSentinel) {
          local = ContentComponentFactory.provideClock(appModule);
          reentrantCheck(clock, local);
          clock = local;
        }
      }
    }
    return (com.calvinor.android.content.Clock) local;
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
          local = com.calvinor.android.api.ImageLoaderFactory.imageLoader(apiConfig, ApplicationContextModule_ProvideContextFactory.provideContext(applicationContextModule), getAuthInterceptor());
          reentrantCheck(imageLoader, local);
          imageLoader = local;
        }
      }
    }
    return (coil.ImageLoader) local;
  }

  /**
   * Fills the language provider, the channel manager and the shared AuthManager into a receiver
   * the system already created.
   */
  private LocaleChangedReceiver injectLocaleChangedReceiver2(LocaleChangedReceiver receiver) {
    com.calvinor.android.content.LocaleChangedReceiverMembersInjector.injectHelper(receiver, provideLanguageProvider());
    com.calvinor.android.content.LocaleChangedReceiverMembersInjector.injectNotificationSettings(receiver, provideNotificationView());
    com.calvinor.android.content.LocaleChangedReceiverMembersInjector.injectAuthManager(receiver, getUserSessionManager());
    return receiver;
  }

  private com.calvinor.android.features.authentication.login.SessionStore provideSessionStore() {
    Object local = sessionStore;
    if (local instanceof MemoizedSentinel) {
      synchronized (local) {
        local = sessionStore;
        if (local instanceof MemoizedSentinel) {
          local = com.calvinor.android.accounts.SessionStoreFactory.sessionStore(accountsModule, ApplicationContextModule_ProvideContextFactory.provideContext(applicationContextModule));
          reentrantCheck(sessionStore, local);
          sessionStore = local;
        }
      }
    }
    return (com.calvinor.android.features.authentication.login.SessionStore) local;
  }

  /**
   * Tracking preferences are scoped, so the tracking manager and any other user share one
   * preferences object.
   */
  private com.calvinor.android.tracking.TrackingManager getTrackingManager() {
    Object local = trackingManager;
    if (local instanceof MemoizedSentinel) {
      synchronized (local) {
        local = trackingManager;
        if (local instanceof MemoizedSentinel) {
          local = com.calvinor.android.features.core.modules.ConnectivityFactory.provideConnectivity(coreModule, provideFirebaseTracker(), getPendoTracker());
          reentrantCheck(trackingManager, local);
          trackingManager = local;
        }
      }
    }
    return (com.calvinor.android.tracking.TrackingManager) local;
  }

  /**
   * One Picasso instance per component, built on the shared interceptor. The return type is named
   * u as it stands.
   */
  private com.squareup.picasso.Picasso getPicasso() {
    Object local = picasso;
    if (local instanceof MemoizedSentinel) {
      synchronized (local) {
        local = picasso;
        if (local instanceof MemoizedSentinel) {
          local = PicassoProvider.picasso(apiConfig, ApplicationContextModule_ProvideContextFactory.provideContext(applicationContextModule), getAuthInterceptor());
          reentrantCheck(picasso, local);
          picasso = local;
        }
      }
    }
    return (com.squareup.picasso.Picasso) local;
  }

  /**
   * Injects the worker factory, lifecycle tracker, authentication repository, auth manager and
   * community initializer. The worker factory is injected first, but each getter builds its own
   * dependencies on demand, so the order here does not decide build order.
   */
  private CalviNorApplication injectApplication(CalviNorApplication application) {
    ApplicationMembersInjector.injectWorkerFactory(application, provideHiltWorkerFactory());
    ApplicationMembersInjector.injectIntuneManager(application, provideAuthenticator());
    ApplicationMembersInjector.injectAuthManager(application, getAuthenticationRepository());
    ApplicationMembersInjector.injectOwnerLocalDataSource(application, getUserSessionManager());
    ApplicationMembersInjector.injectCommunityUseCase(application, createCommunityListManager());
    return application;
  }

  /**
   * The shared AuthManager. It is injected into the application and both receivers, so all of them
   * observe the same session.
   */
  private SocialNetworkViewModel getUserSessionManager() {
    Object local = authManager;
    if (local instanceof MemoizedSentinel) {
      synchronized (local) {
        local = authManager;
        if (local instanceof MemoizedSentinel) {
          // The session store is created here first if it does not already exist.
          local = com.calvinor.android.accounts.AuthManagerFactory.authManager(accountsModule, ApplicationContextModule_ProvideContextFactory.provideContext(applicationContextModule), diskTaskScheduler());
          reentrantCheck(authManager, local);
          authManager = local;
        }
      }
    }
    return (SocialNetworkViewModel) local;
  }

  private com.calvinor.android.features.authentication.login.AuthCallbacks getAuthCallbacks() {
    Object local = authCallbacks;
    if (local instanceof MemoizedSentinel) {
      synchronized (local) {
        local = authCallbacks;
        if (local instanceof MemoizedSentinel) {
          local = com.calvinor.android.features.core.modules.AuthSessionFactory.provideAuthSession(coreModule, provideWorkManager());
          reentrantCheck(authCallbacks, local);
          authCallbacks = local;
        }
      }
    }
    return (com.calvinor.android.features.authentication.login.AuthCallbacks) local;
  }

  private com.calvinor.android.features.authentication.login.AccountRepository getAuthUserRepository() {
    Object local = authUserRepository;
    if (local instanceof MemoizedSentinel) {
      synchronized (local) {
        local = authUserRepository;
        if (local instanceof MemoizedSentinel) {
          local = com.calvinor.android.accounts.AuthUserRepositoryFactory.authUserRepository(accountsModule, ApplicationContextModule_ProvideContextFactory.provideContext(applicationContextModule), getRestApiService(), provideUserNameFormatter());
          reentrantCheck(authUserRepository, local);
          authUserRepository = local;
        }
      }
    }
    return (com.calvinor.android.features.authentication.login.AccountRepository) local;
  }

  /**
   * Not scoped: a new repository per call, over the shared user store and task queue.
   */
  private com.calvinor.android.features.user.directory.repository.DirectoryRepository createDirectoryRepository() {
    return com.calvinor.android.features.user.directory.converters.ProvideRepositoryFactory.provideRepository(userDirectoryModule, appDatabase(), diskTaskScheduler());
  }

  /**
   * Entry point for building the component. The modules and config the constructor needs come from
   * the builder.
   */
  public static Builder builder() {
    return new Builder();
  }

  private com.calvinor.android.features.core.repository.ItemsStore getItemsStore() {
    Object local = itemsStore;
    if (local instanceof MemoizedSentinel) {
      synchronized (local) {
        local = itemsStore;
        if (local instanceof MemoizedSentinel) {
          local = com.calvinor.android.features.core.modules.SearchStoreFactory.provideSearchStore(coreModule, appDatabase());
          reentrantCheck(itemsStore, local);
          itemsStore = local;
        }
      }
    }
    return (com.calvinor.android.features.core.repository.ItemsStore) local;
  }

  /**
   * Returns the scoped AuthenticationRepository. Its
   * first build pulls in about fifteen collaborators, including the auth manager, the auth user
   * repository, the feature stores and the notification registration. A cycle from any of them
   * back to this getter throws in reentrantCheck.
   */
  private AuthenticationRepository getAuthenticationRepository() {
    Object local = authenticationRepository;
    if (local instanceof MemoizedSentinel) {
      synchronized (local) {
        local = authenticationRepository;
        if (local instanceof MemoizedSentinel) {
          local = new AuthenticationRepository(getUserSessionManager(), getAuthUserRepository(), getAuthViewModel(), provideSessionStore(), providePreferenceStore(), getAuthCallbacks(), clearable(), provideHighlightableFeatureStorage(), provideSyncCallbacks(), providePagingCallbacks(), provideNotificationRefresher(), provideNotificationSettings(), createDiskTaskHandler(), createNetworkTaskHandler(),
              resettable());
          reentrantCheck(authenticationRepository, local);
          authenticationRepository = local;
        }
      }
    }
    return (AuthenticationRepository) local;
  }

  /**
   * Built fresh on each call. It shares the scoped AuthenticationRepository and RestApiService.
   */
  private com.calvinor.android.features.user.directory.repository.UserSearchApi createUserSearchApi() {
    return com.calvinor.android.features.user.directory.converters.ProvideUserSearchApiFactory.provideUserSearchApi(userDirectoryModule, getAuthenticationRepository(), getRestApiService(), ApplicationContextModule_ProvideContextFactory.provideContext(applicationContextModule), provideRequestEventListener());
  }

  private CategoryListViewModel.Factory createCategoryListViewModelFactory() {
    return attachmentModule.createCategoryListViewModelFactory(createMediaPickerInteractor());
  }

  /**
   * Not cached, like every AppModule binding: each call builds a new installation id provider.
   */
  private com.calvinor.android.features.core.repository.KeyProvider getKeyProvider() {
    return CoreComponentFactory.provideKeyProvider(appModule, ApplicationContextModule_ProvideContextFactory.provideContext(applicationContextModule));
  }

  private com.calvinor.android.content.Clock provideClock() {
    return ContentComponentFactory.provideClock(appModule);
  }

  /**
   * Runs tasks on the network scheduler. Not cached.
   */
  private TaskHandler createNetworkTaskHandler() {
    return LocalRepositoryFactory.provideTaskRunner(appModule, LocalDataSourceFactory.provideNetworkTaskScheduler(appModule));
  }

  /**
   * Runs tasks on the disk scheduler. Not cached.
   */
  private TaskHandler createDiskTaskHandler() {
    return StoreFactory.provideBackgroundTaskRunner(appModule, DatabaseFactory.provideDiskTaskScheduler(appModule));
  }

  private com.calvinor.android.features.core.repository.StoreHolder getStoreHolder() {
    Object local = storeHolder;
    if (local instanceof MemoizedSentinel) {
      synchronized (local) {
        local = storeHolder;
        if (local instanceof MemoizedSentinel) {
          local = com.calvinor.android.features.core.modules.ContentStoreFactory.provideContentStore(coreModule, ApplicationContextModule_ProvideContextFactory.provideContext(applicationContextModule), getRestApiService(), contentResolver(), responseCache(), provideRequestEventListener(), provideClock());
          reentrantCheck(storeHolder, local);
          storeHolder = local;
        }
      }
    }
    return (com.calvinor.android.features.core.repository.StoreHolder) local;
  }

  private com.calvinor.android.tracking.PendoTracker getPendoTracker() {
    Object local = pendoTracker;
    if (local instanceof MemoizedSentinel) {
      synchronized (local) {
        local = pendoTracker;
        if (local instanceof MemoizedSentinel) {
          local = new com.calvinor.android.tracking.PendoTracker(ApplicationContextModule_ProvideContextFactory.provideContext(applicationContextModule));
          reentrantCheck(pendoTracker, local);
          pendoTracker = local;
        }
      }
    }
    return (com.calvinor.android.tracking.PendoTracker) local;
  }

  /**
   * Each call builds a new presenter with a new user directory repository and a new user search
   * API. The authentication repository and AuthManager inside them are shared.
   */
  private com.calvinor.android.features.user.directory.repository.UserDirectoryRepository createUserDirectoryRepository() {
    return new com.calvinor.android.features.user.directory.repository.UserDirectoryRepository(getAuthenticationRepository(), createDirectoryRepository(), createUserSearchApi(), getUserSessionManager(), createNetworkTaskHandler(), createDiskTaskHandler());
  }

  // Scoped instances: each holds a MemoizedSentinel until it is first created.
  private volatile Object converterFactories = new MemoizedSentinel();

  private volatile Object callAdapterFactories = new MemoizedSentinel();

  private volatile Object localeProvider = new MemoizedSentinel();

  private volatile Object languageProvider = new MemoizedSentinel();

  private volatile Object okHttpClient = new MemoizedSentinel();

  private volatile Object userNameFormatter = new MemoizedSentinel();

  private volatile Object workManager = new MemoizedSentinel();

  private volatile Object authRepository2Cache = new MemoizedSentinel();

  private volatile Object streamChatRepository = new MemoizedSentinel();

  private volatile Object authRequestFactory = new MemoizedSentinel();

  private volatile Object authFlowObserver = new MemoizedSentinel();

  private volatile Object authProvider = new MemoizedSentinel();

  private volatile Object memoizedInstance = new MemoizedSentinel();

  private volatile Object chatConnectionViewModel = new MemoizedSentinel();

  private ChatConnectionViewModel provideChatConnectionViewModel() {
    // Read the volatile field once into a local so the test and the return act on the same value.
    Object localInstance = chatConnectionViewModel;
    // Double-checked lazy singleton: the first call builds the view model, and later calls return
    // the stored one without locking. The same pattern guards every scoped provide method below.
    if (localInstance instanceof MemoizedSentinel) {
      // The lock is the sentinel object that was read, not this component. Every scoped field
      // starts with its own sentinel, so building one binding never blocks callers of another, and
      // once the field holds the real instance no lock is taken again.
      synchronized (localInstance) {
        // Read the field again under the lock: another thread may have finished building while
        // this one waited, and building a second view model would break the one-instance rule.
        localInstance = chatConnectionViewModel;
        if (localInstance instanceof MemoizedSentinel) {
          localInstance = new ChatConnectionViewModel(createChatConnectionUseCase(), createChatClient());
          // Building the use case and client can reach back into this method. If that nested call
          // already stored a different instance, reentrantCheck throws instead of letting two view
          // models exist; a nested call that stored the same object passes.
          reentrantCheck(chatConnectionViewModel, localInstance);
          // Stored last, after the check, into a volatile field, so a thread that sees a
          // non-sentinel value also sees the fully built object.
          chatConnectionViewModel = localInstance;
        }
      }
    }
    return (ChatConnectionViewModel) localInstance;
  }

  private CommentLoaderFactory createCommentLoaderFactory() {
    return ProvideCommunityDataSourceFactory.provideCommunityDataSource(communityModule, createMarkdownRenderer(), createCacheStore(), provideNetworkTaskHandler(), provideDiskTaskHandler());
  }

  /**
   * Built from the core module and the account repository, once per component.
   */
  private UserNameFormatter provideUserNameFormatter() {
    Object localInstance = userNameFormatter;
    if (localInstance instanceof MemoizedSentinel) {
      synchronized (localInstance) {
        localInstance = userNameFormatter;
        if (localInstance instanceof MemoizedSentinel) {
          localInstance = ConfigFactory.provideConfig(coreModule, getAuthViewModel());
          reentrantCheck(userNameFormatter, localInstance);
          userNameFormatter = localInstance;
        }
      }
    }
    return (UserNameFormatter) localInstance;
  }

  /**
   * Unscoped: each call makes a new use case and a new client adapter. Shared state lives only in
   * the memoized repository and singletons beneath them.
   */
  private ChatConnectionUseCase createChatConnectionUseCase() {
    return new ChatConnectionUseCase(getUserSessionManager(), createChatClient(), createProfileSource(), provideNetworkTaskHandler());
  }

  private Object createInstanceSearchFilterViewModel() {
    return InstanceSearchFilterViewModelProvider.provideInstanceSearchFilterViewModelFactory(instanceSearchFilterModule, createInstanceRepository());
  }

  /**
   * Each call builds a new CommunityDataStore underneath, so two cache stores never share a data
   * store.
   */
  private CacheStore createCacheStore() {
    return ProvideCommentRepositoryFactory.provideCommentRepository(communityModule, createCommunityDataStore());
  }

  /**
   * A new SyncRequests per call. The context comes from the application context module, never from
   * an activity.
   */
  private SyncRequests createSyncRequests() {
    return SyncRequestsModule.provideSyncRequests(repositoryFactory, getRestApiService(), ApplicationContextModule_ProvideContextFactory.provideContext(appContext), responseCache(), provideRequestEventListener(), contentResolver(), getClock());
  }

  private TokenListener createTokenListener() {
    return UnreadAdapter.provideTokenListener(chatModule2, provideChatChannelWatcher());
  }

  private InstanceRepository createInstanceRepository() {
    return new InstanceRepository(getItemsStore());
  }

  /**
   * Builds a whole new chain each call: comment loader, cache store, data store and link resolve
   * launcher.
   */
  private SaveCommentStore createSaveCommentStore() {
    return ProvideFeedRepositoryFactory.provideFeedRepository(communityModule, createCommentLoaderFactory(), provideDocumentUploadLauncher(), createMediaUploadLauncher(), createLinkResolveLauncher(), createUserDirectoryRepository(), provideLanguageProvider(), getBackgroundExecutor());
  }

  /**
   * A new ContentLoader per call. Only the user name formatter passed in is shared.
   */
  private ContentLoader createContentLoader() {
    return new ContentLoader(createSyncRequests(), provideUserNameFormatter(), provideNetworkTaskHandler());
  }

  private ChatChannelWatcher provideChatChannelWatcher() {
    // The watcher is cached in the chatChannelWatcher field. Its constructor pulls the connection-state
    // LiveData, which builds the chat view model, so the first call here can also create that view
    // model.
    Object localInstance = chatChannelWatcher;
    if (localInstance instanceof MemoizedSentinel) {
      synchronized (localInstance) {
        localInstance = chatChannelWatcher;
        if (localInstance instanceof MemoizedSentinel) {
          // Each create method called here returns a new object, except createChatClient, which
          // wraps the single memoized StreamChatRepository, and createConnectionStateLiveData,
          // which wraps the single view model.
          localInstance = new ChatChannelWatcher(createConnectionStateLiveData(), createChatClient(), createResolver(), createNotificationSink(), createChatTaskHandler());
          reentrantCheck(chatChannelWatcher, localInstance);
          chatChannelWatcher = localInstance;
        }
      }
    }
    return (ChatChannelWatcher) localInstance;
  }

  private SyncCallbacks provideSyncCallbacks() {
    Object localInstance = syncCallbacks;
    if (localInstance instanceof MemoizedSentinel) {
      synchronized (localInstance) {
        localInstance = syncCallbacks;
        if (localInstance instanceof MemoizedSentinel) {
          // Needs the WorkManager, which is itself lazily built under its own sentinel lock. The
          // two locks are separate objects, so nesting them cannot deadlock on the same lock.
          localInstance = SyncHandlerFactory.provideSyncHandler(coreModule, provideWorkManager());
          reentrantCheck(syncCallbacks, localInstance);
          syncCallbacks = localInstance;
        }
      }
    }
    return (SyncCallbacks) localInstance;
  }

  /**
   * Not scoped: every call gathers a fresh set of collaborators, and new LinkResolver and
   * attachment repository instances, for a new data store.
   */
  private CommunityDataStore createCommunityDataStore() {
    return CommunityDataStoreProvider.provide(communityDataStoreFactory, ApplicationContextModule_ProvideContextFactory.provideContext(appContext), getAuthenticationRepository(), getRestApiService(), contentResolver(), provideLanguageProvider(), responseCache(), createLinkResolver(), provideRequestEventListener(), getClock(), provideDocumentUploader(), createMediaUploader(), postStore());
  }

  private Object createViewModelFactory() {
    return ViewModelFactoryProvider.provideViewModelFactory(viewModelFactoryModule, createContentRepository(), ApplicationContextModule_ProvideContextFactory.provideContext(appContext), provideLanguageProvider());
  }

  private NotificationSink createNotificationSink() {
    return com.calvinor.android.chat.adapter.ChannelInfoAdapter.provideNotificationSink(chatModule2, createChatNotificationHandler());
  }

  /**
   * Both provideAuthProvider and provideAuthenticator read only authModule, so their
   * construction can never recurse into other scoped bindings here.
   */
  private AuthProvider provideAuthProvider() {
    Object localInstance = authProvider;
    if (localInstance instanceof MemoizedSentinel) {
      synchronized (localInstance) {
        localInstance = authProvider;
        if (localInstance instanceof MemoizedSentinel) {
          localInstance = AuthProviderFactory.provide(authModule);
          reentrantCheck(authProvider, localInstance);
          authProvider = localInstance;
        }
      }
    }
    return (AuthProvider) localInstance;
  }

  /**
   * A new repository each call. It is also passed into the memoized language provider, which keeps
   * whichever one it got first.
   */
  private com.calvinor.android.features.preferredlang.db.DbPreferredLanguageRepository createPreferredLanguageRepository() {
    return new com.calvinor.android.features.preferredlang.db.DbPreferredLanguageRepository(getOwnerDatabase(), diskTaskScheduler());
  }

  /**
   * Not cached, like the module's binding: each call opens the owner database again.
   */
  private com.calvinor.android.ownerdb.OwnerDatabase getOwnerDatabase() {
    return accountsModule.provideOwnerDatabase(ApplicationContextModule_ProvideContextFactory.provideContext(applicationContextModule));
  }

  private Object createWidgetLinkListViewModelFactory() {
    return WidgetLinkListViewModelFactoryProvider.provideWidgetLinkListViewModelFactory(widgetLinkListViewModelFactoryModule, createContentRepository());
  }

  private ChatNotificationHandler createChatNotificationHandler() {
    return new ChatNotificationHandler(ApplicationContextModule_ProvideContextFactory.provideContext(appContext), provideCompatNotificationManager(), createResolver(), getPicasso());
  }

  // Its own cache: the login request factory (provideLoginRequestFactory) keeps its instance in loginRequestFactory.
  private volatile Object msalAuthenticator = new MemoizedSentinel();

  private Authenticator provideAuthenticator() {
    Object localInstance = msalAuthenticator;
    if (localInstance instanceof MemoizedSentinel) {
      synchronized (localInstance) {
        localInstance = msalAuthenticator;
        if (localInstance instanceof MemoizedSentinel) {
          localInstance = AuthenticatorFactory.provide(authModule);
          reentrantCheck(msalAuthenticator, localInstance);
          msalAuthenticator = localInstance;
        }
      }
    }
    return (Authenticator) localInstance;
  }

  /**
   * A new factory per call, and each one carries its own new ContentLoader.
   */
  private Object createWidgetUserListViewModelFactory() {
    return WidgetUserListViewModelFactoryProvider.provideFactory(widgetUserListViewModelModule, createContentRepository(), createContentLoader(), ApplicationContextModule_ProvideContextFactory.provideContext(appContext));
  }

  private ProfileSource createProfileSource() {
    return UserAdapter.provideProfileSource(chatModule2, createChatUserProfileRepository());
  }

  /**
   * The language provider is one instance. It reads the session manager, a new preferred-language
   * repository and the memoized locale provider, which is built first if needed.
   */
  private LanguageProvider provideLanguageProvider() {
    Object localInstance = languageProvider;
    if (localInstance instanceof MemoizedSentinel) {
      synchronized (localInstance) {
        localInstance = languageProvider;
        if (localInstance instanceof MemoizedSentinel) {
          localInstance = LocaleManagerFactory.provideLocaleManager(coreModule, getUserSessionManager(), createPreferredLanguageRepository(), provideLocaleProvider());
          reentrantCheck(languageProvider, localInstance);
          languageProvider = localInstance;
        }
      }
    }
    return (LanguageProvider) localInstance;
  }

  /**
   * One WorkManager per component. provideSyncCallbacks depends on it, so the first sync-callback
   * request also creates it.
   */
  private WorkManager provideWorkManager() {
    Object localInstance = workManager;
    if (localInstance instanceof MemoizedSentinel) {
      synchronized (localInstance) {
        localInstance = workManager;
        if (localInstance instanceof MemoizedSentinel) {
          localInstance = WorkManagerFactory.provideWorkManager(coreModule, ApplicationContextModule_ProvideContextFactory.provideContext(appContext));
          reentrantCheck(workManager, localInstance);
          workManager = localInstance;
        }
      }
    }
    return (WorkManager) localInstance;
  }

  private ChatUserProfileRepository createChatUserProfileRepository() {
    return new ChatUserProfileRepository(ApplicationContextModule_ProvideContextFactory.provideContext(appContext), getRestApiService());
  }

  private LinkResolver createLinkResolver() {
    return AttachmentCacheFactory.createAttachmentCache(diContentModule, getRestApiService());
  }

  /**
   * A new adapter on each call, but always around the single StreamChatRepository.
   */
  private ChatClient createChatClient() {
    return ClientAdapter.provideChatClient(chatModule2, createStreamChatRepository());
  }

  private LinkResolveLauncher createLinkResolveLauncher() {
    return new LinkResolveLauncher(createLinkResolver(), provideNetworkTaskHandler());
  }

  private PushMessageHandler providePushMessageHandler() {
    Object localInstance = pushMessageHandler;
    if (localInstance instanceof MemoizedSentinel) {
      synchronized (localInstance) {
        localInstance = pushMessageHandler;
        if (localInstance instanceof MemoizedSentinel) {
          // Cached in pushMessageHandler. It takes a new notification sink and a new chat state
          // source, each built only for this instance.
          localInstance = NotificationManagerFactory.provideNotificationManager(coreChatModule, ApplicationContextModule_ProvideContextFactory.provideContext(appContext), createNotificationSink(), createChatStateSource());
          reentrantCheck(pushMessageHandler, localInstance);
          pushMessageHandler = localInstance;
        }
      }
    }
    return (PushMessageHandler) localInstance;
  }

  /**
   * Memoized despite the create prefix. Every ChatClient from createChatClient wraps this one
   * repository, so chat state is shared across all clients.
   */
  private StreamChatRepository createStreamChatRepository() {
    Object localInstance = streamChatRepository;
    if (localInstance instanceof MemoizedSentinel) {
      synchronized (localInstance) {
        localInstance = streamChatRepository;
        if (localInstance instanceof MemoizedSentinel) {
          // The constructor needs the chat state source, the resolver and the user adapter, each
          // built new here. None of them calls back into this method, so the reentrant check
          // should not fire.
          localInstance = new StreamChatRepository(createChatStateSource(), createResolver(), createProfileSource());
          reentrantCheck(streamChatRepository, localInstance);
          streamChatRepository = localInstance;
        }
      }
    }
    return (StreamChatRepository) localInstance;
  }

  /**
   * The adapter factory list is built once and shared. Callers receive the same List each time.
   */
  private List<CallAdapter.Factory> provideCallAdapterFactories() {
    Object localInstance = callAdapterFactories;
    if (localInstance instanceof MemoizedSentinel) {
      synchronized (localInstance) {
        localInstance = callAdapterFactories;
        if (localInstance instanceof MemoizedSentinel) {
          localInstance = CallAdapterFactoriesProvider.provide(apiModule);
          reentrantCheck(callAdapterFactories, localInstance);
          callAdapterFactories = localInstance;
        }
      }
    }
    return (List<CallAdapter.Factory>) localInstance;
  }

  private AuthFlowObserver provideAuthFlowObserver() {
    Object localInstance = authFlowObserver;
    if (localInstance instanceof MemoizedSentinel) {
      synchronized (localInstance) {
        localInstance = authFlowObserver;
        if (localInstance instanceof MemoizedSentinel) {
          // The auth flow observer gets its own new ChatConnectionUseCase, not the one held inside
          // the memoized ChatConnectionViewModel.
          localInstance = NotificationHandlerFactory.provideNotificationHandler(coreChatModule, createChatConnectionUseCase());
          reentrantCheck(authFlowObserver, localInstance);
          authFlowObserver = localInstance;
        }
      }
    }
    return (AuthFlowObserver) localInstance;
  }

  private ChatStateSource createChatStateSource() {
    return ChannelStateAdapter.provideChatStateSource(chatModule2, provideChatServiceProvider());
  }

  /**
   * Built once with the Moshi instance from provideMoshi. The same list object is returned on
   * every call.
   */
  private List<Converter.Factory> provideConverterFactories() {
    Object localInstance = converterFactories;
    if (localInstance instanceof MemoizedSentinel) {
      synchronized (localInstance) {
        localInstance = converterFactories;
        if (localInstance instanceof MemoizedSentinel) {
          // The first call to this method also triggers provideMoshi, so keep it free of any path
          // that leads back here, or reentrantCheck will throw.
          localInstance = ConverterFactoriesProvider.provide(apiModule, provideMoshi());
          reentrantCheck(converterFactories, localInstance);
          converterFactories = localInstance;
        }
      }
    }
    return (List<Converter.Factory>) localInstance;
  }

  /**
   * Not scoped: every call builds a new worker around the given context and parameters.
   * WorkManager makes one worker per run.
   */
  private RefreshInstanceWorker createRefreshInstanceWorker(Context appContext,
      WorkerParameters workerParams) {
    return new RefreshInstanceWorker(appContext, workerParams, getAuthenticationRepository(), getItemsStore(), getStoreHolder());
  }

  private Resolver createResolver() {
    return MessageAdapter.provideResolver(chatModule2, createChatUserImageUrlBuilder());
  }

  private LiveData<ChatConnectionState> createConnectionStateLiveData() {
    return LiveDataAdapter.provideConnectionStateLiveData(chatModule2, provideChatConnectionViewModel());
  }

  private RefreshInstanceWorkerInjector createRefreshInstanceWorkerInjector() {
    // An anonymous injector that defers to the component, so each worker is built with the current
    // authentication repository, items store and store holder at creation time.
    return new RefreshInstanceWorkerInjector() {
      @Override
      public RefreshInstanceWorker create(Context appContext, WorkerParameters workerParams) {
        return createRefreshInstanceWorker(appContext, workerParams);
      }
    };
  }

  private ChatUserImageUrlBuilderImpl createChatUserImageUrlBuilder() {
    return new ChatUserImageUrlBuilderImpl(getAuthViewModel());
  }

  /**
   * Depends only on the core module, so it can be built before anything else that asks for
   * locales.
   */
  private LocaleProvider provideLocaleProvider() {
    Object localInstance = localeProvider;
    if (localInstance instanceof MemoizedSentinel) {
      synchronized (localInstance) {
        localInstance = localeProvider;
        if (localInstance instanceof MemoizedSentinel) {
          localInstance = PreferencesFactory.providePreferences(coreModule);
          reentrantCheck(localeProvider, localInstance);
          localeProvider = localInstance;
        }
      }
    }
    return (LocaleProvider) localInstance;
  }

  private Provider<RefreshInstanceWorkerInjector> provideRefreshInstanceWorkerInjectorProvider() {
    // This field has no sentinel and no lock: null means not yet built. Two threads racing here
    // can each make a SwitchingProvider. Both carry id 0 and no other state, so either one gives
    // the same result.
    Object localInstance = refreshInstanceWorkerInjectorProvider;
    if (localInstance == null) {
      // Id 0 selects createRefreshInstanceWorkerInjector in SwitchingProvider.get. The provider is
      // kept, but every get() still makes a new injector.
      localInstance = new SwitchingProvider<RefreshInstanceWorkerInjector>(0);
      refreshInstanceWorkerInjectorProvider = (Provider<RefreshInstanceWorkerInjector>) localInstance;
    }
    return (Provider<RefreshInstanceWorkerInjector>) localInstance;
  }

  private TextCallback createTextCallback() {
    return ContextBinder.provide(clipboardFactory, ApplicationContextModule_ProvideContextFactory.provideContext(appContext));
  }

  /**
   * The HTTP client is built once and captures the language provider. Building it first therefore
   * also builds the language provider and locale provider.
   */
  private CalviNorOkHttpClient provideOkHttpClient() {
    Object localInstance = okHttpClient;
    if (localInstance instanceof MemoizedSentinel) {
      synchronized (localInstance) {
        localInstance = okHttpClient;
        if (localInstance instanceof MemoizedSentinel) {
          localInstance = ApiFactory.provide(networkModule2, ApplicationContextModule_ProvideContextFactory.provideContext(appContext), provideLanguageProvider(), getAuthInterceptor());
          reentrantCheck(okHttpClient, localInstance);
          okHttpClient = localInstance;
        }
      }
    }
    return (CalviNorOkHttpClient) localInstance;
  }

  /**
   * Not scoped, like the refresh instance worker: each call gives a fresh worker tied to the
   * parameters of this one run.
   */
  private RefreshMobileConfigurationWorker createRefreshMobileConfigurationWorker(
      Context context, WorkerParameters params) {
    return new RefreshMobileConfigurationWorker(context, params,
        getAuthenticationRepository(), provideMobileConfigurationRepository(),
        getUserSessionManager());
  }

  /**
   * A new post cache each call over the same session store and app preferences.
   */
  private CommunityListCache createCommunityListCache() {
    return FeedCacheFactory.create(communityDataModule, appDatabase(), diskTaskScheduler());
  }

  /**
   * The request factory is memoized. It pulls the user name formatter singleton, so the formatter
   * is created first if it has not been already.
   */
  private AuthRequestFactory provideAuthRequestFactory() {
    Object localInstance = authRequestFactory;
    if (localInstance instanceof MemoizedSentinel) {
      synchronized (localInstance) {
        localInstance = authRequestFactory;
        if (localInstance instanceof MemoizedSentinel) {
          localInstance = AuthRequestFactoryProvider.provideAuthRequestFactory(accountManager, ApplicationContextModule_ProvideContextFactory.provideContext(appContext), provideAuthRestApiService(), contentResolver(), provideUserNameFormatter());
          reentrantCheck(authRequestFactory, localInstance);
          authRequestFactory = localInstance;
        }
      }
    }
    return (AuthRequestFactory) localInstance;
  }

  private RefreshMobileConfigurationWorkerFactory createRefreshMobileConfigurationWorkerFactory() {
    // Like the instance worker injector, this factory holds no state and forwards to
    // createRefreshMobileConfigurationWorker on every call.
    return new RefreshMobileConfigurationWorkerFactory() {
      @Override
      public RefreshMobileConfigurationWorker create(Context appContext,
          WorkerParameters workerParams) {
        return createRefreshMobileConfigurationWorker(appContext, workerParams);
      }
    };
  }

  private CommunityListRequests createCommunityListRequests() {
    return FeedListFactory.create(communityDataModule, getRestApiService(), ApplicationContextModule_ProvideContextFactory.provideContext(appContext), getUserSessionManager(), provideLanguageProvider(), provideUserNameFormatter());
  }

  /**
   * Memoized repository built from the accounts module, the application context and
   * loginApiClient().
   */
  private LoginRepository provideLoginRepository() {
    Object localInstance = authRepository2Cache;
    if (localInstance instanceof MemoizedSentinel) {
      synchronized (localInstance) {
        localInstance = authRepository2Cache;
        if (localInstance instanceof MemoizedSentinel) {
          localInstance = LoginRepositoryFactory.provideAuthRepository(accountManager, ApplicationContextModule_ProvideContextFactory.provideContext(appContext), loginApiClient());
          reentrantCheck(authRepository2Cache, localInstance);
          authRepository2Cache = localInstance;
        }
      }
    }
    return (LoginRepository) localInstance;
  }

  /**
   * The retained activity component needs no input, so build() can be called directly.
   */
  private final class ActivityRetainedComponentBuilderImpl implements ActivityRetainedComponentBuilder {
    private dagger.hilt.android.internal.managers.SavedStateHandleHolder savedStateHandleHolder;

    @Override
    public ActivityRetainedComponentBuilder savedStateHandleHolder(dagger.hilt.android.internal.managers.SavedStateHandleHolder savedStateHandleHolder) {
      this.savedStateHandleHolder = Preconditions.checkNotNull(savedStateHandleHolder);
      return this;
    }

    @Override
    public ActivityRetainedComponentBase build() {
      return new ActivityRetainedComponentImpl();
    }
  }
    /**
     * Filled in lazily by refreshMobileConfigurationWorkerProvider. It stays null until the first request.
     */
    private volatile Provider<RefreshMobileConfigurationWorkerFactory> authenticatorProvider;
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
     * The provider is created on first use without locking. Two threads racing here may each
     * create a SwitchingProvider(1) and one write wins. Either instance gives the same result,
     * because it only dispatches to refreshMobileConfigurationWorkerFactory.
     */
    private Provider<RefreshMobileConfigurationWorkerFactory> refreshMobileConfigurationWorkerProvider() {
        // Read the volatile field once, so the null check and the return value use the same
        // reference.
        Provider localProvider = authenticatorProvider;
        if (localProvider == null) {
            // Id 1 must stay in step with the case in SwitchingProvider.get() that builds the
            // mobile configuration worker factory.
            localProvider = new SwitchingProvider<>(1);
            authenticatorProvider = localProvider;
        }
        return localProvider;
    }

    @Override
    public void inject(DeleteNotificationReceiver receiver) {
        injectDeleteNotificationReceiver2(receiver);
    }

    @Override
    public ServiceComponentBuilder serviceComponentBuilder() {
        return new ServiceComponentBuilderImpl();
    }

    @Override
    public void injectReceiver(LocaleChangedReceiver receiver) {
        injectLocaleChangedReceiver2(receiver);
    }

    @Override
    public void injectReceiver(ApplicationUpdatedReceiver receiver) {
        injectUpdatedReceiver(receiver);
    }

    @Override
    public void inject(CalviNorApplication app) {
        injectApplication(app);
    }

    @Override
    public ActivityRetainedComponentBuilder retainedComponentBuilder() {
        return new ActivityRetainedComponentBuilderImpl();
    }

    private final NotificationAnalyticsFactory notificationAnalyticsFactory;

    /**
     * Private, so the modules come only through the Builder. Each module is handed in once and kept
     * in every field that the bindings above read it from.
     */
    private ApplicationComponent(AccountsModule accountsModule,
            ApplicationContextModule applicationContextModule,
            AppModule appModule,
            ApiModule apiModule,
            CoreModule coreModule,
            LoginApiModule loginApiModule,
            SearchModule searchModule,
            com.calvinor.android.features.notification.di.NotificationModule notificationServiceModule,
            ListenerFactory listenerFactory,
            AuthModule authModule,
            CommunityRepositoryFactory communityRepositoryFactory,
            CommunityLocalModule communityLocalModule,
            AttachmentModule attachmentModule,
            NotificationModule notificationModule,
            NotificationStoreFactory notificationStoreFactory,
            CommunityDataStoreFactory communityDataStoreFactory,
            ChatModule chatModule,
            CommunityModule communityModule,
            ContentModule contentModule,
            com.calvinor.android.features.content.di.ContentModule diContentModule,
            StreamContentListViewModelFactory streamContentListViewModelFactory,
            EndUserTranslationModule endUserTranslationModule,
            ViewModelFactoryModule viewModelFactoryModule,
            WidgetLinkListViewModelFactoryModule widgetLinkListViewModelFactoryModule,
            WidgetUserListViewModelModule widgetUserListViewModelModule,
            RepositoryFactory repositoryFactory,
            InstanceSearchFilterModule instanceSearchFilterModule,
            SearchViewModelModule searchViewModelModule,
            SearchFilterModule searchFilterModule,
            DirectoryModule directoryModule,
            com.calvinor.android.features.core.modules.ChatModule modulesChatModule,
            FeedModule feedModule,
            CommunityDataModule communityDataModule,
            ClipboardFactory clipboardFactory,
            UserDirectoryModule userDirectoryModule,
            SearchRepositoryFactory searchRepositoryFactory,
            SocialAdvocacyFactory socialAdvocacyFactory,
            SignInModule signInModule,
            AppIndexingManagerFactory appIndexingManagerFactory,
            HttpClientModule httpClientModule,
            com.calvinor.android.features.staticnavigation.di.StaticNavigationModule staticNavigationModule,
            StreamListViewModelFactoryModule streamListViewModelFactoryModule,
            NotificationAnalyticsFactory notificationAnalyticsFactory) {
        this.accountsModule = accountsModule;
        this.appContext = applicationContextModule;
        this.apiServiceFactory = appModule;
        this.appModule = appModule;
        this.apiModule = apiModule;
        this.coreModule = coreModule;
        this.loginApiModule = loginApiModule;
        this.searchModule = searchModule;
        this.notificationModule = notificationServiceModule;
        this.listenerFactory = listenerFactory;
        this.authModule = authModule;
        this.communityRepositoryFactory = communityRepositoryFactory;
        this.communityLocalModule = communityLocalModule;
        this.diContentModule = diContentModule;
        this.attachmentModule = attachmentModule;
        this.notificationCenterModule = notificationModule;
        this.notificationStoreFactory = notificationStoreFactory;
        this.communityDataStoreFactory = communityDataStoreFactory;
        this.chatModule2 = chatModule;
        this.communityModule = communityModule;
        this.contentModule = contentModule;
        this.chatModule = chatModule;
        this.endUserTranslationModule = endUserTranslationModule;
        this.viewModelFactoryModule = viewModelFactoryModule;
        this.widgetLinkListViewModelFactoryModule = widgetLinkListViewModelFactoryModule;
        this.widgetUserListViewModelModule = widgetUserListViewModelModule;
        this.repositoryFactory = repositoryFactory;
        this.instanceSearchFilterModule = instanceSearchFilterModule;
        this.searchViewModelModule = searchViewModelModule;
        this.searchFilterModule = searchFilterModule;
        this.appDirectoryModule = directoryModule;
        this.coreChatModule = modulesChatModule;
        this.feedModule = feedModule;
        this.communityDataModule = communityDataModule;
        this.clipboardFactory = clipboardFactory;
        this.userDirectoryModule = userDirectoryModule;
        this.searchRepositoryFactory = searchRepositoryFactory;
        this.socialAdvocacyFactory = socialAdvocacyFactory;
        this.signInModule = signInModule;
        this.appIndexingManagerFactory = appIndexingManagerFactory;
        this.accountManager = accountsModule;
        this.networkModule2 = httpClientModule;
        this.navigationModule = staticNavigationModule;
        this.applicationContextModule = applicationContextModule;
        this.apiConfig = httpClientModule;
        this.notificationStorageModule = notificationServiceModule;
        this.streamContentListViewModelFactory = streamContentListViewModelFactory;
        this.streamListViewModelFactoryModule = streamListViewModelFactoryModule;
        this.communityRepository = communityRepositoryFactory;
        this.notificationAnalyticsFactory = notificationAnalyticsFactory;
    }

    /**
     * Per-service component. Each inject method sets the service's fields from application-scoped
     * accessors, so all services share those bindings.
     */
    private final class ServiceComponentImpl extends ServiceComponentBase {
        /**
         * Returns the same instance it was given, with the loader, preferences and callback set in
         * that order.
         */
        private AppIndexingService injectAppIndexingService(AppIndexingService instance) {
            AppIndexingFieldInjector.injectLoader(instance, ApplicationComponent.this.createCommunityListManager());
            AppIndexingFieldInjector.injectPreferences(instance, ApplicationComponent.this.provideLanguageProvider());
            AppIndexingFieldInjector.injectCallback(instance, ApplicationComponent.this.createAppIndexingCallback());
            return instance;
        }

        private FirebasePushService injectFirebasePushService(FirebasePushService instance) {
            FirebasePushServiceMembersInjector.injectNotificationHandler(instance,
                    ApplicationComponent.this.provideNotificationRefresher());
            FirebasePushServiceMembersInjector.injectNotificationRouter(instance,
                    ApplicationComponent.this.providePushMessageHandler());
            return instance;
        }

        private InitMobileConfigurationService injectInitMobileConfigurationService(
                InitMobileConfigurationService instance) {
            ServiceBinder.setSessionManager(instance, ApplicationComponent.this.getUserSessionManager());
            ServiceBinder.setFeatureManager(instance, ApplicationComponent.this.provideMobileConfigurationRepository());
            return instance;
        }

        private NotificationDisplayService injectNotificationDisplayService(NotificationDisplayService instance) {
            NotificationDisplayInjectors.injectNotificationManager(instance,
                    ApplicationComponent.this.createNotificationController());
            return instance;
        }

        private PushReceptionService injectPushReceptionService(PushReceptionService instance) {
            // The auth manager is set before the notification manager. The service sees both only
            // after this method returns.
            PushReceptionInjectors.injectAuthManager(instance, ApplicationComponent.this.getAuthenticationRepository());
            // PushReceptionService and NotificationDisplayService each get their own result of
            // createNotificationController().
            PushReceptionInjectors.injectNotificationManager(instance,
                    ApplicationComponent.this.createNotificationController());
            return instance;
        }

        private RegistrationService injectRegistrationService(RegistrationService instance) {
            RegistrationInjectors.injectStorage(instance, com.calvinor.android.features.notification.device.NotificationAnalyticsProvider.provideAnalytics(ApplicationComponent.this.notificationAnalyticsFactory, ApplicationComponent.this.getRestApiService()));
            RegistrationInjectors.injectCoreManager(instance, ApplicationComponent.this.getKeyProvider());
            return instance;
        }

        @Override
        public void inject(InitMobileConfigurationService service) {
            injectInitMobileConfigurationService(service);
        }

        @Override
        public void inject(NotificationDisplayService service) {
            injectNotificationDisplayService(service);
        }

        @Override
        public void injectService(FirebasePushService service) {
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
         * The service is required by the builder but not kept. No binding here depends on the
         * service instance.
         */
        private ServiceComponentImpl(Service service) {
        }
    }

    /**
     * Component that outlives configuration changes of an activity. It owns a single lazily
     * created lifecycle object.
     */
    private final class ActivityRetainedComponentImpl extends ActivityRetainedComponentBase {

        /**
         * A new builder per activityComponentBuilder() call. A builder holds at most one activity,
         * and the last setActivity wins.
         */
        private final class ActivityComponentBuilderImpl implements ActivityComponentBuilder {
            private Activity activity;

            @Override
            public ActivityComponentBuilder activity(Activity activity) {
                setActivity(activity);
                return this;
            }

            public ActivityComponentBuilderImpl setActivity(Activity activity) {
                // Null is rejected here. build() separately rejects a builder whose activity was
                // never set.
                Preconditions.checkNotNull(activity);
                this.activity = activity;
                return this;
            }

            @Override
            public ActivityComponentBase build() {
                // Throws if activity(...) was never called before build().
                Preconditions.checkBuilderRequirement(activity, Activity.class);
                return new ActivityComponentImpl(activity);
            }

      /**
       * The interface method only delegates to setActivity, so both entry points go through the
       * same step before the value is stored.
       */
      public dagger.hilt.android.internal.builders.ActivityComponentBuilder a(Activity activity) {
        setActivity(activity);
        return this;
      }
        }

        /**
         * The sentinel doubles as the lock object during the first creation. Once replaced, later
         * reads skip the lock.
         */
        private volatile Object lifecycle = new MemoizedSentinel();

        // Creates the retained lifecycle once, with double-checked locking.
        private Object lifecycle() {
            Object localLifecycle = lifecycle;
            // Fast path: after creation this is a plain volatile read with no synchronization.
            if (localLifecycle instanceof MemoizedSentinel) {
                // Locks on the sentinel that was read, not on this. All threads that saw "not
                // created" contend on the same object.
                synchronized (localLifecycle) {
                    // Re-read under the lock, because another thread may have finished creation
                    // while this one waited.
                    Object createdLifecycle = lifecycle;
                    if (createdLifecycle instanceof MemoizedSentinel) {
                        createdLifecycle = dagger.hilt.android.internal.managers.ActivityRetainedComponentManager_LifecycleModule_ProvideActivityRetainedLifecycleFactory.provideActivityRetainedLifecycle();
                        // Throws if creating the lifecycle re-entered this method and already
                        // stored a different value. Without this, two lifecycle objects could
                        // exist for one retained scope.
                        reentrantCheck(lifecycle, createdLifecycle);
                        // Published through the volatile field, so threads on the fast path see a
                        // fully built object.
                        lifecycle = createdLifecycle;
                    }
                    localLifecycle = createdLifecycle;
                }
            }
            return localLifecycle;
        }

        @Override
        public ActivityRetainedLifecycle getActivityRetainedLifecycle() {
            // The cast holds because lifecycle() only ever stores the created lifecycle or returns
            // the sentinel's replacement.
            return (ActivityRetainedLifecycle) lifecycle();
        }

        @Override
        public ActivityComponentBuilder activityComponentBuilder() {
            return new ActivityComponentBuilderImpl();
        }

        /**
         * Per-view-model component. Each volatile provider field is filled lazily by its getter
         * and never reset.
         */
        private final class ViewModelComponentImpl extends BaseServiceHost {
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
            private volatile Provider<com.calvinor.android.features.community.savepost.SavePostViewModel> legacySavePostViewModelProvider;

            /**
             * Lazy, lock-free creation: two threads may each build a provider, and whichever write
             * lands last is kept. Both behave the same, since they carry the same id.
             */
            private Provider<FileExplorerViewModel> getFileExplorerViewModelProvider() {
                Provider fileExplorerViewModelProvider = this.fileExplorerViewModelProvider;
                if (fileExplorerViewModelProvider == null) {
                    // Id 16 must match the case that builds FileExplorerViewModel.
                    fileExplorerViewModelProvider = new SwitchingProvider<>(16);
                    this.fileExplorerViewModelProvider = fileExplorerViewModelProvider;
                }
                return fileExplorerViewModelProvider;
            }

            /**
             * Each call builds a new store with a new repository adapter. Instances are not shared
             * between web tab view models.
             */
            private WebTabStore createWebTabDelegate() {
                return new WebTabStore(createWebTabRepositoryAdapter(),
                        ApplicationComponent.this.getBackgroundExecutor());
            }

            /**
             * Returns a fresh HomeViewModel on every call. Instance reuse comes from the view
             * model store, not from this method.
             */
            private HomeViewModel createHomeViewModel() {
                return new HomeViewModel(ApplicationComponent.this.getBackgroundExecutor(),
                        ApplicationComponent.this.getAuthenticationRepository(),
                        ApplicationComponent.this.provideMobileConfigurationRepository(),
                        tabPreferenceRepository(),
                        ApplicationComponent.this.provideHighlightableFeaturesManager(),
                        deepLinkTabResolver());
            }

            /**
             * Built per call from application-scoped account and filter bindings.
             */
            private FetchCookieUseCase createWebTabRepositoryAdapter() {
                return new FetchCookieUseCase(ApplicationComponent.this.socialNetworkFactory(),
                        ApplicationComponent.this.getAuthViewModel(),
                        ApplicationComponent.this.createNetworkTaskHandler());
            }

            private com.calvinor.android.features.home.tabstate.TabPreferenceRepository tabPreferenceRepository() {
                return new com.calvinor.android.features.home.tabstate.TabPreferenceRepository(
                        ApplicationComponent.this.getUserSessionManager(), ApplicationComponent.this.providePreferenceStore(),
                        ApplicationComponent.this.createDiskTaskHandler());
            }

            private com.calvinor.android.features.home.tabstate.DeepLinkTabResolver deepLinkTabResolver() {
                return new com.calvinor.android.features.home.tabstate.DeepLinkTabResolver(
                        dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideContextFactory.provideContext(ApplicationComponent.this.appContext));
            }

            private Provider<HomeViewModel> getHomeViewModelProvider() {
                Provider homeViewModelProvider = this.homeViewModelProvider;
                if (homeViewModelProvider == null) {
                    // Id 17 must match the case that builds HomeViewModel.
                    homeViewModelProvider = new SwitchingProvider<>(17);
                    this.homeViewModelProvider = homeViewModelProvider;
                }
                return homeViewModelProvider;
            }

            /**
             * The delegate is created here, so every WebTabViewModel owns its own WebTabStore.
             */
            private WebTabViewModel createWebTabViewModel() {
                return new WebTabViewModel(createWebTabDelegate());
            }

            private InstanceSearchFilterViewModel createInstanceSearchFilterViewModel() {
                return new InstanceSearchFilterViewModel(ApplicationComponent.this.createInstanceRepository());
            }

            private Provider<WebTabViewModel> getWebTabViewModelProvider() {
                Provider webTabViewModelProvider = this.webTabViewModelProvider;
                if (webTabViewModelProvider == null) {
                    // Id 39 must match the case that builds WebTabViewModel.
                    webTabViewModelProvider = new SwitchingProvider<>(39);
                    this.webTabViewModelProvider = webTabViewModelProvider;
                }
                return webTabViewModelProvider;
            }

            private Provider<InstanceSearchFilterViewModel> getInstanceSearchFilterViewModelProvider() {
                Provider instanceSearchFilterViewModelProvider = this.instanceSearchFilterViewModelProvider;
                if (instanceSearchFilterViewModelProvider == null) {
                    // Id 18 must match the case that builds InstanceSearchFilterViewModel.
                    instanceSearchFilterViewModelProvider = new SwitchingProvider<>(18);
                    this.instanceSearchFilterViewModelProvider = instanceSearchFilterViewModelProvider;
                }
                return instanceSearchFilterViewModelProvider;
            }

            private WidgetLinkListViewModel createWidgetLinkListViewModel() {
                return new WidgetLinkListViewModel.Factory(ApplicationComponent.this.createContentRepository())
                        .create(WidgetLinkListViewModel.class);
            }

            /**
             * Argument order follows the constructor. The feed result comes straight from the
             * stored feedModule, not from a scoped accessor.
             */
            private PostDetailsViewModel createPostDetailsViewModel() {
                return new PostDetailsViewModel(ApplicationComponent.this.getBackgroundExecutor(),
                        ApplicationComponent.this.getAuthenticationRepository(),
                        ApplicationComponent.this.createCommunityListManager(),
                        communityUseCases(),
                        ApplicationComponent.this.createCommentLoaderFactory(),
                        clipboardPresenter(),
                        com.calvinor.android.features.community.ui.feed.di.FeedResultProvider.provide(ApplicationComponent.this.feedModule),
                        ApplicationComponent.this.provideLanguageProvider(),
                        ApplicationComponent.this.getTrackingManager());
            }

            private com.calvinor.android.callback.ClipboardPresenter clipboardPresenter() {
                return new com.calvinor.android.callback.ClipboardPresenter(ApplicationComponent.this.createTextCallback());
            }

            private Provider<WidgetLinkListViewModel> getWidgetLinkListViewModelProvider() {
                Provider widgetLinkListViewModelProvider = this.widgetLinkListViewModelProvider;
                if (widgetLinkListViewModelProvider == null) {
                    // Id 40 must match the case that builds WidgetLinkListViewModel.
                    widgetLinkListViewModelProvider = new SwitchingProvider<>(40);
                    this.widgetLinkListViewModelProvider = widgetLinkListViewModelProvider;
                }
                return widgetLinkListViewModelProvider;
            }

            private Provider<PostDetailsViewModel> getPostDetailsViewModelProvider() {
                Provider postDetailsViewModelProvider = this.postDetailsViewModelProvider;
                if (postDetailsViewModelProvider == null) {
                    // Id 19 must match the case that builds PostDetailsViewModel.
                    postDetailsViewModelProvider = new SwitchingProvider<>(19);
                    this.postDetailsViewModelProvider = postDetailsViewModelProvider;
                }
                return postDetailsViewModelProvider;
            }
            private volatile Provider<UserProfileDetailsViewModel> userProfileDetailsProvider;
            private volatile Provider<AppDirectoryViewModel> appDirectoryProvider;
            private volatile Provider<CommunityListViewModel> communityListProvider;
            private volatile Provider<ContentDetailsViewModel> contentDetailsProvider;
            private volatile Provider<ExploreViewModel> exploreProvider;
            private volatile Provider<HomeViewModel> homeProvider;

            /**
             * Creates a new WorkflowDetailsViewModel on every call. Its use case is also new each
             * time, while the account store and event bus come from the application scope.
             */
            private WorkflowDetailsViewModel workflowDetailsViewModel() {
                return new WorkflowDetailsViewModel(workflowUseCase(), ApplicationComponent.this.getTrackingManager(),
                        ApplicationComponent.this.provideMobileConfigurationRepository());
            }

            /**
             * The view model reads the shared communities through the application's community use
             * cases.
             */
            private PostSharedCommunitiesListViewModel postSharedCommunitiesListViewModel() {
                return new PostSharedCommunitiesListViewModel(ApplicationComponent.this.communityUseCases());
            }

            // Creates the switching provider on first use and keeps it in its field.
            private Provider<WorkflowDetailsViewModel> workflowDetailsViewModelProvider() {
                Provider provider = workflowDetailsViewModelProvider;
                if (provider == null) {
                    // The id 41 belongs to WorkflowDetailsViewModel, and the id 42 used below
                    // belongs to WorkflowTabViewModel. Changing one of these without updating the
                    // switching provider's dispatch would make it return the wrong type.
                    provider = new SwitchingProvider<>(41);
                    workflowDetailsViewModelProvider = provider;
                }
                return provider;
            }

            private Provider<PostSharedCommunitiesListViewModel> postSharedCommunitiesListViewModelProvider() {
                Provider provider = postSharedCommunitiesListViewModelProvider;
                if (provider == null) {
                    provider = new SwitchingProvider<>(20);
                    postSharedCommunitiesListViewModelProvider = provider;
                }
                return provider;
            }

            private WorkflowTabViewModel workflowTabViewModel() {
                return new WorkflowTabViewModel(workflowUseCase(), ApplicationComponent.this.getTrackingManager(),
                        ApplicationComponent.this.provideMobileConfigurationRepository());
            }


            private Provider<WorkflowTabViewModel> workflowTabViewModelProvider() {
                Provider provider = workflowTabViewModelProvider;
                if (provider == null) {
                    provider = new SwitchingProvider<>(42);
                    workflowTabViewModelProvider = provider;
                }
                return provider;
            }

            /**
             * Unscoped. A new use case is built for each PreferredLanguageViewModel, over the
             * application-level account and language repositories.
             */
            private com.calvinor.android.features.preferredlang.store.PreferredLanguageManager preferredLanguageUseCase() {
                return new com.calvinor.android.features.preferredlang.store.PreferredLanguageManager(
                        ApplicationComponent.this.getUserSessionManager(), ApplicationComponent.this.createPreferredLanguageRepository());
            }

            /**
             * Unscoped. The workflow detail and workflow tab view models each get their own use
             * case, but both share the application workflow cache.
             */
            private com.calvinor.android.auth.workflow.CookieFetcher workflowUseCase() {
                return createWebTabRepositoryAdapter();
            }

            private PreferredLanguageViewModel preferredLanguageViewModel() {
                return new PreferredLanguageViewModel(ApplicationComponent.this.getBackgroundExecutor(),
                        ApplicationComponent.this.getAuthenticationRepository(), preferredLanguageUseCase());
            }

            private Provider<PreferredLanguageViewModel> preferredLanguageViewModelProvider() {
                Provider provider = preferredLanguageViewModelProvider;
                if (provider == null) {
                    provider = new SwitchingProvider<>(21);
                    preferredLanguageViewModelProvider = provider;
                }
                return provider;
            }

            private SaveContentCommentViewModel saveContentCommentViewModel() {
                return new SaveContentCommentViewModel(ApplicationComponent.this.createContentSaveCommentStore(),
                        ApplicationComponent.this.getAuthenticationRepository());
            }


            private Provider<SaveContentCommentViewModel> saveContentCommentViewModelProvider() {
                Provider provider = saveContentCommentViewModelProvider;
                if (provider == null) {
                    provider = new SwitchingProvider<>(22);
                    saveContentCommentViewModelProvider = provider;
                }
                return provider;
            }

            /**
             * Each app directory view model gets a new use case, backed by the application-level
             * store and API.
             */
            private com.calvinor.android.features.app.directory.domain.DirectoryInteractor appDirectoryUseCase() {
                return new com.calvinor.android.features.app.directory.domain.DirectoryInteractor(
                        ApplicationComponent.this.getAuthenticationRepository(), ApplicationComponent.this.createDirectoryRemoteSource(),
                        ApplicationComponent.this.provideDirectoryLocalSource(), ApplicationComponent.this.provideLanguageProvider(),
                        ApplicationComponent.this.createNetworkTaskHandler(), ApplicationComponent.this.createDiskTaskHandler());
            }

            private SavePostCommentViewModel savePostCommentViewModel() {
                return new SavePostCommentViewModel(ApplicationComponent.this.createSaveCommentStore(),
                        ApplicationComponent.this.getAuthenticationRepository());
            }

            private AppDirectoryViewModel appDirectoryViewModel() {
                return new AppDirectoryViewModel(appDirectoryUseCase(), ApplicationComponent.this.getBackgroundExecutor());
            }

            private Provider<SavePostCommentViewModel> savePostCommentViewModelProvider() {
                Provider provider = savePostCommentViewModelProvider;
                if (provider == null) {
                    provider = new SwitchingProvider<>(23);
                    savePostCommentViewModelProvider = provider;
                }
                return provider;
            }

            private Provider<AppDirectoryViewModel> appDirectoryViewModelProvider() {
                Provider provider = appDirectoryProvider;
                if (provider == null) {
                    provider = new SwitchingProvider<>(0);
                    appDirectoryProvider = provider;
                }
                return provider;
            }

            /**
             * Builds the store behind the legacy save-post view model. Its event bus is requested
             * from FeedModule on every call, and whether that returns one shared bus depends on
             * FeedModule.
             */
            private com.calvinor.android.features.community.savepost.action.SavePostStore savePostUseCase() {
                return new com.calvinor.android.features.community.savepost.action.SavePostStore(
                        ApplicationComponent.this.createCommunityListManager(), ApplicationComponent.this.communityUseCases(),
                        ApplicationComponent.this.provideDocumentUploadLauncher(), ApplicationComponent.this.createMediaUploadLauncher(),
                        ApplicationComponent.this.createLinkResolveLauncher(), ApplicationComponent.this.createUserDirectoryRepository(),
                        com.calvinor.android.features.community.ui.feed.di.FeedResultProvider.provide(ApplicationComponent.this.feedModule),
                        ApplicationComponent.this.provideLanguageProvider(), ApplicationComponent.this.provideClock(),
                        ApplicationComponent.this.getBackgroundExecutor());
            }

            /**
             * The authentication and login repositories, account store and executor all come from
             * the application component. Only the view model itself is new on each call.
             */
            private AuthenticatorViewModel authenticatorViewModel() {
                return new AuthenticatorViewModel(ApplicationComponent.this.authRepository(),
                        ApplicationComponent.this.provideAuthFlowObserver(), ApplicationComponent.this.getTrackingManager(),
                        ApplicationComponent.this.getBackgroundExecutor());
            }

            /**
             * The non-legacy SavePostViewModel is built through SavePostViewModelFactory rather
             * than directly. Its arguments partly overlap with the legacy path, but it does not
             * use a save-post store.
             */
            private SavePostViewModel savePostViewModel() {
                return SavePostViewModelFactory.createSavePostViewModel(ApplicationComponent.this.createCommunityListManager(),
                        ApplicationComponent.this.userSessionDetailsRepository(),
                        ApplicationComponent.this.provideDocumentUploadLauncher(), ApplicationComponent.this.createMediaUploadLauncher(),
                        ApplicationComponent.this.createLinkResolveLauncher(), ApplicationComponent.this.getAuthenticationRepository(),
                        ApplicationComponent.this.communityUseCases(), ApplicationComponent.this.provideClock());
            }

            private Provider<AuthenticatorViewModel> authenticatorViewModelProvider() {
                Provider provider = this.authenticatorViewModelProvider;
                if (provider == null) {
                    provider = new SwitchingProvider<>(1);
                    this.authenticatorViewModelProvider = provider;
                }
                return provider;
            }

            /**
             * The legacy save-post view model lives in a different package from SavePostViewModel.
             * Both are bound: id 24 gives the new one and id 25 gives this one, so these two ids
             * must not be swapped.
             */
            private com.calvinor.android.features.community.savepost.SavePostViewModel legacySavePostViewModel() {
                return new com.calvinor.android.features.community.savepost.SavePostViewModel(savePostUseCase(),
                        ApplicationComponent.this.getAuthenticationRepository(), ApplicationComponent.this.createCommunityListManager());
            }

            private Provider<CartViewModel> cartViewModelProvider() {
                Provider provider = this.cartViewModelProvider;
                if (provider == null) {
                    provider = new SwitchingProvider<>(2);
                    this.cartViewModelProvider = provider;
                }
                return provider;
            }

            private Provider<SavePostViewModel> savePostViewModelProvider() {
                Provider provider = savePostViewModelProvider;
                if (provider == null) {
                    provider = new SwitchingProvider<>(24);
                    savePostViewModelProvider = provider;
                }
                return provider;
            }

            private CategoryListViewModel categoryListViewModel() {
                return new CategoryListViewModel(ApplicationComponent.this.createMediaPickerInteractor());
            }

            private Provider<com.calvinor.android.features.community.savepost.SavePostViewModel> legacySavePostViewModelProvider() {
                Provider provider = legacySavePostViewModelProvider;
                if (provider == null) {
                    provider = new SwitchingProvider<>(25);
                    legacySavePostViewModelProvider = provider;
                }
                return provider;
            }

            private Provider<CategoryListViewModel> categoryListViewModelProvider() {
                Provider provider = categoryListViewModelProvider;
                if (provider == null) {
                    provider = new SwitchingProvider<>(3);
                    categoryListViewModelProvider = provider;
                }
                return provider;
            }

            private SearchChannelViewModel searchChannelViewModel() {
                return new SearchChannelViewModel(ApplicationComponent.this.createChatClient(),
                        ApplicationComponent.this.getTrackingManager());
            }

            private ChatChannelGroupSettingsViewModel chatChannelGroupSettingsViewModel() {
                return new ChatChannelGroupSettingsViewModel(ApplicationComponent.this.createChatClient(),
                        ApplicationComponent.this.getTrackingManager());
            }

            private Provider<SearchChannelViewModel> searchChannelViewModelProvider() {
                Provider provider = searchChannelViewModelProvider;
                if (provider == null) {
                    provider = new SwitchingProvider<>(26);
                    searchChannelViewModelProvider = provider;
                }
                return provider;
            }

            private Provider<ChatChannelGroupSettingsViewModel> chatChannelGroupSettingsViewModelProvider() {
                Provider provider = chatChannelGroupSettingsViewModelProvider;
                if (provider == null) {
                    provider = new SwitchingProvider<>(4);
                    chatChannelGroupSettingsViewModelProvider = provider;
                }
                return provider;
            }

            private Provider<SearchFilterViewModel> searchFilterViewModelProvider() {
                Provider provider = searchFilterViewModelProvider;
                if (provider == null) {
                    provider = new SwitchingProvider<>(27);
                    searchFilterViewModelProvider = provider;
                }
                return provider;
            }

            /**
             * Needs the chat client, chat repository, authentication repository and chat notifier, all
             * taken from the application component.
             */
            private ChatChannelListViewModel chatChannelListViewModel() {
                return new ChatChannelListViewModel(ApplicationComponent.this.createChatConnectionUseCase(),
                        ApplicationComponent.this.createChatClient(), ApplicationComponent.this.provideChatConnectionViewModel(),
                        ApplicationComponent.this.createTokenListener());
            }

            /**
             * Combines the search and search filter repositories. A new use case is made for each
             * SearchViewModel.
             */
            private com.calvinor.android.features.search.presentation.SearchUseCase searchUseCase() {
                return new com.calvinor.android.features.search.presentation.SearchUseCase(
                        ApplicationComponent.this.providePagingSearchRepository(), ApplicationComponent.this.provideSearchView());
            }

            private Provider<ChatChannelListViewModel> chatChannelListViewModelProvider() {
                Provider provider = chatChannelListViewModelProvider;
                if (provider == null) {
                    provider = new SwitchingProvider<>(5);
                    chatChannelListViewModelProvider = provider;
                }
                return provider;
            }

            private SearchUserViewModel searchUserViewModel() {
                return new SearchUserViewModel(ApplicationComponent.this.createUserDirectoryRepository(),
                        ApplicationComponent.this.provideNetworkTaskScheduler(), ApplicationComponent.this.getBackgroundExecutor());
            }

            private ChatSelectMemberViewModel chatSelectMemberViewModel() {
                return new ChatSelectMemberViewModel(ApplicationComponent.this.createChatClient(),
                        ApplicationComponent.this.getTrackingManager());
            }

            private Provider<SearchUserViewModel> searchUserViewModelProvider() {
                Provider provider = searchUserViewModelProvider;
                if (provider == null) {
                    provider = new SwitchingProvider<>(28);
                    searchUserViewModelProvider = provider;
                }
                return provider;
            }

            private Provider<ChatSelectMemberViewModel> chatSelectMemberViewModelProvider() {
                Provider provider = chatSelectMemberViewModelProvider;
                if (provider == null) {
                    provider = new SwitchingProvider<>(6);
                    chatSelectMemberViewModelProvider = provider;
                }
                return provider;
            }

            /**
             * Uses the search use case, while SearchViewModelLegacy below goes straight to the
             * legacy search repository. The two are reached through separate ids, 30 and 29.
             */
            private SearchViewModel searchViewModel() {
                return new SearchViewModel(searchUseCase(), ApplicationComponent.this.provideNetworkTaskScheduler(),
                        ApplicationComponent.this.getTrackingManager());
            }


            /**
             * Built by the legacy search factory, the one the legacy search fragment is given.
             */
            private SearchViewModelLegacy searchViewModelLegacy() {
                return ((SearchViewModelLegacy.SearchViewModelFactory) ApplicationComponent.this.provideSearchViewModelLegacyFactory())
                        .create(SearchViewModelLegacy.class);
            }

            /**
             * A new details store per view model, over the application's community bindings.
             */
            private com.calvinor.android.features.community.ui.details.action.CommunityDetailsStore communityDetailsUseCase() {
                return new com.calvinor.android.features.community.ui.details.action.CommunityDetailsStore(
                        ApplicationComponent.this.createCommunityListManager(), ApplicationComponent.this.communityUseCases(),
                        ApplicationComponent.this.getTrackingManager(), ApplicationComponent.this.getBackgroundExecutor());
            }

            private Provider<SearchViewModelLegacy> searchViewModelLegacyProvider() {
                Provider provider = this.searchViewModelLegacyProvider;
                if (provider == null) {
                    provider = new SwitchingProvider<>(29);
                    this.searchViewModelLegacyProvider = provider;
                }
                return provider;
            }

            /**
             * The view model and its store share the application's community use cases; the store
             * is new for each view model.
             */
            private CommunityDetailsViewModel communityDetailsViewModel() {
                return new CommunityDetailsViewModel(communityDetailsUseCase(),
                        ApplicationComponent.this.createCommunityListManager(),
                        com.calvinor.android.features.community.ui.feed.di.FeedResultProvider.provide(ApplicationComponent.this.feedModule),
                        ApplicationComponent.this.getAuthenticationRepository(), ApplicationComponent.this.communityUseCases(),
                        ApplicationComponent.this.getTrackingManager());
            }

            private Provider<SearchViewModel> searchViewModelProvider() {
                Provider provider = searchViewModelProvider;
                if (provider == null) {
                    provider = new SwitchingProvider<>(30);
                    searchViewModelProvider = provider;
                }
                return provider;
            }

            private Provider<CommunityDetailsViewModel> communityDetailsViewModelProvider() {
                Provider provider = this.communityDetailsViewModelProvider;
                if (provider == null) {
                    provider = new SwitchingProvider<>(7);
                    this.communityDetailsViewModelProvider = provider;
                }
                return provider;
            }

            private SelectSharerProviderViewModel selectSharerProviderViewModel() {
                return new SelectSharerProviderViewModel(socialAdvocacyUseCase());
            }

            private Provider<CommunityFilterNavigationViewModel> communityFilterNavigationViewModelProvider() {
                Provider provider = communityFilterNavigationViewModelProvider;
                if (provider == null) {
                    provider = new SwitchingProvider<>(8);
                    communityFilterNavigationViewModelProvider = provider;
                }
                return provider;
            }

            private Provider<SelectSharerProviderViewModel> selectSharerProviderViewModelProvider() {
                Provider provider = selectSharerProviderViewModelProvider;
                if (provider == null) {
                    provider = new SwitchingProvider<>(31);
                    selectSharerProviderViewModelProvider = provider;
                }
                return provider;
            }

            private CommunityFilterViewModel communityFilterViewModel() {
                return new CommunityFilterViewModel(ApplicationComponent.this.createCommunityListManager(),
                        ApplicationComponent.this.getAuthenticationRepository());
            }

            /**
             * Unscoped. Both SelectSharerProviderViewModel and SocialDashboardViewModel build
             * their own use case over the same application-level social advocacy repository.
             */
            private com.calvinor.android.features.socialadvocacy.usecase.SocialAdvocacyUseCases socialAdvocacyUseCase() {
                return new com.calvinor.android.features.socialadvocacy.usecase.SocialAdvocacyUseCases(
                        ApplicationComponent.this.provideSocialAdvocacyService(),
                        ApplicationComponent.this.createNotificationController(), ApplicationComponent.this.createNetworkTaskHandler());
            }

            private Provider<CommunityFilterViewModel> communityFilterViewModelProvider() {
                Provider provider = communityFilterViewModelProvider;
                if (provider == null) {
                    provider = new SwitchingProvider<>(9);
                    communityFilterViewModelProvider = provider;
                }
                return provider;
            }

            private SocialDashboardViewModel socialDashboardViewModel() {
                return new SocialDashboardViewModel(socialAdvocacyUseCase(),
                        ApplicationComponent.this.provideNetworkTaskScheduler());
            }

            private com.calvinor.android.features.community.ui.list.state.CommunityListStore communityListUseCase() {
                return new com.calvinor.android.features.community.ui.list.state.CommunityListStore(
                        ApplicationComponent.this.createCommunityListManager(), communityListRepository(),
                        ApplicationComponent.this.getTrackingManager(),
                        com.calvinor.android.features.community.ui.feed.di.FeedResultProvider.provide(ApplicationComponent.this.feedModule),
                        ApplicationComponent.this.getBackgroundExecutor());
            }

            private Provider<SocialDashboardViewModel> socialDashboardViewModelProvider() {
                Provider provider = socialDashboardViewModelProvider;
                if (provider == null) {
                    provider = new SwitchingProvider<>(32);
                    socialDashboardViewModelProvider = provider;
                }
                return provider;
            }

            /**
             * New list use cases on every call. CommunityListViewModel calls it once directly and
             * once through communityListUseCase, so the view model and its store hold different
             * instances.
             */
            private com.calvinor.android.features.community.interactor.CommunityListUseCases communityListRepository() {
                return new com.calvinor.android.features.community.interactor.CommunityListUseCases(
                        ApplicationComponent.this.createCommunityListCache(), ApplicationComponent.this.createCommunityListRequests(),
                        ApplicationComponent.this.createNetworkTaskHandler());
            }

            /**
             * Each sign-in view model builds its own use case, combining the social network
             * repository with the shared error mapper.
             */
            private com.calvinor.android.features.socialadvocacy.signin.interactor.SignInInteractor socialNetworkSignInUseCase() {
                return new com.calvinor.android.features.socialadvocacy.signin.interactor.SignInInteractor(
                        ApplicationComponent.this.provideSignInRepositoryFactory(), ApplicationComponent.this.createNetworkTaskHandler());
            }

            /**
             * Receives two separate CommunityListUseCases instances: one passed directly and one
             * inside the store.
             */
            private CommunityListViewModel communityListViewModel() {
                return new CommunityListViewModel(communityListRepository(), communityListUseCase());
            }

            private SocialNetworkSignInViewModel socialNetworkSignInViewModel() {
                return new SocialNetworkSignInViewModel(socialNetworkSignInUseCase());
            }

            private Provider<CommunityListViewModel> communityListViewModelProvider() {
                Provider provider = communityListProvider;
                if (provider == null) {
                    provider = new SwitchingProvider<>(10);
                    communityListProvider = provider;
                }
                return provider;
            }

            private Provider<SocialNetworkSignInViewModel> socialNetworkSignInViewModelProvider() {
                Provider provider = socialNetworkSignInViewModelProvider;
                if (provider == null) {
                    provider = new SwitchingProvider<>(33);
                    socialNetworkSignInViewModelProvider = provider;
                }
                return provider;
            }

      private volatile javax.inject.Provider<AuthenticatorViewModel> authenticatorProvider2;

      private volatile javax.inject.Provider<ChatChannelGroupSettingsViewModel> chatChannelGroupSettingsProvider2;

      private volatile javax.inject.Provider<CommunityFilterViewModel> communityFilterProvider;

      private volatile javax.inject.Provider<ConversationViewModel> conversationProvider;

      private volatile javax.inject.Provider<DocumentListViewModel> documentListProvider;

      private volatile javax.inject.Provider<FeedViewModel> feedProvider;

      private volatile javax.inject.Provider<SocialSharerViewModel> socialSharerProvider;

      private volatile javax.inject.Provider<StreamContentListViewModel> streamContentListProvider;

      private volatile javax.inject.Provider<StreamListViewModel> streamListProvider;

      private volatile javax.inject.Provider<UserDirectoryViewModel> userDirectoryProvider;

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
      public Map<Class<?>, javax.inject.Provider<ViewModel>> getHiltViewModelMap() {
        Map<Class<?>, javax.inject.Provider<ViewModel>> byClass = new java.util.LinkedHashMap<>();
        for (Map.Entry<String, javax.inject.Provider<ViewModel>> entry : a().entrySet()) {
          byClass.put(viewModelClass(entry.getKey()), entry.getValue());
        }
        return byClass;
      }

      @Override
      public Map<Class<?>, Object> getHiltViewModelAssistedMap() {
        return Collections.emptyMap();
      }

      public Map<String, javax.inject.Provider<ViewModel>> a() {
        // The 43 passed here matches the number of entries added below, one per SwitchingProvider
        // id from 0 to 42. Keep them in step when a view model is added or removed.
        dagger.internal.MapBuilder mapBuilder = dagger.internal.MapBuilder.newMapBuilder(43);
        // Keys are fully qualified class names, not simple names. Two classes are both called
        // SavePostViewModel, in com.calvinor.android.features.community and in
        // ...community.savepost. Only the package keeps their keys apart, so shortening the keys
        // would collapse them into one entry.
        mapBuilder.put("com.calvinor.android.features.app.directory.AppDirectoryViewModel", appDirectoryViewModelProvider());
        mapBuilder.put("com.calvinor.android.features.authentication.AuthenticatorViewModel", authenticatorViewModelProvider());
        mapBuilder.put("com.calvinor.android.features.attachment.CartViewModel", cartViewModelProvider());
        mapBuilder.put("com.calvinor.android.features.attachment.CategoryListViewModel", categoryListViewModelProvider());
        mapBuilder.put("com.calvinor.android.features.chat.ui.channel.settings.ChatChannelGroupSettingsViewModel", chatChannelGroupSettingsViewModelProvider());
        mapBuilder.put("com.calvinor.android.features.chat.ui.channel.list.ChatChannelListViewModel", chatChannelListViewModelProvider());
        mapBuilder.put("com.calvinor.android.features.chat.ui.channel.create.ChatSelectMemberViewModel", chatSelectMemberViewModelProvider());
        mapBuilder.put("com.calvinor.android.features.community.ui.details.CommunityDetailsViewModel", communityDetailsViewModelProvider());
        mapBuilder.put("com.calvinor.android.features.community.ui.filter.CommunityFilterNavigationViewModel", communityFilterNavigationViewModelProvider());
        mapBuilder.put("com.calvinor.android.features.community.ui.filter.CommunityFilterViewModel", communityFilterViewModelProvider());
        mapBuilder.put("com.calvinor.android.features.community.ui.list.CommunityListViewModel", communityListViewModelProvider());
        mapBuilder.put("com.calvinor.android.features.content.ContentDetailsViewModel", contentDetailsProvider());
        mapBuilder.put("com.calvinor.android.features.chat.ui.channel.details.ConversationViewModel", conversationProvider());
        mapBuilder.put("com.calvinor.android.features.attachment.DocumentListViewModel", documentListProvider());
        mapBuilder.put("com.calvinor.android.features.explore.ExploreViewModel", exploreProvider());
        mapBuilder.put("com.calvinor.android.features.community.ui.feed.FeedViewModel", feedProvider());
        mapBuilder.put("com.calvinor.android.features.attachment.FileExplorerViewModel", getFileExplorerViewModelProvider());
        mapBuilder.put("com.calvinor.android.features.home.HomeViewModel", getHomeViewModelProvider());
        mapBuilder.put("com.calvinor.android.features.search.InstanceSearchFilterViewModel", getInstanceSearchFilterViewModelProvider());
        mapBuilder.put("com.calvinor.android.features.community.ui.post.details.PostDetailsViewModel", getPostDetailsViewModelProvider());
        mapBuilder.put("com.calvinor.android.features.community.ui.post.shared.PostSharedCommunitiesListViewModel", postSharedCommunitiesListViewModelProvider());
        mapBuilder.put("com.calvinor.android.features.preferredlang.PreferredLanguageViewModel", preferredLanguageViewModelProvider());
        mapBuilder.put("com.calvinor.android.features.content.SaveContentCommentViewModel", saveContentCommentViewModelProvider());
        mapBuilder.put("com.calvinor.android.features.community.SavePostCommentViewModel", savePostCommentViewModelProvider());
        mapBuilder.put("com.calvinor.android.features.community.SavePostViewModel", savePostViewModelProvider());
        mapBuilder.put("com.calvinor.android.features.community.savepost.SavePostViewModel", legacySavePostViewModelProvider());
        mapBuilder.put("com.calvinor.android.features.chat.ui.channel.search.SearchChannelViewModel", searchChannelViewModelProvider());
        mapBuilder.put("com.calvinor.android.features.search.SearchFilterViewModel", searchFilterViewModelProvider());
        mapBuilder.put("com.calvinor.android.features.user.directory.SearchUserViewModel", searchUserViewModelProvider());
        mapBuilder.put("com.calvinor.android.features.search.SearchViewModelLegacy", searchViewModelLegacyProvider());
        mapBuilder.put("com.calvinor.android.features.search.SearchViewModel", searchViewModelProvider());
        mapBuilder.put("com.calvinor.android.features.socialadvocacy.SelectSharerProviderViewModel", selectSharerProviderViewModelProvider());
        mapBuilder.put("com.calvinor.android.features.socialadvocacy.SocialDashboardViewModel", socialDashboardViewModelProvider());
        mapBuilder.put("com.calvinor.android.features.socialadvocacy.signin.SocialNetworkSignInViewModel", socialNetworkSignInViewModelProvider());
        mapBuilder.put("com.calvinor.android.features.socialadvocacy.sharer.SocialSharerViewModel", getSocialSharerViewModelProvider2());
        mapBuilder.put("com.calvinor.android.features.content.StreamContentListViewModel", getStreamContentListViewModelProvider2());
        mapBuilder.put("com.calvinor.android.features.content.StreamListViewModel", getStreamListViewModelProvider2());
        mapBuilder.put("com.calvinor.android.features.user.directory.UserDirectoryViewModel", getUserDirectoryViewModelProvider2());
        mapBuilder.put("com.calvinor.android.features.user.directory.UserProfileDetailsViewModel", getUserProfileDetailsViewModelProvider2());
        mapBuilder.put("com.calvinor.android.features.webtab.WebTabViewModel", getWebTabViewModelProvider());
        mapBuilder.put("com.calvinor.android.features.content.WidgetLinkListViewModel", getWidgetLinkListViewModelProvider());
        mapBuilder.put("com.calvinor.android.features.workflow.ui.details.WorkflowDetailsViewModel", workflowDetailsViewModelProvider());
        mapBuilder.put("com.calvinor.android.features.workflow.ui.main.WorkflowTabViewModel", workflowTabViewModelProvider());
        return mapBuilder.build();
      }

      /**
       * This is a lazy, unsynchronized check-then-set on a volatile field. Two threads may each
       * build a SwitchingProvider(11), and the last write wins. That is harmless because the
       * provider holds only its id, so either instance returns the same kind of object.
       */
      private javax.inject.Provider<ContentDetailsViewModel> contentDetailsProvider() {
        javax.inject.Provider local = contentDetailsProvider;
        if (local == null) {
          // The id 11 must equal the switch case in SwitchingProvider.get that builds
          // ContentDetailsViewModel. A mismatch builds the wrong type, and the unchecked cast
          // hides it until the value is used.
          local = new SwitchingProvider<>(11);
          contentDetailsProvider = local;
        }
        return local;
      }

      private javax.inject.Provider<ConversationViewModel> conversationProvider() {
        javax.inject.Provider local = conversationProvider;
        if (local == null) {
          // The id 12 must match the ConversationViewModel case in SwitchingProvider.get.
          local = new SwitchingProvider<>(12);
          conversationProvider = local;
        }
        return local;
      }

      private javax.inject.Provider<DocumentListViewModel> documentListProvider() {
        javax.inject.Provider local = documentListProvider;
        if (local == null) {
          // The id 13 must match the DocumentListViewModel case in SwitchingProvider.get.
          local = new SwitchingProvider<>(13);
          documentListProvider = local;
        }
        return local;
      }

      private javax.inject.Provider<ExploreViewModel> exploreProvider() {
        javax.inject.Provider local = exploreProvider;
        if (local == null) {
          // The id 14 must match the ExploreViewModel case in SwitchingProvider.get.
          local = new SwitchingProvider<>(14);
          exploreProvider = local;
        }
        return local;
      }

      private javax.inject.Provider<FeedViewModel> feedProvider() {
        javax.inject.Provider local = feedProvider;
        if (local == null) {
          // The id 15 must match the FeedViewModel case in SwitchingProvider.get.
          local = new SwitchingProvider<>(15);
          feedProvider = local;
        }
        return local;
      }

      private javax.inject.Provider<SocialSharerViewModel> getSocialSharerViewModelProvider2() {
        javax.inject.Provider local = socialSharerProvider;
        if (local == null) {
          // The id 34 must match the SocialSharerViewModel case in SwitchingProvider.get.
          local = new SwitchingProvider<>(34);
          socialSharerProvider = local;
        }
        return local;
      }

      private javax.inject.Provider<StreamContentListViewModel> getStreamContentListViewModelProvider2() {
        javax.inject.Provider local = streamContentListProvider;
        if (local == null) {
          // The id 35 must match the StreamContentListViewModel case in SwitchingProvider.get.
          local = new SwitchingProvider<>(35);
          streamContentListProvider = local;
        }
        return local;
      }

      private javax.inject.Provider<StreamListViewModel> getStreamListViewModelProvider2() {
        javax.inject.Provider local = streamListProvider;
        if (local == null) {
          // The id 36 must match the StreamListViewModel case in SwitchingProvider.get.
          local = new SwitchingProvider<>(36);
          streamListProvider = local;
        }
        return local;
      }

      private javax.inject.Provider<UserDirectoryViewModel> getUserDirectoryViewModelProvider2() {
        javax.inject.Provider local = userDirectoryProvider;
        if (local == null) {
          // The id 37 must match the UserDirectoryViewModel case in SwitchingProvider.get.
          local = new SwitchingProvider<>(37);
          userDirectoryProvider = local;
        }
        return local;
      }

      private javax.inject.Provider<UserProfileDetailsViewModel> getUserProfileDetailsViewModelProvider2() {
        javax.inject.Provider local = userProfileDetailsProvider;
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
        return new ContentDetailsViewModel(ApplicationComponent.this.createContentCommentLoaderFactory(), ApplicationComponent.this.createContentRepository(),
            ApplicationComponent.this.provideLanguageProvider(), ApplicationComponent.this.responseCache(),
            ApplicationComponent.this.provideClock(), ApplicationComponent.this.getTrackingManager(),
            ApplicationComponent.this.createContentLoader());
      }

      private ConversationViewModel createConversationViewModel() {
        return new ConversationViewModel(ApplicationComponent.this.createChatClient(), ApplicationComponent.this.provideChatConnectionViewModel(),
            ApplicationComponent.this.createResolver(), ApplicationComponent.this.createTokenListener());
      }

      private DocumentListViewModel createDocumentListViewModel() {
        return new DocumentListViewModel(ApplicationComponent.this.createContentRepository(), ApplicationComponent.this.createMediaPickerInteractor(),
            ApplicationComponent.this.provideNetworkTaskScheduler());
      }

      private ExploreViewModel createExploreViewModel() {
        // getNavigationViewModel() returns a StaticNavigationRepository, not a view model. A new
        // repository is made for each ExploreViewModel.
        return new ExploreViewModel(ApplicationComponent.this.getBackgroundExecutor(), ApplicationComponent.this.getAuthenticationRepository(),
            ApplicationComponent.this.provideMobileConfigurationRepository(), getNavigationViewModel(), ApplicationComponent.this.provideHighlightableFeaturesManager(),
            ApplicationComponent.this.getTrackingManager());
      }

      /**
       * getFeedFilterComponent() is called twice per FeedViewModel: once here and once inside
       * getFeedComponent(). The view model and its FeedStore therefore hold two separate
       * FeedRepository instances, not one shared instance. Any state kept in the repository is
       * not seen by both.
       */
      private FeedViewModel createFeedViewModel() {
        // The event bus comes from feedModule through FeedResultProvider, not from a cached field
        // here.
        return new FeedViewModel(getFeedFilterComponent(), ApplicationComponent.this.getAuthenticationRepository(), getFeedComponent(),
            com.calvinor.android.features.community.ui.feed.di.FeedResultProvider.provide(ApplicationComponent.this.feedModule));
      }

      /**
       * A new FeedStore is built per call, over its own feed repository; the community use cases
       * are the application's.
       */
      private com.calvinor.android.features.community.ui.feed.navigation.FeedStore getFeedComponent() {
        return new com.calvinor.android.features.community.ui.feed.navigation.FeedStore(ApplicationComponent.this.communityUseCases(),
            getFeedFilterComponent(), ApplicationComponent.this.getTrackingManager(),
            ApplicationComponent.this.getBackgroundExecutor());
      }

      /**
       * A new instance is returned on every call. Callers that need one shared filter component
       * must keep the result themselves.
       */
      private com.calvinor.android.features.community.ui.feed.contracts.FeedRepository getFeedFilterComponent() {
        return new com.calvinor.android.features.community.ui.feed.contracts.FeedRepository(
            ApplicationComponent.this.provideFeedItemStore(), ApplicationComponent.this.provideFeedPageSource(),
            ApplicationComponent.this.localizedMarkdownRenderer(), ApplicationComponent.this.createNetworkTaskHandler());
      }

      private StaticNavigationRepository getNavigationViewModel() {
        return new StaticNavigationRepository(ApplicationComponent.this.provideNavigationState(),
            ApplicationComponent.this.createDestinationParser(), ApplicationComponent.this.getUserSessionManager(),
            ApplicationComponent.this.createNetworkTaskHandler());
      }


      private SocialSharerViewModel createSocialSharerViewModel() {
        return new SocialSharerViewModel(ApplicationComponent.this.getAuthenticationRepository(), socialAdvocacyUseCase());
      }

      /**
       * Creation is delegated to StreamContentListViewModelProvider, so any extra setup lives in
       * that provider rather than here.
       */
      private StreamContentListViewModel createStreamContentListViewModel() {
        return StreamContentListViewModelProvider.provideStreamContentListViewModel(ApplicationComponent.this.createContentRepository(),
            ApplicationComponent.this.responseCache());
      }

      /**
       * Creation is delegated to StreamListViewModelProvider, like the stream content list above.
       */
      private StreamListViewModel createStreamListViewModel() {
        return StreamListViewModelProvider.provideStreamListViewModel(ApplicationComponent.this.createContentRepository(),
            ApplicationComponent.this.responseCache());
      }

      private UserDirectoryViewModel createUserDirectoryViewModel() {
        return new UserDirectoryViewModel(ApplicationComponent.this.createUserDirectoryRepository(),
            ApplicationComponent.this.getUserSessionManager());
      }

      private UserProfileDetailsViewModel createUserProfileDetailsViewModel() {
        // This reads the context from appContext when the view model is built.
        return new UserProfileDetailsViewModel(ApplicationComponent.this.createUserDirectoryRepository(),
            ApplicationComponent.this.getAuthenticationRepository(), ApplicationComponent.this.provideClock(),
            dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideContextFactory.provideContext(ApplicationComponent.this.appContext), ApplicationComponent.this.provideLanguageProvider());
      }

      /**
       * This provider holds only an integer and picks what to build in get(). Every id used in a
       * constructor call above must have a matching case here, from 0 to 42.
       */
      private final class SwitchingProvider<T> implements javax.inject.Provider<T> {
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
            return (T) ViewModelComponentImpl.this.appDirectoryViewModel();

            case 1: // com.calvinor.android.features.authentication.AuthenticatorViewModel
            return (T) ViewModelComponentImpl.this.authenticatorViewModel();

            case 2: // com.calvinor.android.features.attachment.CartViewModel
            // CartViewModel, CommunityFilterNavigationViewModel, FileExplorerViewModel and
            // SearchFilterViewModel take no dependencies, so they are built inline.
            return (T) new CartViewModel();

            case 3: // com.calvinor.android.features.attachment.CategoryListViewModel
            return (T) ViewModelComponentImpl.this.categoryListViewModel();

            case 4: // com.calvinor.android.features.chat.ui.channel.settings.ChatChannelGroupSettingsViewModel
            return (T) ViewModelComponentImpl.this.chatChannelGroupSettingsViewModel();

            case 5: // com.calvinor.android.features.chat.ui.channel.list.ChatChannelListViewModel
            return (T) ViewModelComponentImpl.this.chatChannelListViewModel();

            case 6: // com.calvinor.android.features.chat.ui.channel.create.ChatSelectMemberViewModel
            return (T) ViewModelComponentImpl.this.chatSelectMemberViewModel();

            case 7: // com.calvinor.android.features.community.ui.details.CommunityDetailsViewModel
            return (T) ViewModelComponentImpl.this.communityDetailsViewModel();

            case 8: // com.calvinor.android.features.community.ui.filter.CommunityFilterNavigationViewModel
            return (T) new CommunityFilterNavigationViewModel();

            case 9: // com.calvinor.android.features.community.ui.filter.CommunityFilterViewModel
            return (T) ViewModelComponentImpl.this.communityFilterViewModel();

            case 10: // com.calvinor.android.features.community.ui.list.CommunityListViewModel
            return (T) ViewModelComponentImpl.this.communityListViewModel();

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
            return (T) ViewModelComponentImpl.this.createInstanceSearchFilterViewModel();

            case 19: // com.calvinor.android.features.community.ui.post.details.PostDetailsViewModel
            return (T) ViewModelComponentImpl.this.createPostDetailsViewModel();

            case 20: // com.calvinor.android.features.community.ui.post.shared.PostSharedCommunitiesListViewModel
            return (T) ViewModelComponentImpl.this.postSharedCommunitiesListViewModel();

            case 21: // com.calvinor.android.features.preferredlang.PreferredLanguageViewModel
            return (T) ViewModelComponentImpl.this.preferredLanguageViewModel();

            case 22: // com.calvinor.android.features.content.SaveContentCommentViewModel
            return (T) ViewModelComponentImpl.this.saveContentCommentViewModel();

            case 23: // com.calvinor.android.features.community.SavePostCommentViewModel
            return (T) ViewModelComponentImpl.this.savePostCommentViewModel();

            case 24: // com.calvinor.android.features.community.SavePostViewModel
            return (T) ViewModelComponentImpl.this.savePostViewModel();

            // Case 25 is the savepost package's SavePostViewModel and case 24 is the community
            // package's. Their builder methods differ, so keep the ids paired with the right key
            // in the map.
            case 25: // com.calvinor.android.features.community.savepost.SavePostViewModel
            return (T) ViewModelComponentImpl.this.legacySavePostViewModel();

            case 26: // com.calvinor.android.features.chat.ui.channel.search.SearchChannelViewModel
            return (T) ViewModelComponentImpl.this.searchChannelViewModel();

            case 27: // com.calvinor.android.features.search.SearchFilterViewModel
            return (T) new SearchFilterViewModel();

            case 28: // com.calvinor.android.features.user.directory.SearchUserViewModel
            return (T) ViewModelComponentImpl.this.searchUserViewModel();

            case 29: // com.calvinor.android.features.search.SearchViewModelLegacy
            return (T) ViewModelComponentImpl.this.searchViewModelLegacy();

            case 30: // com.calvinor.android.features.search.SearchViewModel
            return (T) ViewModelComponentImpl.this.searchViewModel();

            case 31: // com.calvinor.android.features.socialadvocacy.SelectSharerProviderViewModel
            return (T) ViewModelComponentImpl.this.selectSharerProviderViewModel();

            case 32: // com.calvinor.android.features.socialadvocacy.SocialDashboardViewModel
            return (T) ViewModelComponentImpl.this.socialDashboardViewModel();

            case 33: // com.calvinor.android.features.socialadvocacy.signin.SocialNetworkSignInViewModel
            return (T) ViewModelComponentImpl.this.socialNetworkSignInViewModel();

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
            return (T) ViewModelComponentImpl.this.createWebTabViewModel();

            case 40: // com.calvinor.android.features.content.WidgetLinkListViewModel
            return (T) ViewModelComponentImpl.this.createWidgetLinkListViewModel();

            case 41: // com.calvinor.android.features.workflow.ui.details.WorkflowDetailsViewModel
            return (T) ViewModelComponentImpl.this.workflowDetailsViewModel();

            case 42: // com.calvinor.android.features.workflow.ui.main.WorkflowTabViewModel
            return (T) ViewModelComponentImpl.this.workflowTabViewModel();

            // An unknown id means a provider was created with a number that has no case here. It
            // fails at once with that id in the message instead of returning null.
            default: throw new AssertionError(id);
          }
        }
      }
        }
        /**
         * Holds one lazily built instance for this retained scope. It starts as a sentinel, and
         * each retained component has its own, separate from the application caches.
         */
        private volatile Object cache = new MemoizedSentinel();

        /**
         * The class a view model key names; the keys are fully qualified class names.
         */
        private Class<?> viewModelClass(String key) {
            try {
                return Class.forName(key);
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException("No view model class " + key, e);
            }
        }

    /**
     * The three inject methods are identical. Each sets the navigator and the owner provider from
     * the application component and returns the same instance, so callers may chain on the result.
     */
    private final class ActivityComponentImpl extends ActivityComponentBase {
      private final Activity activity;

      @Override
      public void injectSearchUserActivity(SearchUserActivity instance) {
          injectSearchUserActivity2(instance);
      }

      private SearchUserActivity injectSearchUserActivity2(SearchUserActivity instance) {
        BaseActivityInjector.setNavigator(instance, ApplicationComponent.this.providePreferenceStore());
        BaseActivityInjector.setOwnerProvider(instance, ApplicationComponent.this.getAuthenticationRepository());
        BaseActivityInjector.injectTrackingManager(instance, getTrackingManager());
        return instance;
      }

      @Override
      public void injectSettingsActivity(SettingsActivity instance) {
          injectSettingsActivity2(instance);
      }

      private SettingsActivity injectSettingsActivity2(SettingsActivity instance) {
        BaseActivityInjector.setNavigator(instance, ApplicationComponent.this.providePreferenceStore());
        BaseActivityInjector.setOwnerProvider(instance, ApplicationComponent.this.getAuthenticationRepository());
        BaseActivityInjector.injectTrackingManager(instance, getTrackingManager());
        return instance;
      }

      @Override
      public void inject(SocialDashboardActivity instance) {
          injectSocialDashboardActivity(instance);
      }

      private SocialDashboardActivity injectSocialDashboardActivity(SocialDashboardActivity instance) {
        BaseActivityInjector.setNavigator(instance, ApplicationComponent.this.providePreferenceStore());
        BaseActivityInjector.setOwnerProvider(instance, ApplicationComponent.this.getAuthenticationRepository());
        BaseActivityInjector.injectTrackingManager(instance, getTrackingManager());
        return instance;
      }

            /**
             * Builds one fragment component inside this activity component. It follows the same
             * rules as the other builders: a(...) delegates to the setter, and build() creates a
             * new component each time.
             */
            private final class FragmentComponentBuilderImpl implements dagger.hilt.android.internal.builders.FragmentComponentBuilder {
                private Fragment fragment;

                public dagger.hilt.android.internal.builders.FragmentComponentBuilder a(Fragment fragment) {
                    setFragment(fragment);
                    return this;
                }

                @Override
                public FragmentComponentBase build() {
                    dagger.internal.Preconditions.checkBuilderRequirement(fragment, Fragment.class);
                    return new FragmentComponentImpl(fragment);
                }

                public FragmentComponentBuilder setFragment(Fragment fragment) {
                    dagger.internal.Preconditions.checkNotNull(fragment);
                    this.fragment = fragment;
                    return this;
                }

        public FragmentComponentBuilder fragment(Fragment fragment) {
          // Checked before assignment, so a rejected fragment does not overwrite one set earlier.
          dagger.internal.Preconditions.checkNotNull(fragment);
          this.fragment = fragment;
          return this;
        }
            }

            @Override
            public void injectActivity(SocialNetworkSignInActivity instance) {
                injectSocialNetworkSignInActivity(instance);
            }

            /**
             * Every inject method here follows one order: the two fields from BaseActivityInjector
             * come first, then the fields specific to the activity. Every method returns the same
             * instance it was given.
             */
            private SocialNetworkSignInActivity injectSocialNetworkSignInActivity(SocialNetworkSignInActivity instance) {
                BaseActivityInjector.setNavigator(instance, providePreferenceStore());
                BaseActivityInjector.setOwnerProvider(instance, getAuthenticationRepository());
                BaseActivityInjector.injectTrackingManager(instance, getTrackingManager());
                // The activity's own injector then sets its tracking manager.
                SignInActivityMembersInjector.injectMembers(instance, getTrackingManager());
                return instance;
            }

            @Override
            public void injectActivity(SocialSharerActivity instance) {
                injectSocialSharerActivity(instance);
            }

            private SocialSharerActivity injectSocialSharerActivity(SocialSharerActivity instance) {
                BaseActivityInjector.setNavigator(instance, providePreferenceStore());
                BaseActivityInjector.setOwnerProvider(instance, getAuthenticationRepository());
                BaseActivityInjector.injectTrackingManager(instance, getTrackingManager());
                SharerActivityMembersInjector.injectMembers(instance, getTrackingManager());
                return instance;
            }

            @Override
            public void injectActivity(StaticNavigationDocumentListActivity instance) {
                injectStaticNavigationDocumentListActivity(instance);
            }

            /**
             * This activity needs only the two base fields, which are set in the shared order.
             */
            private StaticNavigationDocumentListActivity injectStaticNavigationDocumentListActivity(StaticNavigationDocumentListActivity instance) {
                BaseActivityInjector.setNavigator(instance, providePreferenceStore());
                BaseActivityInjector.setOwnerProvider(instance, getAuthenticationRepository());
                BaseActivityInjector.injectTrackingManager(instance, getTrackingManager());
                return instance;
            }

            @Override
            public void inject(StreamContentListActivity instance) {
                injectStreamContentListActivity(instance);
            }

            private StreamContentListActivity injectStreamContentListActivity(StreamContentListActivity instance) {
                BaseActivityInjector.setNavigator(instance, providePreferenceStore());
                BaseActivityInjector.setOwnerProvider(instance, getAuthenticationRepository());
                BaseActivityInjector.injectTrackingManager(instance, getTrackingManager());
                return instance;
            }

            @Override
            public void inject(StreamListActivity instance) {
                injectStreamListActivity(instance);
            }

            @Override
            public void inject(WidgetFileListActivity instance) {
                injectWidgetFileListActivity(instance);
            }

            @Override
            public void inject(WidgetUserListActivity instance) {
                injectWidgetUserListActivity(instance);
            }

            private StreamListActivity injectStreamListActivity(StreamListActivity instance) {
                BaseActivityInjector.setNavigator(instance, providePreferenceStore());
                BaseActivityInjector.setOwnerProvider(instance, getAuthenticationRepository());
                BaseActivityInjector.injectTrackingManager(instance, getTrackingManager());
                // The navigator is filled from provideMobileConfigurationRepository and the settings from
                // getLanguageProvider. Swapping the two calls would hand each setter the other
                // value.
                StreamListActivityMembersInjector.injectMobileConfigurationUseCase(instance, provideMobileConfigurationRepository());
                StreamListActivityMembersInjector.injectLanguageProvider(instance, provideLanguageProvider());
                return instance;
            }

            @Override
            public void injectUserDirectoryActivity(UserDirectoryActivity instance) {
                injectUserDirectoryActivity2(instance);
            }

            private UserDirectoryActivity injectUserDirectoryActivity2(UserDirectoryActivity instance) {
                BaseActivityInjector.setNavigator(instance, providePreferenceStore());
                BaseActivityInjector.setOwnerProvider(instance, getAuthenticationRepository());
                BaseActivityInjector.injectTrackingManager(instance, getTrackingManager());
                // This follows the same pairing as the stream list activity: the navigator from
                // provideMobileConfigurationRepository and the utils from getLanguageProvider.
                UserDirectoryActivityFieldInjector.setMobileConfigurationUseCase(instance, provideMobileConfigurationRepository());
                UserDirectoryActivityFieldInjector.setLanguageProvider(instance, provideLanguageProvider());
                return instance;
            }

            @Override
            public void injectProfileDetails(UserProfileDetailsActivity instance) {
                injectUserProfileDetailsActivity(instance);
            }

            private UserProfileDetailsActivity injectUserProfileDetailsActivity(UserProfileDetailsActivity instance) {
                BaseActivityInjector.setNavigator(instance, providePreferenceStore());
                BaseActivityInjector.setOwnerProvider(instance, getAuthenticationRepository());
                BaseActivityInjector.injectTrackingManager(instance, getTrackingManager());
                return instance;
            }

            @Override
            public void injectActivity(WebTabActivity instance) {
                injectWebTabActivity(instance);
            }

            private WebTabActivity injectWebTabActivity(WebTabActivity instance) {
                BaseActivityInjector.setNavigator(instance, providePreferenceStore());
                BaseActivityInjector.setOwnerProvider(instance, getAuthenticationRepository());
                BaseActivityInjector.injectTrackingManager(instance, getTrackingManager());
                return instance;
            }

            @Override
            public void injectMembers(WidgetContentListActivity instance) {
                injectWidgetContentListActivity(instance);
            }

            private WidgetContentListActivity injectWidgetContentListActivity(WidgetContentListActivity instance) {
                BaseActivityInjector.setNavigator(instance, providePreferenceStore());
                BaseActivityInjector.setOwnerProvider(instance, getAuthenticationRepository());
                BaseActivityInjector.injectTrackingManager(instance, getTrackingManager());
                return instance;
            }

            private WidgetFileListActivity injectWidgetFileListActivity(WidgetFileListActivity instance) {
                BaseActivityInjector.setNavigator(instance, providePreferenceStore());
                BaseActivityInjector.setOwnerProvider(instance, getAuthenticationRepository());
                BaseActivityInjector.injectTrackingManager(instance, getTrackingManager());
                return instance;
            }

            @Override
            public void inject(WidgetLinkListActivity instance) {
                injectWidgetLinkListActivity(instance);
            }

            private WidgetLinkListActivity injectWidgetLinkListActivity(WidgetLinkListActivity instance) {
                BaseActivityInjector.setNavigator(instance, providePreferenceStore());
                BaseActivityInjector.setOwnerProvider(instance, getAuthenticationRepository());
                BaseActivityInjector.injectTrackingManager(instance, getTrackingManager());
                return instance;
            }

            private WidgetUserListActivity injectWidgetUserListActivity(WidgetUserListActivity instance) {
                BaseActivityInjector.setNavigator(instance, providePreferenceStore());
                BaseActivityInjector.setOwnerProvider(instance, getAuthenticationRepository());
                BaseActivityInjector.injectTrackingManager(instance, getTrackingManager());
                return instance;
            }

            @Override
            public void inject(WorkflowDetailsActivity instance) {
                injectWorkflowDetailsActivity(instance);
            }

            private WorkflowDetailsActivity injectWorkflowDetailsActivity(WorkflowDetailsActivity instance) {
                BaseActivityInjector.setNavigator(instance, providePreferenceStore());
                BaseActivityInjector.setOwnerProvider(instance, getAuthenticationRepository());
                BaseActivityInjector.injectTrackingManager(instance, getTrackingManager());
                return instance;
            }

            @Override
            public void inject(WorkflowMainActivity instance) {
                injectWorkflowMainActivity(instance);
            }

            private WorkflowMainActivity injectWorkflowMainActivity(WorkflowMainActivity instance) {
                BaseActivityInjector.setNavigator(instance, providePreferenceStore());
                BaseActivityInjector.setOwnerProvider(instance, getAuthenticationRepository());
                BaseActivityInjector.injectTrackingManager(instance, getTrackingManager());
                // The feature field comes from provideMobileConfigurationRepository and the util field from
                // getLanguageProvider, in the same pattern as the other activities injected with
                // two extra fields.
                WorkflowMainActivityMembersInjector.injectFeature(instance, provideMobileConfigurationRepository());
                WorkflowMainActivityMembersInjector.injectUtil(instance, provideLanguageProvider());
                return instance;
            }

            /**
             * Collects the view model keys of all features into one set. The capacity of 43 passed
             * to dagger.internal.SetBuilder.newSetBuilder equals the number of add(...) calls below, so adding or removing a key
             * should keep the two in step.
             */
            private Set<String> getViewModelKeys() {
                dagger.internal.SetBuilder builder = dagger.internal.SetBuilder.newSetBuilder(43);
                builder.add(ViewModelClassProvider.provideViewModelClassName());
                builder.add(AuthenticatorViewModelNameProvider.getViewModelName());
                builder.add(CartViewModelNameProvider.getViewModelName());
                builder.add(CategoryListViewModelKey.provideClassName());
                builder.add(ChatChannelGroupSettingsViewModelKey.getViewModelKey());
                builder.add(ChatChannelListViewModelKey.getViewModelKey());
                builder.add(ChatSelectMemberViewModelKeyProvider.getViewModelKey());
                builder.add(CommunityDetailsViewModelKeyProvider.getViewModelKey());
                builder.add(NavigationViewModelKeyProvider.provide());
                builder.add(CommunityFilterViewModelKeyProvider.provide());
                builder.add(CommunityListViewModelKeyProvider.viewModelKey());
                builder.add(StreamConfigurationIdProvider.provideString());
                builder.add(ConversationViewModelKeyProvider.getViewModelKey());
                builder.add(DocumentListViewModelKey.provideClassName());
                builder.add(ExploreViewModelNameFactory.provideViewModelClassName());
                builder.add(FeedViewModelKeyResolver.resolveViewModelKey());
                builder.add(FileExplorerViewModelKey.provideClassName());
                builder.add(HomeViewModelKeys.viewModelKey());
                builder.add(InstanceSearchFilterViewModelClassNameProvider.provide());
                builder.add(PostDetailsViewModelKey.getViewModelKey());
                builder.add(PostSharedCommunitiesViewModelKey.getViewModelKey());
                builder.add(PreferredLanguageViewModelKeyProvider.getViewModelKey());
                builder.add(ContentListUrlProvider.provideString());
                builder.add(ProvideSavePostCommentViewModelClassNameFactory.provideSavePostCommentViewModelClassName());
                builder.add(ProvideSavePostViewModelClassNameFactory.provideSavePostViewModelClassName());
                builder.add(SavePostViewModelProvider.getViewModelClassName());
                builder.add(SearchChannelViewModelKey.getViewModelKey());
                builder.add(SearchFilterViewModelKeyProvider.getClassName());
                builder.add(SearchUserViewModelKeyProvider.getKey());
                builder.add(SearchViewModelLegacyClassNameProvider.provide());
                builder.add(SearchViewModelClassNameProvider.provide());
                builder.add(SelectSharerViewModelKeyProvider.provideName());
                builder.add(SocialDashboardViewModelKeyProvider.provideName());
                builder.add(SignInViewModelKeyProvider.provide());
                builder.add(SharerViewModelKeyProvider.provide());
                builder.add(StreamContentListViewModelNameProvider.get());
                builder.add(ClassNameProvider.provideClassName());
                builder.add(UserDirectoryViewModelKeyProvider.getKey());
                builder.add(UserProfileDetailsViewModelKeyProvider.getKey());
                builder.add(WebTabViewModelNameProvider.provideViewModelClassName());
                builder.add(WidgetLinkListViewModelNameProvider.get());
                builder.add(WorkflowDetailsViewModelKeyProvider.getViewModelKey());
                builder.add(WorkflowTabViewModelKeyProvider.getViewModelKey());
                // The set is returned by builder.build(). It is built anew on each call to
                // getViewModelKeys.
                return builder.build();
            }

            /**
             * The view model keys by class, every one a Hilt view model.
             */
            private Map<Class<?>, Boolean> viewModelKeys() {
                Map<Class<?>, Boolean> keys = new java.util.HashMap<>();
                for (String key : getViewModelKeys()) {
                    keys.put(viewModelClass(key), true);
                }
                return keys;
            }

            @Override
            public void injectActivity(AdditionalInfoActivity instance) {
                injectAdditionalInfoActivity(instance);
            }

            /**
             * The authentication repository is injected twice: once as the owner provider and once as the
             * session of this activity.
             */
            private AdditionalInfoActivity injectAdditionalInfoActivity(AdditionalInfoActivity instance) {
                BaseActivityInjector.setNavigator(instance, providePreferenceStore());
                BaseActivityInjector.setOwnerProvider(instance, getAuthenticationRepository());
                BaseActivityInjector.injectTrackingManager(instance, getTrackingManager());
                // The session here must be the same source that serves as the owner provider. Both
                // come from getAuthenticationRepository.
                AdditionalInfoInjections.injectSession(instance, getAuthenticationRepository());
                return instance;
            }

            @Override
            public void injectActivity(AppDirectoryActivity instance) {
                injectAppDirectoryActivity(instance);
            }

            private AppDirectoryActivity injectAppDirectoryActivity(AppDirectoryActivity instance) {
                BaseActivityInjector.setNavigator(instance, providePreferenceStore());
                BaseActivityInjector.setOwnerProvider(instance, getAuthenticationRepository());
                BaseActivityInjector.injectTrackingManager(instance, getTrackingManager());
                // The activity holder is filled from getLanguageProvider after the two base
                // fields.
                AppDirectoryActivityBinder.setActivityLanguageProvider(instance, provideLanguageProvider());
                return instance;
            }

            @Override
            public void injectActivity(AuthenticatorActivity instance) {
                injectAuthenticatorActivity(instance);
            }

            private AuthenticatorActivity injectAuthenticatorActivity(AuthenticatorActivity instance) {
                BaseActivityInjector.setNavigator(instance, providePreferenceStore());
                BaseActivityInjector.setOwnerProvider(instance, getAuthenticationRepository());
                BaseActivityInjector.injectTrackingManager(instance, getTrackingManager());
                // Unlike the other activities, the session here comes from provideAuthenticator, not
                // from getAuthenticationRepository.
                AuthenticatorActivityFieldInjector.injectSession(instance, provideAuthenticator());
                return instance;
            }

            @Override
            public void inject(ChatChannelGroupSettingsActivity instance) {
                injectChatChannelGroupSettingsActivity(instance);
            }

            private ChatChannelGroupSettingsActivity injectChatChannelGroupSettingsActivity(ChatChannelGroupSettingsActivity instance) {
                BaseActivityInjector.setNavigator(instance, providePreferenceStore());
                BaseActivityInjector.setOwnerProvider(instance, getAuthenticationRepository());
                BaseActivityInjector.injectTrackingManager(instance, getTrackingManager());
                return instance;
            }

            @Override
            public void inject(ChatChannelListActivity instance) {
                injectChatChannelListActivity(instance);
            }

            private ChatChannelListActivity injectChatChannelListActivity(ChatChannelListActivity instance) {
                BaseActivityInjector.setNavigator(instance, providePreferenceStore());
                BaseActivityInjector.setOwnerProvider(instance, getAuthenticationRepository());
                BaseActivityInjector.injectTrackingManager(instance, getTrackingManager());
                // The preferences come from provideMobileConfigurationRepository and the session from
                // getLanguageProvider. The setter names do not follow the types of the values they
                // receive, so the pairing has to be kept as it is written here.
                ChatChannelListInjections.injectPreferences(instance, provideMobileConfigurationRepository());
                ChatChannelListInjections.injectSession(instance, provideLanguageProvider());
                return instance;
            }

            @Override
            public void injectActivity(ChatSelectMemberActivity instance) {
                injectChatSelectMemberActivity(instance);
            }

            private ChatSelectMemberActivity injectChatSelectMemberActivity(ChatSelectMemberActivity instance) {
                BaseActivityInjector.setNavigator(instance, providePreferenceStore());
                BaseActivityInjector.setOwnerProvider(instance, getAuthenticationRepository());
                BaseActivityInjector.injectTrackingManager(instance, getTrackingManager());
                return instance;
            }

            @Override
            public void injectActivity(CommunityDetailsActivity instance) {
                injectCommunityDetailsActivity(instance);
            }

            private CommunityDetailsActivity injectCommunityDetailsActivity(CommunityDetailsActivity instance) {
                BaseActivityInjector.setNavigator(instance, providePreferenceStore());
                BaseActivityInjector.setOwnerProvider(instance, getAuthenticationRepository());
                BaseActivityInjector.injectTrackingManager(instance, getTrackingManager());
                // The single extra field is filled from getLanguageProvider.
                ActivityFieldInjector.injectField(instance, provideLanguageProvider());
                return instance;
            }

            @Override
            public void inject(CommunityFilterActivity instance) {
                injectCommunityFilterActivity(instance);
            }

            private CommunityFilterActivity injectCommunityFilterActivity(CommunityFilterActivity instance) {
                BaseActivityInjector.setNavigator(instance, providePreferenceStore());
                BaseActivityInjector.setOwnerProvider(instance, getAuthenticationRepository());
                BaseActivityInjector.injectTrackingManager(instance, getTrackingManager());
                return instance;
            }

            @Override
            public void injectCommunityList(CommunityListActivity instance) {
                injectCommunityListActivity(instance);
            }

            private CommunityListActivity injectCommunityListActivity(CommunityListActivity instance) {
                BaseActivityInjector.setNavigator(instance, providePreferenceStore());
                BaseActivityInjector.setOwnerProvider(instance, getAuthenticationRepository());
                BaseActivityInjector.injectTrackingManager(instance, getTrackingManager());
                return instance;
            }

            @Override
            public void inject(ContentDetailsActivity instance) {
                injectContentDetailsActivity(instance);
            }

            private ContentDetailsActivity injectContentDetailsActivity(ContentDetailsActivity instance) {
                BaseActivityInjector.setNavigator(instance, providePreferenceStore());
                BaseActivityInjector.setOwnerProvider(instance, getAuthenticationRepository());
                BaseActivityInjector.injectTrackingManager(instance, getTrackingManager());
                return instance;
            }

            @Override
            public void injectActivity(ConversationActivity instance) {
                injectConversationActivity(instance);
            }

            private ConversationActivity injectConversationActivity(ConversationActivity instance) {
                BaseActivityInjector.setNavigator(instance, providePreferenceStore());
                BaseActivityInjector.setOwnerProvider(instance, getAuthenticationRepository());
                BaseActivityInjector.injectTrackingManager(instance, getTrackingManager());
                ConversationActivityFieldInjector.setTrackingManager(instance, getTrackingManager());
                return instance;
            }

            @Override
            public void inject(FeedActivity instance) {
                injectFeedActivity(instance);
            }

            private FeedActivity injectFeedActivity(FeedActivity instance) {
                BaseActivityInjector.setNavigator(instance, providePreferenceStore());
                BaseActivityInjector.setOwnerProvider(instance, getAuthenticationRepository());
                BaseActivityInjector.injectTrackingManager(instance, getTrackingManager());
                // The session store comes from provideMobileConfigurationRepository and the tracker from
                // getLanguageProvider.
                FeedActivityFieldInjector.injectSessionStore(instance, provideMobileConfigurationRepository());
                FeedActivityFieldInjector.injectTracker(instance, provideLanguageProvider());
                return instance;
            }

            @Override
            public void injectActivity(HelpCenterActivity instance) {
                injectHelpCenterActivity(instance);
            }

            private HelpCenterActivity injectHelpCenterActivity(HelpCenterActivity instance) {
                BaseActivityInjector.setNavigator(instance, providePreferenceStore());
                BaseActivityInjector.setOwnerProvider(instance, getAuthenticationRepository());
                BaseActivityInjector.injectTrackingManager(instance, getTrackingManager());
                return instance;
            }

            @Override
            public void injectActivity(HomeActivity instance) {
                injectHomeActivity(instance);
            }

            private HomeActivity injectHomeActivity(HomeActivity instance) {
                BaseActivityInjector.setNavigator(instance, providePreferenceStore());
                BaseActivityInjector.setOwnerProvider(instance, getAuthenticationRepository());
                BaseActivityInjector.injectTrackingManager(instance, getTrackingManager());
                HomeActivityInjections.injectLanguageProvider(instance, provideLanguageProvider());
                // The Picasso instance is set after the settings. Both are set after the base
                // fields.
                HomeActivityInjections.injectPicasso(instance, getPicasso());
                return instance;
            }

            @Override
            public void injectImageFullscreenGalleryActivity(ImageFullscreenGalleryActivity instance) {
                injectImageFullscreenGalleryActivity2(instance);
            }

            private ImageFullscreenGalleryActivity injectImageFullscreenGalleryActivity2(ImageFullscreenGalleryActivity instance) {
                BaseActivityInjector.setNavigator(instance, providePreferenceStore());
                BaseActivityInjector.setOwnerProvider(instance, getAuthenticationRepository());
                BaseActivityInjector.injectTrackingManager(instance, getTrackingManager());
                // The screen tracker is filled from getPreferenceStore, and the image loader from
                // getPicasso.
                ImageFullscreenGalleryFieldInjector.injectScreenTracker(instance, getTrackingManager());
                ImageFullscreenGalleryFieldInjector.injectImageLoader(instance, getPicasso());
                return instance;
            }

            @Override
            public void inject(InstanceSearchFilterActivity instance) {
                injectInstanceSearchFilterActivity(instance);
            }

            private InstanceSearchFilterActivity injectInstanceSearchFilterActivity(InstanceSearchFilterActivity instance) {
                BaseActivityInjector.setNavigator(instance, providePreferenceStore());
                BaseActivityInjector.setOwnerProvider(instance, getAuthenticationRepository());
                BaseActivityInjector.injectTrackingManager(instance, getTrackingManager());
                return instance;
            }

            @Override
            public void injectLicensesActivity(LicensesActivity instance) {
                injectLicensesActivity2(instance);
            }

            private LicensesActivity injectLicensesActivity2(LicensesActivity instance) {
                BaseActivityInjector.setNavigator(instance, providePreferenceStore());
                BaseActivityInjector.setOwnerProvider(instance, getAuthenticationRepository());
                BaseActivityInjector.injectTrackingManager(instance, getTrackingManager());
                return instance;
            }

            private MediaPickerActivity injectMediaPickerActivity(MediaPickerActivity instance) {
                BaseActivityInjector.setNavigator(instance, providePreferenceStore());
                BaseActivityInjector.setOwnerProvider(instance, getAuthenticationRepository());
                BaseActivityInjector.injectTrackingManager(instance, getTrackingManager());
                return instance;
            }

            @Override
            public void injectNotificationSettingsActivity(NotificationSettingsActivity instance) {
                injectNotificationSettingsActivity2(instance);
            }

            private NotificationSettingsActivity injectNotificationSettingsActivity2(NotificationSettingsActivity instance) {
                BaseActivityInjector.setNavigator(instance, providePreferenceStore());
                BaseActivityInjector.setOwnerProvider(instance, getAuthenticationRepository());
                BaseActivityInjector.injectTrackingManager(instance, getTrackingManager());
                // The service is a notification receiver delegate created by its own call,
                // separate from the values the base fields receive.
                NotificationSettingsInjection.injectService(instance, createNotificationController());
                return instance;
            }

            @Override
            public void injectActivity(PostDetailsActivity instance) {
                injectPostDetailsActivity(instance);
            }

            private PostDetailsActivity injectPostDetailsActivity(PostDetailsActivity instance) {
                BaseActivityInjector.setNavigator(instance, providePreferenceStore());
                BaseActivityInjector.setOwnerProvider(instance, getAuthenticationRepository());
                BaseActivityInjector.injectTrackingManager(instance, getTrackingManager());
                // The activity's own field is filled from getLanguageProvider after the two base
                // fields.
                PostDetailsActivityFieldInjector.injectActivityField(instance, provideLanguageProvider());
                return instance;
            }

            @Override
            public void injectActivity(PostSharedCommunitiesListActivity instance) {
                injectPostSharedCommunitiesListActivity(instance);
            }

            private PostSharedCommunitiesListActivity injectPostSharedCommunitiesListActivity(PostSharedCommunitiesListActivity instance) {
                BaseActivityInjector.setNavigator(instance, providePreferenceStore());
                BaseActivityInjector.setOwnerProvider(instance, getAuthenticationRepository());
                BaseActivityInjector.injectTrackingManager(instance, getTrackingManager());
                return instance;
            }

            /**
             * Every activity helper in this block writes the same three values: the preference store,
             * the authentication repository and the tracking manager from the application component. Any
             * activity that extends the shared base relies on them being set before use.
             */
            private PreferredLanguageActivity injectPreferredLanguageActivityMembers(PreferredLanguageActivity activity) {
                // The preference store comes from the application component, so every activity
                // receives the same instance that the application component returns.
                BaseActivityInjector.injectPreferenceStore(activity, ApplicationComponent.this.providePreferenceStore());
                // The authentication repository is fetched from the application component on each
                // injection and is not created per activity.
                BaseActivityInjector.injectAuthStateMachine(activity, ApplicationComponent.this.getAuthenticationRepository());
                BaseActivityInjector.injectTrackingManager(activity, ApplicationComponent.this.getTrackingManager());
                return activity;
            }

            private SaveContentCommentActivity injectSaveContentCommentActivityMembers(SaveContentCommentActivity activity) {
                BaseActivityInjector.injectPreferenceStore(activity, ApplicationComponent.this.providePreferenceStore());
                BaseActivityInjector.injectAuthStateMachine(activity, ApplicationComponent.this.getAuthenticationRepository());
                BaseActivityInjector.injectTrackingManager(activity, ApplicationComponent.this.getTrackingManager());
                return activity;
            }

            private SavePostActivity injectSavePostActivityMembers(SavePostActivity activity) {
                BaseActivityInjector.injectPreferenceStore(activity, ApplicationComponent.this.providePreferenceStore());
                BaseActivityInjector.injectAuthStateMachine(activity, ApplicationComponent.this.getAuthenticationRepository());
                BaseActivityInjector.injectTrackingManager(activity, ApplicationComponent.this.getTrackingManager());
                return activity;
            }

            private SavePostCommentActivity injectSavePostCommentActivityMembers(SavePostCommentActivity activity) {
                BaseActivityInjector.injectPreferenceStore(activity, ApplicationComponent.this.providePreferenceStore());
                BaseActivityInjector.injectAuthStateMachine(activity, ApplicationComponent.this.getAuthenticationRepository());
                BaseActivityInjector.injectTrackingManager(activity, ApplicationComponent.this.getTrackingManager());
                return activity;
            }

            private SearchActivity injectSearchActivityMembers(SearchActivity activity) {
                BaseActivityInjector.injectPreferenceStore(activity, ApplicationComponent.this.providePreferenceStore());
                BaseActivityInjector.injectAuthStateMachine(activity, ApplicationComponent.this.getAuthenticationRepository());
                BaseActivityInjector.injectTrackingManager(activity, ApplicationComponent.this.getTrackingManager());
                return activity;
            }

            /**
             * Same two injections as the other activity helpers. The parameter name is kept as it
             * appears in the override.
             */
            private SearchActivityLegacy injectSearchActivityLegacyMembers(SearchActivityLegacy legacy) {
                BaseActivityInjector.injectPreferenceStore(legacy, ApplicationComponent.this.providePreferenceStore());
                BaseActivityInjector.injectAuthStateMachine(legacy, ApplicationComponent.this.getAuthenticationRepository());
                BaseActivityInjector.injectTrackingManager(legacy, ApplicationComponent.this.getTrackingManager());
                return legacy;
            }

            private SearchChannelActivity injectSearchChannelActivityMembers(SearchChannelActivity activity) {
                BaseActivityInjector.injectPreferenceStore(activity, ApplicationComponent.this.providePreferenceStore());
                BaseActivityInjector.injectAuthStateMachine(activity, ApplicationComponent.this.getAuthenticationRepository());
                BaseActivityInjector.injectTrackingManager(activity, ApplicationComponent.this.getTrackingManager());
                return activity;
            }

            @Override
            public void inject(SearchChannelActivity activity) {
                injectSearchChannelActivityMembers(activity);
            }

            @Override
            public void injectSavePostCommentActivity(SavePostCommentActivity activity) {
                injectSavePostCommentActivityMembers(activity);
            }

            @Override
            public void inject(SearchActivity activity) {
                injectSearchActivityMembers(activity);
            }

            /**
             * A new builder is returned on every call, so builder state is never shared between
             * fragments.
             */
            @Override
            public dagger.hilt.android.internal.builders.FragmentComponentBuilder fragmentComponentBuilder() {
                return new FragmentComponentBuilderImpl();
            }

            /**
             * Assembles the default view-model factory for this activity. It passes the
             * application context, the view-model keys, a fresh ViewModelComponentBuilder, the
             * default factories, and an empty set for the final argument.
             */
            @Override
            public dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
                // The last argument is always an empty set here, so nothing extra is contributed
                // through that parameter by this component.
                return dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories_InternalFactoryFactory_Factory.newInstance(viewModelKeys(),
                        new ViewModelComponentBuilderImpl());
            }

            @Override
            public void inject(PreferredLanguageActivity activity) {
                injectPreferredLanguageActivityMembers(activity);
            }

            /**
             * The override and the helper carry different names; this entry point injects
             * MediaPickerActivity through injectMediaPickerActivityMembers.
             */
            @Override
            public void inject(MediaPickerActivity activity) {
                injectMediaPickerActivity(activity);
            }

            @Override
            public void inject(SaveContentCommentActivity activity) {
                injectSaveContentCommentActivityMembers(activity);
            }

            @Override
            public void inject(SearchActivityLegacy legacy) {
                injectSearchActivityLegacyMembers(legacy);
            }

            @Override
            public void inject(SavePostActivity activity) {
                injectSavePostActivityMembers(activity);
            }

            /**
             * Keeps the activity so that fragment components created under this component are tied
             * to it.
             */
            private ActivityComponentImpl(Activity activity) {
                this.activity = activity;
            }

            /**
             * Per-fragment component. Each private helper writes application-level dependencies
             * into one fragment or dialog type and returns the same instance it received.
             */
            private final class FragmentComponentImpl extends FragmentComponentBase {
                private final Fragment fragment;

                @Override
                public void inject(com.calvinor.android.features.community.ui.filter.CommunityFilterFragment communityFilterFragment) {
                    injectCommunityFilterFragment(communityFilterFragment);
                }

                private com.calvinor.android.features.community.ui.filter.CommunityFilterFragment injectCommunityFilterFragment(
                        com.calvinor.android.features.community.ui.filter.CommunityFilterFragment communityFilterFragment) {
                    // The filter fragment receives the language provider and the preference store,
                    // in that order, through its field injector.
                    com.calvinor.android.features.community.ui.filter.FilterFieldInjector.setHelper(communityFilterFragment, ApplicationComponent.this.provideLanguageProvider());
                    com.calvinor.android.features.community.ui.filter.FilterFieldInjector.setAnalytics(communityFilterFragment, ApplicationComponent.this.getTrackingManager());
                    return communityFilterFragment;
                }



                @Override
                public void inject(com.calvinor.android.features.community.ui.list.CommunityListFragment communityListFragment) {
                    injectCommunityListFragment(communityListFragment);
                }

                private com.calvinor.android.features.community.ui.list.CommunityListFragment injectCommunityListFragment(
                        com.calvinor.android.features.community.ui.list.CommunityListFragment communityListFragment) {
                    // The list fragment receives the language provider and the shared Picasso
                    // instance.
                    com.calvinor.android.features.community.ui.list.CommunityListFieldInjectors.injectUtil(communityListFragment, ApplicationComponent.this.provideLanguageProvider());
                    com.calvinor.android.features.community.ui.list.CommunityListFieldInjectors.injectPicasso(communityListFragment, ApplicationComponent.this.getPicasso());
                    return communityListFragment;
                }

                @Override
                public void injectMembers(com.calvinor.android.features.content.ContentDetailsFragment contentDetailsFragment) {
                    injectContentDetailsFragment(contentDetailsFragment);
                }

                /**
                 * The content details fragment takes six injected values. The setter names do not
                 * match the types passed, so go by the getter on the right when changing a
                 * dependency.
                 */
                private com.calvinor.android.features.content.ContentDetailsFragment injectContentDetailsFragment(
                        com.calvinor.android.features.content.ContentDetailsFragment contentDetailsFragment) {
                    com.calvinor.android.features.content.ContentFieldSetters.setDateTimeFormatProvider(contentDetailsFragment, ApplicationComponent.this.provideDateTimeFormatProvider());
                    com.calvinor.android.features.content.ContentFieldSetters.setLanguageProvider(contentDetailsFragment, ApplicationComponent.this.provideLanguageProvider());
                    com.calvinor.android.features.content.ContentFieldSetters.setPicasso(contentDetailsFragment, ApplicationComponent.this.getPicasso());
                    com.calvinor.android.features.content.ContentFieldSetters.setTimeProvider(contentDetailsFragment, ApplicationComponent.this.provideClock());
                    com.calvinor.android.features.content.ContentFieldSetters.setUserNameFormatter(contentDetailsFragment, ApplicationComponent.this.provideUserNameFormatter());
                    com.calvinor.android.features.content.ContentFieldSetters.setTrackingManager(contentDetailsFragment, ApplicationComponent.this.getTrackingManager());
                    return contentDetailsFragment;
                }

                @Override
                public void injectFragment(com.calvinor.android.features.chat.ui.channel.details.ConversationFragment instance) {
                    injectConversationFragment(instance);
                }

                /**
                 * The conversation fragment receives the authentication repository, date-time format provider, clock,
                 * tracking manager and Picasso, all from the application component.
                 */
                private com.calvinor.android.features.chat.ui.channel.details.ConversationFragment injectConversationFragment(
                        com.calvinor.android.features.chat.ui.channel.details.ConversationFragment instance) {
                    com.calvinor.android.features.chat.ui.channel.details.ConversationFieldInjection.setDateTimeFormatProvider(instance, ApplicationComponent.this.provideDateTimeFormatProvider());
                    com.calvinor.android.features.chat.ui.channel.details.ConversationFieldInjection.setOwnerUseCase(instance, ApplicationComponent.this.getAuthenticationRepository());
                    com.calvinor.android.features.chat.ui.channel.details.ConversationFieldInjection.setPicasso(instance, ApplicationComponent.this.getPicasso());
                    com.calvinor.android.features.chat.ui.channel.details.ConversationFieldInjection.setTimeProvider(instance, ApplicationComponent.this.provideClock());
                    com.calvinor.android.features.chat.ui.channel.details.ConversationFieldInjection.setTrackingManager(instance, ApplicationComponent.this.getTrackingManager());
                    return instance;
                }

                /**
                 * The document list and the media picker cart use the same four injections. The
                 * cart view model factory is built from attachmentModule on each injection rather
                 * than being cached.
                 */
                private com.calvinor.android.features.attachment.DocumentListFragment injectAttachmentListFragment(
                        com.calvinor.android.features.attachment.DocumentListFragment instance) {
                    com.calvinor.android.features.attachment.DocumentListFieldInjector.injectDateTimeFormatProvider(instance, ApplicationComponent.this.provideDateTimeFormatProvider());
                    com.calvinor.android.features.attachment.DocumentListFieldInjector.injectLanguageProvider(instance, ApplicationComponent.this.provideLanguageProvider());
                    com.calvinor.android.features.attachment.DocumentListFieldInjector.injectPicasso(instance, ApplicationComponent.this.getPicasso());
                    // provideCartViewModel is called on every injection, so each fragment instance
                    // gets whatever that provider returns for the shared attachmentModule.
                    com.calvinor.android.features.attachment.DocumentListFieldInjector.injectCartViewModelFactory(instance,
                            com.calvinor.android.features.attachment.CartViewModelProvider.provideCartViewModel(ApplicationComponent.this.attachmentModule));
                    return instance;
                }

                @Override
                public void injectFragment(com.calvinor.android.features.explore.ExploreFragment instance) {
                    injectExploreFragment(instance);
                }

                private com.calvinor.android.features.explore.ExploreFragment injectExploreFragment(
                        com.calvinor.android.features.explore.ExploreFragment instance) {
                    // The explore fragment receives only the language provider.
                    com.calvinor.android.features.explore.ExploreBindings.setLanguageProvider(instance, ApplicationComponent.this.provideLanguageProvider());
                    return instance;
                }

                @Override
                public void inject(com.calvinor.android.features.community.ui.feed.FeedFragment instance) {
                    injectFeedFragment(instance);
                }

                /**
                 * The feed fragment takes six values. The $app_release suffixes are part of the
                 * injector's method names and must match them exactly.
                 */
                private com.calvinor.android.features.community.ui.feed.FeedFragment injectFeedFragment(
                        com.calvinor.android.features.community.ui.feed.FeedFragment instance) {
                    com.calvinor.android.features.community.ui.feed.FeedFragmentFieldInjector.injectAuthStateMachine(instance, ApplicationComponent.this.getAuthenticationRepository());
                    com.calvinor.android.features.community.ui.feed.FeedFragmentFieldInjector.injectLanguageProvider(instance, ApplicationComponent.this.provideLanguageProvider());
                    // createMarkdownRenderer() is what fills the field injected as the app configuration.
                    com.calvinor.android.features.community.ui.feed.FeedFragmentFieldInjector.injectAppConfiguration(instance, ApplicationComponent.this.createMarkdownRenderer());
                    com.calvinor.android.features.community.ui.feed.FeedFragmentFieldInjector.injectLocaleHelper(instance, ApplicationComponent.this.provideDateTimeFormatProvider());
                    com.calvinor.android.features.community.ui.feed.FeedFragmentFieldInjector.injectPicasso$app_release(instance, ApplicationComponent.this.getPicasso());
                    com.calvinor.android.features.community.ui.feed.FeedFragmentFieldInjector.injectNavigator$app_release(instance, ApplicationComponent.this.provideClock());
                    return instance;
                }

                /**
                 * The file explorer receives only the language provider.
                 */
                private com.calvinor.android.features.attachment.FileExplorerFragment injectAttachmentViewFragment(
                        com.calvinor.android.features.attachment.FileExplorerFragment instance) {
                    com.calvinor.android.features.attachment.FileExplorerFieldInjector.injectLanguageProvider(instance, ApplicationComponent.this.provideLanguageProvider());
                    return instance;
                }

                @Override
                public void injectFragment(com.calvinor.android.features.helpcenter.HelpCenterFragment instance) {
                    injectHelpCenterFragment(instance);
                }

                private com.calvinor.android.features.helpcenter.HelpCenterFragment injectHelpCenterFragment(
                        com.calvinor.android.features.helpcenter.HelpCenterFragment instance) {
                    // The help center fragment receives the preference store as its single
                    // dependency.
                    com.calvinor.android.features.helpcenter.HelpCenterInjections.setFragmentDependency(instance, ApplicationComponent.this.getTrackingManager());
                    return instance;
                }

                private com.calvinor.android.features.search.InstanceSearchFilterFragment injectSearchFragment(
                        com.calvinor.android.features.search.InstanceSearchFilterFragment instance) {
                    // The search filter fragment receives the application-level view model
                    // factory, not one built per fragment.
                    com.calvinor.android.features.search.InstanceSearchFilterFragmentFieldInjector.injectViewModelFactory(instance, ApplicationComponent.this.createInstanceSearchFilterViewModel());
                    return instance;
                }

                private com.calvinor.android.features.attachment.MediaPickerCartFragment injectAttachmentPickerFragment(
                        com.calvinor.android.features.attachment.MediaPickerCartFragment instance) {
                    com.calvinor.android.features.attachment.CartMembersInjector.injectDateTimeFormatProvider(instance, ApplicationComponent.this.provideDateTimeFormatProvider());
                    com.calvinor.android.features.attachment.CartMembersInjector.injectLanguageProvider(instance, ApplicationComponent.this.provideLanguageProvider());
                    com.calvinor.android.features.attachment.CartMembersInjector.injectPicasso(instance, ApplicationComponent.this.getPicasso());
                    // Same cart view model provider as the document list fragment, again built
                    // fresh from attachmentModule on each injection.
                    com.calvinor.android.features.attachment.CartMembersInjector.injectCartViewModelFactory(instance,
                            com.calvinor.android.features.attachment.CartViewModelProvider.provideCartViewModel(ApplicationComponent.this.attachmentModule));
                    return instance;
                }

                @Override
                public void injectFragment(com.calvinor.android.features.community.ui.post.details.PostDetailsFragment instance) {
                    injectCommunityPostDetailsFragment(instance);
                }

                /**
                 * The post details fragment takes the markdown renderer, language provider, date-time format
                 * provider, Picasso, clock and user name formatter, all from the application
                 * component.
                 */
                private com.calvinor.android.features.community.ui.post.details.PostDetailsFragment injectCommunityPostDetailsFragment(
                        com.calvinor.android.features.community.ui.post.details.PostDetailsFragment instance) {
                  com.calvinor.android.features.community.ui.post.details.PostDetailsFragmentFieldInjector.injectDateTimeFormatProvider(instance, ApplicationComponent.this.provideDateTimeFormatProvider());
                  com.calvinor.android.features.community.ui.post.details.PostDetailsFragmentFieldInjector.injectLanguageProvider(instance, ApplicationComponent.this.provideLanguageProvider());
                  com.calvinor.android.features.community.ui.post.details.PostDetailsFragmentFieldInjector.injectMarkdownRenderer(instance, ApplicationComponent.this.createMarkdownRenderer());
                  com.calvinor.android.features.community.ui.post.details.PostDetailsFragmentFieldInjector.injectPicasso(instance, ApplicationComponent.this.getPicasso());
                  com.calvinor.android.features.community.ui.post.details.PostDetailsFragmentFieldInjector.injectClock(instance, ApplicationComponent.this.provideClock());
                  com.calvinor.android.features.community.ui.post.details.PostDetailsFragmentFieldInjector.injectUserNameFormatter(instance, ApplicationComponent.this.provideUserNameFormatter());
                  return instance;
                }

        @Override
        public void injectFragment(SharedCommunitiesListFragment postSharedCommunityFragment) {
            injectPostSharedCommunityFragment(postSharedCommunityFragment);
        }

        /**
         * Sets eight fields, including the markdown renderer and authentication repository. Each setter runs in
         * order, but none depends on another, so reordering them changes nothing visible here.
         */
        private SharedCommunitiesListFragment injectPostSharedCommunityFragment(
            SharedCommunitiesListFragment postSharedCommunityFragment) {
          PostSharedCommunitiesFragmentFieldInjector.injectDateTimeFormatProvider(postSharedCommunityFragment, ApplicationComponent.this.provideDateTimeFormatProvider());
          PostSharedCommunitiesFragmentFieldInjector.injectLanguageProvider(postSharedCommunityFragment, ApplicationComponent.this.provideLanguageProvider());
          PostSharedCommunitiesFragmentFieldInjector.injectAuthenticationRepository(postSharedCommunityFragment, ApplicationComponent.this.getAuthenticationRepository());
          PostSharedCommunitiesFragmentFieldInjector.injectMarkdownRenderer(postSharedCommunityFragment, ApplicationComponent.this.createMarkdownRenderer());
          PostSharedCommunitiesFragmentFieldInjector.injectPicasso(postSharedCommunityFragment, ApplicationComponent.this.getPicasso());
          PostSharedCommunitiesFragmentFieldInjector.injectClock(postSharedCommunityFragment, ApplicationComponent.this.provideClock());
          PostSharedCommunitiesFragmentFieldInjector.injectTrackingManager(postSharedCommunityFragment, ApplicationComponent.this.getTrackingManager());
          PostSharedCommunitiesFragmentFieldInjector.injectUserNameFormatter(postSharedCommunityFragment, ApplicationComponent.this.provideUserNameFormatter());
          return postSharedCommunityFragment;
        }


        @Override
        public void inject(PostTypeSelectorFragment postTypeSelectorFragment) {
          injectPostTypeSelectorFragment(postTypeSelectorFragment);
        }

        private PostTypeSelectorFragment injectPostTypeSelectorFragment(
            PostTypeSelectorFragment postTypeSelectorFragment) {
          PostTypeSelectorInjector.injectPresenter(postTypeSelectorFragment,
              new com.calvinor.android.features.community.PostTypeSelectorPresenter(
                  ApplicationComponent.this.getAuthenticationRepository(), ApplicationComponent.this.createCommunityListManager()));
          return postTypeSelectorFragment;
        }

        /**
         * Fills a SaveCommentFragment, for the comment composer base that asks the component as a
         * HiltInjector.
         */
        private SaveCommentFragment injectSaveCommentFragmentMembers(SaveCommentFragment saveCommentFragment) {
          FieldInjector.injectSettings(saveCommentFragment, ApplicationComponent.this.provideDateTimeFormatProvider());
          FieldInjector.injectTracker(saveCommentFragment, ApplicationComponent.this.provideLanguageProvider());
          FieldInjector.injectImageLoader(saveCommentFragment, ApplicationComponent.this.getPicasso());
          FieldInjector.injectContentStore(saveCommentFragment, ApplicationComponent.this.provideClock());
          FieldInjector.injectSession(saveCommentFragment, ApplicationComponent.this.getTrackingManager());
          return saveCommentFragment;
        }

        @Override
        public void inject(SavePostFragment savePostFragment) {
            injectSavePostFragment(savePostFragment);
        }

        private SavePostFragment injectSavePostFragment(SavePostFragment savePostFragment) {
          SavePostFieldInjector.setDateTimeFormatProvider(savePostFragment, ApplicationComponent.this.provideDateTimeFormatProvider());
          SavePostFieldInjector.setLanguageProvider(savePostFragment, ApplicationComponent.this.provideLanguageProvider());
          SavePostFieldInjector.setPicasso(savePostFragment, ApplicationComponent.this.getPicasso());
          // A new VisibilityConstants is created for every injected fragment, so two
          // SavePostFragments never share that object.
          SavePostFieldInjector.setVisibilityConstants(savePostFragment, new VisibilityConstants());
          SavePostFieldInjector.setTimeProvider(savePostFragment, ApplicationComponent.this.provideClock());
          SavePostFieldInjector.setTrackingManager(savePostFragment, ApplicationComponent.this.getTrackingManager());
          return savePostFragment;
        }

        private SearchChannelFragment injectChatSearchChannelFragment(SearchChannelFragment searchChannelFragment) {
          SearchChannelFragmentInjections.injectRepository(searchChannelFragment, ApplicationComponent.this.createChatClient());
          SearchChannelFragmentInjections.injectLogger(searchChannelFragment, ApplicationComponent.this.provideDateTimeFormatProvider());
          SearchChannelFragmentInjections.injectImageLoader(searchChannelFragment, ApplicationComponent.this.getPicasso());
          return searchChannelFragment;
        }

        /**
         * Fills a SearchFilterFragment: language provider and tracking manager only.
         */
        private SearchFilterFragment injectSearchActivity(SearchFilterFragment searchFilterFragment) {
          SearchFilterFragmentFieldInjector.injectLanguageProvider(searchFilterFragment, ApplicationComponent.this.provideLanguageProvider());
          SearchFilterFragmentFieldInjector.injectTrackingManager(searchFilterFragment, ApplicationComponent.this.getTrackingManager());
          return searchFilterFragment;
        }

        @Override
        public void inject(SearchFragment searchFragment) {
            injectSearchFragment(searchFragment);
        }

        private SearchFragment injectSearchFragment(SearchFragment searchFragment) {
          com.calvinor.android.features.search.SearchFilterInjectors.injectDateTimeFormatProvider(searchFragment,
              ApplicationComponent.this.provideDateTimeFormatProvider());
          com.calvinor.android.features.search.SearchFilterInjectors.injectLanguageProvider(searchFragment,
              ApplicationComponent.this.provideLanguageProvider());
          com.calvinor.android.features.search.SearchFilterInjectors.injectPicasso(searchFragment,
              ApplicationComponent.this.getPicasso());
          com.calvinor.android.features.search.SearchFilterInjectors.injectTrackingManager(searchFragment,
              ApplicationComponent.this.getTrackingManager());
          com.calvinor.android.features.search.SearchFilterInjectors.injectUserNameFormatter(searchFragment,
              ApplicationComponent.this.provideUserNameFormatter());
          return searchFragment;
        }

        /**
         * The only fragment here that receives provideSearchViewModelLegacyFactory(), the legacy search view model
         * factory. SearchFragment, which is handled above, gets the user name formatter instead.
         */
        @Override
        public void dispatch(SearchLegacyFragment searchFragment) {
          injectSearchFragment2(searchFragment);
        }

        private SearchLegacyFragment injectSearchFragment2(SearchLegacyFragment searchFragment) {
          SearchFragmentFieldInjector.injectLanguageProvider(searchFragment,
              ApplicationComponent.this.provideLanguageProvider());
          SearchFragmentFieldInjector.injectMarkdownRenderer(searchFragment,
              ApplicationComponent.this.createMarkdownRenderer());
          SearchFragmentFieldInjector.injectDateTimeFormatProvider(searchFragment,
              ApplicationComponent.this.provideDateTimeFormatProvider());
          SearchFragmentFieldInjector.injectPicasso(searchFragment,
              ApplicationComponent.this.getPicasso());
          SearchFragmentFieldInjector.injectClock(searchFragment,
              ApplicationComponent.this.provideClock());
          SearchFragmentFieldInjector.injectViewModelFactory(searchFragment,
              ApplicationComponent.this.provideSearchViewModelLegacyFactory());
          return searchFragment;
        }

        @Override
        public void injectUserDirectoryFragment(UserDirectoryFragment userDirectoryFragment) {
            injectUserDirectoryFragment2(userDirectoryFragment);
        }

        private UserDirectoryFragment injectUserDirectoryFragment2(UserDirectoryFragment userDirectoryFragment) {
          UserDirectoryFragmentFieldInjector.setPicasso(userDirectoryFragment, ApplicationComponent.this.getPicasso());
          UserDirectoryFragmentFieldInjector.setTrackingManager(userDirectoryFragment, ApplicationComponent.this.getTrackingManager());
          return userDirectoryFragment;
        }

        @Override
        public void inject(SelectSharerProviderFragment selectSharerFragment) {
            injectSelectSharerProviderFragment(selectSharerFragment);
        }

        private SelectSharerProviderFragment injectSelectSharerProviderFragment(
            SelectSharerProviderFragment selectSharerFragment) {
          FragmentFieldInjector.setImageLoader(selectSharerFragment, ApplicationComponent.this.getImageLoader());
          FragmentFieldInjector.setTrackingManager(selectSharerFragment, ApplicationComponent.this.getTrackingManager());
          return selectSharerFragment;
        }

        /**
         * The settings fragment receives only the preference store.
         */
        private SettingsFragment injectSettingsMenuFragment(SettingsFragment settingsFragment) {
          SettingsFragmentInjection.setPrefs(settingsFragment, ApplicationComponent.this.getTrackingManager());
          return settingsFragment;
        }

        @Override
        public void inject(SocialDashboardFragment socialDashboardFragment) {
            injectSocialDashboardFragment(socialDashboardFragment);
        }

        /**
         * Receives seven dependencies, including both the social advocacy dependency and the auth
         * state machine. The dialog variant above gets only the preference store and the social
         * advocacy dependency.
         */
        private SocialDashboardFragment injectSocialDashboardFragment(
            SocialDashboardFragment socialDashboardFragment) {
          DialogFragmentFieldInjector.setDateTimeFormatProvider(socialDashboardFragment, ApplicationComponent.this.provideDateTimeFormatProvider());
          DialogFragmentFieldInjector.setImageLoader(socialDashboardFragment, ApplicationComponent.this.getImageLoader());
          DialogFragmentFieldInjector.setLanguageProvider(socialDashboardFragment, ApplicationComponent.this.provideLanguageProvider());
          DialogFragmentFieldInjector.setOwnerUseCase(socialDashboardFragment, ApplicationComponent.this.getAuthenticationRepository());
          DialogFragmentFieldInjector.setPicasso(socialDashboardFragment, ApplicationComponent.this.getPicasso());
          DialogFragmentFieldInjector.setTimeProvider(socialDashboardFragment, ApplicationComponent.this.provideClock());
          DialogFragmentFieldInjector.setTrackingManager(socialDashboardFragment, ApplicationComponent.this.getTrackingManager());
          return socialDashboardFragment;
        }

        private SocialAdvocacySignInFragment injectSsoSignIn(
            SocialAdvocacySignInFragment socialAdvocacySignInFragment) {
          SignInFragmentMembersInjector.injectOwnerUseCase(socialAdvocacySignInFragment, ApplicationComponent.this.getAuthenticationRepository());
          SignInFragmentMembersInjector.injectTrackingManager(socialAdvocacySignInFragment, ApplicationComponent.this.getTrackingManager());
          return socialAdvocacySignInFragment;
        }

        @Override
        public void injectFragment(SharerFragment sharerFragment) {
            injectSharerFragment(sharerFragment);
        }

        private SharerFragment injectSharerFragment(SharerFragment sharerFragment) {
          SharerFragmentMembersInjector.injectLanguageProvider(sharerFragment, ApplicationComponent.this.provideLanguageProvider());
          SharerFragmentMembersInjector.injectPicasso(sharerFragment, ApplicationComponent.this.getPicasso());
          SharerFragmentMembersInjector.injectTrackingManager(sharerFragment, ApplicationComponent.this.getTrackingManager());
          return sharerFragment;
        }

        @Override
        public void injectFragment(StaticNavigationDocumentListFragment staticNavigationFragment) {
            injectStaticNavigationFragment(staticNavigationFragment);
        }

        private StaticNavigationDocumentListFragment injectStaticNavigationFragment(
            StaticNavigationDocumentListFragment staticNavigationFragment) {
          StaticNavigationInjectors.injectLanguageProvider(staticNavigationFragment, ApplicationComponent.this.provideLanguageProvider());
          StaticNavigationInjectors.injectTrackingManager(staticNavigationFragment, ApplicationComponent.this.getTrackingManager());
          StaticNavigationInjectors.injectRepository(staticNavigationFragment, staticNavigationRepository());
          return staticNavigationFragment;
        }

        /**
         * Private worker behind the public injectStreamListFragment override at the end of the
         * class. Keep the two in step if the parameter type changes.
         */
        private StreamListFragment injectStreamListFragment2(StreamListFragment streamListFragment) {
          StreamListFragmentMembersInjector.injectLanguageProvider(streamListFragment, ApplicationComponent.this.provideLanguageProvider());
          StreamListFragmentMembersInjector.injectLocaleProvider(streamListFragment, ApplicationComponent.this.provideLocaleProvider());
          StreamListFragmentMembersInjector.injectLocaleHelper(streamListFragment, ApplicationComponent.this.provideDateTimeFormatProvider());
          StreamListFragmentMembersInjector.injectPicasso(streamListFragment, ApplicationComponent.this.getPicasso());
          StreamListFragmentMembersInjector.injectViewModelFactory(streamListFragment, (StreamListViewModel.Factory) ApplicationComponent.this.createStreamListViewModelFactory());
          return streamListFragment;
        }

        @Override
        public void inject(StreamContentListFragment streamContentListFragment) {
            injectStreamContentListFragment(streamContentListFragment);
        }

        private StreamContentListFragment injectStreamContentListFragment(
            StreamContentListFragment streamContentListFragment) {
          StreamContentListInjector.injectDateTimeFormatProvider(streamContentListFragment, ApplicationComponent.this.provideDateTimeFormatProvider());
          StreamContentListInjector.injectLanguageProvider(streamContentListFragment, ApplicationComponent.this.provideLanguageProvider());
          StreamContentListInjector.injectLocaleProvider(streamContentListFragment, ApplicationComponent.this.provideLocaleProvider());
          StreamContentListInjector.injectPicasso(streamContentListFragment, ApplicationComponent.this.getPicasso());
          StreamContentListInjector.injectEventBus(streamContentListFragment, ApplicationComponent.this.getTrackingManager());
          StreamContentListInjector.injectViewModel(streamContentListFragment, ApplicationComponent.this.createStreamContentListViewModelFactory());
          return streamContentListFragment;
        }


        @Override
        public void injectWorker(TermsFragment termsFragment) {
            injectTermsFragment(termsFragment);
        }

        /**
         * TermsFragment is filled through StoreFieldInjector and gets only the language provider.
         */
        private TermsFragment injectTermsFragment(TermsFragment termsFragment) {
          StoreFieldInjector.injectStore(termsFragment, ApplicationComponent.this.provideLanguageProvider());
          return termsFragment;
        }

        private SearchUserFragment injectUserSearchFragment2(SearchUserFragment userSearchFragment) {
          UserSearchFragmentFieldInjector.setPicasso(userSearchFragment, ApplicationComponent.this.getPicasso());
          UserSearchFragmentFieldInjector.setTrackingManager(userSearchFragment, ApplicationComponent.this.getTrackingManager());
          return userSearchFragment;
        }

        @Override
        public void injectUserItem(UserProfileDetailsFragment userProfileFragment) {
            injectUserProfileDetailsFragment(userProfileFragment);
        }

        private UserProfileDetailsFragment injectUserProfileDetailsFragment(
            UserProfileDetailsFragment userProfileFragment) {
          UserItemFieldInjector.setPicasso(userProfileFragment, ApplicationComponent.this.getPicasso());
          UserItemFieldInjector.setTrackingManager(userProfileFragment, ApplicationComponent.this.getTrackingManager());
          return userProfileFragment;
        }

        /**
         * Fills a WidgetContentListFragment. It is the only target given the content view-model
         * factory.
         */
        private WidgetContentListFragment injectComponentItem(WidgetContentListFragment componentItemFragment) {
          WidgetContentListFieldSetters.setDateTimeFormatProvider(componentItemFragment, ApplicationComponent.this.provideDateTimeFormatProvider());
          WidgetContentListFieldSetters.setLanguageProvider(componentItemFragment, ApplicationComponent.this.provideLanguageProvider());
          WidgetContentListFieldSetters.setPicasso(componentItemFragment, ApplicationComponent.this.getPicasso());
          WidgetContentListFieldSetters.setAnalytics(componentItemFragment, ApplicationComponent.this.getTrackingManager());
          WidgetContentListFieldSetters.setViewModelFactory(componentItemFragment, ApplicationComponent.this.createViewModelFactory());
          return componentItemFragment;
        }

        /**
         * Fills a WidgetLinkListFragment and supplies the link view-model factory.
         */
        private WidgetLinkListFragment injectPostViewFragment(WidgetLinkListFragment widgetLinkListFragment) {
          WidgetLinkListFragmentInjector.injectLanguageProvider(widgetLinkListFragment, ApplicationComponent.this.provideLanguageProvider());
          WidgetLinkListFragmentInjector.injectPicasso(widgetLinkListFragment, ApplicationComponent.this.getPicasso());
          WidgetLinkListFragmentInjector.injectEventBus(widgetLinkListFragment, ApplicationComponent.this.getTrackingManager());
          WidgetLinkListFragmentInjector.injectViewModelFactory(widgetLinkListFragment, ApplicationComponent.this.createWidgetLinkListViewModelFactory());
          return widgetLinkListFragment;
        }

        @Override
        public void inject(WidgetUserListFragment componentDetailFragment) {
            injectWidgetUserListFragment(componentDetailFragment);
        }

        /**
         * Fills a WidgetUserListFragment with the user list view-model factory.
         */
        private WidgetUserListFragment injectWidgetUserListFragment(WidgetUserListFragment componentDetailFragment) {
          WidgetUserListFragmentInjector.setStringProvider(componentDetailFragment, ApplicationComponent.this.provideLanguageProvider());
          WidgetUserListFragmentInjector.setPicasso(componentDetailFragment, ApplicationComponent.this.getPicasso());
          WidgetUserListFragmentInjector.setEventBus(componentDetailFragment, ApplicationComponent.this.getTrackingManager());
          WidgetUserListFragmentInjector.setViewModelFactory(componentDetailFragment, ApplicationComponent.this.createWidgetUserListViewModelFactory());
          return componentDetailFragment;
        }

        @Override
        public void inject(WorkflowDetailsFragment workflowDetailViewFragment) {
            injectWorkflowDetailsFragment(workflowDetailViewFragment);
        }

        /**
         * The workflow details fragment gets the date-time format provider and clock, but no preference
         * store. The workflow main fragment below gets only the preference store.
         */
        private WorkflowDetailsFragment injectWorkflowDetailsFragment(
            WorkflowDetailsFragment workflowDetailViewFragment) {
          WorkflowDetailsMembersInjector.injectUtil(workflowDetailViewFragment, ApplicationComponent.this.provideDateTimeFormatProvider());
          WorkflowDetailsMembersInjector.injectContent(workflowDetailViewFragment, ApplicationComponent.this.provideClock());
          return workflowDetailViewFragment;
        }

        @Override
        public void inject(WorkflowMainFragment workflowMainFragment) {
          injectWorkflowMainFragment(workflowMainFragment);
        }

        private WorkflowMainFragment injectWorkflowMainFragment(WorkflowMainFragment workflowMainFragment) {
          WorkflowListFragmentMembersInjector.injectField(workflowMainFragment,
              ApplicationComponent.this.getTrackingManager());
          return workflowMainFragment;
        }


        @Override
        public void injectAddLink(AddLinkDialog attachmentFragment) {
            injectAddLinkDialog(attachmentFragment);
        }

        private AddLinkDialog injectAddLinkDialog(AddLinkDialog attachmentFragment) {
          AddLinkFieldInjector.injectLanguageProvider(attachmentFragment, ApplicationComponent.this.provideLanguageProvider());
          return attachmentFragment;
        }

        /**
         * Not cached: every call builds a new StaticNavigationRepository from four
         * application-level dependencies, fetched again each time.
         */
        private StaticNavigationRepository staticNavigationRepository() {
          return new StaticNavigationRepository(ApplicationComponent.this.provideNavigationState(),
              ApplicationComponent.this.createDestinationParser(),
              ApplicationComponent.this.getUserSessionManager(),
              ApplicationComponent.this.createNetworkTaskHandler());
        }

        @Override
        public void injectFragment(AdditionalInfoFragment additionalInfoFragment) {
            injectAdditionalInfoFragment(additionalInfoFragment);
        }

        /**
         * The additional-info fragment needs the authentication repository alongside the shared
         * dependency and preference store.
         */
        private AdditionalInfoFragment injectAdditionalInfoFragment(AdditionalInfoFragment additionalInfoFragment) {
          AdditionalInfoFragmentInjections.injectSession(additionalInfoFragment, ApplicationComponent.this.getAuthenticationRepository());
          AdditionalInfoFragmentInjections.injectPicasso(additionalInfoFragment, ApplicationComponent.this.getPicasso());
          AdditionalInfoFragmentInjections.injectSettings(additionalInfoFragment, ApplicationComponent.this.getTrackingManager());
          return additionalInfoFragment;
        }

        @Override
        public void injectFragment(AppDirectoryFragment appDirectoryFragment) {
            injectAppDirectoryFragment(appDirectoryFragment);
        }

        /**
         * The first directory fragment variant gets three dependencies through
         * DirectoryFragmentBinder. AppDirectoryListFragment below uses DirectoryViewBinder and gets
         * no shared fragment dependency.
         */
        private AppDirectoryFragment injectAppDirectoryFragment(AppDirectoryFragment appDirectoryFragment) {
          DirectoryFragmentBinder.setFragmentLanguageProvider(appDirectoryFragment, ApplicationComponent.this.provideLanguageProvider());
          DirectoryFragmentBinder.setFragmentPicasso(appDirectoryFragment, ApplicationComponent.this.getPicasso());
          DirectoryFragmentBinder.setFragmentTracker(appDirectoryFragment, ApplicationComponent.this.getTrackingManager());
          return appDirectoryFragment;
        }

        @Override
        public void injectView(AppDirectoryListFragment appDirectoryFragment) {
          injectAppDirectoryListFragment(appDirectoryFragment);
        }

        private AppDirectoryListFragment injectAppDirectoryListFragment(AppDirectoryListFragment appDirectoryFragment) {
          DirectoryViewBinder.setViewLanguageProvider(appDirectoryFragment, ApplicationComponent.this.provideLanguageProvider());
          DirectoryViewBinder.setViewTracker(appDirectoryFragment, ApplicationComponent.this.getTrackingManager());
          return appDirectoryFragment;
        }

        /**
         * The category list gets the attachment dependency, which no other fragment in this
         * component receives.
         */
        private CategoryListFragment injectCategoryListFragment2(CategoryListFragment categoryListFragment) {
          com.calvinor.android.features.attachment.CategoryListMembersInjector.injectTrackingManager(categoryListFragment,
              ApplicationComponent.this.getTrackingManager());
          com.calvinor.android.features.attachment.CategoryListMembersInjector.injectViewModelFactory(categoryListFragment,
              ApplicationComponent.this.createCategoryListViewModelFactory());
          return categoryListFragment;
        }

        @Override
        public void inject(ChatCreateGroupFragment chatCreateGroupFragment) {
            injectChatCreateGroupFragment(chatCreateGroupFragment);
        }

        /**
         * Both chat group creation and channel listing receive the user session manager. Only the
         * listing, together with member selection and channel search, also gets the chat client.
         */
        private ChatCreateGroupFragment injectChatCreateGroupFragment(ChatCreateGroupFragment chatCreateGroupFragment) {
          ChatChannelGroupSettingsFragmentInjections.injectAuthenticator(chatCreateGroupFragment, ApplicationComponent.this.getUserSessionManager());
          ChatChannelGroupSettingsFragmentInjections.injectImageLoader(chatCreateGroupFragment, ApplicationComponent.this.getPicasso());
          return chatCreateGroupFragment;
        }

        @Override
        public void inject(ChatChannelListFragment chatListFragment) {
            injectChatChannelListFragment(chatListFragment);
        }

        private ChatChannelListFragment injectChatChannelListFragment(ChatChannelListFragment chatListFragment) {
          ChatChannelListFragmentInjections.injectRepository(chatListFragment, ApplicationComponent.this.createChatClient());
          ChatChannelListFragmentInjections.injectLogger(chatListFragment, ApplicationComponent.this.provideDateTimeFormatProvider());
          ChatChannelListFragmentInjections.injectAuthenticator(chatListFragment, ApplicationComponent.this.getUserSessionManager());
          ChatChannelListFragmentInjections.injectImageLoader(chatListFragment, ApplicationComponent.this.getPicasso());
          ChatChannelListFragmentInjections.injectNavigator(chatListFragment, ApplicationComponent.this.getTrackingManager());
          return chatListFragment;
        }

        @Override
        public void injectFragment(ChatSelectMemberFragment chatSelectMemberFragment) {
            injectChatSelectMemberFragment(chatSelectMemberFragment);
        }

        private ChatSelectMemberFragment injectChatSelectMemberFragment(
            ChatSelectMemberFragment chatSelectMemberFragment) {
          ChatSelectMemberFieldInjection.setChatRemoteDataSource(chatSelectMemberFragment, ApplicationComponent.this.createChatClient());
          ChatSelectMemberFieldInjection.setPicasso(chatSelectMemberFragment, ApplicationComponent.this.getPicasso());
          return chatSelectMemberFragment;
        }

        @Override
        public void injectFragment(CommunityAboutFragment communityAboutFragment) {
            injectCommunityAboutFragment(communityAboutFragment);
        }

        private CommunityAboutFragment injectCommunityAboutFragment(CommunityAboutFragment communityAboutFragment) {
          AboutFragmentFieldInjector.injectLanguageProvider(communityAboutFragment,
              ApplicationComponent.this.provideLanguageProvider());
          return communityAboutFragment;
        }

        /**
         * Sets the widest dependency set in this component: seven fields, including the markdown
         * renderer and both date-time format provider and locale provider.
         */
        private CommunityDetailsFragment injectDetailsFragment2(CommunityDetailsFragment detailsFragment) {
          DetailsFragmentFieldInjector.injectLoader(detailsFragment, ApplicationComponent.this.provideDateTimeFormatProvider());
          DetailsFragmentFieldInjector.injectSession(detailsFragment, ApplicationComponent.this.provideLanguageProvider());
          DetailsFragmentFieldInjector.injectTracker(detailsFragment, ApplicationComponent.this.provideLocaleProvider());
          DetailsFragmentFieldInjector.injectImageLoader(detailsFragment, ApplicationComponent.this.createMarkdownRenderer());
          DetailsFragmentFieldInjector.injectPicasso(detailsFragment, ApplicationComponent.this.getPicasso());
          DetailsFragmentFieldInjector.injectContentResolver(detailsFragment, ApplicationComponent.this.provideClock());
          DetailsFragmentFieldInjector.injectPreferences(detailsFragment, ApplicationComponent.this.getTrackingManager());
          return detailsFragment;
        }

        /**
         * Public entry point for StreamListFragment injection. It discards the returned instance
         * because the fragment is modified in place.
         */
        @Override
        public void injectStreamListFragment(StreamListFragment streamListFragment) {
          injectStreamListFragment2(streamListFragment);
        }

                @Override
                public void inject(com.calvinor.android.features.attachment.DocumentListFragment fragment) {
                    injectAttachmentListFragment(fragment);
                }

                @Override
                public void inject(com.calvinor.android.features.attachment.MediaPickerCartFragment fragment) {
                    injectAttachmentPickerFragment(fragment);
                }

                @Override
                public void injectDetailsFragment(com.calvinor.android.features.community.ui.details.CommunityDetailsFragment fragment) {
                    injectDetailsFragment2(fragment);
                }

                @Override
                public void inject(com.calvinor.android.features.community.ui.filter.CommunityFilterTagFragment fragment) {
                    com.calvinor.android.features.community.ui.filter.FilterPanelFieldInjector.setHelper(fragment,
                            ApplicationComponent.this.provideLanguageProvider());
                }

                @Override
                public void injectSettingsFragment(com.calvinor.android.features.settings.SettingsFragment fragment) {
                    injectSettingsMenuFragment(fragment);
                }

                @Override
                public void inject(com.calvinor.android.features.content.WidgetLinkListFragment fragment) {
                    injectPostViewFragment(fragment);
                }

                /**
                 * Combines the application context module, this activity's view-model keys and
                 * default factories, and this fragment's default factories. Each call creates a
                 * new ViewModelComponentBuilderImpl, so builders are never shared between calls.
                 */
                @Override
                public dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
                    return dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories_InternalFactoryFactory_Factory.newInstance(
                            ActivityComponentImpl.this.viewModelKeys(), new ViewModelComponentBuilderImpl());
                }

                @Override
                public void injectFragment(com.calvinor.android.features.socialadvocacy.signin.SocialAdvocacySignInFragment fragment) {
                    injectSsoSignIn(fragment);
                }

                @Override
                public void inject(com.calvinor.android.features.attachment.CategoryListFragment fragment) {
                    injectCategoryListFragment2(fragment);
                }

                @Override
                public void inject(com.calvinor.android.comments.composer.viewmodel.SaveCommentFragment fragment) {
                    injectSaveCommentFragmentMembers(fragment);
                }

                @Override
                public void inject(com.calvinor.android.features.search.SearchFilterFragment fragment) {
                    injectSearchActivity(fragment);
                }

                @Override
                public void injectUserSearchFragment(com.calvinor.android.features.user.directory.SearchUserFragment fragment) {
                    injectUserSearchFragment2(fragment);
                }

                @Override
                public void injectMembers(com.calvinor.android.features.content.WidgetContentListFragment fragment) {
                    injectComponentItem(fragment);
                }

                @Override
                public void inject(com.calvinor.android.features.attachment.FileExplorerFragment fragment) {
                    injectAttachmentViewFragment(fragment);
                }

                @Override
                public void inject(com.calvinor.android.features.community.ui.filter.CommunityFilterNavigationFragment fragment) {
                    com.calvinor.android.features.community.ui.filter.FilterDialogFieldInjector.setAnalytics(fragment,
                            ApplicationComponent.this.getTrackingManager());
                }

                @Override
                public void inject(com.calvinor.android.features.search.InstanceSearchFilterFragment fragment) {
                    injectSearchFragment(fragment);
                }

                @Override
                public void inject(com.calvinor.android.features.chat.ui.channel.search.SearchChannelFragment fragment) {
                    injectChatSearchChannelFragment(fragment);
                }

                /**
                 * Private, so FragmentComponentBuilderImpl is the only way to create one. That
                 * route guarantees a non-null fragment.
                 */
                private FragmentComponentImpl(Fragment fragment) {
                    this.fragment = fragment;
                }

                /**
                 * From here down the inject methods have empty bodies. Passing one of these
                 * fragments injects nothing and leaves its fields as they were.
                 */
                @Override
                public void onResult(com.calvinor.android.features.authentication.SsoProviderPickerFragment fragment) {}

                @Override
                public void inject(com.calvinor.android.features.community.ui.filter.CommunityFilterPostTypeFragment fragment) {}

                @Override
                public void injectGroup(com.calvinor.android.features.authentication.SamlSignInFragment fragment) {}

                @Override
                public void injectFragment(com.calvinor.android.features.preferredlang.PreferredLanguagePickFragment fragment) {}

                @Override
                public void injectViewModel(com.calvinor.android.features.authentication.WorkplaceSsoFragment fragment) {}

                @Override
                public void injectFragment(com.calvinor.android.features.preferredlang.PreferredLanguageSettingsFragment fragment) {}

                @Override
                public void injectDialog(com.calvinor.android.features.authentication.PickOrganizationFragment fragment) {}

                @Override
                public void injectBottomSheet(com.calvinor.android.features.authentication.LoginMailFragment fragment) {}

                @Override
                public void inject(com.calvinor.android.features.community.ui.filter.RelevantCommentFilterFragment fragment) {}

                @Override
                public void injectModule(com.calvinor.android.features.authentication.SignInFragment fragment) {}

                @Override
                public void inject(com.calvinor.android.features.workflow.ui.main.WorkflowTabFragment fragment) {}

                @Override
                public void injectDialog(com.calvinor.android.features.app.directory.MainAppDirectoryFragment fragment) {}

                @Override
                public void injectComponentActivity(com.calvinor.android.features.authentication.LaunchFragment fragment) {}

                @Override
                public void injectFragment(com.calvinor.android.features.webtab.WebTabFragment fragment) {}

                @Override
                public void injectService(com.calvinor.android.features.authentication.EmailLoginFragment fragment) {}
            }
    }

    /**
     * This mirrors ActivityComponentBuilder: the interface method delegates to the setter, and
     * build() checks the handle again before use.
     */
    private final class ViewModelComponentBuilderImpl implements dagger.hilt.android.internal.builders.ViewModelComponentBuilder {
      private SavedStateHandle savedStateHandle;

      public dagger.hilt.android.internal.builders.ViewModelComponentBuilder a(SavedStateHandle savedStateHandle) {
        setSavedStateHandle(savedStateHandle);
        return this;
      }

      @Override
      public BaseServiceHost build() {
        dagger.internal.Preconditions.checkBuilderRequirement(savedStateHandle, SavedStateHandle.class);
        return new ViewModelComponentImpl(savedStateHandle);
      }

      private dagger.hilt.android.ViewModelLifecycle viewModelLifecycle;

      @Override
      public dagger.hilt.android.internal.builders.ViewModelComponentBuilder viewModelLifecycle(dagger.hilt.android.ViewModelLifecycle viewModelLifecycle) {
        this.viewModelLifecycle = dagger.internal.Preconditions.checkNotNull(viewModelLifecycle);
        return this;
      }

      public ViewModelComponentBuilder setSavedStateHandle(SavedStateHandle savedStateHandle) {
        dagger.internal.Preconditions.checkNotNull(savedStateHandle);
        this.savedStateHandle = savedStateHandle;
        return this;
      }
            private androidx.lifecycle.SavedStateHandle lifecycleOwner;

            public ViewModelComponentBuilder setLifecycleOwner(androidx.lifecycle.SavedStateHandle lifecycleOwner) {
                // Runs before the assignment, so a rejected argument leaves the previous owner
                // untouched.
                dagger.internal.Preconditions.checkNotNull(lifecycleOwner);
                this.lifecycleOwner = lifecycleOwner;
                return this;
            }

            @Override
            public ViewModelComponentBuilderImpl savedStateHandle(SavedStateHandle savedStateHandle) {
                this.savedStateHandle = Preconditions.checkNotNull(savedStateHandle);
                return this;
            }
    }
    }

    // Application-level bindings that only the activity, fragment and view model components use.

    private volatile Object communityUseCases = new MemoizedSentinel();

    /**
     * One instance for the application: it keeps the observers of each post, which every screen
     * showing that post shares.
     */
    private com.calvinor.android.features.community.interactor.CommunityUseCases communityUseCases() {
        Object local = communityUseCases;
        if (local instanceof MemoizedSentinel) {
            synchronized (local) {
                local = communityUseCases;
                if (local instanceof MemoizedSentinel) {
                    local = new com.calvinor.android.features.community.interactor.CommunityUseCases(createMarkdownRenderer(),
                            createNotificationController(), createCommunityRepository(), postStore(),
                            provideRendererFactory(),
                            new com.calvinor.android.features.search.paging.InstanceRepository(contentResolver()),
                            createCommunityDataStore(),
                            createNetworkTaskHandler(), createDiskTaskHandler(), provideLanguageProvider(),
                            provideUserNameFormatter());
                    communityUseCases = reentrantCheck(communityUseCases, local);
                }
            }
        }
        return (com.calvinor.android.features.community.interactor.CommunityUseCases) local;
    }

    // (end of the bindings the activity-level components use)
    /**
     * These provider fields start as null and are filled on first request. They are volatile so a
     * provider written on one thread is seen fully built on another.
     */
    private volatile Provider<RefreshTokenWorkerFactory> refreshTokenWorkerFactoryProvider;
    private volatile Object authenticatorCache = new MemoizedSentinel();
    private volatile Object cachedInstance1 = new MemoizedSentinel();
    private volatile Object cachedInstance10 = new MemoizedSentinel();
    private volatile Object cachedInstance13 = new MemoizedSentinel();
    private volatile Object cachedInstance16 = new MemoizedSentinel();
    private volatile Object lazyFieldTOne = new MemoizedSentinel();

  private final CommunityRepositoryFactory communityRepository;

  private volatile Object chatChannelCache = new MemoizedSentinel();

  private volatile Object conversationCache = new MemoizedSentinel();

  private volatile Object authStateMachine = new MemoizedSentinel();

  private volatile Object documentListCache = new MemoizedSentinel();

  private volatile Object exploreCache = new MemoizedSentinel();

  private volatile Object feedCache = new MemoizedSentinel();

  private volatile Object homeCache = new MemoizedSentinel();

  private volatile Object postDetailsCache = new MemoizedSentinel();

  private volatile Object preferredLanguageCache = new MemoizedSentinel();
    private volatile Object cachedInstance4 = new MemoizedSentinel();
    private volatile Object cachedInstance7 = new MemoizedSentinel();
    private volatile Object cachedInstance8 = new MemoizedSentinel();

  /**
   * Starts null and is assigned lazily elsewhere. It is volatile so a provider written by one
   * thread is seen fully built by another without extra locking.
   */
  private volatile javax.inject.Provider<RefreshSearchTabWorkerComponent> searchTabWorkerFactoryProvider;
  /**
   * Each scoped slot starts as its own fresh dagger.internal.MemoizedSentinel object rather than null, so null is never the
   * "not yet created" marker for these slots. Code reading a slot must compare against that
   * initial object, not against null. The fields are volatile so a value published by one thread
   * is visible to others.
   */
  private volatile Object scopedInstance1 = new MemoizedSentinel();
  private volatile Object scopedInstance2 = new MemoizedSentinel();
  private volatile Object scopedInstance3 = new MemoizedSentinel();
  private volatile Object scopedInstance4 = new MemoizedSentinel();
  private volatile Object scopedInstance5 = new MemoizedSentinel();
  private volatile Object scopedInstance6 = new MemoizedSentinel();
  private volatile Object scopedInstance7 = new MemoizedSentinel();
  private volatile Object scopedInstance8 = new MemoizedSentinel();
  private volatile Object scopedInstance9 = new MemoizedSentinel();
  private volatile Object scopedInstance10 = new MemoizedSentinel();
  private volatile Object scopedInstance11 = new MemoizedSentinel();
  private volatile Object scopedInstance12 = new MemoizedSentinel();
  private volatile Object scopedInstance13 = new MemoizedSentinel();
  private volatile Object scopedInstance14 = new MemoizedSentinel();
  private volatile Object scopedInstance15 = new MemoizedSentinel();
  private volatile Object scopedInstance16 = new MemoizedSentinel();
  private volatile Object scopedInstance17 = new MemoizedSentinel();
  private volatile Object scopedInstance18 = new MemoizedSentinel();
  private volatile Object scopedInstance19 = new MemoizedSentinel();
  private volatile Object scopedInstance20 = new MemoizedSentinel();
  private volatile Object scopedInstance21 = new MemoizedSentinel();
  private volatile Object scopedInstance22 = new MemoizedSentinel();
  private volatile Object scopedInstance23 = new MemoizedSentinel();
  private volatile Object scopedInstance24 = new MemoizedSentinel();
    /**
     * Volatile so that a provider written by one thread is seen whole by other threads.
     */
    private volatile Object retrofit = new MemoizedSentinel();
    private volatile Object database = new MemoizedSentinel();
    private volatile Object sharedPreferences = new MemoizedSentinel();
    private volatile Object sessionManager = new MemoizedSentinel();
    private volatile Object analyticsTracker = new MemoizedSentinel();
    private volatile Object connectivityMonitor = new MemoizedSentinel();
    private volatile Object featureFlags = new MemoizedSentinel();
    private volatile Object userRepository = new MemoizedSentinel();
    private volatile Object contentRepository = new MemoizedSentinel();
    private volatile Object commentRepository = new MemoizedSentinel();
    private volatile Object searchRepository = new MemoizedSentinel();
    private volatile Object mediaRepository = new MemoizedSentinel();
    private volatile Object directoryRepository = new MemoizedSentinel();
    private volatile Object workflowRepository = new MemoizedSentinel();
    private volatile Object socialAdvocacyRepository = new MemoizedSentinel();
    private volatile Object notificationRepository = new MemoizedSentinel();
    private volatile Object settingsRepository = new MemoizedSentinel();
    private volatile Object appIndexingRepository = new MemoizedSentinel();

    /**
     * Entry point for creating the application component. Only applicationContextModule can be set
     * through this builder. Every other module field stays null until build() fills it with a
     * default instance.
     */
    public static final class Builder {
        private NotificationAnalyticsFactory notificationAnalyticsFactory;
        private AccountsModule accountsModule;
        private ApplicationContextModule applicationContextModule;
        private AppModule appModule;
        private ApiModule apiModule;
        private CoreModule coreModule;
        private LoginApiModule loginApiModule;
        private SearchModule searchModule;
        private com.calvinor.android.features.notification.di.NotificationModule notificationServiceModule;
        private ListenerFactory listenerFactory;
        private AuthModule authModule;
        private CommunityRepositoryFactory communityRepositoryFactory;
        private CommunityLocalModule communityLocalModule;
        private AttachmentModule attachmentModule;
        private NotificationModule notificationModule;
        private NotificationStoreFactory notificationStoreFactory;
        private CommunityDataStoreFactory communityDataStoreFactory;
        private ChatModule chatModule;
        private CommunityModule communityModule;
        private ContentModule contentModule;
        private com.calvinor.android.features.content.di.ContentModule diContentModule;
        private StreamContentListViewModelFactory streamContentListViewModelFactory;
        private EndUserTranslationModule endUserTranslationModule;
        private ViewModelFactoryModule viewModelFactoryModule;
        private WidgetLinkListViewModelFactoryModule widgetLinkListViewModelFactoryModule;
        private WidgetUserListViewModelModule widgetUserListViewModelModule;
        private RepositoryFactory repositoryFactory;
        private InstanceSearchFilterModule instanceSearchFilterModule;
        private SearchViewModelModule searchViewModelModule;
        private SearchFilterModule searchFilterModule;
        private DirectoryModule directoryModule;
        private com.calvinor.android.features.core.modules.ChatModule modulesChatModule;
        private FeedModule feedModule;
        private CommunityDataModule communityDataModule;
        private ClipboardFactory clipboardFactory;
        private UserDirectoryModule userDirectoryModule;
        private SearchRepositoryFactory searchRepositoryFactory;
        private SocialAdvocacyFactory socialAdvocacyFactory;
        private SignInModule signInModule;
        private AppIndexingManagerFactory appIndexingManagerFactory;
        private HttpClientModule httpClientModule;
        private com.calvinor.android.features.staticnavigation.di.StaticNavigationModule staticNavigationModule;
        private StreamListViewModelFactoryModule streamListViewModelFactoryModule;

        /**
         * Required input. Null is rejected immediately instead of failing later at build().
         */
        public Builder applicationContextModule(ApplicationContextModule applicationContextModule) {
            this.applicationContextModule = Preconditions.checkNotNull(applicationContextModule);
            return this;
        }

        /**
         * Fills each missing module with a new default instance, then creates the component. The
         * application context module is the only input with no default.
         */
        public ApplicationComponentBase build() {
            // Throws if applicationContextModule(...) was never called.
            Preconditions.checkBuilderRequirement(applicationContextModule, ApplicationContextModule.class);
            if (accountsModule == null) {
                accountsModule = new AccountsModule();
            }
            if (appModule == null) {
                appModule = new AppModule();
            }
            if (apiModule == null) {
                apiModule = new ApiModule();
            }
            if (coreModule == null) {
                coreModule = new CoreModule();
            }
            if (loginApiModule == null) {
                loginApiModule = new LoginApiModule();
            }
            if (searchModule == null) {
                searchModule = new SearchModule();
            }
            if (notificationServiceModule == null) {
                notificationServiceModule = new com.calvinor.android.features.notification.di.NotificationModule();
            }
            if (listenerFactory == null) {
                listenerFactory = new ListenerFactory();
            }
            if (authModule == null) {
                authModule = new AuthModule();
            }
            if (communityRepositoryFactory == null) {
                communityRepositoryFactory = new CommunityRepositoryFactory();
            }
            if (communityLocalModule == null) {
                communityLocalModule = new CommunityLocalModule();
            }
            if (attachmentModule == null) {
                attachmentModule = new AttachmentModule();
            }
            if (notificationModule == null) {
                notificationModule = new NotificationModule();
            }
            if (notificationStoreFactory == null) {
                notificationStoreFactory = new NotificationStoreFactory();
            }
            if (communityDataStoreFactory == null) {
                communityDataStoreFactory = new CommunityDataStoreFactory();
            }
            if (chatModule == null) {
                chatModule = new ChatModule();
            }
            if (communityModule == null) {
                communityModule = new CommunityModule();
            }
            if (contentModule == null) {
                contentModule = new ContentModule();
            }
            if (diContentModule == null) {
                diContentModule = new com.calvinor.android.features.content.di.ContentModule();
            }
            if (streamContentListViewModelFactory == null) {
                streamContentListViewModelFactory = new StreamContentListViewModelFactory();
            }
            if (endUserTranslationModule == null) {
                endUserTranslationModule = new EndUserTranslationModule();
            }
            if (viewModelFactoryModule == null) {
                viewModelFactoryModule = new ViewModelFactoryModule();
            }
            if (widgetLinkListViewModelFactoryModule == null) {
                widgetLinkListViewModelFactoryModule = new WidgetLinkListViewModelFactoryModule();
            }
            if (widgetUserListViewModelModule == null) {
                widgetUserListViewModelModule = new WidgetUserListViewModelModule();
            }
            if (repositoryFactory == null) {
                repositoryFactory = new RepositoryFactory();
            }
            if (instanceSearchFilterModule == null) {
                instanceSearchFilterModule = new InstanceSearchFilterModule();
            }
            if (searchViewModelModule == null) {
                searchViewModelModule = new SearchViewModelModule();
            }
            if (searchFilterModule == null) {
                searchFilterModule = new SearchFilterModule();
            }
            if (directoryModule == null) {
                directoryModule = new DirectoryModule();
            }
            if (modulesChatModule == null) {
                modulesChatModule = new com.calvinor.android.features.core.modules.ChatModule();
            }
            if (feedModule == null) {
                feedModule = new FeedModule();
            }
            if (communityDataModule == null) {
                communityDataModule = new CommunityDataModule();
            }
            if (clipboardFactory == null) {
                clipboardFactory = new ClipboardFactory();
            }
            if (userDirectoryModule == null) {
                userDirectoryModule = new UserDirectoryModule();
            }
            if (searchRepositoryFactory == null) {
                searchRepositoryFactory = new SearchRepositoryFactory();
            }
            if (socialAdvocacyFactory == null) {
                socialAdvocacyFactory = new SocialAdvocacyFactory();
            }
            if (signInModule == null) {
                signInModule = new SignInModule();
            }
            if (appIndexingManagerFactory == null) {
                appIndexingManagerFactory = new AppIndexingManagerFactory();
            }
            if (httpClientModule == null) {
                httpClientModule = new HttpClientModule();
            }
            if (staticNavigationModule == null) {
                staticNavigationModule = new com.calvinor.android.features.staticnavigation.di.StaticNavigationModule();
            }
            if (streamListViewModelFactoryModule == null) {
                streamListViewModelFactoryModule = new StreamListViewModelFactoryModule();
            }
            if (notificationAnalyticsFactory == null) {
                notificationAnalyticsFactory = new NotificationAnalyticsFactory();
            }
            return new ApplicationComponent(accountsModule, applicationContextModule, appModule, apiModule, coreModule, loginApiModule, searchModule, notificationServiceModule, listenerFactory, authModule, communityRepositoryFactory, communityLocalModule, attachmentModule, notificationModule, notificationStoreFactory, communityDataStoreFactory, chatModule, communityModule, contentModule, diContentModule, streamContentListViewModelFactory, endUserTranslationModule, viewModelFactoryModule, widgetLinkListViewModelFactoryModule, widgetUserListViewModelModule, repositoryFactory, instanceSearchFilterModule, searchViewModelModule, searchFilterModule, directoryModule, modulesChatModule, feedModule, communityDataModule, clipboardFactory, userDirectoryModule, searchRepositoryFactory, socialAdvocacyFactory, signInModule, appIndexingManagerFactory, httpClientModule, staticNavigationModule, streamListViewModelFactoryModule, notificationAnalyticsFactory);
        }

        /**
         * Private, so callers can only get a builder through ApplicationComponent.builder().
         */
        private Builder() {}
    }
}
