/*
 * Declares nine final action types. Seven carry no data and are told apart only by their concrete
 * class, while SearchQueryAction and ErrorAction carry a text through the shared MessageAction
 * base.
 */
package com.calvinor.android.features.search.model;

/**
 * Actions fed into SearchStateLegacy.reduce; the concrete types are told apart with instanceof checks.
 */
public abstract class SearchActionLegacy {
    public static final class RefreshAction extends SearchActionLegacy {
    }

    public static final class SearchQueryAction extends MessageAction {
        public SearchQueryAction(String query) {
            super(query);
        }
    }

    public static final class PreviousPageAction extends SearchActionLegacy {
    }

    public static final class NextPageAction extends SearchActionLegacy {
    }

    public static final class LoadMoreAction extends SearchActionLegacy {
    }

    public static final class ErrorAction extends MessageAction {
        public ErrorAction(String error) {
            super(error);
        }
    }

    public static final class DismissAction extends SearchActionLegacy {
    }

    public static final class CancelAction extends SearchActionLegacy {
    }

    public static final class ResetAction extends SearchActionLegacy {
    }

    /**
     * Holds the text for query and error actions. Reducers read it through getMessage() after
     * casting to the concrete type, and it may be null because the constructor stores whatever it
     * is given.
     */
    protected static abstract class MessageAction extends SearchActionLegacy {
        private final String message;

        public MessageAction(String message) {
            this.message = message;
        }

        /**
         * @return the message of the action
         */
        public String getMessage() {
            return this.message;
        }
    }
}
