package com.calvinor.android.features.content.blocks;

import com.calvinor.android.common2.State;

/**
 * States of a widget user list. Loaded (first page requested) and Reloading (next page requested)
 * are the states in which a load runs; a page that arrives leaves the list Idle, a failure in Error.
 */
public abstract class UserListState extends State<UserListEvent> {

    private UserListState() {
    }

    @Override
    public State<UserListEvent> reduce(UserListEvent event) {
        if (event instanceof UserListEvent.FirstPageRequested) {
            return new Loaded();
        } else if (event instanceof UserListEvent.NextPageRequested) {
            return new Reloading();
        } else if (event instanceof UserListEvent.FirstPageLoaded
                || event instanceof UserListEvent.NextPageLoaded) {
            return new Idle();
        } else if (event instanceof UserListEvent.LoadFailed) {
            return new Error(((UserListEvent.LoadFailed) event).getMessage());
        } else if (event instanceof UserListEvent.NextPageFailed) {
            return new Error(((UserListEvent.NextPageFailed) event).getMessage());
        }
        return super.reduce(event);
    }

    public static final class Initial extends UserListState {
    }

    public static final class Loaded extends UserListState {
    }

    public static final class Reloading extends UserListState {
    }

    public static final class Idle extends UserListState {
    }

    public static final class Empty extends UserListState {
    }

    public static final class Error extends UserListState {

        private final String message;

        public Error(String message) {
            this.message = message;
        }

        public String getMessage() {
            return message;
        }
    }
}
