/*
 * Loads one widget user list of a content item and pages through its users. A key of content id
 * and widget id drives a switchMap that fetches the widget block from ContentRepository. A map
 * step checks that the block is a user list with users, reports failures to the state holder, and
 * starts a first-page load when the list mode is new or changed. Pages come from ContentLoader,
 * either by fixed ids or by feed query. Their callbacks keep the cursor and loaded ids and
 * dispatch events to UserListStateHolder. Nothing loads until setKey is called and the widget
 * LiveData is observed.
 */
package com.calvinor.android.features.content;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Transformations;
import androidx.lifecycle.ViewModelProvider;

import com.clarins.inside.android.R;
import com.calvinor.android.features.base.configuration.ContentLoader;
import com.calvinor.android.features.base.model.User;
import com.calvinor.android.features.content.blocks.ContentBlock;
import com.calvinor.android.features.content.blocks.UserListAction;
import com.calvinor.android.features.content.blocks.UserListEvent;
import com.calvinor.android.features.content.blocks.UserListState;
import com.calvinor.android.features.content.blocks.UserListStateHolder;
import com.calvinor.android.features.content.detail.ContentRepository;
import com.calvinor.android.features.content.detail.UserListResponseValue;
import com.calvinor.android.usecase.SimpleTask;
import com.calvinor.android.util.CollectionUtils;
import com.calvinor.android.util.collect.Collectors;
import com.calvinor.android.util.collect.Stream;

import androidx.arch.core.util.Function;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

public final class WidgetUserListViewModel extends AndroidViewModel {

    /**
     * Page size for PickUsers lists; UserQuery lists use FEED_PAGE_SIZE instead.
     */
    private static final int USER_PAGE_SIZE = 50;
    private static final int FEED_PAGE_SIZE = 30;

    /**
     * Setting a new key swaps the repository LiveData behind widgetLiveData through switchMap.
     */
    private final androidx.lifecycle.MutableLiveData<Key> keyLiveData = new androidx.lifecycle.MutableLiveData<>();
    private final ContentRepository repository;
    private final ContentLoader userListRepository;

    private final UserListStateHolder stateHolder;

    /**
     * Null until a first page succeeds, and null again when a response carries no cursor;
     * canLoadMore then refuses further pages.
     */
    private String cursor;

    /**
     * Holds the ids, not the User objects, of every loaded user. The first page replaces the list,
     * later pages append to it, and the whole list is sent with each next-page request.
     */
    private List<String> users = new ArrayList<>();

    private final LiveData<ContentBlock.UserList> widgetLiveData;

    private final SimpleTask.SimpleCallback<UserListResponseValue> loadFirstPageObserver =
        new SimpleTask.SimpleCallback<UserListResponseValue>() {

            @Override
            public void onSuccess(UserListResponseValue response) {
                cursor = response.getCursor();
                users =
                    Stream
                        .of(response.getUsers())
                        .map(User.idSelector)
                        .collect(Collectors.toList());

                // Ids and cursor are stored before the event, so code reacting to the new state
                // already sees them.
                stateHolder.dispatch(new UserListEvent.FirstPageLoaded());
            }

            @Override
            public void onError(String error) {
                stateHolder.dispatch(new UserListEvent.LoadFailed(error));
            }
        };

    /**
     * On failure, only NextPageFailed is dispatched; the cursor and loaded ids stay, so a later
     * call can continue from the same cursor.
     */
    private final SimpleTask.SimpleCallback<UserListResponseValue> loadNextPageObserver =
        new SimpleTask.SimpleCallback<UserListResponseValue>() {

            @Override
            public void onSuccess(UserListResponseValue response) {
                cursor = response.getCursor();
                users.addAll(
                    Stream
                        .of(response.getUsers())
                        .map(User.idSelector)
                        .collect(Collectors.toUnmodifiableList())
                );
                stateHolder.dispatch(new UserListEvent.NextPageLoaded());
            }

            @Override
            public void onError(String error) {
                stateHolder.dispatch(new UserListEvent.NextPageFailed(error));
            }
        };

