/*
 * Runs a search screen with a text field, an expandable instance filter, two scope tabs (content
 * and community posts) and one result list that switches between a content adapter and a post
 * adapter. User actions (the IME search action, the Enter key, tab taps, clearing the filter, the
 * filter activity's result) become search events handed to the view model. The view model holds
 * the paged results, the positions whose likes or votes changed, the selected instances and the
 * search state, and observers registered in onStart push these back into the adapters, the tabs
 * and the stateful container. The query and scope are kept in fields, set in onCreate, saved in
 * onSaveInstanceState and sent as a scope event at the end of onViewCreated. onCreate must run
 * before onViewCreated, which must run before onStart, because onStart observes the view model
 * that onViewCreated obtains.
 */
package com.calvinor.android.features.search;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.IntDef;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.paging.PagedList;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.clarins.inside.android.R;
import com.calvinor.android.content.Clock;
import com.calvinor.android.content.LinkOpener;
import com.calvinor.android.features.attachment.model.Link;
import com.calvinor.android.features.attachment.model.LocalizedDocument.FileDocument;
import com.calvinor.android.features.authentication.model.Owner;
import com.calvinor.android.features.base.model.User;
import com.calvinor.android.features.community.ImageFullscreenGalleryActivity;
import com.calvinor.android.features.community.images.CommunityAttachmentMappersKt;
import com.calvinor.android.features.community.post.Post;
import com.calvinor.android.features.community.post.PostShare;
import com.calvinor.android.features.community.post.VoteDirection;
import com.calvinor.android.features.community.ui.details.CommunityDetailsActivity;
import com.calvinor.android.features.community.ui.post.details.PostDetailsActivity;
import com.calvinor.android.features.content.ContentDetailsActivity;
import com.calvinor.android.features.content.ExternalLinkDialogFragment;
import com.calvinor.android.features.content.blocks.ContentItem;
import com.calvinor.android.features.core.instance.Instance;
import com.calvinor.android.features.search.model.SearchEventLegacy;
import com.calvinor.android.features.search.model.SearchQueryLegacy;
import com.calvinor.android.features.search.model.SearchQueryLegacy.SearchQueryBuilder;
import com.calvinor.android.features.search.model.SearchScope;
import com.calvinor.android.features.search.model.SearchStateLegacy;
import com.calvinor.android.features.search.model.SearchStateLegacy.EmptyState;
import com.calvinor.android.features.search.model.SearchStateLegacy.ErrorState;
import com.calvinor.android.features.search.model.SearchStateLegacy.IdleState;
import com.calvinor.android.features.search.model.SearchStateLegacy.LoadedState;
import com.calvinor.android.features.search.model.SearchStateLegacy.LoadingMoreState;
import com.calvinor.android.features.search.model.SearchStateLegacy.LoadingState;
import com.calvinor.android.features.search.model.SearchStateLegacy.ReadyState;
import com.calvinor.android.features.search.model.SearchTargets;
import com.calvinor.android.features.search.widget.ContentSearchAdapter;
import com.calvinor.android.features.search.widget.ExpandableSearchResultFilterViewLegacy;
import com.calvinor.android.features.search.widget.PostAdapter;
import com.calvinor.android.features.search.widget.SearchResultFilterViewLegacy;
import com.calvinor.android.features.user.directory.UserProfileDetailsActivity;
import com.calvinor.android.text.SimpleTextWatcher;
import com.calvinor.android.markdown.MarkdownRenderer;
import com.calvinor.android.tracking.TrackingScreenData;
import com.calvinor.android.util.DateTimeFormatProvider;
import com.calvinor.android.util.KeyboardUtils;
import com.calvinor.android.util.LanguageProvider;
import com.calvinor.android.util.ListUtils;
import com.calvinor.android.util.collect.Collectors;
import com.calvinor.android.util.collect.Stream;
import com.calvinor.android.util.theme.ThemeEngine;
import com.calvinor.android.util.theme.ThemeViewBinder;
import com.calvinor.android.widget.BottomMarginItemDecoration;
import com.calvinor.android.widget.CalviNorToolbar;
import com.calvinor.android.widget.StatefulNestedScrollView;
import com.calvinor.android.widget.StatefulView;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

import javax.inject.Inject;

/**
 * The Search fragment and its functionality.
 */
public final class SearchLegacyFragment extends SearchFragmentLegacyBase {

    /**
     * Tag of the external-link confirmation dialog in the fragment manager. Click handlers look it
     * up so a second tap does not stack another dialog, and the lifecycle methods use it to attach
     * or clear the dialog's listener.
     */
    private static final String EXTERNAL_CONTENT_FRAGMENT_TAG = "frag:externalContent";
    /**
     * Bundle keys for the query and the scope, written in onSaveInstanceState and read back in
     * onCreate.
     */
    private static final String STATE_CURRENT_QUERY = "state:currentQuery";
    private static final String STATE_SEARCH_TYPE = "state:searchType";
    /**
     * Matched in onActivityResult to accept only the result of the instance filter activity
     * started from onInstancesClick.
     */
    private static final int REQUEST_CODE_SEARCH_FILTER = 4103;
    /**
     * Payload keys put in a Bundle that is passed to notifyItemChanged. The adapter then receives
     * the Bundle in its payload list, so it can tell a like or vote update apart from a full
     * rebind.
     */
    private static final String ACTION_EXTRA_LIKES_CHANGED = "arg:likesChanged";
    private static final String ACTION_EXTRA_POST_LIKES_CHANGED = "arg:postLikesChanged";
    private static final String ACTION_EXTRA_POST_VOTES_CHANGED = "arg:postVotesChanged";
    /**
     * Screen id reported by getScreenState.
     */
    private static final String SCREEN_ID = "search";

