/*
 * Shows the users of one widget user list inside a content item, with paging and a state view.
 * newInstance stores the content id and list id as arguments, and onCreate reads them back.
 * onViewCreated wires up the toolbar, RecyclerView, endless scrolling and state view, then gets
 * the view model from the injected factory and sets its key. onStart observes the state and widget
 * LiveData; their observers cache the latest state and users in fields so renderState can combine
 * both. Scrolling near the end requests the next page, and tapping a user opens a profile when the
 * host's owner has user directory v2.
 */
package com.calvinor.android.features.content;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.clarins.inside.android.R;
import com.calvinor.android.common2.LocalizedString;
import com.calvinor.android.features.authentication.model.Owner;
import com.calvinor.android.features.base.model.User;
import com.calvinor.android.features.content.blocks.ContentBlock;
import com.calvinor.android.features.content.blocks.UserListState;
import com.calvinor.android.features.content.widget.WidgetUserAdapter;
import com.calvinor.android.features.user.directory.UserProfileDetailsActivity;
import com.calvinor.android.tracking.TrackingManager;
import com.calvinor.android.tracking.TrackingScreenData;
import com.calvinor.android.tracking.AnalyticsEvent;
import com.calvinor.android.util.CollectionUtils;
import com.calvinor.android.util.LanguageProvider;
import com.calvinor.android.widget.EndlessScrollListener;
import com.calvinor.android.widget.CalviNorToolbar;
import com.calvinor.android.widget.StatefulView;

import java.util.List;

/**
 * Fragment displaying the list of users for a widget.
 */
public final class WidgetUserListFragment extends HiltWidgetUserListFragment {

    /**
     * Injected; must be set before onViewCreated, which hands it to ViewModelProvider.
     */
    WidgetUserListViewModel.Factory viewModelFactory;

    LanguageProvider stringProvider;

    com.squareup.picasso.Picasso picasso;

    /**
     * Receives an analytics event each time the fragment becomes visible.
     */
    TrackingManager eventBus;

    /**
     * Created in onViewCreated; onStart and the scroll listener assume it is already set.
     */
    private WidgetUserListViewModel viewModel;

    private WidgetUserAdapter adapter;
    private StatefulView stateView;

    private CalviNorToolbar toolbar;

    /**
     * Current list of users of this list
     */
    private List<User> users;
    private String contentId;
    private String widgetUserListId;
    /**
     * Holds the last state from the view model. The widget observer reuses it, and the state
     * observer reuses users, so the view reflects both streams whichever emits last.
     */
    private UserListState state;

    public static WidgetUserListFragment newInstance(
        String contentId,
        String widgetUserListId
    ) {
        WidgetUserListFragment fragment = new WidgetUserListFragment();
        Bundle arguments = new Bundle();
        // Both ids go through the arguments so they survive fragment recreation and are read back
        // in onCreate.
        arguments.putString(ARG_CONTENT_ID, contentId);
        arguments.putString(ARG_WIDGET_USER_LIST_ID, widgetUserListId);

        fragment.setArguments(arguments);

        return fragment;
    }

    private static final String ARG_CONTENT_ID = "arg:contentId";
    private static final String ARG_WIDGET_USER_LIST_ID = "arg:widgetUserListId";

    /**
     * A null widget, which the view model emits for a missing or empty list, clears users and
     * title. The adapter then empties, and updateTitle falls back to the default title.
     */
    private final Observer<ContentBlock.UserList> widgetObserver = userList -> {
        users = userList != null ? userList.getUsers() : null;
        LocalizedString title = userList != null ? userList.getTitle() : null;

        adapter.setItems(users);
        renderState(state, users);

        updateTitle(title);
    };

    private final Observer<UserListState> stateObserver =
        new Observer<UserListState>() {
            @Override
            public void onChanged(UserListState state) {
                // Stored before rendering, so both renderState and later widget updates see the
                // new state.
                WidgetUserListFragment.this.state = state;

                updateRefreshEnabled(state);
                renderState(WidgetUserListFragment.this.state, users);
            }
        };

    private final CalviNorToolbar.OnNavigationClickListener navigationClickListener = this::navigateUp;

    private final WidgetUserAdapter.UserListener userClickListener = this::onUserClick;

    @Override
    public void setUserVisible(boolean isVisible) {
        super.setUserVisible(isVisible);
        // Hiding sends nothing; each time the fragment becomes visible again, another event is
        // tracked.
        if (!isVisible) {
            return;
        }

        eventBus.track(new AnalyticsEvent.WidgetUser(contentId, widgetUserListId));
    }

    @Override
    public TrackingScreenData getScreenState() {
        return new TrackingScreenData("widget_user_list");
    }

    private void navigateUp(View v) {
        getHostActivity().navigateUp();
    }

