/*
 * Shows the paged list of content items for one widget of one content, through a view model keyed
 * by both ids taken from the fragment arguments. onCreate reads the ids, onViewCreated builds the
 * toolbar, list, adapter and view model, and onStart subscribes three observers to the view model.
 * The list and state observers share the last list and last state fields, so whichever changes,
 * updateState sees both. Item taps either open an external link through ExternalLinkDialogFragment
 * or start ContentDetailsActivity, and each like toggle is tracked before it is sent to the view
 * model.
 */
package com.calvinor.android.features.content;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.clarins.inside.android.R;
import com.google.android.material.snackbar.Snackbar;
import com.calvinor.android.common2.LocalizedString;
import com.calvinor.android.content.LinkOpener;
import com.calvinor.android.features.content.blocks.ContentBlock;
import com.calvinor.android.features.content.blocks.ContentEvent;
import com.calvinor.android.features.content.blocks.ContentItem;
import com.calvinor.android.features.content.blocks.ContentState;
import com.calvinor.android.features.content.blocks.LikeFailedEvent;
import com.calvinor.android.features.content.widget.WidgetContentListAdapter;
import com.calvinor.android.tracking.AnalyticsEvent;
import com.calvinor.android.tracking.TrackingManager;
import com.calvinor.android.tracking.TrackingScreenData;
import com.calvinor.android.util.CollectionUtils;
import com.calvinor.android.util.DateTimeFormatProvider;
import com.calvinor.android.util.LanguageProvider;
import com.calvinor.android.widget.SpacingItemDecoration;
import com.calvinor.android.widget.EndlessScrollListener;
import com.calvinor.android.widget.CalviNorToolbar;
import com.calvinor.android.widget.StatefulView;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * Shows a list of content associated with a widget.
 *
 */
public final class WidgetContentListFragment extends ContentFragmentInjectionBase {

    /**
     * Bundle keys shared by newInstance, which writes both ids, and onCreate, which reads them
     * back. Changing only one side makes the ids come back null.
     */
    private static final java.lang.String ARG_CONTENT_ID = "arg:contentId";
    private static final java.lang.String ARG_WIDGET_CONTENT_LIST_ID = "arg:widgetContentListId";

    /**
     * Both ids are read in onCreate and passed to the view model and to both analytics events.
     */
    private String contentId;
    private String widgetContentListId;
    /**
     * These fields are package-private so WidgetContentListFieldSetters can assign them. The
     * adapter is built from them in onViewCreated, so they must be set before then.
     */
    DateTimeFormatProvider dateTimeFormatProvider;
    LanguageProvider languageProvider;
    Picasso picasso;
    private View fragmentContainer;
    private CalviNorToolbar toolbar;
    private StatefulView stateView;
    private WidgetContentListAdapter adapter;
    private WidgetContentListViewModel viewModel;
    /**
     * Last list received by listObserver, kept so stateObserver can re-evaluate the state view
     * without a new list. It stays null until the first emission, or when a null block is emitted.
     */
    private List<ContentItem> contentList;
    /**
     * Used only in onViewCreated to create the view model.
     */
    WidgetContentListViewModel.ViewModelFactory viewModelFactory;

    /**
     * Sends the screen event when the fragment becomes visible and a like event on every like
     * toggle.
     */
    TrackingManager analytics;

    /**
     * Last state received by stateObserver. While it is null, updateState returns at once, so a
     * list arriving first leaves the state view unchanged.
     */
    @Nullable
    private ContentState contentState;

    /**
     * Only onValidate is overridden; the other callbacks are inherited from
     * ExternalLinkNoOpListener. This listener is attached to each newly shown link dialog.
     */
    @NonNull
    private final ExternalLinkDialogFragment.ExternalLinkListener externalLinkListener =
        new ExternalLinkDialogFragment.ExternalLinkNoOpListener() {

            @Override
            public void onValidate(@NonNull String externalLink) {
                // requireActivity throws IllegalStateException if the fragment is no longer
                // attached when the link is validated.
                LinkOpener.openLinkInBrowser(requireActivity(), externalLink);
            }
        };