    /**
     * The toolbar's navigation button hands back navigation to the host activity.
     */
    private final CalviNorToolbar.OnNavigationClickListener navigationClickListener = new CalviNorToolbar.OnNavigationClickListener() {
        @Override
        public void onNavigationClick(final View v) {
            SearchLegacyFragment.this.getHostActivity().navigateBack();
        }
    };

    /**
     * Hands each new paged list of content results to the content adapter, which diffs it against
     * the current list using contentDiffCallback.
     */
    private final Observer<PagedList<ContentItem>> searchStateObserver = new Observer<PagedList<ContentItem>>() {
        @Override
        public void onChanged(@Nullable final PagedList<ContentItem> contentItems) {
            SearchLegacyFragment.this.contentAdapter.submitList(contentItems);
        }
    };

    /**
     * Receives the adapter positions whose like state changed and refreshes each row with the like
     * payload. A null list throws NullPointerException at requireNonNull. For example, [2, 5]
     * refreshes rows 2 and 5 with the same Bundle.
     */
    private final Observer<List<Integer>> contentLikesObserver = new Observer<List<Integer>>() {
        @Override
        public void onChanged(@Nullable final List<Integer> changedLikes) {
            final Bundle args = new Bundle();
            args.putBoolean(ACTION_EXTRA_LIKES_CHANGED, true);
            Objects.requireNonNull(changedLikes);
            for (final Integer changedLike : changedLikes) {
                SearchLegacyFragment.this.contentAdapter.notifyItemChanged(changedLike, args);
            }
        }
    };

    /**
     * Hands each new paged list of post results to the post adapter, which diffs it using
     * postDiffCallback.
     */
    private final Observer<PagedList<Post>> postsObserver = new Observer<PagedList<Post>>() {
        @Override
        public void onChanged(@Nullable final PagedList<Post> posts) {
            SearchLegacyFragment.this.postAdapter.submitList(posts);
        }
    };

    /**
     * Same as the content like observer, but for post rows, using the post-like payload key.
     */
    private final Observer<List<Integer>> postLikesObserver = new Observer<List<Integer>>() {
        @Override
        public void onChanged(@Nullable final List<Integer> changedLikes) {
            final Bundle args = new Bundle();
            args.putBoolean(ACTION_EXTRA_POST_LIKES_CHANGED, true);
            Objects.requireNonNull(changedLikes);
            for (final Integer changedLike : changedLikes) {
                SearchLegacyFragment.this.postAdapter.notifyItemChanged(changedLike, args);
            }
        }
    };

    /**
     * Refreshes every post row whose vote changed, passing the vote payload so the row can update
     * just its vote display.
     */
    private final Observer<List<Integer>> postVotesObserver = new Observer<List<Integer>>() {
        @Override
        public void onChanged(@Nullable final List<Integer> changedVotes) {
            final Bundle args = new Bundle();
            args.putBoolean(ACTION_EXTRA_POST_VOTES_CHANGED, true);
            Objects.requireNonNull(changedVotes != null);
            for (final Integer changedVote : changedVotes) {
                SearchLegacyFragment.this.postAdapter.notifyItemChanged(changedVote, args);
            }
        }
    };

    /**
     * Mirrors the view model's selected instances into the expandable filter view, so the filter
     * summary follows the current query's instance ids.
     */
    private final Observer<List<Instance>> filtersObserver = new Observer<List<Instance>>() {
        @Override
        public void onChanged(@Nullable final List<Instance> instances) {
            SearchLegacyFragment.this.expandableFilterView.setSelectedInstances(instances);
        }
    };

    /**
     * Main state observer. It picks the visible scope and the container state from SearchTargets.
     * A null value deselects both tabs, detaches the adapter and shows the data state. Otherwise,
     * both targets are checked whichever is active, and a target in IdleState has its adapter's
     * list cleared, so rows from an earlier query are dropped.
     */
    private final Observer<SearchTargets> searchTypeObserver = new Observer<SearchTargets>() {
        @Override
        public void onChanged(@Nullable final SearchTargets searchTypes) {
            if (searchTypes == null) {
                SearchLegacyFragment.this.showSearchType(null);
                SearchLegacyFragment.this.showSearchTypeState(null);
            } else {
                SearchLegacyFragment.this.showSearchType(searchTypes.getSearchType());
                SearchLegacyFragment.this.showSearchTypeState(searchTypes.getActiveTarget());
                final SearchStateLegacy contentState = searchTypes.getContentTarget();
                if (contentState instanceof IdleState) {
                    SearchLegacyFragment.this.contentAdapter.submitList(null);
                }

                final SearchStateLegacy postState = searchTypes.getPostTarget();
                if (postState instanceof IdleState) {
                    SearchLegacyFragment.this.postAdapter.submitList(null);
                }
            }
        }
    };

