/*
 * Finite-state reducer for the search screen: each concrete state answers reduce(action) with a
 * fresh state object, chosen by instanceof checks on the concrete action class. All seven states
 * handle ResetAction, CancelAction, DismissAction, ErrorAction and LoadMoreAction the same way.
 * They differ only on NextPageAction, PreviousPageAction, SearchQueryAction and RefreshAction,
 * which ReadyState, LoadingMoreState and LoadedState accept while IdleState, LoadingState,
 * ErrorState and EmptyState throw IllegalArgumentException. Callers must keep the returned state,
 * since no state changes in place.
 */
package com.calvinor.android.features.search.model;

/**
 * State of the search.
 */
public abstract class SearchStateLegacy {


    /**
     * Starting state with no query. It accepts only the five shared actions, so callers must move
     * out of it (for example LoadMoreAction to LoadingState) before sending paging, query or
     * refresh actions.
     */
    public static final class IdleState extends SearchStateLegacy {
        @Override
        public SearchStateLegacy reduce(SearchActionLegacy action) {

            // These five checks are identical in every state: Reset goes to IdleState, Cancel to
            // LoadedState, Dismiss to EmptyState, Error to an ErrorState built from the action's
            // message, and LoadMore to LoadingState. Because every action class is final and
            // distinct, the order of the checks does not change the outcome; a check against
            // MessageAction instead would catch both ErrorAction and SearchQueryAction.
            if (action instanceof SearchActionLegacy.ResetAction) {
                return new IdleState();
            }

            if (action instanceof SearchActionLegacy.CancelAction) {
                return new LoadedState();
            }

            if (action instanceof SearchActionLegacy.DismissAction) {
                return new EmptyState();
            }

            if (action instanceof SearchActionLegacy.ErrorAction) {
                return new ErrorState(((SearchActionLegacy.ErrorAction) action).getMessage());
            }

            if (action instanceof SearchActionLegacy.LoadMoreAction) {
                return new LoadingState();
            }

            // From here on each of the four remaining action types throws
            // IllegalArgumentException, so a NextPageAction sent to IdleState fails instead of
            // changing state.
            if (action instanceof SearchActionLegacy.NextPageAction) {
                throw new IllegalArgumentException("We can’t have a load more action if we are in no query state");
            }

            if (action instanceof SearchActionLegacy.PreviousPageAction) {
                throw new IllegalArgumentException("We can’t have a load more action if we are in no query state");
            }

            if (action instanceof SearchActionLegacy.SearchQueryAction) {
                throw new IllegalArgumentException("We can’t have a load more action if we are in no query state");
            }

            if (action instanceof SearchActionLegacy.RefreshAction) {
                throw new IllegalArgumentException("We can’t have a load more action if we are in no query state");
            }

            // Reached only by an action type that none of the checks above names; the base reduce
            // then throws.
            return super.reduce(action);
        }
    }

    /**
     * State in which results can be paged, requeried and refreshed. It accepts all nine action
     * types declared in SearchActionLegacy, so the base fallback is hit only by some other
     * subclass.
     */
    public static final class ReadyState extends SearchStateLegacy {
        @Override
        public SearchStateLegacy reduce(SearchActionLegacy action) {

            if (action instanceof SearchActionLegacy.ResetAction) {
                return new IdleState();
            }

            if (action instanceof SearchActionLegacy.CancelAction) {
                return new LoadedState();
            }

            if (action instanceof SearchActionLegacy.DismissAction) {
                return new EmptyState();
            }

            if (action instanceof SearchActionLegacy.ErrorAction) {
                return new ErrorState(((SearchActionLegacy.ErrorAction) action).getMessage());
            }

            if (action instanceof SearchActionLegacy.LoadMoreAction) {
                return new LoadingState();
            }

            // Both page moves land in LoadedState whichever the direction; no page index is kept
            // in these state objects.
            if (action instanceof SearchActionLegacy.NextPageAction) {
                return new LoadedState();
            }

            if (action instanceof SearchActionLegacy.PreviousPageAction) {
                return new LoadedState();
            }

            // A new query text moves to LoadingMoreState built with the text from getMessage();
            // for example SearchQueryAction("cats") yields LoadingMoreState("cats").
            if (action instanceof SearchActionLegacy.SearchQueryAction) {
                return new LoadingMoreState(((SearchActionLegacy.SearchQueryAction) action).getMessage());
            }

            // Refresh returns a fresh ReadyState, so repeated refreshes keep the machine in this
            // state.
            if (action instanceof SearchActionLegacy.RefreshAction) {
                return new ReadyState();
            }

            return super.reduce(action);
        }
    }