    @NonNull
    private final Observer<ContentBlock.ContentList> listObserver =
        new Observer<ContentBlock.ContentList>() {

            @Override
            public void onChanged(
                    @Nullable
                    ContentBlock.ContentList contentList) {
                // A null block clears both the list and the title, so the adapter receives null
                // and the toolbar falls back to the default title.
                WidgetContentListFragment.this.contentList = contentList != null
                    ? contentList.getContentList()
                    : null;
                final LocalizedString displayTitle = contentList != null ? contentList.getTitle() : null;
                adapter.setItems(WidgetContentListFragment.this.contentList);
                // Passes the stored state, not a new one, so the view reflects the latest list
                // combined with the latest state.
                updateState(contentState, WidgetContentListFragment.this.contentList);
                updateTitle(displayTitle);
            }
        };

    @NonNull
    private final Observer<ContentEvent> errorObserver =
        new Observer<ContentEvent>() {
            @Override
            public void onChanged(
                    @Nullable
                    ContentEvent contentEvent) {
                // Only like failures that carry an item produce a message; every other event is
                // ignored.
                if (contentEvent instanceof LikeFailedEvent) {
                    final ContentItem contentItem = contentEvent.getContentItem();
                    if (contentItem != null) {
                        // isLiked true picks the unlike-failed string and false picks the
                        // like-failed string. The item title, resolved with languageProvider,
                        // fills the string's format argument.
                        final int messageResId = contentItem.isLiked()
                            ? R.string.ui_widget_content_error_unlikeContentFailed
                            : R.string.ui_widget_content_error_likeContentFailed;

                        final String errorMessage = getString(
                            messageResId,
                            contentItem.getTitle(languageProvider)
                        );
                        // Anchored to fragmentContainer, which onViewCreated assigns. Observers
                        // are registered in onStart, which runs after the view exists.
                        Snackbar.make(
                            fragmentContainer,
                            errorMessage,
                            Snackbar.LENGTH_LONG
                        ).show();
                    }
                }
            }
        };

    @NonNull
    private final Observer<ContentState> stateObserver =
        new Observer<ContentState>() {
            @Override
            public void onChanged(
                    @Nullable
                    ContentState currentState) {
                // Stored before the updates so a later list emission also uses this state.
                contentState = currentState;
                updateToolbar(currentState);
                updateState(contentState, contentList);
            }
        };

    @NonNull
    private final CalviNorToolbar.OnNavigationClickListener navigationClickListener = this::onNavigationClick;

    /**
     * Delegates the toolbar's navigation click to the host activity's navigateUp; the clicked view
     * is not used.
     */
    private void onNavigationClick(
            @NonNull
            View navigation) {
        getHostActivity().navigateUp();
    }

