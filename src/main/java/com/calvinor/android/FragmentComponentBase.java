/*
 * Fragment-level counterpart to ActivityComponentBase: an abstract class with no members whose
 * implements list gathers the fragment, dialog, bottom sheet and view injector interfaces of every
 * feature, plus Hilt's FragmentComponent and its view-model factory entry point. A concrete
 * subclass has to implement every abstract method of every listed interface, so this list fixes
 * what the fragment component must offer. Adding a feature's fragment injector means adding it
 * here. Removing one drops that obligation from the subclass and leaves that fragment without a
 * matching inject method on the component.
 */
package com.calvinor.android;

import com.calvinor.android.features.attachment.CartInjector;
import com.calvinor.android.features.authentication.GroupInjector;
import com.calvinor.android.features.authentication.ModuleInjector;
import com.calvinor.android.features.authentication.WorkerInjector;
import com.calvinor.android.features.content.StreamListFragmentComponent;
import com.calvinor.android.features.content.WidgetUserListFragmentComponent;
import com.calvinor.android.features.content.WidgetContentListFragmentInjector;
import com.calvinor.android.features.content.StreamContentListFragmentInjector;
import com.calvinor.android.features.content.WidgetLinkListComponent;

/**
 * Imported short names such as CartInjector, GroupInjector or StreamListFragmentComponent and
 * fully qualified names refer to the same types for the compiler. Any simple name that occurs in
 * more than one package, such as FragmentInjector in community.ui.details, preferredlang,
 * socialadvocacy and staticnavigation, must stay fully qualified, since a single import cannot
 * cover all of them. Entries named as listeners or callbacks, like AuthResultListener and
 * SearchFilterCallback, still bind the subclass to implement their methods. The Hilt entries here
 * include no builder entry point for a child component.
 */
public abstract class FragmentComponentBase implements com.calvinor.android.features.app.directory.DirectoryFragmentInjector,
        com.calvinor.android.features.app.directory.DirectoryViewInjector,
        com.calvinor.android.features.app.directory.DirectoryDialogInjector,
        com.calvinor.android.features.attachment.LinkPickerInjector,
        com.calvinor.android.features.attachment.CategoryListInjector,
        com.calvinor.android.features.attachment.CartFragmentInjector,
        com.calvinor.android.features.attachment.FileExplorerInjector,
        CartInjector,
        com.calvinor.android.features.authentication.ActivityComponentInjector,
        com.calvinor.android.features.authentication.BottomSheetInjector,
        com.calvinor.android.features.authentication.DialogInjector,
        com.calvinor.android.features.authentication.ServiceInjector,
        com.calvinor.android.features.authentication.AuthResultListener,
        com.calvinor.android.features.authentication.ViewModelInjector,
        GroupInjector,
        ModuleInjector,
        WorkerInjector,
        com.calvinor.android.features.chat.ui.channel.create.ChatSelectMemberFragmentInjector,
        com.calvinor.android.features.chat.ui.channel.details.ConversationFragmentInjector,
        com.calvinor.android.features.chat.ui.channel.list.ChatChannelListFragmentInjector,
        com.calvinor.android.features.chat.ui.channel.search.SearchChannelFragmentInjector,
        com.calvinor.android.features.chat.ui.channel.settings.ChatChannelGroupSettingsFragmentInjector,
        com.calvinor.android.comments.composer.viewmodel.HiltInjector,
        com.calvinor.android.features.community.savepost.SavePostFragmentComponent,
        com.calvinor.android.features.community.PostTypeSelectorComponent,
        com.calvinor.android.features.community.ui.details.FragmentInjector,
        com.calvinor.android.features.community.ui.details.DetailsFragmentInjector,
        com.calvinor.android.features.community.ui.feed.FeedInjector,
        com.calvinor.android.features.community.ui.filter.FilterSearchComponent,
        com.calvinor.android.features.community.ui.filter.FilterDialogComponent,
        com.calvinor.android.features.community.ui.filter.FilterFragmentComponent,
        com.calvinor.android.features.community.ui.filter.FilterSheetComponent,
        com.calvinor.android.features.community.ui.filter.FilterPanelComponent,
        com.calvinor.android.features.community.ui.list.CommunityListFragmentInjector,
        com.calvinor.android.features.community.ui.post.details.PostDetailsFragmentInjector,
        com.calvinor.android.features.community.ui.post.shared.PostSharedCommunitiesFragmentInjector,
        com.calvinor.android.features.content.ContentMembersInjector,
        StreamContentListFragmentInjector,
        StreamListFragmentComponent,
        WidgetContentListFragmentInjector,
        WidgetLinkListComponent,
        WidgetUserListFragmentComponent,
        com.calvinor.android.features.explore.ExploreComponent,
        com.calvinor.android.features.helpcenter.HelpCenterFragmentInjector,
        com.calvinor.android.features.info.AdditionalInfoFragmentInjector,
        com.calvinor.android.features.preferredlang.FragmentInjector,
        com.calvinor.android.features.preferredlang.LanguageFragmentInjector,
        com.calvinor.android.features.search.InstanceSearchFilterFragmentComponent,
        com.calvinor.android.features.search.SearchFragmentComponent,
        com.calvinor.android.features.search.SearchFilterCallback,
        com.calvinor.android.features.search.SearchFilterFragmentComponent,
        com.calvinor.android.features.settings.SettingsFragmentInjector,
        com.calvinor.android.features.socialadvocacy.FragmentInjector,
        com.calvinor.android.features.socialadvocacy.DialogFragmentInjector,
        com.calvinor.android.features.socialadvocacy.sharer.SocialSharerFragmentInjector,
        com.calvinor.android.features.socialadvocacy.signin.SocialNetworkSignInFragmentInjector,
        com.calvinor.android.features.staticnavigation.FragmentInjector,
        com.calvinor.android.features.user.directory.UserSearchFragmentInjector,
        com.calvinor.android.features.user.directory.UserDirectoryFragmentInjector,
        com.calvinor.android.features.user.directory.UserItemInjector,
        com.calvinor.android.features.webtab.WebTabFragmentInjector,
        com.calvinor.android.features.workflow.ui.details.WorkflowDetailsFragmentComponent,
        com.calvinor.android.features.workflow.ui.main.WorkflowListFragmentComponent,
        com.calvinor.android.features.workflow.ui.main.WorkflowTabFragmentComponent,
        dagger.hilt.android.components.FragmentComponent,
        dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.FragmentEntryPoint,
        dagger.hilt.internal.GeneratedComponent {}
