/*
 * Builds the details screen from one RecyclerView fed by a ConcatAdapter of seven adapters in a
 * fixed order: thumbnail, metadata, author, body, widgets, unsupported note and comments.
 * newInstance stores both ids as arguments. onViewCreated wires every listener, gets
 * ContentDetailsViewModel, observes five of its LiveData streams and then sends Init with the
 * content id. Each details emission rebinds all the adapters and the social toolbox, and keeps the
 * current ContentItem in a field that the share, copy and comment actions read later. The other
 * streams show snackbars through showError, which drops repeats, and recompute the progress
 * through showProgress.
 */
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
import com.calvinor.android.common2.Shareable;
import com.calvinor.android.common2.ErrorMessage;
import com.calvinor.android.common2.ScreenErrorState;
import com.calvinor.android.common2.Commentable;
import com.calvinor.android.common2.Likable;
import com.calvinor.android.common2.UserNameFormatter;
import com.calvinor.android.content.LinkOpener;
import com.calvinor.android.content.Clock;
import com.calvinor.android.errors.ErrorMessages;
import com.calvinor.android.features.attachment.WidgetFileListActivity;
import com.calvinor.android.features.attachment.model.Link;
import com.calvinor.android.features.attachment.model.LocalizedDocument;
import com.calvinor.android.features.attachment.model.PickerSelection;
import com.calvinor.android.features.base.model.User;
import com.calvinor.android.features.comment.widget.CommentActionListener;
import com.calvinor.android.features.comment.widget.CommentAdapter;
import com.calvinor.android.features.comment.widget.CommentItem;
import com.calvinor.android.features.comment.widget.CommentMoreActionsMenu;
import com.calvinor.android.features.community.ImageFullscreenGalleryActivity;
import com.calvinor.android.features.content.blocks.ContentBlock;
import com.calvinor.android.features.content.blocks.ContentDetailsData;
import com.calvinor.android.features.content.blocks.ContentDetailsAction;
import com.calvinor.android.features.content.blocks.ContentItem;
import com.calvinor.android.features.content.blocks.ContentLikeAction;
import com.calvinor.android.features.content.blocks.ContentUserTranslation;
import com.calvinor.android.features.content.blocks.InternalLinkResult;
import com.calvinor.android.features.content.blocks.MandatoryReadAction;
import com.calvinor.android.features.content.blocks.StatefulWidget;
import com.calvinor.android.features.content.blocks.TranslationAction;
import com.calvinor.android.features.content.widget.ContentDetailsAdapter;
import com.calvinor.android.features.content.widget.ContentDetailsAuthorAdapter;
import com.calvinor.android.features.content.widget.ContentDetailsAuthorData;
import com.calvinor.android.features.content.widget.ContentDetailsThumbnailData;
import com.calvinor.android.features.content.widget.ContentMetadataAdapter;
import com.calvinor.android.features.content.widget.ContentThumbnailAdapter;
import com.calvinor.android.features.content.widget.ContentUnsupportedWidgetsAdapter;
import com.calvinor.android.features.content.widget.ContentWidgetAdapter;
import com.calvinor.android.features.user.directory.UserProfileDetailsActivity;
import com.calvinor.android.html.HtmlUtils;
import com.calvinor.android.tracking.TrackingManager;
import com.calvinor.android.tracking.TrackingScreenData;
import com.calvinor.android.util.DateTimeFormatProvider;
import com.calvinor.android.util.LanguageProvider;
import com.calvinor.android.util.theme.ThemeEngine;
import com.calvinor.android.widget.CalviNorToolbar;
import com.calvinor.android.widget.ShimmerAnimator;
import com.calvinor.android.widget.SocialToolboxView;
import com.calvinor.android.widget.StatefulView;
import com.calvinor.android.widget.UserTranslationView;
import com.clarins.inside.android.R;
import com.google.android.material.snackbar.Snackbar;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The details of one content; its fields are set by ContentFieldSetters when it attaches. The toolbar
 * shows the title, the list the featured image, the metadata, the author, the body, the widgets, a note on the parts
 * the app can't show and the comments, as ContentDetailsViewModel loads them; the social toolbox below likes and shares
 * the content, scrolls to its comments and opens the comment composer. A translation shows a bar whose "see original"
 * takes it back; loading and translating show a progress, and a failed load, like, mandatory read or translation its
 * message.
 */