    /**
     * Content row actions. Item clicks and comment clicks follow the same rule: an item with a
     * non-empty localized URL opens the external-link confirmation dialog, and any other item
     * opens a content details screen. Like toggles go to the view model and refresh the row at
     * once.
     */
    private final ContentSearchAdapter.ContentActionListener contentItemListener = new ContentSearchAdapter.ContentActionListener() {

        @Override
        public void onItemClick(@NonNull final View view, @Nullable final ContentItem item) {
            if (item != null) {
                // requireFragmentManager throws IllegalStateException when the fragment is not
                // attached.
                final FragmentManager fm = SearchLegacyFragment.this.requireFragmentManager();
                final String publicUrl = item.getUrl(SearchLegacyFragment.this.languageProvider);
                // TextUtils.isEmpty is true for both null and "", so either value leads to the
                // in-app details screen.
                if (!TextUtils.isEmpty(publicUrl)) {
                    ExternalLinkDialogFragment linkFragment = (ExternalLinkDialogFragment) fm
                        .findFragmentByTag(EXTERNAL_CONTENT_FRAGMENT_TAG);
                    // A dialog is created only when none with the tag is present, so repeated taps
                    // while it is shown do nothing.
                    if (linkFragment == null) {
                        linkFragment = ExternalLinkDialogFragment.newInstance(publicUrl);
                        // The listener is set before show, so confirming in the dialog opens the
                        // URL in the browser through onValidate.
                        linkFragment.setListener(SearchLegacyFragment.this.externalLinkListener);
                        linkFragment.show(fm, EXTERNAL_CONTENT_FRAGMENT_TAG);
                    }
                } else {
                    SearchLegacyFragment.this.startActivity(
                        ContentDetailsActivity.intentForSearchContent(SearchLegacyFragment.this.requireContext(),
                            item.getId(), true));
                }
            }
        }

        @Override
        public void onCommentsClick(@NonNull final View view, @Nullable final ContentItem item) {
            if (item != null) {
                final FragmentManager fm = SearchLegacyFragment.this.requireFragmentManager();
                final String publicUrl = item.getUrl(SearchLegacyFragment.this.languageProvider);
                if (!TextUtils.isEmpty(publicUrl)) {
                    ExternalLinkDialogFragment linkFragment = (ExternalLinkDialogFragment) fm
                        .findFragmentByTag(EXTERNAL_CONTENT_FRAGMENT_TAG);
                    if (linkFragment == null) {
                        linkFragment = ExternalLinkDialogFragment.newInstance(publicUrl);
                        linkFragment.setListener(SearchLegacyFragment.this.externalLinkListener);
                        linkFragment.show(fm, EXTERNAL_CONTENT_FRAGMENT_TAG);
                    }
                } else {
                    // Unlike onItemClick, this uses intentForContent, with no search flag
                    // argument.
                    SearchLegacyFragment.this.startActivity(
                        ContentDetailsActivity.intentForContent(SearchLegacyFragment.this.requireContext(),
                            item.getId()));
                }
            }
        }

        @Override
        public void onLikeChanged(@NonNull final View view, @Nullable final ContentItem item, final boolean isLiked,
            final int position) {
            if (item != null) {
                final Bundle args = new Bundle();
                args.putBoolean(ACTION_EXTRA_LIKES_CHANGED, true);
                // The change goes to the view model together with the position, and the row is
                // refreshed immediately with the like payload rather than waiting for the
                // contentLikes stream.
                SearchLegacyFragment.this.viewModel.likeContent(item.getId(), isLiked, position);
                SearchLegacyFragment.this.contentAdapter.notifyItemChanged(position, args);
            }
        }
    };

