/*
 * Shows the streams in a RecyclerView fed by StreamListViewModel. onViewCreated builds the
 * adapter, an endless-scroll listener and the StatefulView, then gets the view model from the
 * injected factory and observes its items, UI state and one-off action events. Clicks go through
 * streamListener: an item opens its details, see-all opens StreamContentListActivity for that
 * stream, and the heart toggle goes to the view model. Every resume asks the view model to
 * refresh. Whether rows or a loading, error or empty placeholder show depends on both the
 * adapter's contents and the last UI state.
 */
package com.calvinor.android.features.content;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calvinor.android.features.content.blocks.ContentEvent;
import com.calvinor.android.features.content.blocks.ContentItem;
import com.calvinor.android.features.content.blocks.ContentList;
import com.calvinor.android.features.content.blocks.EmptyState;
import com.calvinor.android.features.content.blocks.ErrorState;
import com.calvinor.android.features.content.blocks.LikeFailedEvent;
import com.calvinor.android.features.content.blocks.ListState;
import com.calvinor.android.features.content.blocks.LoadingState;
import com.calvinor.android.features.content.widget.StreamContentAdapter;
import com.calvinor.android.tracking.TrackingScreenData;
import com.calvinor.android.util.DateTimeFormatProvider;
import com.calvinor.android.util.LanguageProvider;
import com.calvinor.android.util.LocaleProvider;
import com.calvinor.android.widget.EndlessScrollListener;
import com.calvinor.android.widget.StatefulView;
import com.clarins.inside.android.R;
import com.google.android.material.snackbar.Snackbar;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * The News tab: every stream of the organization, each with its first contents. A content opens its
 * details, "see all" opens the stream's own list, the heart likes or unlikes a content.
 */
public final class StreamListFragment extends StreamListFragmentBase {

    /**
     * Filled by StreamListFragmentMembersInjector when the base class injects on first attach, so
     * they are set before onViewCreated uses them.
     */
    LanguageProvider languageProvider;

    LocaleProvider localeProvider;

    DateTimeFormatProvider localeHelper;

    Picasso picasso;

    StreamListViewModel.Factory viewModelFactory;

    /**
     * Set in onViewCreated; streamListener, the scroll listener and onResume all call it, so they
     * rely on the view having been created first.
     */
    private StreamListViewModel viewModel;
    private StreamContentAdapter adapter;
    private StatefulView stateView;

    private final StreamContentAdapter.StreamListener streamListener = new StreamContentAdapter.StreamListener() {
        @Override
        public void onItemClick(View parent, ContentItem item) {
            startActivity(ContentDetailsActivity.intentForContent(requireContext(), item.getId()));
        }

        @Override
        public void onItemToggle(View parent, ContentItem item, boolean checked) {
            // Passes the toggle's new checked state with the item; failures come back through the
            // action state observed in onViewCreated.
            viewModel.updateContentStatus(item, checked);
        }

        @Override
        public void onSeeAllClick(View parent, ContentList stream) {
            startActivity(StreamContentListActivity.newIntent(requireContext(), stream.getId()));
        }
    };

    public static StreamListFragment newInstance() {
        return new StreamListFragment();
    }

    @Override
    public TrackingScreenData getScreenState() {
        return new TrackingScreenData("stream_list");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_stream_list, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        RecyclerView recyclerView = view.findViewById(R.id.stream_list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(view.getContext());
        recyclerView.setLayoutManager(layoutManager);
        // Whenever the listener decides more rows are needed it asks the view model for the next
        // page; the page and count arguments are not used here.
        recyclerView.addOnScrollListener(new EndlessScrollListener(layoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                viewModel.loadMore();
            }
        });
        adapter = new StreamContentAdapter(languageProvider, picasso);
        adapter.setListener(streamListener);
        recyclerView.setAdapter(adapter);

        stateView = view.findViewById(R.id.state);
        stateView.setDataView(recyclerView);
        stateView.setEmptyImageResource(R.drawable.ic_stream_list_state_empty);
        stateView.setEmptyTitle(R.string.ui_stream_stateEmpty_title);
        stateView.setEmptySubtitle(R.string.ui_stream_stateEmpty_subtitle);
        stateView.setErrorImageResource(R.drawable.ic_stream_content_state_error);
        stateView.setErrorTitle(R.string.ui_stream_content_stateError_title);
        stateView.setErrorSubtitle(R.string.ui_stream_content_stateError_subtitle);
        stateView.setErrorActionText(R.string.ui_stream_content_stateError_refresh);
        // Both the empty and the error button force a reload with loadIfNeeded(true).
        stateView.setOnActionClickListener(new StatefulView.OnActionClickListener() {
            @Override
            public void onEmptyActionClick(StatefulView view) {
                viewModel.loadIfNeeded(true);
            }

            @Override
            public void onErrorActionClick(StatefulView view) {
                viewModel.loadIfNeeded(true);
            }
        });

        // Scoped to this fragment, so the same view model comes back when the view is recreated.
        // The observers use the view lifecycle, so they stop with the view and are not added
        // twice.
        viewModel = new ViewModelProvider(this, viewModelFactory).get(StreamListViewModel.class);
        viewModel.getItems().observe(getViewLifecycleOwner(), this::showItems);
        viewModel.getUiState().observe(getViewLifecycleOwner(), this::showState);
        viewModel.getActionState().observe(getViewLifecycleOwner(), this::showEvent);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, including the first one right after the view is created.
        viewModel.refresh();
    }

    private void showItems(List<ContentList> items) {
        adapter.setItems(items);
        // The placeholder depends on whether the adapter is empty, which just changed, so it is
        // re-evaluated with the current state; that state may still be null.
        showState(viewModel.getUiState().getValue());
    }

    /** A like that failed: its message, named by the item's like flag, as the stream's content list shows it. */
    private void showEvent(ContentEvent event) {
        // Only LikeFailedEvent is shown; any other ContentEvent is ignored. For example, an item
        // whose isLiked is true gets the unlike-failed text, with its title in the provider's
        // language.
        if (event instanceof LikeFailedEvent) {
            ContentItem item = event.getContentItem();
            int res = item.isLiked() ? R.string.ui_stream_content_error_unlikeContentFailed : R.string.ui_stream_content_error_likeContentFailed;
            Snackbar.make(requireView(), getString(res, item.getTitle(languageProvider)), Snackbar.LENGTH_LONG).show();
        }
    }

    private void showState(ListState state) {
        // Rows win over any state, so a loading or failed refresh keeps the shown rows. With no
        // rows the state picks loading, error or empty, and a null or other state leaves the view
        // as it was.
        if (!adapter.isEmpty()) {
            stateView.setState(StatefulView.STATE_NORMAL);
        } else if (state instanceof LoadingState) {
            stateView.setState(StatefulView.STATE_LOADING);
        } else if (state instanceof ErrorState) {
            stateView.setState(StatefulView.STATE_ERROR);
        } else if (state instanceof EmptyState) {
            stateView.setState(StatefulView.STATE_EMPTY);
        }
    }
}
