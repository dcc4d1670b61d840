package com.calvinor.android.features.content;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.ConcatAdapter;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calvinor.android.clipboard.di.ClipboardFactory;
import com.calvinor.android.common2.Dismissible;
import com.calvinor.android.common2.Labeled;
import com.calvinor.android.common2.Summarizable;
import com.calvinor.android.common2.UserNameFormatter;
import com.calvinor.android.content.LinkOpener;
import com.calvinor.android.content.Clock;
import com.calvinor.android.features.attachment.WidgetFileListActivity;
import com.calvinor.android.features.attachment.model.Link;
import com.calvinor.android.features.attachment.model.LocalizedDocument;
import com.calvinor.android.features.attachment.model.PickerSelection;
import com.calvinor.android.features.base.model.User2;
import com.calvinor.android.features.comment.widget.CommentActionListener;
import com.calvinor.android.features.comment.widget.CommentAdapter;
import com.calvinor.android.features.comment.widget.CommentItem;
import com.calvinor.android.features.comment.widget.CommentMoreActionsMenu;
import com.calvinor.android.features.community.ImageFullscreenGalleryActivity;
import com.calvinor.android.features.content.blocks.ContentBlock;
import com.calvinor.android.features.content.blocks.ContentDetailsAction;
import com.calvinor.android.features.content.blocks.ContentItem;
import com.calvinor.android.features.content.blocks.ContentLikeAction;
import com.calvinor.android.features.content.blocks.ContentUserTranslation;
import com.calvinor.android.features.content.blocks.MandatoryReadAction;
import com.calvinor.android.features.content.blocks.TranslationAction;
import com.calvinor.android.features.content.widget.ContentDetailsAdapter;
import com.calvinor.android.features.content.widget.ContentMetadataAdapter;
import com.calvinor.android.features.content.widget.ContentWidgetAdapter;
import com.calvinor.android.features.user.directory.UserProfileDetailsActivity;
import com.calvinor.android.tracking.TrackingManager;
import com.calvinor.android.tracking.TrackingScreenData;
import com.calvinor.android.util.DateTimeFormatProvider;
import com.calvinor.android.util.LanguageProvider;
import com.calvinor.android.util.theme.ThemeEngine;
import com.calvinor.android.widget.CalviNorToolbar;
import com.calvinor.android.widget.ShimmerAnimator;
import com.calvinor.android.widget.SocialToolboxView;
import com.clarins.inside.android.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * The details of one content; its fields are set by ContentFieldSetters when it attaches. The toolbar
 * shows the title, the list the metadata, the body, the widgets and the comments, as ContentDetailsViewModel loads
 * them; the social toolbox below likes and shares the content, scrolls to its comments and opens the comment composer.
 */
public final class ContentDetailsFragment extends InjectableFragment {

    private static final String ARG_CONTENT_ID = "arg:contentId";

    private static final String ARG_STREAM_CONFIGURATION_ID = "arg:streamConfigurationId";

    DateTimeFormatProvider dateTimeFormatProvider;

    LanguageProvider languageProvider;

    Picasso picasso;

    Clock timeProvider;

    TrackingManager trackingManager;

    UserNameFormatter userImageUrlBuilder;

    private ContentDetailsViewModel viewModel;

    private ContentItem content;

