/*
 * Shows one stream configuration's content as a vertically scrolling, paged list backed by a
 * StreamContentListViewModel. onCreate reads the configuration id from the arguments.
 * onViewCreated wires the toolbar, a RecyclerView whose ConcatAdapter holds the content adapter
 * plus a removable loading footer, and the StatefulView, then obtains the view model. onStart
 * subscribes observers that switch the StatefulView between loading, empty, error and normal,
 * toggle toolbar progress and show snackbars. Taps on an item with an external URL open a
 * confirmation dialog, and other taps open the details screen; the dialog's listener is attached
 * on start and view restore and cleared on stop.
 */
package com.calvinor.android.features.content;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.ConcatAdapter;

import com.clarins.inside.android.R;
import com.google.android.material.snackbar.Snackbar;
import com.calvinor.android.content.LinkOpener;
import com.calvinor.android.features.content.blocks.ContentEvent;
import com.calvinor.android.features.content.blocks.ContentItem;
import com.calvinor.android.features.content.blocks.ContentList;
import com.calvinor.android.features.content.blocks.EmptyPagingState;
import com.calvinor.android.features.content.blocks.ErrorPagingState;
import com.calvinor.android.features.content.blocks.IdlePagingState;
import com.calvinor.android.features.content.blocks.LikeFailedEvent;
import com.calvinor.android.features.content.blocks.LoadedPagingState;
import com.calvinor.android.features.content.blocks.LoadingMorePagingState;
import com.calvinor.android.features.content.blocks.LoadingPagingState;
import com.calvinor.android.features.content.blocks.PagingState;
import com.calvinor.android.features.content.widget.ContentListAdapter;
import com.calvinor.android.tracking.AnalyticsEvent;
import com.calvinor.android.tracking.TrackingManager;
import com.calvinor.android.tracking.TrackingScreenData;
import com.calvinor.android.util.DateTimeFormatProvider;
import com.calvinor.android.util.LanguageProvider;
import com.calvinor.android.util.LocaleProvider;
import com.calvinor.android.widget.EndlessScrollListener;
import com.calvinor.android.widget.LoadingItem;
import com.calvinor.android.widget.CalviNorToolbar;
import com.calvinor.android.widget.SpacingItemDecoration;
import com.calvinor.android.widget.StatefulView;
import com.squareup.picasso.Picasso;

import java.util.Collections;
import java.util.List;

public final class StreamContentListFragment extends FragmentInjectionBase {

    /**
     * Neither this nor the other package-private dependencies below are assigned in this class, so
     * all must be set before onViewCreated, which hands them to the adapter and the
     * ViewModelProvider. This one also formats item titles and resolves external URLs in the
     * callbacks.
     */
    LanguageProvider languageProvider;

    LocaleProvider localeProvider;

    DateTimeFormatProvider dateTimeFormatProvider;

    Picasso picasso;

    /**
     * Used once in onViewCreated to create or look up the fragment-scoped view model.
     */
    StreamContentListViewModel.Factory viewModelFactory;

    /**
     * Receives the screen event each time the fragment becomes visible and one event per like
     * toggle.
     */
    TrackingManager analytics;

    /**
     * Null until onViewCreated. onStart, the scroll listener and the item callbacks all
     * dereference it, so they rely on the view having been created first.
     */
    private StreamContentListViewModel viewModel;

    private View fragmentContainer;
    private CalviNorToolbar toolbar;
    private RecyclerView recyclerView;
    private StatefulView stateView;

    /**
     * Holds contentAdapter first and, only while more items are loading, loadingItem after it, so
     * the footer renders below the content.
     */
    private ConcatAdapter concatAdapter;
    private ContentListAdapter contentAdapter;
    private LoadingItem loadingItem;

    /**
     * Latest value from the view model's selected item LiveData. It may be null, which updateTitle
     * and updateContentList treat as no title and no items.
     */
    private ContentList contentList;
    /**
     * Read from the arguments in onCreate and passed to the view model, the analytics events and
     * the details screen intent.
     */
    private String streamConfigurationId;

