package com.calvinor.android;

import com.calvinor.android.features.attachment.MediaPickerInjector;
import com.calvinor.android.features.attachment.WidgetFileListInjector;
import com.calvinor.android.features.content.StreamListActivityComponent;
import com.calvinor.android.features.content.WidgetUserListActivityComponent;
import com.calvinor.android.features.content.SaveContentCommentActivityComponent;
import com.calvinor.android.features.content.WidgetContentListActivityInjector;
import com.calvinor.android.features.content.StreamContentListActivityInjector;
import com.calvinor.android.features.content.WidgetLinkListActivityInjector;

/**
 * This class declares no members of its own. A concrete subclass must implement every abstract
 * method from all the interfaces listed, or the build fails. Adding or removing an entry changes
 * what every activity-level subclass must supply. If two listed interfaces declare a method with
 * the same name and parameters, one implementation covers both, but clashing return types stop
 * compilation. Imported and fully qualified names mean the same to the compiler. dagger.hilt.internal.GeneratedComponent is also
 * listed on every other component base here.
 */
public abstract class ActivityComponentBase implements com.calvinor.android.features.app.directory.AppDirectoryInjector,
        MediaPickerInjector,
        WidgetFileListInjector,
        com.calvinor.android.features.authentication.AuthenticatorActivityInjector,
        com.calvinor.android.features.chat.ui.channel.create.ChatSelectMemberInjector,
        com.calvinor.android.features.chat.ui.channel.details.ConversationActivityInjector,
        com.calvinor.android.features.chat.ui.channel.list.ChatChannelListActivityInjector,
        com.calvinor.android.features.chat.ui.channel.search.SearchChannelActivityInjector,
        com.calvinor.android.features.chat.ui.channel.settings.ChatChannelGroupSettingsActivityInjector,
        com.calvinor.android.features.community.ImageFullscreenGalleryInjector,
        com.calvinor.android.features.community.SavePostCommentActivityInjector,
        com.calvinor.android.features.community.savepost.SavePostActivityComponent,
        com.calvinor.android.features.community.ui.details.ActivityInjector,
        com.calvinor.android.features.community.ui.feed.FeedActivityInjector,
        com.calvinor.android.features.community.ui.filter.CommunityFilterActivityInjector,
        com.calvinor.android.features.community.ui.list.CommunityListInjector,
        com.calvinor.android.features.community.ui.post.details.PostDetailsActivityInjector,
        com.calvinor.android.features.community.ui.post.shared.PostSharedCommunitiesActivityInjector,
        com.calvinor.android.features.content.ContentDetailsActivityComponent,
        SaveContentCommentActivityComponent,
        StreamContentListActivityInjector,
        StreamListActivityComponent,
        WidgetContentListActivityInjector,
        WidgetLinkListActivityInjector,
        WidgetUserListActivityComponent,
        com.calvinor.android.features.helpcenter.HelpCenterInjector,
        com.calvinor.android.features.home.HomeActivityInjector,
        com.calvinor.android.features.info.AdditionalInfoInjector,
        com.calvinor.android.features.preferredlang.ActivityInjector,
        com.calvinor.android.features.search.InstanceSearchFilterActivityComponent,
        com.calvinor.android.features.search.SearchActivityLegacyComponent,
        com.calvinor.android.features.search.SearchActivityComponent,
        com.calvinor.android.features.settings.LicensesActivityInjector,
        com.calvinor.android.features.settings.NotificationSettingsActivityInjector,
        com.calvinor.android.features.settings.SettingsActivityInjector,
        com.calvinor.android.features.socialadvocacy.ActivityInjector,
        com.calvinor.android.features.socialadvocacy.sharer.SocialSharerActivityInjector,
        com.calvinor.android.features.socialadvocacy.signin.SocialNetworkSignInActivityInjector,
        com.calvinor.android.features.staticnavigation.ActivityInjector,
        com.calvinor.android.features.user.directory.SearchUserInjector,
        com.calvinor.android.features.user.directory.UserDirectoryInjector,
        com.calvinor.android.features.user.directory.UserProfileDetailsInjector,
        com.calvinor.android.features.webtab.WebTabActivityInjector,
        com.calvinor.android.features.workflow.ui.details.WorkflowDetailsActivityComponent,
        com.calvinor.android.features.workflow.ui.main.WorkflowMainActivityComponent,
        dagger.hilt.android.components.ActivityComponent,
        dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.ActivityEntryPoint,
        dagger.hilt.android.internal.managers.FragmentComponentManager.FragmentComponentBuilderEntryPoint,
        dagger.hilt.internal.GeneratedComponent {}