    private void onUserClick(View view, User user) {
        openUserProfile(user.getId(), user.getCustomerId());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requireArguments throws if the fragment was created without newInstance's arguments.
        Bundle arguments = requireArguments();
        contentId = arguments.getString(ARG_CONTENT_ID);
        widgetUserListId = arguments.getString(ARG_WIDGET_USER_LIST_ID);
    }

    @Nullable
    @Override
    public View onCreateView(
        @NonNull LayoutInflater inflater,
        @Nullable ViewGroup container,
        @Nullable Bundle savedInstanceState
    ) {
        return inflater.inflate(R.layout.fragment_widget_user_list, container, false);
    }

    @Override
    public void onStart() {
        super.onStart();

        // The observers follow the fragment's lifecycle; on a later onStart, LiveData ignores a
        // repeat registration of the same observer with the same owner.
        viewModel.getState().observe(this, stateObserver);
        viewModel.getWidget().observe(this, widgetObserver);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Context context = view.getContext();

        toolbar = view.findViewById(R.id.toolbar);
        toolbar.setOnNavigationClickListener(navigationClickListener);

        RecyclerView widgetUserList = view.findViewById(R.id.widget_user_list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        widgetUserList.setLayoutManager(layoutManager);

        adapter = new WidgetUserAdapter(picasso);
        adapter.setListener(userClickListener);
        widgetUserList.setAdapter(adapter);

        // The page numbers from the listener are ignored; the view model uses its own cursor and
        // state to decide whether another page loads.
        widgetUserList.addOnScrollListener(
            new EndlessScrollListener(layoutManager) {
                @Override
                public void onLoadMore(
                    int page,
                    int totalItemsCount,
                    RecyclerView view
                ) {
                    viewModel.loadNextPage();
                }
            }
        );

        stateView = view.findViewById(R.id.state);
        stateView.setDataView(widgetUserList);

        // Scoped to the fragment, so the same view model survives view recreation. setKey ignores
        // an equal key, so recreating the view does not reload the widget.
        viewModel = new ViewModelProvider(this, viewModelFactory).get(WidgetUserListViewModel.class);
        viewModel.setKey(contentId, widgetUserListId);
    }

    private void openUserProfile(String userId, String customerId) {
        Owner owner = getHostActivity().getOwner();
        // Taps are ignored when there is no owner or the owner lacks user directory v2.
        if (owner == null || !owner.getHasUserDirectoryV2()) {
            return;
        }

        Intent intent = UserProfileDetailsActivity.createIntent(
            requireContext(),
            userId,
            customerId
        );
        startActivity(intent);
    }

    private void updateRefreshEnabled(UserListState state) {
        // Passes true for Loaded or Reloading, the states the view model treats as a load in
        // progress.
        toolbar.setProgressRequested(
            1,
            state instanceof UserListState.Loaded
                || state instanceof UserListState.Reloading
        );
    }

    /**
     * Loaded users take priority: a non-empty list shows STATE_NORMAL whatever the state, so for
     * example an Error after 50 users keeps the list visible. Only when there are no users does
     * the state choose the view: Initial shows empty, Loaded or Reloading shows loading, Empty and
     * Idle show normal, and Error shows the error view. A null state renders nothing.
     */
    private void renderState(UserListState state, List<User> users) {
        if (state == null) {
            return;
        }

        if (!CollectionUtils.isEmpty(users)) {
            stateView.setState(StatefulView.STATE_NORMAL);
            return;
        }

        if (state instanceof UserListState.Initial) {
            stateView.setState(StatefulView.STATE_EMPTY);
        } else if (state instanceof UserListState.Loaded
            || state instanceof UserListState.Reloading) {
            stateView.setState(StatefulView.STATE_LOADING);
        } else if (state instanceof UserListState.Empty) {
            stateView.setState(StatefulView.STATE_NORMAL);
        } else if (state instanceof UserListState.Error) {
            stateView.setState(StatefulView.STATE_ERROR);
            CharSequence message = ((UserListState.Error) state).getMessage();
            // A null or empty error message falls back to the generic client error text.
            stateView.setErrorSubtitle(
                TextUtils.isEmpty(message) ? getText(R.string.ui_error_genericClient) : message
            );
        } else if (state instanceof UserListState.Idle) {
            stateView.setState(StatefulView.STATE_NORMAL);
        } else {
            throw new IllegalStateException(
                "Current state is not handled. State=" + state.getClass().getSimpleName()
            );
        }
    }

    private void updateTitle(LocalizedString title) {
        // A null title, or one that resolves to empty, shows the default widget title.
        String resolvedTitle = title != null ? title.resolve(stringProvider) : null;
        String displayedTitle =
            TextUtils.isEmpty(resolvedTitle)
                ? getString(R.string.ui_content_widget_user_list_default_title)
                : resolvedTitle;

        toolbar.setTitle(displayedTitle);
    }
}
