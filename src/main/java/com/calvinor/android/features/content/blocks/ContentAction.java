/*
 * Defines the actions fed to ContentState.reduce. Marker subclasses carry no data, FailureAction
 * carries an error message, and LoadMoreAction carries a cursor that the reducers copy into the
 * next state.
 */
package com.calvinor.android.features.content.blocks;

import com.calvinor.android.common2.Action;

public abstract class ContentAction extends Action {

    public static final class StartAction extends ContentAction {}

    public static final class ResetContentAction extends ContentAction {}



    public static final class DismissAction extends ContentAction {}

    public static final class LoadingAction extends ContentAction {}

    public static final class FailureAction extends ContentAction {

        private final String message;

        public FailureAction(String message) {
            this.message = message;
        }

        public String getMessage() {
            return message;
        }
    }

    /**
     * The reducers that accept this action pass its cursor unchanged into a new
     * LoadingMoreContentState.
     */
    public static final class LoadMoreAction extends ContentAction {

        private final String cursor;

        public LoadMoreAction(String cursor) {
            this.cursor = cursor;
        }

         public String getCursor() {
            return cursor;
        }
    }
}
