/*
 * Reducer-style state machine for loading content. Each state's reduce checks the incoming
 * ContentAction with instanceof and returns a new state instance rather than changing itself. Any
 * action a state does not match is handed to State.reduce. States carrying a string (an error
 * message or a cursor) extend DataState. InitialState and ResetState map all six action types the
 * same way.
 */
package com.calvinor.android.features.content.blocks;

import com.calvinor.android.common2.State;

public abstract class ContentState extends State<ContentAction> {

    /**
     * Holds the string given at construction. For ErrorContentState it is the failure message, and
     * for LoadingMoreContentState it is the cursor from LoadMoreAction.
     */
    public static abstract class DataState extends ContentState {

        private final String data;

        protected DataState(String data) {
            this.data = data;
        }

        public String getData() {
            return data;
        }
    }

    public static final class ErrorContentState extends DataState {

        protected ErrorContentState(String data) {
            super(data);
        }


        /**
         * Only DismissAction is handled here, and it turns the error into FailedState. Every other
         * action, including a new FailureAction, falls through to the base reduce.
         */
        @Override
        public State<ContentAction> reduce(ContentAction action) {

            if (action instanceof ContentAction.DismissAction) {
                return new FailedState();
            }

            return super.reduce(action);
        }
    }

    public static final class LoadingMoreContentState extends DataState {

        private LoadingMoreContentState(String data) {
            super(data);
        }

        /**
         * A repeated LoadMoreAction replaces this state with one holding the newer cursor. For
         * example, cursor "a" followed by LoadMoreAction("b") yields a state whose getData is "b".
         * LoadingAction drops back to ContentLoadingState.
         */
        @Override
        public State<ContentAction> reduce(ContentAction action) {

            if (action instanceof ContentAction.LoadingAction) {
                return new ContentLoadingState();
            }

            if (action instanceof ContentAction.LoadMoreAction) {
                final ContentAction.LoadMoreAction loadMoreAction = (ContentAction.LoadMoreAction) action;
                return new LoadingMoreContentState(loadMoreAction.getCursor());
            }

            return super.reduce(action);
        }
    }

    public static final class ReadyState extends ContentState {

        /**
         * From ReadyState, a load, a failure or a dismissal moves on. StartAction,
         * ResetContentAction and LoadMoreAction go to the base reduce.
         */
        @Override
        public State<ContentAction> reduce(ContentAction action) {

            if (action instanceof ContentAction.LoadingAction) {
                return new ContentLoadingState();
            }

            if (action instanceof ContentAction.FailureAction) {
                final ContentAction.FailureAction failureAction = (ContentAction.FailureAction) action;
                return new ErrorContentState(failureAction.getMessage());
            }

            if (action instanceof ContentAction.DismissAction) {
                return new FailedState();
            }

            return super.reduce(action);
        }
    }

    public static final class ContentLoadingState extends ContentState {

        /**
         * A repeated LoadingAction yields a fresh ContentLoadingState. ResetContentAction returns
         * to InitialState, and LoadMoreAction starts paging with the action's cursor. Failure,
         * Start and Dismiss are left to the base reduce.
         */
        @Override
        public State<ContentAction> reduce(ContentAction action) {

            if (action instanceof ContentAction.LoadingAction) {
                return new ContentLoadingState();
            }

            if (action instanceof ContentAction.ResetContentAction) {
                return new InitialState();
            }

            if (action instanceof ContentAction.LoadMoreAction) {
                final ContentAction.LoadMoreAction loadMoreAction = (ContentAction.LoadMoreAction) action;
                return new LoadingMoreContentState(loadMoreAction.getCursor());
            }

            return super.reduce(action);
        }
    }

    public static final class FailedState extends ContentState {

        /**
         * FailedState is left by starting again, by a new load, or by a further failure that
         * records its message. Dismiss, reset and load-more actions go to the base reduce.
         */
        @Override
        public State<ContentAction> reduce(ContentAction action) {

            if (action instanceof ContentAction.StartAction) {
                return new ReadyState();
            }

            if (action instanceof ContentAction.LoadingAction) {
                return new ContentLoadingState();
            }

            if (action instanceof ContentAction.FailureAction) {
                final ContentAction.FailureAction failureAction = (ContentAction.FailureAction) action;
                return new ErrorContentState(failureAction.getMessage());
            }

            return super.reduce(action);
        }
    }

    public static final class InitialState extends ContentState {

        /**
         * All six ContentAction subclasses declared in ContentAction are handled here. Only some
         * other subclass would reach the base reduce from this state.
         */
        @Override
        public State<ContentAction> reduce(ContentAction action) {

            if (action instanceof ContentAction.ResetContentAction) {
                return new InitialState();
            }

            if (action instanceof ContentAction.LoadingAction) {
                return new ContentLoadingState();
            }

            if (action instanceof ContentAction.StartAction) {
                return new ReadyState();
            }

            if (action instanceof ContentAction.FailureAction) {
                final ContentAction.FailureAction failureAction = (ContentAction.FailureAction) action;
                return new ErrorContentState(failureAction.getMessage());
            }

            if (action instanceof ContentAction.DismissAction) {
                return new FailedState();
            }

            if (action instanceof ContentAction.LoadMoreAction) {
                final ContentAction.LoadMoreAction loadMoreAction = (ContentAction.LoadMoreAction) action;
                return new LoadingMoreContentState(loadMoreAction.getCursor());
            }

            return super.reduce(action);
        }
    }

    public static final class ResetState extends ContentState {

        /**
         * Same transitions as InitialState, action for action. ResetContentAction leads to
         * InitialState, not back to ResetState.
         */
        @Override
        public State<ContentAction> reduce(ContentAction action) {

            if (action instanceof ContentAction.ResetContentAction) {
                return new InitialState();
            }

            if (action instanceof ContentAction.LoadingAction) {
                return new ContentLoadingState();
            }

            if (action instanceof ContentAction.StartAction) {
                return new ReadyState();
            }

            if (action instanceof ContentAction.FailureAction) {
                final ContentAction.FailureAction failureAction = (ContentAction.FailureAction) action;
                return new ErrorContentState(failureAction.getMessage());
            }

            if (action instanceof ContentAction.DismissAction) {
                return new FailedState();
            }

            if (action instanceof ContentAction.LoadMoreAction) {
                final ContentAction.LoadMoreAction loadMoreAction = (ContentAction.LoadMoreAction) action;
                return new LoadingMoreContentState(loadMoreAction.getCursor());
            }

            return super.reduce(action);
        }
    }
}