    /**
     * State while a load is in progress. It shares IdleState's table exactly: LoadMore keeps it in
     * LoadingState, and the paging, query and refresh actions throw until a Cancel, Error, Dismiss
     * or Reset moves it on.
     */
    public static final class LoadingState extends SearchStateLegacy {
        @Override
        public SearchStateLegacy reduce(SearchActionLegacy action) {

            if (action instanceof SearchActionLegacy.ResetAction) {
                return new IdleState();
            }

            if (action instanceof SearchActionLegacy.CancelAction) {
                return new LoadedState();
            }

            if (action instanceof SearchActionLegacy.DismissAction) {
                return new EmptyState();
            }

            if (action instanceof SearchActionLegacy.ErrorAction) {
                return new ErrorState(((SearchActionLegacy.ErrorAction) action).getMessage());
            }

            if (action instanceof SearchActionLegacy.LoadMoreAction) {
                return new LoadingState();
            }

            // Rejects paging while loading; the exception text names the current state, so a crash
            // log shows which state refused the action.
            if (action instanceof SearchActionLegacy.NextPageAction) {
                throw new IllegalArgumentException("We can’t have a load more action if we are in loading state");
            }

            if (action instanceof SearchActionLegacy.PreviousPageAction) {
                throw new IllegalArgumentException("We can’t have a load more action if we are in loading state");
            }

            if (action instanceof SearchActionLegacy.SearchQueryAction) {
                throw new IllegalArgumentException("We can’t have a load more action if we are in loading state");
            }

            if (action instanceof SearchActionLegacy.RefreshAction) {
                throw new IllegalArgumentException("We can’t have a load more action if we are in loading state");
            }

            return super.reduce(action);
        }
    }

    /**
     * State after a query was submitted, built with the query text. Its transitions match
     * ReadyState and LoadedState, so another SearchQueryAction replaces it with a new
     * LoadingMoreState for the newer text.
     */
    public static final class LoadingMoreState extends MessageState {
        public LoadingMoreState(String query) {
            super(query);
        }

        @Override
        public SearchStateLegacy reduce(SearchActionLegacy action) {

            if (action instanceof SearchActionLegacy.ResetAction) {
                return new IdleState();
            }

            if (action instanceof SearchActionLegacy.CancelAction) {
                return new LoadedState();
            }

            if (action instanceof SearchActionLegacy.DismissAction) {
                return new EmptyState();
            }

            if (action instanceof SearchActionLegacy.ErrorAction) {
                return new ErrorState(((SearchActionLegacy.ErrorAction) action).getMessage());
            }

            if (action instanceof SearchActionLegacy.LoadMoreAction) {
                return new LoadingState();
            }

            // Trace: LoadingMoreState("cats") plus NextPageAction gives LoadedState, and a
            // following RefreshAction then gives ReadyState.
            if (action instanceof SearchActionLegacy.NextPageAction) {
                return new LoadedState();
            }

            if (action instanceof SearchActionLegacy.PreviousPageAction) {
                return new LoadedState();
            }

            if (action instanceof SearchActionLegacy.SearchQueryAction) {
                return new LoadingMoreState(((SearchActionLegacy.SearchQueryAction) action).getMessage());
            }

            if (action instanceof SearchActionLegacy.RefreshAction) {
                return new ReadyState();
            }

            return super.reduce(action);
        }
    }

    /**
     * State after an ErrorAction, built with the error text. Like IdleState it rejects paging,
     * query and refresh, so recovery goes through LoadMore, Cancel, Dismiss or Reset, or through a
     * further ErrorAction, which replaces it with a new ErrorState.
     */
    public static final class ErrorState extends MessageState {
        public ErrorState(String error) {
            super(error);
        }

