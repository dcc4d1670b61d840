/*
 * Shows the links of one link-list widget in a vertical list, under a toolbar and inside a state
 * view. onCreate reads the content and widget ids from the arguments. onViewCreated builds the
 * adapter and state view, gets the view model and starts the request. onStart observes the
 * results, which switch the state view and, for a navigating state, fill in the title and list.
 * Tapping a link opens it in a browser, and the toolbar's navigation button goes back. The
 * package-visible fields are filled through WidgetLinkListFragmentInjector and must be set before
 * onViewCreated, which reads three of them.
 */
package com.calvinor.android.features.content;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.clarins.inside.android.R;
import com.calvinor.android.content.LinkOpener;
import com.calvinor.android.features.content.blocks.ContentBlock;
import com.calvinor.android.features.content.blocks.ContentDetailsState;
import com.calvinor.android.features.content.blocks.NavigationRequest;
import com.calvinor.android.features.content.blocks.WidgetLink;
import com.calvinor.android.features.content.widget.WidgetLinkAdapter;
import com.calvinor.android.tracking.AnalyticsEvent;
import com.calvinor.android.tracking.TrackingManager;
import com.calvinor.android.tracking.TrackingScreenData;
import com.calvinor.android.util.LanguageProvider;
import com.calvinor.android.widget.CalviNorToolbar;
import com.calvinor.android.widget.StatefulView;
import com.squareup.picasso.Picasso;

import java.util.Collections;
import java.util.List;

/**
 * Display the list of a linklistwidget
 */
public final class WidgetLinkListFragment extends InjectableFragmentBase {

	/**
	 * Argument keys written by newInstance and read back in onCreate.
	 */
	private static final String ARG_CONTENT_ID = "arg:contentId";
	private static final String ARG_LINK_LIST_ID = "arg:widgetLinkListId";

	/**
	 * Used both to localize the toolbar title and to resolve each link's URL at click time.
	 */
	LanguageProvider languageProvider;

	Picasso picasso;

	/**
	 * Receives a tracking event each time the fragment becomes visible to the user.
	 */
	TrackingManager eventBus;

	/**
	 * Passed to ViewModelProvider in onViewCreated, so it must be set before the view is created.
	 */
	WidgetLinkListViewModel.Factory viewModelFactory;

	private CalviNorToolbar toolbar;
	private String contentId;
	private String widgetLinkListId;

	private StatefulView stateView;

	private WidgetLinkAdapter adapter;

	/**
	 * Link list taken from the latest navigating state. It is null until one arrives, and while
	 * null the title and items fall back to their defaults.
	 */
	private ContentBlock.LinkList content;

	private WidgetLinkListViewModel viewModel;

	/**
	 * Renders each state by mapping it to a StatefulView state number; the checks are independent,
	 * so a state matching none of the three types leaves the view unchanged.
	 */
	private final Observer<ContentDetailsState> contentObserver = new Observer<ContentDetailsState>() {
		@Override
		public void onChanged(ContentDetailsState widgetLinkListState) {
			// Shown: the links are being fetched (loading); Idle: the widget has no links (empty).
			if (widgetLinkListState instanceof ContentDetailsState.ShownState) {
				stateView.setState(StatefulView.STATE_LOADING);
			}

			if (widgetLinkListState instanceof ContentDetailsState.IdleState) {
				stateView.setState(StatefulView.STATE_EMPTY);
			}

			if (widgetLinkListState instanceof ContentDetailsState.NavigatingState) {
				ContentDetailsState.NavigatingState successState = (ContentDetailsState.NavigatingState) widgetLinkListState;
				NavigationRequest navigationRequest = successState.getNavigation();

				// content must be assigned before updateTitle and updateItems run, because both
				// read it. The data view is shown only after both have been updated.
				content = navigationRequest.getTarget();
				updateTitle();
				updateItems();
				stateView.setState(StatefulView.STATE_NORMAL);
			}
		}
	};

	/**
	 * A method reference bound once, so the same listener instance is given to the toolbar every
	 * time the view is created.
	 */
	private final CalviNorToolbar.OnNavigationClickListener toolbarNavigationListener = WidgetLinkListFragment.this::onNavigationClick;