    /**
     * Post row actions. Clicks resolve a community id from the post's shares and open post
     * details, community details, user profiles, galleries or browser links. Like and vote toggles
     * update the view model and the row at once.
     */
    private final PostAdapter.PostActionListener postItemListener = new PostAdapter.PostActionListener() {
        @Override
        public void onPostClick(final View view, final Post post) {
            if (post != null) {
                final List<PostShare> shares = post.getShares();
                // The first share's community is the default, and the first share marked as origin
                // replaces it. For example, shares [A not origin, B origin] give B's community. An
                // empty share list throws at get(0), and a null community on the first share
                // throws at requireNonNull.
                String communityId = Objects.requireNonNull(shares.get(0).getCommunityId());
                for (final PostShare share : shares) {
                    if (share.isOrigin()) {
                        communityId = share.getCommunityId();
                        break;
                    }
                }
                SearchLegacyFragment.this.startActivity(
                    PostDetailsActivity.createIntent(SearchLegacyFragment.this.requireContext(), post.getPostId(),
                        communityId));
            }
        }

        @Override
        public void onPostDeleted(final Post post) {
            // Resolves the community the same way as onPostClick (first share, then the first
            // origin share), but the post is not checked for null here.
            final List<PostShare> shares = post.getShares();
            String communityId = Objects.requireNonNull(shares.get(0).getCommunityId());
            for (final PostShare share : shares) {
                if (share.isOrigin()) {
                    communityId = share.getCommunityId();
                    break;
                }
            }
            // Opens post details with two extra arguments, null and true, compared with the
            // three-argument call in onPostClick.
            SearchLegacyFragment.this.startActivity(
                PostDetailsActivity.createIntent(SearchLegacyFragment.this.requireContext(), post.getPostId(),
                    communityId, null, true));
        }

        @Override
        public void onPostMenuClick(@NonNull final View view, @Nullable final Post post) {
            if (post != null) {
                // The author's profile opens only when the post has an author profile.
                // openUserProfile applies a further owner check.
                final User author = post.getAuthorProfile();
                if (author != null) {
                    SearchLegacyFragment.this.openUserProfile(author.getId(), author.getCustomerId());
                }
            }
        }

        @Override
        public void onAttachmentClick(@NonNull final View view, @Nullable final Post post, @NonNull final Link item) {
            // Resolves the link's URL for the current language and opens it in the browser from
            // the host activity.
            final String url = item.getUrl(SearchLegacyFragment.this.languageProvider);
            LinkOpener.openLinkInBrowser(SearchLegacyFragment.this.getActivity(), url);
        }

        @Override
        public void onVoteClick(@NonNull final View view, @Nullable final Post post,
            @Nullable final VoteDirection voteDirection, final int position) {
            if (post != null) {
                final Bundle args = new Bundle();
                args.putBoolean(ACTION_EXTRA_POST_VOTES_CHANGED, true);
                // The vote direction may be null and is passed to the view model unchanged. The
                // row is refreshed at once with the vote payload.
                SearchLegacyFragment.this.viewModel.votePost(post.getPostId(), voteDirection, position);
                SearchLegacyFragment.this.postAdapter.notifyItemChanged(position, args);
            }
        }

        @Override
        public void onLinkClick(final String url) {
            // The received url string is handed to the community details intent as its argument.
            SearchLegacyFragment.this.startActivity(
                CommunityDetailsActivity.newIntent(SearchLegacyFragment.this.requireContext(), url));
        }

        @Override
        public void onLikeChanged(final View view, final Post post, final boolean isLiked, final int position) {
            if (post != null) {
                final Bundle args = new Bundle();
                args.putBoolean(ACTION_EXTRA_POST_LIKES_CHANGED, true);
                // Same pattern as content likes: the view model gets the id, state and position,
                // and the post row is refreshed immediately with the post-like payload.
                SearchLegacyFragment.this.viewModel.likePost(post.getPostId(), isLiked, position);
                SearchLegacyFragment.this.postAdapter.notifyItemChanged(position, args);
            }
        }

        @Override
        public void onUserClick(final User user) {
            // The user must be non-null here, because its id and customer id are read without a
            // check.
            SearchLegacyFragment.this.openUserProfile(user.getId(), user.getCustomerId());
        }

        @Override
        public void onMediaClick(final View view, final Post post, @NonNull final FileDocument item) {
            // Picks the document file matching the current language and opens its display URL. An
            // error message resource is passed along with it to the opener.
            final String falLink = item.findDocumentFileForLanguage(SearchLegacyFragment.this.languageProvider).getDisplayUrl();
            LinkOpener
                .openLinkInBrowser(SearchLegacyFragment.this.getActivity(), falLink, R.string.ui_error_open_document);
        }

        @Override
        public void onTagClick(final View view, final Post post, @Nullable final String tag) {
            // Builds the list of all the post's image URLs before the tag is checked, so the post
            // must be non-null even when the tag is empty.
            final List<String> images = CommunityAttachmentMappersKt
                .allImagesAsUrls(post, SearchLegacyFragment.this.languageProvider);
            if (!TextUtils.isEmpty(tag)) {
                // The tag is looked up as an image URL to choose the gallery's start position.
                // indexOf returns -1 when the tag is not in the list, and that value is passed on
                // as is.
                final int position = images.indexOf(tag);
                final Intent intent = ImageFullscreenGalleryActivity
                    .createIntent(SearchLegacyFragment.this.requireContext(), position, images);
                SearchLegacyFragment.this.startActivity(intent);
            }
        }

        @Override
        public void onCommentClick(View view, Post post) {
            if (post != null) {
                // Unlike onPostClick, there is no break and no fallback to the first share. The
                // last share marked as origin wins, and a post with no origin share opens nothing.
                String communityId = null;
                for (PostShare share : post.getShares()) {
                    if (share.isOrigin()) {
                        communityId = share.getCommunityId();
                    }
                }
                if (communityId != null) {
                    startActivity(CommunityDetailsActivity.newIntent(requireContext(), communityId));
                }
            }
        }
    };

    /**
     * The injected dependencies are used in onViewCreated to build the adapters and the view
     * model, so they must be set before that method runs.
     */
    @Inject
    LanguageProvider languageProvider;

    @Inject
    DateTimeFormatProvider dateTimeFormatProvider;

    @Inject
    MarkdownRenderer markdownRenderer;

    @Inject
    Picasso picasso;

    @Inject
    Clock clock;

    @Inject
    SearchViewModelLegacy.SearchViewModelFactory viewModelFactory;

    private CalviNorToolbar toolbar;

    private RecyclerView resultsRecyclerView;

    private StatefulNestedScrollView statefulView;

    private View tabContainer;

    private View contentTab;

    private View postTab;

    private EditText searchEditText;

    /**
     * Rebuilt through toBuilder on every change, so each update keeps the fields it does not
     * touch. For example, performSearch replaces the text but keeps the instance ids.
     */
    private SearchQueryLegacy currentQuery;

    private SearchResultFilterViewLegacy searchResultFilterView;

    private ExpandableSearchResultFilterViewLegacy expandableFilterView;

    private ContentSearchAdapter contentAdapter;

    private PostAdapter postAdapter;

    /**
     * Created in onCreate, bound to the clear button in onViewCreated and unbound in
     * onDestroyView.
     */
    private ThemeViewBinder searchTextHelper;