    @NonNull
    private final WidgetContentListAdapter.ContentListener itemListener =
        new WidgetContentListAdapter.ContentListener() {
            @Override
            public void onItemClick(View view, ContentItem item) {
                // Null items are ignored. A non-empty external URL for the current language goes
                // to the link dialog; otherwise ContentDetailsActivity opens through the
                // search-content intent with true as its third argument.
                if (item != null) {
                    final FragmentManager fragmentManager = requireFragmentManager();
                    final String externalLink = item.getExternalUrl(languageProvider);
                    if (!TextUtils.isEmpty(externalLink)) {
                        final ExternalLinkDialogFragment externalDialog = (ExternalLinkDialogFragment) fragmentManager.findFragmentByTag(
                            "frag:externalContent"
                        );

                        // check if dialog is already opened
                        if (externalDialog == null) {
                            final ExternalLinkDialogFragment dialog = ExternalLinkDialogFragment.newInstance(
                                externalLink
                            );
                            // The listener is set before show so that validating the link opens it
                            // in the browser.
                            dialog.setListener(externalLinkListener);
                            dialog.show(fragmentManager, "frag:externalContent");
                        }
                    } else {
                        startActivity(
                            ContentDetailsActivity.intentForSearchContent(
                                requireContext(),
                                item.getId(),
                                true
                            )
                        );
                    }
                }
            }

            @Override
            public void onCommentClick(View view, ContentItem item) {
                // Same link handling as onItemClick, but without an external URL it opens the item
                // with the plain content intent instead of the search-content one.
                if (item != null) {
                    final FragmentManager fragmentManager = requireFragmentManager();
                    final String externalLink = item.getExternalUrl(languageProvider);
                    if (!TextUtils.isEmpty(externalLink)) {
                        final ExternalLinkDialogFragment externalDialog = (ExternalLinkDialogFragment) fragmentManager.findFragmentByTag(
                            "frag:externalContent"
                        );
                        if (externalDialog == null) {
                            final ExternalLinkDialogFragment dialog = ExternalLinkDialogFragment.newInstance(
                                externalLink
                            );
                            dialog.setListener(externalLinkListener);
                            dialog.show(fragmentManager, "frag:externalContent");
                        }
                    } else {
                        startActivity(
                            ContentDetailsActivity.intentForContent(
                                requireContext(),
                                item.getId()
                            )
                        );
                    }
                }
            }

            @Override
            public void onLikeToggle(View view, ContentItem item, boolean isLiked, int likeCount) {
                // The event carries this fragment's content and widget ids, not the item's id, and
                // is sent before the view model is asked to change the like.
                analytics.track(
                    new AnalyticsEvent.WidgetContentListLike(
                        contentId,
                        widgetContentListId
                    )
                );
                viewModel.setLiked(item, isLiked);
            }
        };

    /**
     * Constructs a new fragment for the given content id and widget content list id.
     *
     * @param contentId the id of the content
     * @param widgetId  the id of the widget
     *
     * @return fragment
     */
    public static WidgetContentListFragment newInstance(
            @NonNull
            String contentId,
            @NonNull
            String widgetId) {
        // The ids travel in the arguments bundle, which Android restores when it recreates the
        // fragment, so onCreate can always read them back.
        final WidgetContentListFragment fragment = new WidgetContentListFragment();
        final Bundle arguments = new Bundle();
        arguments.putString(ARG_CONTENT_ID, contentId);
        arguments.putString(ARG_WIDGET_CONTENT_LIST_ID, widgetId);
        fragment.setArguments(arguments);
        return fragment;
    }

    private void updateToolbar(ContentState contentState) {
        // Passes true while the state is loading or failed. Any other state, including null,
        // passes false.
        toolbar.setProgressRequested(
            1,
            contentState instanceof ContentState.ContentLoadingState
                || contentState instanceof ContentState.FailedState
        );
    }

    private void updateState(@Nullable ContentState contentState, List<ContentItem> contentList) {
        // Nothing changes until the first state arrives.
        if (contentState == null) {
            return;
        }

        // When CollectionUtils.isEmpty reports the list as empty, the normal view is shown before
        // the state is looked at. The state branches below run only for lists it reports as
        // non-empty.
        if (CollectionUtils.isEmpty(contentList)) {
            stateView.setState(StatefulView.STATE_NORMAL);
            return;
        }

        // Maps each known state class to a state-view mode. A LoadingMoreContentState selects the
        // error mode and uses its data as the subtitle.
        if (contentState instanceof ContentState.ResetState) {
            stateView.setState(StatefulView.STATE_EMPTY);
        } else if (contentState instanceof ContentState.ContentLoadingState) {
            stateView.setState(StatefulView.STATE_LOADING);
        } else if (contentState instanceof ContentState.InitialState) {
            stateView.setState(StatefulView.STATE_NORMAL);
        } else if (contentState instanceof ContentState.LoadingMoreContentState) {
            stateView.setState(StatefulView.STATE_ERROR);

            // TextUtils.isEmpty is true for null or empty data, so either case shows
            // ui_error_genericClient as the subtitle.
            final CharSequence errorMessage = ((ContentState.LoadingMoreContentState) contentState).getData();
            stateView.setErrorSubtitle(
                TextUtils.isEmpty(errorMessage) ? getText(R.string.ui_error_genericClient) : errorMessage
            );
        } else if (contentState instanceof ContentState.ErrorContentState) {
            stateView.setState(StatefulView.STATE_NORMAL);
        } else {
            // Any ContentState subclass not listed above throws, so adding a new state type needs
            // a branch here.
            throw new IllegalStateException(
                "Current state is not handled. State=" + contentState.getClass().getSimpleName()
            );
        }
    }

