/*
 * One-shot search events. ClearEvent and NoneEvent carry nothing, SearchRequestEvent pairs a query
 * with a refresh flag, and SearchScopeEvent pairs a query with a SearchScope; each holder is
 * immutable and returns the values it was built with.
 */
package com.calvinor.android.features.search.model;

public abstract class SearchEventLegacy {
    public final static class ClearEvent extends SearchEventLegacy {
    }

    public final static class NoneEvent extends SearchEventLegacy {
    }

    public final static class SearchRequestEvent extends SearchEventLegacy {
        private final boolean refresh;
        private final SearchQueryLegacy query;

        public SearchRequestEvent(boolean refresh, SearchQueryLegacy query) {
            this.refresh = refresh;
            this.query = query;
        }

        public boolean isRefresh() {
            return refresh;
        }

        public SearchQueryLegacy getQuery() {
            return query;
        }
    }

    public final static class SearchScopeEvent extends SearchEventLegacy {
        private final SearchQueryLegacy query;
        private final SearchScope searchScope;

        /**
         * Scope comes before query here; the two are different types, so swapping them fails to
         * compile.
         */
        public SearchScopeEvent(SearchScope searchScope, SearchQueryLegacy query) {
            this.query = query;
            this.searchScope = searchScope;
        }

        public SearchQueryLegacy getQuery() {
            return query;
        }

        public SearchScope getScope() {
            return searchScope;
        }
    }
}