    public static ContentDetailsFragment newInstance(String contentId, String streamConfigurationId) {
        Bundle arguments = new Bundle();
        arguments.putString(ARG_CONTENT_ID, contentId);
        arguments.putString(ARG_STREAM_CONFIGURATION_ID, streamConfigurationId);
        ContentDetailsFragment fragment = new ContentDetailsFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public TrackingScreenData getScreenState() {
        // No screen name is tracked for the details.
        return null;
    }

    public String getContentId() {
        return requireArguments().getString(ARG_CONTENT_ID);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_content_details, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        CalviNorToolbar toolbar = view.findViewById(R.id.toolbar);
        ContentMetadataAdapter metadataAdapter = new ContentMetadataAdapter(dateTimeFormatProvider, languageProvider);
        ContentDetailsAdapter bodyAdapter = new ContentDetailsAdapter(languageProvider, ThemeEngine.getInstance(requireContext()), new Handler(Looper.getMainLooper()));
        ContentWidgetAdapter widgetAdapter = new ContentWidgetAdapter(dateTimeFormatProvider, languageProvider, picasso, new ShimmerAnimator());
        CommentAdapter commentAdapter = new CommentAdapter(dateTimeFormatProvider, languageProvider, picasso, timeProvider, userImageUrlBuilder);
        // A comment's replies button answers it, its author and mentions open their profile, its image, link and file open,
        // its heart likes it and its more actions edit, hide or mark it relevant, as a post's comments do.
        commentAdapter.setListener(new CommentActionListener() {
            @Override
            public void onAuthorClick(com.calvinor.android.comment.model.CommentItem comment, User2 author, View view) {
                startActivity(UserProfileDetailsActivity.createIntent(requireContext(), author.getId(), requireBaseActivity().requireOwner().getOrganization().getId()));
            }

            @Override
            public void onTextLinkClick(com.calvinor.android.comment.model.CommentItem comment, String userId, View view) {
                startActivity(UserProfileDetailsActivity.createIntent(requireContext(), userId, requireBaseActivity().requireOwner().getOrganization().getId()));
            }

            @Override
            public void onAttachmentClick(com.calvinor.android.comment.model.CommentItem comment, String imageUrl, View view) {
                List<String> urls = new ArrayList<>();
                for (LocalizedDocument.FileDocument image : comment.getImages()) {
                    urls.add(image.findDocumentFileForLanguage(languageProvider).getUrl());
                }
                startActivity(ImageFullscreenGalleryActivity.createIntent(requireContext(), Math.max(urls.indexOf(imageUrl), 0), urls));
            }

            @Override
            public void onLinkClick(com.calvinor.android.comment.model.CommentItem comment, Link link, View view) {
                LinkOpener.openLinkInBrowser(requireActivity(), link.getUrl(languageProvider));
            }

            @Override
            public void onFileClick(com.calvinor.android.comment.model.CommentItem comment, LocalizedDocument.FileDocument file, View view) {
                LinkOpener.openLinkInBrowser(requireActivity(), file.findDocumentFileForLanguage(languageProvider).getDisplayUrl(), R.string.ui_error_open_document);
            }

            @Override
            public void onRepliesClick(com.calvinor.android.comment.model.CommentItem comment, View view) {
                startActivity(SaveContentCommentActivity.createIntent(requireContext(), getContentId(), content.getInstanceId(), comment.getId()));
            }

            @Override
            public void onMoreActionsClick(com.calvinor.android.comment.model.CommentItem comment, View view) {
                new CommentMoreActionsMenu(view, view.getContext(), comment, view.getResources()).createMenu(new CommentMoreActionsMenu.MenuActionListener() {
                    @Override
                    public void onToggleVisibility(String commentId, boolean hide) {
                        viewModel.updateCommentHidden(commentId, hide);
                    }

                    @Override
                    public void onEdit(String commentId, String parentCommentId) {
                        startActivity(SaveContentCommentActivity.createIntentWithCommentId(requireContext(), getContentId(), content.getInstanceId(), parentCommentId, commentId));
                    }

                    @Override
                    public void onToggleRelevant(String commentId, boolean mark) {
                        viewModel.updateCommentFlag(commentId, getContentId(), mark);
                    }
                }).show();
            }

            @Override
            public void onLikeChanged(com.calvinor.android.comment.model.CommentItem comment, boolean isChecked, View view) {
                viewModel.updateCommentLike(comment.getId(), getContentId(), isChecked);
            }
        });
        RecyclerView list = view.findViewById(R.id.content_details_list);
        list.setLayoutManager(new LinearLayoutManager(requireContext()));
        list.setAdapter(new ConcatAdapter(metadataAdapter, bodyAdapter, widgetAdapter, commentAdapter));
        SocialToolboxView socialToolbox = view.findViewById(R.id.social_toolbox);
        socialToolbox.setListener(new SocialToolboxView.Listener() {
            @Override
            public void onShareClick(SocialToolboxView view, Dismissible entity) {
                share();
            }

            @Override
            public void onCommentsClick(SocialToolboxView view, Labeled entity) {
                // The comment count scrolls to the first comment, below the metadata, body and widgets.
                if (commentAdapter.getItemCount() > 0) {
                    list.smoothScrollToPosition(metadataAdapter.getItemCount() + bodyAdapter.getItemCount() + widgetAdapter.getItemCount());
                }
            }

            @Override
            public void onLikeChanged(SocialToolboxView view, Summarizable entity, boolean liked) {
                viewModel.handleLikeCommand(new ContentLikeAction.UpdateLikeContent(liked));
            }

            @Override
            public void onAddCommentClick(SocialToolboxView view, Labeled entity) {
                startActivity(SaveContentCommentActivity.createIntent(requireContext(), getContentId(), content.getInstanceId(), null));
            }
        });
        socialToolbox.setIsShareEnabled(true);
        viewModel = new ViewModelProvider(this).get(ContentDetailsViewModel.class);
        widgetAdapter.setCallback(new ContentWidgetAdapter.Callback() {
            @Override
            public void onWidgetClicked(ContentBlock widget, int position) {
                // The confirm button of a mandatory read records that the user has read the content.
                if (widget instanceof ContentBlock.MandatoryRead) {
                    viewModel.handleMandatoryReadCommand(MandatoryReadAction.Load.INSTANCE);
                } else if (widget instanceof ContentBlock.ImageGallery) {
                    // An image of a gallery opens the gallery full screen on that image.
                    List<String> urls = new ArrayList<>();
                    for (LocalizedDocument.FileDocument image : ((ContentBlock.ImageGallery) widget).getImageList()) {
                        urls.add(image.findDocumentFileForLanguage(languageProvider).getUrl());
                    }
                    startActivity(ImageFullscreenGalleryActivity.createIntent(requireContext(), position, urls));
                } else if (widget instanceof ContentBlock.Video) {
                    // A video or an iframe preview opens its address in the browser.
                    LinkOpener.openLinkInBrowser(requireActivity(), ((ContentBlock.Video) widget).getLocalizedData().selectVideo(languageProvider).getUrl());
                } else if (widget instanceof ContentBlock.Iframe) {
                    LinkOpener.openLinkInBrowser(requireActivity(), ((ContentBlock.Iframe) widget).getUrl().resolve(languageProvider));
                } else if (widget instanceof ContentBlock.ContentList) {
                    // A row opens what the same row of the widget's list screen opens: a content its details,
                    startActivity(ContentDetailsActivity.intentForContent(requireContext(), ((ContentBlock.ContentList) widget).getContentList().get(position).getId()));
                } else if (widget instanceof ContentBlock.UserList) {
                    // a user the profile,
                    User2 user = ((ContentBlock.UserList) widget).getUsers().get(position);
                    startActivity(UserProfileDetailsActivity.createIntent(requireContext(), user.getId(), user.getCustomerId()));
                } else if (widget instanceof ContentBlock.LinkList) {
                    // a link its address and a file its own in the browser.
                    LinkOpener.openLinkInBrowser(requireActivity(), ((ContentBlock.LinkList) widget).getLinks().get(position).resolveLink(languageProvider));
                } else if (widget instanceof ContentBlock.FileList && ((ContentBlock.FileList) widget).getDocumentList().get(position) instanceof LocalizedDocument.FileDocument) {
                    LocalizedDocument.FileDocument file = (LocalizedDocument.FileDocument) ((ContentBlock.FileList) widget).getDocumentList().get(position);
                    LinkOpener.openLinkInBrowser(requireActivity(), file.findDocumentFileForLanguage(languageProvider).getDisplayUrl(), R.string.ui_error_open_document);
                }
            }

            @Override
            public void onWidgetAction(ContentBlock widget) {
                // "See all" of a file, content, user or link list opens the widget's items in full.
                if (widget instanceof ContentBlock.FileList) {
                    String title = widget.getTitle() == null ? null : widget.getTitle().resolve(languageProvider);
                    startActivity(WidgetFileListActivity.newIntent(requireContext(), new PickerSelection.Widget(getContentId(), widget.getId(), title)));
                } else if (widget instanceof ContentBlock.ContentList) {
                    startActivity(WidgetContentListActivity.newIntent(requireContext(), getContentId(), widget.getId()));
                } else if (widget instanceof ContentBlock.UserList) {
                    startActivity(WidgetUserListActivity.newIntent(requireContext(), getContentId(), widget.getId()));
                } else if (widget instanceof ContentBlock.LinkList) {
                    startActivity(WidgetLinkListActivity.newIntent(requireContext(), getContentId(), widget.getId()));
                }
            }

            @Override
            public void onRefresh() {
                viewModel.handleContentCommand(ContentDetailsAction.Refresh.INSTANCE);
            }
        });
        // The options sheet shares, copies or opens the content's web address and translates it into the user's language.
        Locale userLocale = new Locale(languageProvider.getCurrentLanguage());
        toolbar.inflateMenu(R.menu.base_custom_option_menu);
        toolbar.setOnMenuItemClickListener(item -> {
            ContentOptionsFragment options = ContentOptionsFragment.newInstance(
                new ContentOptionsFragment.Mode.WithTranslation(userLocale.getDisplayLanguage()));
            options.setListener(new ContentOptionsFragment.OptionsListener() {
                @Override
                public void onShare() {
                    share();
                }

                @Override
                public void onCopyLink() {
                    new ClipboardFactory().createClipboardWriter(requireContext()).onText(content.getContentUrl(languageProvider));
                }

                @Override
                public void onViewWebVersion() {
                    LinkOpener.openLinkInBrowser(requireActivity(), content.getContentUrl(languageProvider));
                }

                @Override
                public void onTranslate() {
                    viewModel.handleTranslationCommand(new TranslationAction.Translate(userLocale));
                }
            });
            options.show(getChildFragmentManager(), "frag:contentOptions");
            return true;
        });
        viewModel.getContentDetails().observe(getViewLifecycleOwner(), details -> {
            content = details == null ? null : details.getContent();
            ContentUserTranslation translation = details == null ? null : details.getUserTranslation();
            toolbar.setTitle(translation != null && translation.getTitle() != null ? translation.getTitle()
                : content == null ? null : content.getTitle(languageProvider));
            metadataAdapter.setContent(content);
            bodyAdapter.setContent(content);
            bodyAdapter.setEndUserTranslation(translation);
            widgetAdapter.updateWidgets(details == null || details.getWidgets() == null ? Collections.emptyList() : details.getWidgets(), Collections.emptyMap());
            socialToolbox.setCommentableEntity(content);
            socialToolbox.setLikableEntity(content);
            socialToolbox.setShareableEntity(content);
            List<CommentItem> comments = new ArrayList<>();
            if (details != null && details.getComments() != null) {
                for (com.calvinor.android.comment.model.CommentItem comment : details.getComments()) {
                    comments.add(new CommentItem(comment, true));
                }
            }
            commentAdapter.submitList(comments);
        });
        viewModel.handleContentCommand(new ContentDetailsAction.Init(getContentId()));
    }

    private void share() {
        LinkOpener.INSTANCE.shareText(requireActivity(), content.getContentUrl(languageProvider),
            content.getTitle(languageProvider), R.string.ui_share_default_title, () -> kotlin.Unit.INSTANCE);
    }
}