public final class ContentDetailsFragment extends InjectableFragment {

    /**
     * Argument keys: newInstance writes both, and getContentId reads the content id back with the
     * same key.
     */
    private static final String ARG_CONTENT_ID = "arg:contentId";

    private static final String ARG_STREAM_CONFIGURATION_ID = "arg:streamConfigurationId";

    /**
     * Package-private so that setters outside the class can assign it. onViewCreated reads this
     * and the other injected fields, so all of them must be set before the view is created.
     */
    DateTimeFormatProvider dateTimeFormatProvider;

    LanguageProvider languageProvider;

    Picasso picasso;

    Clock timeProvider;

    TrackingManager trackingManager;

    UserNameFormatter userNameFormatter;

    /**
     * Obtained in onViewCreated and scoped to this fragment through ViewModelProvider(this), so it
     * outlives a configuration change while the view and its adapters are rebuilt.
     */
    private ContentDetailsViewModel viewModel;

    /**
     * The content of the latest details emission. It is null before the first emission and
     * whenever the details are null; the share, copy, web version and comment listeners read it at
     * click time.
     */
    private ContentItem content;

    /** The last error shown: the states keep their errors, so an error that comes again with a later state shows once. */
    private ErrorMessage lastError;

    /**
     * The ids go into the arguments bundle rather than into fields, so the fragment manager
     * restores them with the fragment on recreation. A null stream configuration id is stored as
     * null.
     */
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