    /**
     * DiffUtil callback for content rows. It delegates identity and equality checks to
     * ContentItem. Two nulls count as equal, and a null paired with a non-null item does not.
     */
    private final DiffUtil.ItemCallback<ContentItem> contentDiffCallback = new DiffUtil.ItemCallback<ContentItem>() {
        @Override
        public boolean areItemsTheSame(@Nullable final ContentItem oldItem, @Nullable final ContentItem newItem) {
            // Two items count as the same when they have the same identifier.
            if (oldItem != null) {
                return oldItem.isSameContent(newItem);
            } else {
                return newItem == null;
            }
        }

        @Override
        public boolean areContentsTheSame(@Nullable final ContentItem oldItem, @Nullable final ContentItem newItem) {
            // Uses the same null rule as areItemsTheSame, with isContentEqual deciding when the
            // old item exists.
            if (oldItem != null) {
                return oldItem.isContentEqual(newItem);
            } else {
                return newItem == null;
            }
        }
    };

    /**
     * Extends the no-op listener and overrides only onValidate. requireActivity throws if the
     * fragment is detached when the user confirms.
     */
    private final ExternalLinkDialogFragment.ExternalLinkListener externalLinkListener = new ExternalLinkDialogFragment.ExternalLinkNoOpListener() {
        @Override
        public void onValidate(@NonNull final String url) {
            LinkOpener.openLinkInBrowser(SearchLegacyFragment.this.requireActivity(), url);
        }
    };

    /**
     * DiffUtil calls areItemsTheSame to match old and new rows, and calls areContentsTheSame only
     * for matched pairs. Here the first delegates to isContentEqual and the second to isSamePost,
     * without null handling.
     */
    private final DiffUtil.ItemCallback<Post> postDiffCallback = new DiffUtil.ItemCallback<Post>() {
        @Override
        public boolean areItemsTheSame(final Post oldItem, final Post newItem) {
            return oldItem.isContentEqual(newItem);
        }

        @Override
        public boolean areContentsTheSame(final Post oldItem, final Post newItem) {
            return oldItem.isSamePost(newItem);
        }
    };

    /**
     * Obtained in onViewCreated, so it is null before then. onStart and every listener rely on it
     * being set.
     */
    private SearchViewModelLegacy viewModel;

    /**
     * The scope last applied by showSearchType. Tab clicks compare against it to ignore taps on
     * the active tab, and it is saved with the instance state.
     */
    private SearchScope searchType;