    private void updateTitle(@Nullable LocalizedString displayTitle) {
        // If the title is null, or resolves to null or empty for the current language, the default
        // widget list title is used instead.
        final String title = displayTitle != null
                ? displayTitle.resolve(languageProvider) : null;

        final String finalTitle = TextUtils.isEmpty(title)
                ? getString(R.string.ui_content_widget_content_list_default_title) : title;

        toolbar.setTitle(finalTitle);
    }

    @Override
    public void setUserVisible(boolean isVisibleToUser) {
        super.setUserVisible(isVisibleToUser);
        // The screen event is sent each time the fragment becomes visible, not only the first
        // time.
        if (isVisibleToUser) {
            analytics.track(
                new AnalyticsEvent.WidgetContentList(contentId, widgetContentListId)
            );
        }
    }

    @Override
    @Nullable
    public TrackingScreenData getScreenState() {
        return new TrackingScreenData("widget_content_list");
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requireArguments throws IllegalStateException when the fragment has no arguments, so the
        // fragment must be created through newInstance.
        final Bundle arguments = requireArguments();
        contentId = arguments.getString(ARG_CONTENT_ID);
        widgetContentListId = arguments.getString(ARG_WIDGET_CONTENT_LIST_ID);
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_widget_content_list, container, false);
    }

    @Override
    public void onStart() {
        super.onStart();
        // The view model is created in onViewCreated, which runs before onStart, so it is non-null
        // here. LiveData ignores re-adding the same observer for the same owner, so repeated
        // onStart calls register nothing twice.
        viewModel.getEvents().observe(this, errorObserver);
        viewModel.getState().observe(this, stateObserver);
        viewModel.getSelectedWidget().observe(this, listObserver);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        final Context context = view.getContext();

        toolbar = view.findViewById(R.id.toolbar);
        toolbar.setOnNavigationClickListener(navigationClickListener);

        // Kept as the anchor view for like-failure snackbars.
        fragmentContainer = view.findViewById(R.id.fragment_container);
        final RecyclerView recyclerView = view.findViewById(R.id.widget_content_list);

        final LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);

        final int spaceBetweenItems = context.getResources().getDimensionPixelSize(
            R.dimen.card_margin_bottom
        );
        // The spacing between cards comes from card_margin_bottom, converted to whole pixels.
        recyclerView.addItemDecoration(new SpacingItemDecoration(spaceBetweenItems));

        // Built from the injected fields, which must already be assigned at this point.
        adapter = new WidgetContentListAdapter(dateTimeFormatProvider, languageProvider, picasso);
        adapter.setListener(itemListener);
        recyclerView.setAdapter(adapter);
        // Every load-more callback asks the view model for its next page; page and totalItemsCount
        // are not passed on.
        recyclerView.addOnScrollListener(
            new EndlessScrollListener(layoutManager) {
                @Override
                public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                    viewModel.loadNextPage();
                }
            }
        );

        stateView = view.findViewById(R.id.state);
        stateView.setDataView(recyclerView);

        // Scoped to this fragment, so the same view model comes back after a configuration change,
        // and viewModelFactory creates it only the first time.
        viewModel = new ViewModelProvider(this, viewModelFactory).get(WidgetContentListViewModel.class);
        // Keys the view model by both ids read in onCreate. This runs again on every view
        // creation.
        viewModel.setContentKey(
            contentId,
            widgetContentListId
        );
    }
}