    /**
     * Returns null, after dispatching LoadFailed, when the block is not a user list or has no
     * users; the fragment treats null as an empty list.
     */
    private final Function<ContentBlock, ContentBlock.UserList> widgetModeFunction =
        new Function<ContentBlock, ContentBlock.UserList>() {

            @Override
            public ContentBlock.UserList apply(ContentBlock block) {
                if (!(block instanceof ContentBlock.UserList)) {
                    stateHolder.dispatch(
                        new UserListEvent.LoadFailed(
                            getApplication().getString(
                                R.string.ui_content_details_userList_widgetDoesNotExist)));
                    return null;
                }

                ContentBlock.UserList userList = (ContentBlock.UserList) block;

                if (CollectionUtils.isEmpty(userList.getUsers())) {
                    String message = getApplication().getString(
                        R.string.ui_content_details_userList_contentDoesNotExist
                    );
                    stateHolder.dispatch(new UserListEvent.LoadFailed(message));
                    return null;
                }

                // Read before this function returns, so it still holds the previous emission, or
                // null on the first one.
                ContentBlock.UserList currentUserList = widgetLiveData.getValue();

                refreshIfModeChanged(userList, currentUserList);

                return userList;
            }
        };

    /**
     * False while Loaded or Reloading, which this class treats as a request in flight;
     * loadFirstPage uses it to skip overlapping loads.
     */
    private boolean isRefreshable() {
        UserListState state = currentState();
        return !(state instanceof UserListState.Loaded)
            && !(state instanceof UserListState.Reloading);
    }

    private boolean canLoadMore() {
        UserListState state = currentState();
        boolean inProgress =
            (state instanceof UserListState.Loaded)
                || (state instanceof UserListState.Reloading);
        // Example: a set cursor, 50 ids and an Idle state give true; a null cursor, no ids or a
        // Loaded state give false.
        return cursor != null && !CollectionUtils.isEmpty(users) && !inProgress;
    }

    private LiveData<ContentBlock> loadWidget(Key key) {
        return repository.getWidgetLiveData(key.contentId, key.widgetUserListId);
    }

    private void refreshIfModeChanged(
            ContentBlock.UserList userList,
            ContentBlock.UserList currentUserList
    ) {
        UserListAction prevMode = currentUserList != null ? currentUserList.getListMode() : null;

        // A null previous mode, as when no list was shown before, always counts as changed;
        // otherwise UserListAction.equals decides.
        boolean updateTriggered =
            prevMode == null || !prevMode.equals(userList.getListMode());

        if (!updateTriggered) {
            return;
        }

        // No previous mode or the mode has changed: reload from the first page.
        loadFirstPage(userList);
    }

    private UserListState currentState() {
        return stateHolder.getStateLiveData().getValue();
    }

    /**
     * Does nothing while a load is in flight. The key must already be set, since key.contentId is
     * read without a null check.
     */
    public void loadFirstPage(ContentBlock.UserList userList) {
        if (!isRefreshable()) {
            return;
        }

        Key key = keyLiveData.getValue();
        stateHolder.dispatch(new UserListEvent.FirstPageRequested());
        UserListAction listMode = userList.getListMode();
        if (listMode instanceof UserListAction.PickUsers) {
            // A null cursor and a null id list mark a first-page request; PickUsers passes its
            // limited id list and asks for 50 per page.
            userListRepository.loadFeed(
                ((UserListAction.PickUsers) listMode).getLimitedUserIds(),
                key.contentId,
                USER_PAGE_SIZE,
                null,
                null,
                userList.getId(),
                loadFirstPageObserver
            );
        } else if (listMode instanceof UserListAction.UserQuery) {
            UserListAction.UserQuery query = (UserListAction.UserQuery) listMode;
            // A query loads its single feed key with its sort order, 30 per page.
            userListRepository.loadContent(
                Collections.singletonList(query.getFeedKey()),
                key.contentId,
                FEED_PAGE_SIZE,
                null,
                null,
                query.getSortOrder(),
                userList.getId(),
                loadFirstPageObserver
            );
        } else {
            throw new IllegalStateException(
                "Unsupported WidgetUserListMode: " + listMode.getClass()
            );
        }
    }