    /**
     * requireArguments throws if the fragment has no arguments; newInstance always supplies them.
     * The id is read afresh on each call.
     */
    public String getContentId() {
        return requireArguments().getString(ARG_CONTENT_ID);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_content_details, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        CalviNorToolbar toolbar = view.findViewById(R.id.toolbar);
        // Every adapter is created anew for each view, so none outlives the view it serves; their
        // order in the ConcatAdapter below decides the order of the rows.
        ContentMetadataAdapter metadataAdapter = new ContentMetadataAdapter(dateTimeFormatProvider, languageProvider);
        // The Handler is bound to the main looper, so anything the body adapter posts to it runs
        // on the UI thread.
        ContentDetailsAdapter bodyAdapter = new ContentDetailsAdapter(languageProvider, ThemeEngine.getInstance(requireContext()), new Handler(Looper.getMainLooper()));
        // A link of the body to a content of the platform (its data-url) opens that content's details, any other link
        // opens as the app opens links.
        bodyAdapter.setLinkClickListener(url -> {
            // A data-url link has its prefix stripped and is resolved. A resolved link opens
            // ContentDetailsActivity for link.getUrl(); an unresolved one shows its error in a
            // long snackbar and opens nothing.
            if (HtmlUtils.isDataUrl(url)) {
                InternalLinkResult link = InternalLinkResult.resolve(requireContext(), HtmlUtils.stripDataUrlPrefix(url));
                if (link.isResolved()) {
                    startActivity(ContentDetailsActivity.intentForContent(requireContext(), link.getUrl()));
                } else {
                    Snackbar.make(view, link.getErrorMessage(), Snackbar.LENGTH_LONG).show();
                }
            } else {
                LinkOpener.openLinkInBrowser(requireActivity(), url);
            }
            // The listener is a Kotlin function type, so the Java lambda must return
            // Unit.INSTANCE; the same holds for the other lambda listeners below.
            return kotlin.Unit.INSTANCE;
        });
        ContentThumbnailAdapter thumbnailAdapter = new ContentThumbnailAdapter(picasso);
        // The author's row opens their profile, as a comment's author does.
        ContentDetailsAuthorAdapter authorAdapter = new ContentDetailsAuthorAdapter(picasso);
        authorAdapter.setAuthorClickListener(author -> {
            // The organization id comes from the base activity's owner, read when the row is
            // clicked rather than when the view is built.
            startActivity(UserProfileDetailsActivity.createIntent(requireContext(), author.getId(), requireBaseActivity().requireOwner().getOrganization().getId()));
            return kotlin.Unit.INSTANCE;
        });
        // The note on the parts the app can't show opens the web version, as the options' does.
        ContentUnsupportedWidgetsAdapter unsupportedAdapter = new ContentUnsupportedWidgetsAdapter();
        unsupportedAdapter.setListener(() -> {
            // content is read at click time, so the address is that of the latest details.
            LinkOpener.openLinkInBrowser(requireActivity(), content.getContentUrl(languageProvider));
            return kotlin.Unit.INSTANCE;
        });
        ContentWidgetAdapter widgetAdapter = new ContentWidgetAdapter(dateTimeFormatProvider, languageProvider, picasso, new ShimmerAnimator());
        CommentAdapter commentAdapter = new CommentAdapter(dateTimeFormatProvider, languageProvider, picasso, timeProvider, userNameFormatter);
        // A comment's replies button answers it, its author and mentions open their profile, its image, link and file open,
        // its heart likes it and its more actions edit, hide or mark it relevant, as a post's comments do.
        commentAdapter.setListener(new CommentActionListener() {
            @Override
            public void onAuthorClick(com.calvinor.android.comment.model.CommentItem comment, User author, View view) {
                startActivity(UserProfileDetailsActivity.createIntent(requireContext(), author.getId(), requireBaseActivity().requireOwner().getOrganization().getId()));
            }

            @Override
            public void onTextLinkClick(com.calvinor.android.comment.model.CommentItem comment, String userId, View view) {
                startActivity(UserProfileDetailsActivity.createIntent(requireContext(), userId, requireBaseActivity().requireOwner().getOrganization().getId()));
            }

            @Override
            public void onAttachmentClick(com.calvinor.android.comment.model.CommentItem comment, String imageUrl, View view) {
                List<String> urls = new ArrayList<>();
                // Collects the url of each of the comment's images in the user's language, so the
                // gallery can page through all of them.
                for (LocalizedDocument.FileDocument image : comment.getImages()) {
                    urls.add(image.findDocumentFileForLanguage(languageProvider).getUrl());
                }
                // The gallery starts at the clicked image's index. If the url is not among the
                // comment's images, indexOf gives -1 and Math.max turns it into 0, the first
                // image.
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
                // The menu is built for the clicked comment. Hiding and marking relevant go to the
                // view model; editing opens the composer with both the comment id and its parent
                // id.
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
                // The heart's new checked state is sent with the comment and content ids. The
                // comment adapter gets new items only when the next details arrive.
                viewModel.updateCommentLike(comment.getId(), getContentId(), isChecked);
            }
        });
        RecyclerView list = view.findViewById(R.id.content_details_list);
        list.setLayoutManager(new LinearLayoutManager(requireContext()));
        // The order matters: onCommentsClick finds the first comment on the assumption that the
        // comment adapter comes last.
        list.setAdapter(new ConcatAdapter(thumbnailAdapter, metadataAdapter, authorAdapter, bodyAdapter, widgetAdapter, unsupportedAdapter, commentAdapter));
        SocialToolboxView socialToolbox = view.findViewById(R.id.social_toolbox);
        socialToolbox.setListener(new SocialToolboxView.Listener() {
            @Override
            public void onShareClick(SocialToolboxView view, Shareable entity) {
                share();
            }

            @Override
            public void onCommentsClick(SocialToolboxView view, Commentable entity) {
                // The comment count scrolls to the first comment, the list's rows before the comments.
                if (commentAdapter.getItemCount() > 0) {
                    // Example: with 10 rows in all, 4 of them comments, the list scrolls to
                    // position 6, the first comment. With no comments it does not scroll.
                    list.smoothScrollToPosition(list.getAdapter().getItemCount() - commentAdapter.getItemCount());
                }
            }

            @Override
            public void onLikeChanged(SocialToolboxView view, Likable entity, boolean liked) {
                viewModel.handleLikeCommand(new ContentLikeAction.UpdateLikeContent(liked));
            }

            @Override
            public void onAddCommentClick(SocialToolboxView view, Commentable entity) {
                // A null parent id makes this a new top-level comment, whereas onRepliesClick
                // passes the clicked comment's id as the parent.
                startActivity(SaveContentCommentActivity.createIntent(requireContext(), getContentId(), content.getInstanceId(), null));
            }
        });
        socialToolbox.setIsShareEnabled(true);
        // The toolbox listeners above reach viewModel only when clicked, so it only has to be
        // assigned before the widget callback and the observers below, which use it directly.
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
                    // Here position is the image's index within the gallery and becomes the
                    // starting page.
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
                    User user = ((ContentBlock.UserList) widget).getUsers().get(position);
                    // position indexes the widget's user list. The profile uses that user's own
                    // customer id, not the owner's organization id used elsewhere.
                    startActivity(UserProfileDetailsActivity.createIntent(requireContext(), user.getId(), user.getCustomerId()));
                } else if (widget instanceof ContentBlock.LinkList) {
                    // a link its address and a file its own in the browser.
                    LinkOpener.openLinkInBrowser(requireActivity(), ((ContentBlock.LinkList) widget).getLinks().get(position).resolveLink(languageProvider));
                } else if (widget instanceof ContentBlock.FileList && ((ContentBlock.FileList) widget).getDocumentList().get(position) instanceof LocalizedDocument.FileDocument) {
                    // Only FileDocument entries open; the condition above ignores any other kind
                    // of document in the list.
                    LocalizedDocument.FileDocument file = (LocalizedDocument.FileDocument) ((ContentBlock.FileList) widget).getDocumentList().get(position);
                    LinkOpener.openLinkInBrowser(requireActivity(), file.findDocumentFileForLanguage(languageProvider).getDisplayUrl(), R.string.ui_error_open_document);
                }
            }

            @Override
            public void onWidgetAction(ContentBlock widget) {
                // "See all" of a file, content, user or link list opens the widget's items in full.
                if (widget instanceof ContentBlock.FileList) {
                    // A missing title is passed on as null rather than resolved.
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
                // Refresh goes through the same content command channel as Init, Reset and Back.
                viewModel.handleContentCommand(ContentDetailsAction.Refresh.INSTANCE);
            }
        });
        // The options sheet shares, copies or opens the content's web address and translates it into the user's language.
        Locale userLocale = new Locale(languageProvider.getCurrentLanguage());
        toolbar.inflateMenu(R.menu.base_custom_option_menu);
        // Any menu item opens the options sheet, and a new sheet is created on each tap.
        toolbar.setOnMenuItemClickListener(item -> {
            // userLocale is built once per view from the current language code. Its display name
            // is therefore in the device's default locale, and a language change takes effect only
            // on the next view.
            ContentOptionsFragment options = ContentOptionsFragment.newInstance(
                new ContentOptionsFragment.Mode.WithTranslation(userLocale.getDisplayLanguage()));
            options.setListener(new ContentOptionsFragment.OptionsListener() {
                @Override
                public void onShare() {
                    share();
                }

                @Override
                public void onCopyLink() {
                    // Copies the web address of the current content to the clipboard through a
                    // writer made for this call.
                    new ClipboardFactory().createClipboardWriter(requireContext()).onText(content.getContentUrl(languageProvider));
                }

                @Override
                public void onViewWebVersion() {
                    LinkOpener.openLinkInBrowser(requireActivity(), content.getContentUrl(languageProvider));
                }

                @Override
                public void onTranslate() {
                    // Translate carries the user's locale; the "see original" listener below sends
                    // Dismiss to go back.
                    viewModel.handleTranslationCommand(new TranslationAction.Translate(userLocale));
                }
            });
            // Shown through the child fragment manager, so the sheet belongs to this fragment.
            options.show(getChildFragmentManager(), "frag:contentOptions");
            // Returning true marks the menu click as handled.
            return true;
        });
        // A translation shows its bar, whose "see original" takes it back.
        UserTranslationView translationView = view.findViewById(R.id.content_user_translation);
        // The translation bar gets the language provider before the details observer binds it.
        translationView.setLanguageProvider(languageProvider);
        translationView.setOnSeeOriginalClickListener(() -> viewModel.handleTranslationCommand(TranslationAction.Dismiss.INSTANCE));
        StatefulView stateView = view.findViewById(R.id.state);
        // Each details emission rebinds every adapter and the social toolbox. Null details pass
        // null or zero to each of them, so the screen empties instead of keeping old data.
        viewModel.getContentDetails().observe(getViewLifecycleOwner(), details -> {
            // content is updated first because the title, showProgress and later clicks read this
            // field.
            content = details == null ? null : details.getContent();
            ContentUserTranslation translation = details == null ? null : details.getUserTranslation();
            // A translation's title is used when it has one. Otherwise the title is the content's
            // title in the user's language, or null before the content loads.
            toolbar.setTitle(translation != null && translation.getTitle() != null ? translation.getTitle()
                : content == null ? null : content.getTitle(languageProvider));
            translationView.bind(translation == null ? null : translation.getLanguage());
            // The thumbnail and the author count as shown only when the content exists and has
            // them enabled; without content their data is null.
            thumbnailAdapter.setParameters(new ContentDetailsThumbnailData(content != null && content.isFeaturedImageEnabled(), content == null ? null : content.getThumbnail()));
            metadataAdapter.setContent(content);
            authorAdapter.setParameters(new ContentDetailsAuthorData(content != null && content.isAuthorEnabled(), content == null ? null : content.getAuthor(userNameFormatter)));
            bodyAdapter.setContent(content);
            bodyAdapter.setEndUserTranslation(translation);
            // showWidgets reads the details from the view model rather than from this lambda's
            // argument, and pairs each mandatory read with the current read state.
            showWidgets(widgetAdapter);
            unsupportedAdapter.setUnsupportedWidgetsCount(content == null ? 0 : content.getUnsupportedMandatoryWidgetsCount());
            // Rechecked here because the progress depends on whether content is null, which this
            // emission may just have changed.
            showProgress(stateView);
            socialToolbox.setCommentableEntity(content);
            socialToolbox.setLikableEntity(content);
            socialToolbox.setShareableEntity(content);
            List<CommentItem> comments = new ArrayList<>();
            // A null comment list gives an empty list, so old comments are cleared.
            if (details != null && details.getComments() != null) {
                for (com.calvinor.android.comment.model.CommentItem comment : details.getComments()) {
                    // Each comment is wrapped with true as the second argument of the widget's
                    // CommentItem.
                    comments.add(new CommentItem(comment, true));
                }
            }
            commentAdapter.submitList(comments);
        });
        // A failed load shows its message, whose retry loads again; once it closes, the next error shows.
        viewModel.getState().observe(getViewLifecycleOwner(), state -> {
            // Only the Error state shows a snackbar. With retry on, it stays until it is acted on
            // or dismissed, and dismissal sends Reset.
            if (state instanceof ContentState.Error) {
                showError(((ContentState.Error) state).consumeFirstError(), true,
                    () -> viewModel.handleContentCommand(ContentDetailsAction.Reset.INSTANCE));
            }
            // Runs on every state change, because the progress depends on whether the state is a
            // Loading that loads content.
            showProgress(stateView);
        });
        // A failed like shows its message (the heart shows the content's like again, as the repository restores it).
        viewModel.getLikeState().observe(getViewLifecycleOwner(), state -> {
            // Only a non-empty error list shows anything, and only its first message; dismissal
            // sends ClearLike.
            if (state instanceof ScreenErrorState.ErrorsState && !((ScreenErrorState.ErrorsState) state).getErrorMessages().isEmpty()) {
                showError(((ScreenErrorState.ErrorsState) state).getErrorMessages().getFirst(), false,
                    () -> viewModel.handleLikeCommand(ContentLikeAction.ClearLike.INSTANCE));
            }
        });
        // The mandatory read shows its confirmation in progress, and a failed one its message.
        viewModel.getMandatoryReadState().observe(getViewLifecycleOwner(), state -> {
            // The widgets are rebound first, so the mandatory read shows its new state even when
            // no error follows.
            showWidgets(widgetAdapter);
            if (state instanceof ScreenErrorState.ErrorsState) {
                // The last message in the list is shown, and closing it runs nothing more.
                showError(((ScreenErrorState.ErrorsState) state).getErrorMessages().getLast(), false, () -> { });
            }
        });
        // A translation in progress shows a progress, a failed one its message.
        viewModel.getEndUserTranslationState().observe(getViewLifecycleOwner(), state -> {
            if (state instanceof ContentTranslationState.Error) {
                // As with the mandatory read, the last message shows and closing runs nothing.
                showError(((ContentTranslationState.Error) state).getErrorMessages().getLast(), false, () -> { });
            }
            showProgress(stateView);
        });
        // Init is sent only after every observer is registered. Each LiveData also delivers its
        // current value to a new observer, so results that arrived earlier are shown too.
        viewModel.handleContentCommand(new ContentDetailsAction.Init(getContentId()));
    }

    /** The widgets, the mandatory read's with the state of its confirmation. */
    private void showWidgets(ContentWidgetAdapter widgetAdapter) {
        // Reads the latest details straight from the view model, so both the details observer and
        // the mandatory read observer can call it.
        ContentDetailsData details = viewModel.getContentDetails().getValue();
        // Missing details or a missing widget list give an empty list, which clears the adapter.
        List<StatefulWidget<?>> widgets = details == null || details.getWidgets() == null ? Collections.emptyList() : details.getWidgets();
        Map<String, ScreenErrorState> states = new HashMap<>();
        for (StatefulWidget<?> widget : widgets) {
            if (widget.getWidget() instanceof ContentBlock.MandatoryRead) {
                // Each mandatory read widget gets the same current mandatory read state under its
                // widget id; other widgets have no entry.
                states.put(widget.getWidget().getId(), viewModel.getMandatoryReadState().getValue());
            }
        }
        widgetAdapter.updateWidgets(widgets, states);
    }

    /** A progress over the list while a content not shown yet loads, or while a translation is made. */
    private void showProgress(StatefulView stateView) {
        ContentState state = viewModel.getState().getValue();
        // The loading state shows only on the first load. Once content is set, a later Loading
        // state that loads content keeps the list visible.
        boolean loading = content == null && state instanceof ContentState.Loading && ((ContentState.Loading) state).isLoadingContent();
        stateView.setState(loading || viewModel.getEndUserTranslationState().getValue() == ContentTranslationState.IdleState.INSTANCE
            ? StatefulView.STATE_LOADING : StatefulView.STATE_NORMAL);
    }

    /** Shows [error] once (none: nothing); its retry, if it has one, loads the content again; [closed] runs when it closes. */
    private void showError(ErrorMessage error, boolean retry, Runnable closed) {
        // Equality decides, not identity: an error equal to the previous one is dropped even when
        // it is a new object.
        if (error == null || error.equals(lastError)) {
            return;
        }
        // Set before the snackbar shows, so an observer that fires again before dismissal cannot
        // add a second copy.
        lastError = error;
        // A retryable error stays until it is acted on or dismissed; any other error disappears
        // after the long duration.
        Snackbar snackbar = Snackbar.make(requireView(), ErrorMessages.INSTANCE.getErrorMessage(error, requireContext()),
            retry ? Snackbar.LENGTH_INDEFINITE : Snackbar.LENGTH_LONG);
        if (retry) {
            // Tapping retry sends Back to the view model, and the dismissal that follows also runs
            // closed.
            snackbar.setAction(R.string.ui_generic_retryAction, v -> viewModel.handleContentCommand(ContentDetailsAction.Back.INSTANCE));
        }
        snackbar.addCallback(new Snackbar.Callback() {
            @Override
            public void onDismissed(Snackbar transientBottomBar, int event) {
                // closed runs whatever the reason for the dismissal: timeout, swipe or the retry
                // action.
                closed.run();
            }
        }).show();
    }

    /**
     * Shares the content's web address as text, with its title. content must already be set when
     * the share button or the menu option is used.
     */
    private void share() {
        LinkOpener.INSTANCE.shareText(requireActivity(), content.getContentUrl(languageProvider),
            content.getTitle(languageProvider), R.string.ui_share_default_title, () -> kotlin.Unit.INSTANCE);
    }
}
