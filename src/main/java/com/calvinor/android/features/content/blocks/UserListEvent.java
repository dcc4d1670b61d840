/*
 * Defines the events of a paged user list load as final nested subclasses of one Action type. The
 * private constructor keeps the set closed to this file. The two failure events carry a message
 * that UserListState copies into its Error state.
 */
package com.calvinor.android.features.content.blocks;

import com.calvinor.android.common2.Action;

/**
 * What happens to a widget user list load: a page is requested, arrives or fails. UserListState
 * reduces them.
 */
public abstract class UserListEvent extends Action {

    private UserListEvent() {
    }

    public static final class FirstPageRequested extends UserListEvent {
    }

    public static final class FirstPageLoaded extends UserListEvent {
    }

    public static final class NextPageRequested extends UserListEvent {
    }

    public static final class NextPageLoaded extends UserListEvent {
    }

    public static final class LoadFailed extends UserListEvent {

        private final String message;

        public LoadFailed(String message) {
            this.message = message;
        }

        public String getMessage() {
            return message;
        }
    }

    /**
     * Distinct from LoadFailed, though UserListState.reduce turns both into an Error holding the
     * same message.
     */
    public static final class NextPageFailed extends UserListEvent {

        private final String message;

        public NextPageFailed(String message) {
            this.message = message;
        }

        public String getMessage() {
            return message;
        }
    }
}