    private final CalviNorToolbar.OnNavigationClickListener onNavigationClickListener = new CalviNorToolbar.OnNavigationClickListener() {
        @Override
        public void onNavigationClick(View view) {
            StreamContentListFragment.this.onNavigationClick(view);
        }
    };

    /**
     * Stores the new list before updating, because updateTitle and updateContentList both read the
     * field rather than take a parameter.
     */
    private final Observer<ContentList> contentListObserver = new Observer<ContentList>() {
        @Override
        public void onChanged(ContentList item) {
            StreamContentListFragment.this.contentList = item;
            StreamContentListFragment.this.updateTitle();
            StreamContentListFragment.this.updateContentList();
        }
    };

    /**
     * Maps each paging state to view changes. The full-screen empty, error and loading states are
     * used only while the adapter has no items, so existing content stays visible and failures
     * then surface as snackbars.
     */
    private final Observer<PagingState> stateObserver = new Observer<PagingState>() {
        @Override
        public void onChanged(PagingState uiState) {
            // A null state shows the list as normal without touching progress or the footer.
            if (uiState == null) {
                StreamContentListFragment.this.stateView.setState(StatefulView.STATE_NORMAL);
            } else if (uiState instanceof IdlePagingState) {
                StreamContentListFragment.this.concatAdapter.removeAdapter(StreamContentListFragment.this.loadingItem);
                StreamContentListFragment.this.toolbar.setProgressRequested(4128, false);
            } else if (uiState instanceof EmptyPagingState) {
                if (StreamContentListFragment.this.contentAdapter.isEmpty()) {
                    StreamContentListFragment.this.stateView.setState(StatefulView.STATE_EMPTY);
                    StreamContentListFragment.this.toolbar.setProgressRequested(4128, false);
                }
            } else if (uiState instanceof ErrorPagingState) {
                if (StreamContentListFragment.this.contentAdapter.isEmpty()) {
                    StreamContentListFragment.this.stateView.setState(StatefulView.STATE_ERROR);
                    StreamContentListFragment.this.toolbar.setProgressRequested(4128, false);
                } else if (!TextUtils.isEmpty(((ErrorPagingState) uiState).consumeMessage())) {
                    Snackbar.make(StreamContentListFragment.this.fragmentContainer, R.string.ui_stream_content_error_loadFromNetworkFailed, Snackbar.LENGTH_LONG).show();
                    StreamContentListFragment.this.toolbar.setProgressRequested(4128, false);
                }
            } else if (uiState instanceof LoadedPagingState) {
                if (!TextUtils.isEmpty(((LoadedPagingState) uiState).consumeCursor())) {
                    Snackbar.make(StreamContentListFragment.this.fragmentContainer, R.string.ui_stream_content_error_loadMoreFromNetworkFailed, Snackbar.LENGTH_LONG).show();
                    StreamContentListFragment.this.toolbar.setProgressRequested(4128, false);
                }
            } else if (uiState instanceof LoadingPagingState) {
                if (StreamContentListFragment.this.contentAdapter.isEmpty()) {
                    StreamContentListFragment.this.stateView.setState(StatefulView.STATE_LOADING);
                    StreamContentListFragment.this.toolbar.setProgressRequested(4128, true);
                } else {
                    StreamContentListFragment.this.toolbar.setProgressRequested(4128, true);
                }
            } else if (uiState instanceof LoadingMorePagingState) {
                StreamContentListFragment.this.concatAdapter.addAdapter(StreamContentListFragment.this.loadingItem);
                StreamContentListFragment.this.toolbar.setProgressRequested(4128, true);
            }

        }
    };
    /**
     * Only onValidate is overridden: once the user confirms the dialog, the URL opens in a browser
     * through the host activity.
     */
    private final ExternalLinkDialogFragment.ExternalLinkListener externalContentListener = new ExternalLinkDialogFragment.ExternalLinkNoOpListener() {
        @Override
        public void onValidate(String url) {
            LinkOpener.openLinkInBrowser(StreamContentListFragment.this.requireActivity(), url);
        }
    };
    /**
     * Handles only LikeFailedEvent; other events and a failure event with a null item are ignored.
     */
    private final Observer<ContentEvent> eventObserver = new Observer<ContentEvent>() {
        @Override
        public void onChanged(ContentEvent event) {
            if (event instanceof LikeFailedEvent) {
                ContentItem item = event.getContentItem();
                if (item != null) {
                    // The wording follows the item's current like flag. If isLiked() is true, the
                    // unlike-failed text is used, otherwise the like-failed text, with the item's
                    // localized title filled into the message.
                    int res = item.isLiked() ? R.string.ui_stream_content_error_unlikeContentFailed : R.string.ui_stream_content_error_likeContentFailed;
                    String message = StreamContentListFragment.this.getString(res, new Object[]{item.getTitle(StreamContentListFragment.this.languageProvider)});
                    Snackbar.make(StreamContentListFragment.this.fragmentContainer, message, Snackbar.LENGTH_LONG).show();
                }
            }

        }
    };
    /**
     * onItemClick and onCommentsClick route the same way. An item with a non-empty external URL
     * goes through the confirmation dialog; any other item opens ContentDetailsActivity with the
     * configuration id and the item id.
     */
    private final ContentListAdapter.ContentItemListener contentCallbacks = new ContentListAdapter.ContentItemListener() {

        @Override
        public void onItemClick(View view, ContentItem item) {
            if (item != null) {
                FragmentManager fragmentManager = StreamContentListFragment.this.requireFragmentManager();
                String url = item.getExternalUrl(StreamContentListFragment.this.languageProvider);
                if (!TextUtils.isEmpty(url)) {
                    // Looking up the tag first means a second tap while the dialog is shown does
                    // nothing, instead of stacking another dialog.
                    ExternalLinkDialogFragment existing = (ExternalLinkDialogFragment) fragmentManager.findFragmentByTag("frag:externalContent");
                    if (existing == null) {
                        ExternalLinkDialogFragment dialog = ExternalLinkDialogFragment.newInstance(url);
                        // The listener is attached before showing. After recreation, the dialog
                        // found by tag gets it again in onStart and onViewStateRestored.
                        dialog.setListener(StreamContentListFragment.this.externalContentListener);
                        dialog.show(fragmentManager, "frag:externalContent");
                    }
                } else {
                    StreamContentListFragment.this.startActivity(ContentDetailsActivity.intentForStreamContent(
                            StreamContentListFragment.this.requireContext(),
                            StreamContentListFragment.this.streamConfigurationId,
                            item.getId()
                    ));
                }

            }
        }

        // Tracks the like action with the configuration and item ids, then asks the view model to
        // update the item's status.
        @Override
        public void onLikeChanged(View view, ContentItem item, boolean isLiked) {
            if (item != null) {
                StreamContentListFragment.this.analytics.track(new AnalyticsEvent.StreamContentListLike(StreamContentListFragment.this.streamConfigurationId, item.getId()));
                StreamContentListFragment.this.viewModel.updateContentStatus(item, isLiked);
            }

        }

        // Same routing as onItemClick, including the single-dialog check by tag.
        @Override
        public void onCommentsClick(View view, ContentItem item) {
            if (item != null) {
                FragmentManager fragmentManager = StreamContentListFragment.this.requireFragmentManager();
                String url = item.getExternalUrl(StreamContentListFragment.this.languageProvider);
                if (!TextUtils.isEmpty(url)) {
                    ExternalLinkDialogFragment existing = (ExternalLinkDialogFragment) fragmentManager.findFragmentByTag("frag:externalContent");
                    if (existing == null) {
                        ExternalLinkDialogFragment dialog = ExternalLinkDialogFragment.newInstance(url);
                        dialog.setListener(StreamContentListFragment.this.externalContentListener);
                        dialog.show(fragmentManager, "frag:externalContent");
                    }
                } else {
                    StreamContentListFragment.this.startActivity(ContentDetailsActivity.intentForStreamContent(
                            StreamContentListFragment.this.requireContext(),
                            StreamContentListFragment.this.streamConfigurationId,
                            item.getId()
                    ));
                }

            }
        }
    };
    /**
     * The empty-state and error-state buttons do the same thing: both request a refresh with true.
     */
    private final StatefulView.OnActionClickListener stateListener = new StatefulView.OnActionClickListener() {
        @Override
        public void onEmptyActionClick(StatefulView view) {
            StreamContentListFragment.this.viewModel.refresh(true);
        }

        @Override
        public void onErrorActionClick(StatefulView view) {
            StreamContentListFragment.this.viewModel.refresh(true);
        }
    };