	private void onNavigationClick(View view) {
		getHostActivity().navigateBack();
	}

	/**
	 * The ids go into the arguments so they are restored with the fragment. Either id may be null
	 * and is then passed as null to the view model and to tracking.
	 */
	public static WidgetLinkListFragment newInstance(final String contentId, final String widgetLinkListId) {
		WidgetLinkListFragment videoWidgetFragment = new WidgetLinkListFragment();
		Bundle args = new Bundle();
		args.putString(ARG_CONTENT_ID, contentId);
		args.putString(ARG_LINK_LIST_ID, widgetLinkListId);
		videoWidgetFragment.setArguments(args);

		return videoWidgetFragment;
	}

	private void updateItems() {
		// A null content gives an empty list; otherwise the content's links are passed to the
		// adapter as returned.
		final List<WidgetLink> items = content == null ? Collections.emptyList() : content.getLinks();
		adapter.setItems(items);
	}

	private void updateTitle() {
		String title = content != null ? content.getLocalizedTitle(languageProvider) : null;
		// A localized title that is null or empty is replaced by the default string resource.
		title = TextUtils.isEmpty(title) ? getString(R.string.ui_content_widget_link_list_default_title) : title;
		toolbar.setTitle(title);
	}

	@Override
	public void setUserVisible(boolean visible) {
		super.setUserVisible(visible);

		// Tracks only the transition to visible, not to hidden; each such transition sends a new
		// event.
		if (visible) {
			eventBus.track(new AnalyticsEvent.WidgetLink(contentId, widgetLinkListId));
		}
	}

	@Override
	public TrackingScreenData getScreenState() {
		return new TrackingScreenData("widget_link_list");
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Bundle args = requireArguments();
		contentId = args.getString(ARG_CONTENT_ID);
		widgetLinkListId = args.getString(ARG_LINK_LIST_ID);
	}

	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_widget_link_list, container, false);
	}

	@Override
	public void onStart() {
		super.onStart();
		// viewModel is set in onViewCreated, which runs before onStart. Repeating observe with the
		// same observer and owner is ignored by LiveData, so a restart does not add
		// contentObserver twice.
		viewModel.getResult().observe(this, contentObserver);
	}

	@Override
	public void onViewCreated(final View view, final Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		Context context = view.getContext();

		toolbar = view.findViewById(R.id.toolbar);
		toolbar.setOnNavigationClickListener(toolbarNavigationListener);

		final RecyclerView recyclerView = view.findViewById(R.id.widget_link_list);
		LinearLayoutManager llm = new LinearLayoutManager(context);
		llm.setOrientation(LinearLayoutManager.VERTICAL);
		recyclerView.setLayoutManager(llm);

		// The adapter receives the same language provider and Picasso instance that were injected
		// into this fragment, so both must already be set here.
		this.adapter = new WidgetLinkAdapter(languageProvider, picasso);
		adapter.setListener(itemClickListener);
		recyclerView.setAdapter(adapter);

		// The recycler is registered as the state view's data view; contentObserver later switches
		// it through setState.
		stateView = view.findViewById(R.id.state);
		stateView.setDataView(recyclerView);

		// ViewModelProvider returns the existing view model scoped to this fragment when there is
		// one, so a re-created view reuses it. updateRequest is still called every time the view
		// is created.
		viewModel = new ViewModelProvider(this, viewModelFactory).get(WidgetLinkListViewModel.class);
		viewModel.updateRequest(contentId, widgetLinkListId);
	}

	private final WidgetLinkAdapter.WidgetLinkListener itemClickListener = new WidgetLinkAdapter.WidgetLinkListener() {
		@Override
		public void onItemClick(View clickedView, WidgetLink widgetLink) {
			// The link is resolved with the language provider at click time and opened in a
			// browser from the host activity.
			String link = widgetLink.resolveLink(languageProvider);
			LinkOpener.openLinkInBrowser(requireActivity(), link);
		}

	};
}