        @Override
        public SearchStateLegacy reduce(SearchActionLegacy action) {

            if (action instanceof SearchActionLegacy.ResetAction) {
                return new IdleState();
            }

            if (action instanceof SearchActionLegacy.CancelAction) {
                return new LoadedState();
            }

            if (action instanceof SearchActionLegacy.DismissAction) {
                return new EmptyState();
            }

            if (action instanceof SearchActionLegacy.ErrorAction) {
                return new ErrorState(((SearchActionLegacy.ErrorAction) action).getMessage());
            }

            if (action instanceof SearchActionLegacy.LoadMoreAction) {
                return new LoadingState();
            }

            if (action instanceof SearchActionLegacy.NextPageAction) {
                throw new IllegalArgumentException("We can’t have a load more action if we are in error state");
            }

            if (action instanceof SearchActionLegacy.PreviousPageAction) {
                throw new IllegalArgumentException("We can’t have a load more action if we are in error state");
            }

            if (action instanceof SearchActionLegacy.SearchQueryAction) {
                throw new IllegalArgumentException("We can’t have a load more action if we are in error state");
            }

            if (action instanceof SearchActionLegacy.RefreshAction) {
                throw new IllegalArgumentException("We can’t have a load more action if we are in error state");
            }

            return super.reduce(action);
        }
    }

    /**
     * State for a search with nothing to show, reached from any state by DismissAction. Its table
     * is IdleState's: paging, query and refresh throw.
     */
    public static final class EmptyState extends SearchStateLegacy {
        @Override
        public SearchStateLegacy reduce(SearchActionLegacy action) {

            if (action instanceof SearchActionLegacy.ResetAction) {
                return new IdleState();
            }

            if (action instanceof SearchActionLegacy.CancelAction) {
                return new LoadedState();
            }

            if (action instanceof SearchActionLegacy.DismissAction) {
                return new EmptyState();
            }

            if (action instanceof SearchActionLegacy.ErrorAction) {
                return new ErrorState(((SearchActionLegacy.ErrorAction) action).getMessage());
            }

            if (action instanceof SearchActionLegacy.LoadMoreAction) {
                return new LoadingState();
            }

            if (action instanceof SearchActionLegacy.NextPageAction) {
                throw new IllegalArgumentException("We can’t have a load more action if we are in empty state");
            }

            if (action instanceof SearchActionLegacy.PreviousPageAction) {
                throw new IllegalArgumentException("We can’t have a load more action if we are in empty state");
            }

            if (action instanceof SearchActionLegacy.SearchQueryAction) {
                throw new IllegalArgumentException("We can’t have a load more action if we are in empty state");
            }

            if (action instanceof SearchActionLegacy.RefreshAction) {
                throw new IllegalArgumentException("We can’t have a load more action if we are in empty state");
            }

            return super.reduce(action);
        }
    }

    /**
     * State with results on screen, reached from any state by CancelAction and from the paging
     * states by NextPage or PreviousPage. Like ReadyState, it accepts every action type.
     */
    public static final class LoadedState extends SearchStateLegacy {
        @Override
        public SearchStateLegacy reduce(SearchActionLegacy action) {

            if (action instanceof SearchActionLegacy.ResetAction) {
                return new IdleState();
            }

            if (action instanceof SearchActionLegacy.CancelAction) {
                return new LoadedState();
            }

            if (action instanceof SearchActionLegacy.DismissAction) {
                return new EmptyState();
            }

            if (action instanceof SearchActionLegacy.ErrorAction) {
                return new ErrorState(((SearchActionLegacy.ErrorAction) action).getMessage());
            }

            if (action instanceof SearchActionLegacy.LoadMoreAction) {
                return new LoadingState();
            }

            // A page move while loaded returns a new LoadedState rather than this instance, so an
            // identity comparison between the old and new state always reports a change.
            if (action instanceof SearchActionLegacy.NextPageAction) {
                return new LoadedState();
            }

            if (action instanceof SearchActionLegacy.PreviousPageAction) {
                return new LoadedState();
            }

            if (action instanceof SearchActionLegacy.SearchQueryAction) {
                return new LoadingMoreState(((SearchActionLegacy.SearchQueryAction) action).getMessage());
            }

            if (action instanceof SearchActionLegacy.RefreshAction) {
                return new ReadyState();
            }

            return super.reduce(action);
        }
    }

    /**
     * Common base for ErrorState and LoadingMoreState, the two states built with a text. It adds
     * no reduce logic of its own.
     */
    protected static abstract class MessageState extends SearchStateLegacy {
        /**
         * @param message the message of state
         */
        protected MessageState(String message) {

        }
    }

    /**
     * Reduces the state depending on an action.
     *
     * @param action the action
     * @return the new state for the view
     */
    public SearchStateLegacy reduce(SearchActionLegacy action) {
        // Fallback for every state: any action the subclass did not match ends here and throws
        // IllegalArgumentException naming the action through toString(), which itself throws
        // NullPointerException when action is null.
        throw new IllegalArgumentException("This value of parameter action is not handled= " + action.toString());
    }

}