    /**
     * Back navigation is handed to the host activity rather than handled by this fragment.
     */
    private void onNavigationClick(View view) {
        this.getHostActivity().navigateBack();
    }

    /**
     * The id is stored under the key that onCreate reads back. Fragment arguments survive
     * recreation, so the id is kept when the system rebuilds the fragment.
     */
    public static StreamContentListFragment newInstance(String streamConfigurationId) {
        StreamContentListFragment fragment = new StreamContentListFragment();
        Bundle args = new Bundle();
        args.putString("arg:streamConfigurationId", streamConfigurationId);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Pushes the current items into the adapter, treating a null contentList as an empty list. The
     * ConcatAdapter is attached to the RecyclerView only on the first call.
     */
    private void updateContentList() {
        List<ContentItem> items = this.contentList == null ? Collections.emptyList() : this.contentList.getItems();
        this.contentAdapter.setItems(items);
        if (this.recyclerView.getAdapter() == null) {
            this.recyclerView.setAdapter(this.concatAdapter);
        }

        // An empty adapter shows the empty screen only if the paging state is already
        // EmptyPagingState, which covers the list arriving after that state. In any other state
        // the view is left as the state observer set it.
        if (this.contentAdapter.isEmpty()) {
            PagingState uiState = this.viewModel.getUiState().getValue();
            if (uiState instanceof EmptyPagingState) {
                this.stateView.setState(StatefulView.STATE_EMPTY);
                this.toolbar.setProgressRequested(4128, false);
            }
        } else {
            this.stateView.setState(StatefulView.STATE_NORMAL);
        }

    }

    /**
     * A null list clears the toolbar title by passing null.
     */
    private void updateTitle() {
        String title = this.contentList == null ? null : this.contentList.format(this.languageProvider);
        this.toolbar.setTitle(title);
    }

    /**
     * Tracks the screen event only when visibility turns on, not when the fragment is hidden.
     */
    @Override
    public void setUserVisible(boolean visible) {
        super.setUserVisible(visible);
        if (visible) {
            this.analytics.track(new AnalyticsEvent.StreamContentList(this.streamConfigurationId));
        }

    }

    @Override
    public TrackingScreenData getScreenState() {
        return new TrackingScreenData("stream_content_list");
    }

    /**
     * requireArguments throws if the fragment was created without arguments, so it is expected to
     * be built through newInstance.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.streamConfigurationId = this.requireArguments().getString("arg:streamConfigurationId");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_stream_content_list, container, false);
    }

    /**
     * The observers use the fragment itself as lifecycle owner and are the same instances each
     * time. LiveData ignores a repeated observe call with the same observer and owner, so a stop
     * followed by a start adds no duplicates.
     */
    @Override
    public void onStart() {
        super.onStart();
        this.viewModel.getUiState().observe(this, this.stateObserver);
        this.viewModel.getSelectedItem().observe(this, this.contentListObserver);
        this.viewModel.getActionState().observe(this, this.eventObserver);
        // A dialog restored by the FragmentManager gets the listener again here, so confirming it
        // still opens the link.
        ExternalLinkDialogFragment existing = (ExternalLinkDialogFragment) this.requireFragmentManager().findFragmentByTag("frag:externalContent");
        if (existing != null) {
            existing.setListener(this.externalContentListener);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Drops the listener so a dialog that outlives this fragment does not call back into a
        // stopped fragment. onStart attaches it again.
        ExternalLinkDialogFragment existing = (ExternalLinkDialogFragment) this.requireFragmentManager().findFragmentByTag("frag:externalContent");
        if (existing != null) {
            existing.setListener(null);
        }

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Context context = view.getContext();
        this.fragmentContainer = view.findViewById(R.id.fragment_container);
        this.toolbar = (CalviNorToolbar) view.findViewById(R.id.toolbar);
        this.toolbar.setOnNavigationClickListener(this.onNavigationClickListener);
        this.recyclerView = (RecyclerView) view.findViewById(R.id.stream_content_list);
        int decorationSpacing = context.getResources().getDimensionPixelSize(R.dimen.card_margin_bottom);
        this.recyclerView.addItemDecoration(new SpacingItemDecoration(decorationSpacing));
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        this.recyclerView.setLayoutManager(layoutManager);
        // Scrolling near the end asks the view model for the next page; the page and count
        // arguments are not used.
        this.recyclerView.addOnScrollListener(new EndlessScrollListener(layoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                StreamContentListFragment.this.viewModel.loadMore();
            }
        });
        this.contentAdapter = new ContentListAdapter(this.languageProvider, this.dateTimeFormatProvider, this.picasso);
        this.contentAdapter.setListener(this.contentCallbacks);
        // Created here but added to the ConcatAdapter only when LoadingMorePagingState arrives.
        this.loadingItem = LoadingItem.create(layoutManager);
        // Isolating view types keeps each child adapter's view type numbers separate, so the
        // content adapter and the footer cannot clash.
        ConcatAdapter.Config.Builder stableIdMode = new ConcatAdapter.Config.Builder();
        stableIdMode.setIsolateViewTypes(true);
        ConcatAdapter.Config config = stableIdMode.build();
        RecyclerView.Adapter[] adapters = new RecyclerView.Adapter[0];
        this.concatAdapter = new ConcatAdapter(config, adapters);
        // Added first so the footer, appended later, stays at the end.
        this.concatAdapter.addAdapter(this.contentAdapter);
        this.stateView = (StatefulView) view.findViewById(R.id.state);
        this.stateView.setDataView(this.recyclerView);
        this.stateView.setEmptyImageResource(R.drawable.ic_stream_content_state_empty);
        this.stateView.setEmptyTitle(R.string.ui_stream_content_stateEmpty_title);
        this.stateView.setEmptySubtitle(R.string.ui_stream_content_stateEmpty_subtitle);
        this.stateView.setEmptyActionText(R.string.ui_stream_content_stateEmpty_refresh);
        this.stateView.setErrorImageResource(R.drawable.ic_stream_content_state_error);
        this.stateView.setErrorTitle(R.string.ui_stream_content_stateError_title);
        this.stateView.setErrorSubtitle(R.string.ui_stream_content_stateError_subtitle);
        this.stateView.setErrorActionText(R.string.ui_stream_content_stateError_refresh);
        this.stateView.setOnActionClickListener(this.stateListener);
        // Scoped to the fragment, so the same view model instance is returned when only the view
        // is recreated; the id is set on it each time.
        ViewModelProvider viewModelProvider = new ViewModelProvider(this, this.viewModelFactory);
        this.viewModel = viewModelProvider.get(StreamContentListViewModel.class);
        this.viewModel.setStreamConfigurationId(this.streamConfigurationId);
    }

    /**
     * Reattaches the listener to a dialog restored with the view state, as onStart does.
     */
    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        ExternalLinkDialogFragment existing = (ExternalLinkDialogFragment) this.requireFragmentManager().findFragmentByTag("frag:externalContent");
        if (existing != null) {
            existing.setListener(this.externalContentListener);
        }

    }
}