    /**
     * Handles only the IME search action. It collapses the filter, runs the search and returns
     * true to consume the action. Any other action returns false, so default handling goes on.
     */
    private final TextView.OnEditorActionListener editorActionListener = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(final TextView v, final int actionId, final KeyEvent event) {
            boolean retVal = false;
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                SearchLegacyFragment.this.expandableFilterView.collapse();
                SearchLegacyFragment.this.performSearch();
                retVal = true;
            }
            return retVal;
        }
    };

    /**
     * Reacts to Enter only on ACTION_DOWN, so the matching ACTION_UP falls through with false.
     * Other keys are not consumed.
     */
    private final View.OnKeyListener keyListener = new View.OnKeyListener() {
        @Override
        public boolean onKey(final View v, final int keyCode, final KeyEvent event) {
            boolean retVal = false;
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                if (keyCode == KeyEvent.KEYCODE_ENTER) {
                    SearchLegacyFragment.this.expandableFilterView.collapse();
                    SearchLegacyFragment.this.performSearch();
                    retVal = true;
                }
            }
            return retVal;
        }
    };

    /**
     * Shows the clear button only while the text is non-empty, and collapses the filter on any
     * edit. The null checks matter because onViewCreated sets the query text after attaching this
     * watcher but before assigning the clear button and the filter view.
     */
    private final TextWatcher textWatcher = new SimpleTextWatcher() {
        @Override
        public void onTextChanged(final CharSequence s, final int start, final int before, final int count) {
            if (SearchLegacyFragment.this.clearTextButton != null) {
                SearchLegacyFragment.this.clearTextButton.setVisibility(s.length() == 0 ? View.GONE : View.VISIBLE);
            }
            if (SearchLegacyFragment.this.expandableFilterView != null) {
                SearchLegacyFragment.this.expandableFilterView.collapse();
            }
        }
    };

    /**
     * Empties the field, which lets the text watcher hide the clear button, and collapses the
     * filter. No search event is sent, so the current results stay.
     */
    private final View.OnClickListener clearClickListener = new View.OnClickListener() {
        @Override
        public void onClick(final View v) {
            SearchLegacyFragment.this.searchEditText.setText("");
            SearchLegacyFragment.this.expandableFilterView.collapse();
        }
    };

    /**
     * Tapping the field only collapses the filter, so the filter panel does not stay open while
     * typing.
     */
    private final View.OnClickListener searchClickListener = new View.OnClickListener() {
        @Override
        public void onClick(final View v) {
            SearchLegacyFragment.this.expandableFilterView.collapse();
        }
    };

    private ImageView clearTextButton;

    /**
     * Only a tap on the tab that is not the current scope does anything. The content tab sends a
     * NoneEvent and the post tab sends a ClearEvent. searchType is not changed here; it changes
     * only when showSearchType runs from the state observer.
     */
    private final View.OnClickListener tabClickListener = new View.OnClickListener() {
        @Override
        public void onClick(final View v) {
            if (v.getId() == R.id.search_tab_content) {
                if (SearchLegacyFragment.this.searchType != SearchScope.CONTENT) {
                    SearchLegacyFragment.this.expandableFilterView.collapse();
                    final SearchEventLegacy.NoneEvent event = new SearchEventLegacy.NoneEvent();
                    SearchLegacyFragment.this.viewModel.handleEvent(event);
                }
            } else if (v.getId() == R.id.search_tab_post) {
                if (SearchLegacyFragment.this.searchType != SearchScope.POST) {
                    SearchLegacyFragment.this.expandableFilterView.collapse();
                    final SearchEventLegacy.ClearEvent event = new SearchEventLegacy.ClearEvent();
                    SearchLegacyFragment.this.viewModel.handleEvent(event);
                }
            }
        }
    };

    /**
     * Refreshes the filter summary on both expand and collapse, so it matches the selected
     * instances in either state.
     */
    private final ExpandableSearchResultFilterViewLegacy.FilterStateListener filterListener = new ExpandableSearchResultFilterViewLegacy.FilterStateListener() {

        @Override
        public void onFilterExpanded(@NonNull final ExpandableSearchResultFilterViewLegacy filterView) {
            SearchLegacyFragment.this.expandableFilterView.updateSummary();
        }

        @Override
        public void onFilterCollapsed(@NonNull final ExpandableSearchResultFilterViewLegacy filterView) {
            SearchLegacyFragment.this.expandableFilterView.updateSummary();
        }
    };

    private final SearchResultFilterViewLegacy.SearchResultClickListener resultFilterListener = new SearchResultFilterViewLegacy.SearchResultClickListener() {
        @Override
        public void onInstancesClick() {
            // Gathers the ids of the currently selected instances, or an empty list when the view
            // model has emitted none yet, and opens the filter activity with them preselected.
            final List<Instance> instances = SearchLegacyFragment.this.viewModel.getInstances().getValue();
            final List<String> instanceIds = instances == null ? new ArrayList<>() : Stream.of(instances)
                .map(Instance.idExtractor).collect(Collectors.toList());
            final Intent intent = InstanceSearchFilterActivity.createIntent(SearchLegacyFragment.this.requireContext(),
                new ArrayList<>(instanceIds));
            startActivityForResult(intent, REQUEST_CODE_SEARCH_FILTER);
        }

        @Override
        public void onClearClick() {
            // Drops every instance filter from the query while keeping its text. The query is then
            // re-sent with false as the first argument, the same value as the activity-result
            // path.
            final SearchQueryBuilder builder = SearchLegacyFragment.this.currentQuery.toBuilder();
            builder.setInstanceIds(Collections.<String>emptyList());
            SearchLegacyFragment.this.currentQuery = builder.build();
            final SearchEventLegacy.SearchRequestEvent event = new SearchEventLegacy.SearchRequestEvent(false,
                SearchLegacyFragment.this.currentQuery);
            SearchLegacyFragment.this.viewModel.handleEvent(event);
            SearchLegacyFragment.this.expandableFilterView.collapse();
        }
    };

    /**
     * Copies the field's text into the query, keeps its other fields and sends the request with
     * true as the first argument. Only this typed-search path passes true. The keyboard is hidden
     * afterwards.
     */
    private void performSearch() {
        final SearchQueryBuilder query = this.currentQuery.toBuilder();
        query.setQuery(this.searchEditText.getText().toString());
        this.currentQuery = query.build();
        final SearchEventLegacy.SearchRequestEvent event = new SearchEventLegacy.SearchRequestEvent(true, this.currentQuery);
        this.viewModel.handleEvent(event);
        KeyboardUtils.hideKeyboard(requireContext(), this.searchEditText);
    }

    /**
     * @return a new instance of the fragment
     */
    public static SearchLegacyFragment newInstance() {
        // Takes no arguments. All starting state comes from onCreate's defaults or a saved bundle.
        return new SearchLegacyFragment();
    }

    /**
     * Opens the profile only when the host activity has an owner with the user-directory-v2 flag.
     * Otherwise the click does nothing.
     */
    private void openUserProfile(final String userId, final String customerId) {
        final Owner owner = this.getHostActivity().getOwner();
        if (owner != null && owner.getHasUserDirectoryV2()) {
            this.startActivity(
                UserProfileDetailsActivity.createIntent(SearchLegacyFragment.this.requireContext(), userId, customerId));
        }
    }

    /**
     * Marks the tab for the given scope and swaps the list's adapter only when it differs, so
     * repeated state emissions for the same scope do not reset the list. A null scope clears both
     * tabs and the adapter but leaves searchType unchanged. An unknown enum value throws
     * IllegalArgumentException.
     */
    private void showSearchType(@Nullable final SearchScope searchType) {
        if (searchType == null) {
            this.contentTab.setSelected(false);
            this.postTab.setSelected(false);
            this.resultsRecyclerView.setAdapter(null);
        } else {
            switch (searchType) {
            case CONTENT:
                this.contentTab.setSelected(true);
                this.postTab.setSelected(false);
                if (this.resultsRecyclerView.getAdapter() != this.contentAdapter) {
                    this.resultsRecyclerView.setAdapter(this.contentAdapter);
                }
                break;
            case POST:
                this.contentTab.setSelected(false);
                this.postTab.setSelected(true);
                if (this.resultsRecyclerView.getAdapter() != this.postAdapter) {
                    this.resultsRecyclerView.setAdapter(this.postAdapter);
                }
                break;
            default:
                throw new IllegalArgumentException("Unhandled SearchType=" + searchType);
            }
            this.searchType = searchType;
        }
    }

    /**
     * Restricts the value passed to setState to the four StatefulView constants, so lint flags any
     * other int.
     */
    @IntDef({StateState.LOADING, StateState.DATA, StateState.EMPTY, StateState.ERROR})
    private @interface StateState {
        int LOADING = StatefulView.STATE_LOADING;
        int DATA = StatefulView.STATE_NORMAL;
        int EMPTY = StatefulView.STATE_EMPTY;
        int ERROR = StatefulView.STATE_ERROR;
    }

    /**
     * Maps the active target's state to a container state. Null, Loaded, LoadingMore, Ready and
     * Idle show the data view, Empty and Error show their placeholders, and Loading shows the
     * spinner. So loading further pages keeps the list visible. Any other state type throws
     * IllegalArgumentException.
     */
    private void showSearchTypeState(SearchStateLegacy state) {
        @StateState
        final int stateState;
        if (state == null || state instanceof LoadedState) {
            stateState = StateState.DATA;
        } else if (state instanceof EmptyState) {
            stateState = StateState.EMPTY;
        } else if (state instanceof ErrorState) {
            stateState = StateState.ERROR;
        } else if (state instanceof LoadingMoreState) {
            stateState = StateState.DATA;
        } else if (state instanceof LoadingState) {
            stateState = StateState.LOADING;
        } else if (state instanceof ReadyState || state instanceof IdleState) {
            stateState = StateState.DATA;
        } else {
            throw new IllegalArgumentException("Unhandled SearchTypeState=" + state.getClass().getSimpleName());
        }
        this.statefulView.setState(stateState);
    }

    /**
     * Runs on every onStart. When the owner has community access, the tabs are shown, wired to the
     * click listener and selected from searchType. Otherwise the tabs are hidden and a NoneEvent
     * is sent. A null owner takes the second branch.
     */
    private void updateTabs() {
        final Owner owner = this.getHostActivity().getOwner();
        if (owner != null && owner.getHasCommunity()) {
            this.tabContainer.setVisibility(View.VISIBLE);
            this.contentTab.setOnClickListener(this.tabClickListener);
            this.contentTab.setSelected(this.searchType == SearchScope.CONTENT);
            this.postTab.setOnClickListener(this.tabClickListener);
            this.postTab.setSelected(this.searchType == SearchScope.POST);
        } else {
            this.tabContainer.setVisibility(View.GONE);
            final SearchEventLegacy.NoneEvent event = new SearchEventLegacy.NoneEvent();
            this.viewModel.handleEvent(event);
        }
    }

    @Override
    public TrackingScreenData getScreenState() {
        // Reports the fixed screen id for tracking.
        return new TrackingScreenData(SCREEN_ID);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Acts only on an OK result for the filter request that carries data. A cancelled result
        // leaves the query unchanged.
        if (requestCode == REQUEST_CODE_SEARCH_FILTER && resultCode == Activity.RESULT_OK && data != null) {
            final List<String> instanceIds = data
                .getStringArrayListExtra("com.clarins.inside.android.extra.instanceFilterResult");
            final SearchQueryBuilder builder = this.currentQuery.toBuilder();
            // A missing id list becomes an empty list, which clears the instance filter. The query
            // text is kept and the request is re-sent.
            builder.setInstanceIds(ListUtils.<String>emptyIfNull(instanceIds));
            this.currentQuery = builder.build();
            final SearchEventLegacy.SearchRequestEvent event = new SearchEventLegacy.SearchRequestEvent(false, this.currentQuery);
            this.viewModel.handleEvent(event);
            this.expandableFilterView.collapse();
        }
    }

    @Override
    public void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On restore, both fields come from the bundle written in onSaveInstanceState. On a fresh
        // start, the query is SearchQueryLegacy.DEFAULT and the scope is CONTENT. onViewCreated uses
        // both right away, so they must be set before the view exists.
        if (savedInstanceState != null) {
            this.currentQuery = savedInstanceState.getParcelable(STATE_CURRENT_QUERY);
            this.searchType = (SearchScope) savedInstanceState.getSerializable(STATE_SEARCH_TYPE);
        } else {
            this.currentQuery = SearchQueryLegacy.DEFAULT;
            this.searchType = SearchScope.CONTENT;
        }
        // ThemeEngine.getInstance needs a context, so this runs in onCreate, where requireContext
        // is valid.
        this.searchTextHelper = new ThemeViewBinder(ThemeEngine.getInstance(requireContext()));
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull final LayoutInflater inflater, @Nullable final ViewGroup container,
        @Nullable final Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_search_legacy, container, false);
    }

    @Override
    public void onDestroyView() {
        // Releases the views bound in onViewCreated before the base class tears down the view.
        this.searchTextHelper.unbind();
        super.onDestroyView();
    }

    @Override
    public void onSaveInstanceState(@NonNull final Bundle outState) {
        super.onSaveInstanceState(outState);
        // Writes the same two fields that onCreate reads back, under the same keys.
        outState.putParcelable(STATE_CURRENT_QUERY, this.currentQuery);
        outState.putSerializable(STATE_SEARCH_TYPE, this.searchType);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Observers use the fragment as lifecycle owner, so they stay active only between start
        // and stop. Re-observing the same observer with the same owner on a later onStart does
        // nothing extra, and each observer gets the latest value when it becomes active.
        this.viewModel.getContentPages().observe(this, this.searchStateObserver);
        this.viewModel.getContentLikes().observe(this, this.contentLikesObserver);

        this.viewModel.getPostPages().observe(this, this.postsObserver);
        this.viewModel.getPostLikes().observe(this, this.postLikesObserver);
        this.viewModel.getPostVotes().observe(this, this.postVotesObserver);

        this.viewModel.getInstances().observe(this, this.filtersObserver);
        this.viewModel.getSearchState().observe(this, this.searchTypeObserver);
        // Runs after the observers are registered, so a NoneEvent sent by updateTabs reaches
        // active observers.
        this.updateTabs();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Clears the listener of a still-present dialog, so it holds no reference to this fragment
        // while stopped. onViewStateRestored attaches the listener again.
        final FragmentManager fm = this.requireFragmentManager();
        final ExternalLinkDialogFragment linkFragment = (ExternalLinkDialogFragment) fm
            .findFragmentByTag(EXTERNAL_CONTENT_FRAGMENT_TAG);
        if (linkFragment != null) {
            linkFragment.setListener(null);
        }
    }

    @Override
    public void onViewCreated(@NonNull final View view, @Nullable final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        final Context context = view.getContext();

        this.toolbar = view.findViewById(R.id.toolbar);
        this.toolbar.setOnNavigationClickListener(this.navigationClickListener);

        this.resultsRecyclerView = view.findViewById(R.id.content_search_results);

        // Adds a fixed bottom gap under each row, and lays the rows out in one vertical list.
        final int bottomMargin = context.getResources().getDimensionPixelSize(R.dimen.card_margin_bottom);
        this.resultsRecyclerView.addItemDecoration(new BottomMarginItemDecoration(bottomMargin));
        final LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        this.resultsRecyclerView.setLayoutManager(layoutManager);

        // The stateful container switches between the list and the loading, empty and error views
        // that showSearchTypeState selects. The texts and images for empty and error are set here.
        this.statefulView = (StatefulNestedScrollView) view.findViewById(R.id.content_search_stateful_view);
        this.statefulView.setDataView(this.resultsRecyclerView);
        this.statefulView.setEmptyTitle(R.string.ui_search_stateEmpty_title);
        this.statefulView.setEmptySubtitle(R.string.ui_search_stateEmpty_subtitle);
        this.statefulView.setEmptyImageResource(R.drawable.ic_search_state_empty);
        this.statefulView.setErrorTitle(R.string.ui_search_stateError_title);
        this.statefulView.setErrorSubtitle(R.string.ui_search_stateError_subtitle);
        this.statefulView.setErrorImageResource(R.drawable.ic_search_state_error);

        this.searchEditText = view.findViewById(R.id.search_edit_text_field);
        this.searchEditText.setOnClickListener(this.searchClickListener);
        // The watcher is attached before the text is restored, so setting the saved or default
        // query text runs it once. On a fresh view, the clear button and the filter view are not
        // assigned yet at that point.
        this.searchEditText.addTextChangedListener(this.textWatcher);
        this.searchEditText.setText(this.currentQuery.getQuery());
        this.searchEditText.setOnEditorActionListener(this.editorActionListener);
        this.searchEditText.setOnKeyListener(this.keyListener);
        this.clearTextButton = (ImageView) view.findViewById(R.id.search_clear_text_btn);
        this.clearTextButton.setOnClickListener(this.clearClickListener);
        // Applies the theme to the clear button through the binder created in onCreate.
        this.searchTextHelper.bindTagged(this.clearTextButton);

        this.tabContainer = view.findViewById(R.id.search_tab_container);
        this.contentTab = view.findViewById(R.id.search_tab_content);
        this.postTab = view.findViewById(R.id.search_tab_post);

        this.expandableFilterView = view.findViewById(R.id.expandable_search_result_filter_view);
        this.expandableFilterView.setFiltersListener(this.filterListener);
        this.searchResultFilterView = view.findViewById(R.id.search_result_filter_view);
        this.searchResultFilterView.setOnSearchResultClickListener(this.resultFilterListener);

        // The adapters are built from the injected providers and each one's diff callback. Their
        // action listeners send row events back to this fragment.
        this.contentAdapter = new ContentSearchAdapter(this.languageProvider, this.dateTimeFormatProvider, this.picasso,
            this.contentDiffCallback);
        this.contentAdapter.setActionListener(this.contentItemListener);

        this.postAdapter = new PostAdapter(this.languageProvider, this.markdownRenderer, this.dateTimeFormatProvider, this.picasso,
            this.clock, this.postDiffCallback);
        this.postAdapter.setListener(this.postItemListener);

        // Scoped to this fragment, so the same view model instance is returned when the view is
        // recreated or the configuration changes, and its streams keep their latest values.
        this.viewModel = new ViewModelProvider(this, this.viewModelFactory).get(SearchViewModelLegacy.class);
        // Sent on every view creation with the current scope and query, so the view model can
        // bring its state in line with the restored or default values.
        final SearchEventLegacy.SearchScopeEvent event = new SearchEventLegacy.SearchScopeEvent(this.searchType,
            this.currentQuery);
        this.viewModel.handleEvent(event);
    }

    @Override
    public void onViewStateRestored(@Nullable final Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        // On recreation, a dialog restored by the fragment manager gets the listener back, so
        // confirming it still opens the URL in the browser.
        final FragmentManager fm = this.requireFragmentManager();
        final ExternalLinkDialogFragment linkFragment = (ExternalLinkDialogFragment) fm
            .findFragmentByTag(EXTERNAL_CONTENT_FRAGMENT_TAG);
        if (linkFragment != null) {
            linkFragment.setListener(this.externalLinkListener);
        }
    }
}