    public void loadNextPage() {
        Key key = keyLiveData.getValue();
        ContentBlock.UserList userList = widgetLiveData.getValue();

        // There is nothing to page before the widget has arrived, or when canLoadMore refuses.
        if (userList == null || !canLoadMore()) {
            return;
        }

        stateHolder.dispatch(new UserListEvent.NextPageRequested());
        UserListAction listMode = userList.getListMode();
        if (listMode instanceof UserListAction.PickUsers) {
            // The current cursor and all loaded ids are sent so the loader can continue after
            // them.
            userListRepository.loadFeed(
                ((UserListAction.PickUsers) listMode).getLimitedUserIds(),
                key.contentId,
                USER_PAGE_SIZE,
                cursor,
                users,
                userList.getId(),
                loadNextPageObserver
            );
        } else if (listMode instanceof UserListAction.UserQuery) {
            UserListAction.UserQuery query = (UserListAction.UserQuery) listMode;
            userListRepository.loadContent(
                Collections.singletonList(query.getFeedKey()),
                key.contentId,
                FEED_PAGE_SIZE,
                cursor,
                users,
                query.getSortOrder(),
                userList.getId(),
                loadNextPageObserver
            );
        } else {
            throw new IllegalStateException(
                "Unsupported WidgetUserListMode: " + listMode.getClass()
            );
        }
    }

    public void setKey(String contentId, String widgetUserListId) {
        Key currentKey = keyLiveData.getValue();
        Key key = new Key(contentId, widgetUserListId);

        // An equal key emits nothing, so a recreated view that calls setKey again does not refetch
        // the widget.
        if (Objects.equals(currentKey, key)) {
            return;
        }

        keyLiveData.setValue(key);
    }

    public LiveData<UserListState> getState() {
        return stateHolder.getStateLiveData();
    }

    public LiveData<ContentBlock.UserList> getWidget() {
        return widgetLiveData;
    }

    /**
     * Private, so instances come only from Factory.
     */
    private WidgetUserListViewModel(
        ContentRepository repository,
        ContentLoader userListRepository,
        Application application
    ) {
        super(application);
        this.repository = repository;
        this.userListRepository = userListRepository;
        // Every view model starts in the Initial state.
        this.stateHolder = new UserListStateHolder(new UserListState.Initial());

        // switchMap drops the old repository source when the key changes; map then validates each
        // block and may start a first-page load. Both run only while widgetLiveData has an active
        // observer.
        widgetLiveData =
            Transformations.map(
                Transformations.switchMap(
                    keyLiveData,
                    key -> loadWidget(key)
                ),
                widgetModeFunction::apply
            );
    }

    /**
     * Compares both ids; it is used by setKey's equality check.
     */
    private static final class Key {

        final String contentId;
        final String widgetUserListId;

        Key(String contentId, String widgetUserListId) {
            this.contentId = contentId;
            this.widgetUserListId = widgetUserListId;
        }

        @Override
        public boolean equals(Object o) {
            if (!(o instanceof Key)) {
                return false;
            }
            Key key = (Key) o;
            return contentId.equals(key.contentId) && widgetUserListId.equals(key.widgetUserListId);
        }
    }

    public static final class Factory implements ViewModelProvider.Factory {

        private final Application application;
        private final ContentRepository repository;
        private final ContentLoader userListRepository;

        public Factory(
            ContentRepository repository,
            ContentLoader userListRepository,
            Application application
        ) {
            this.repository = repository;
            this.userListRepository = userListRepository;
            this.application = application;
        }

        /**
         * modelClass is ignored; every call builds a new WidgetUserListViewModel from the stored
         * dependencies.
         */
        @Override
        public WidgetUserListViewModel create(Class modelClass) {
            return new WidgetUserListViewModel(
                repository,
                userListRepository,
                application
            );
        }
    }
}
