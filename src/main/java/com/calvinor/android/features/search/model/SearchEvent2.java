package com.calvinor.android.features.search.model;

public abstract class SearchEvent2 {
    public final static class ClearEvent extends SearchEvent2 {
    }

    public final static class NoneEvent extends SearchEvent2 {
    }

    /**
     * refresh tells a fresh request apart from a repeated one for the same query.
     */
    public final static class SearchRequestEvent extends SearchEvent2 {
        private final boolean refresh;
        private final SearchQuery2 query;

        public SearchRequestEvent(boolean refresh, SearchQuery2 query) {
            this.refresh = refresh;
            this.query = query;
        }

        public boolean isRefresh() {
            return refresh;
        }

        public SearchQuery2 getQuery() {
            return query;
        }
    }

    /**
     * Requests a search of the given query within one scope.
     */
    public final static class SearchScopeEvent extends SearchEvent2 {
        private final SearchQuery2 query;
        private final SearchScope searchScope;

        public SearchScopeEvent(SearchScope searchScope, SearchQuery2 query) {
            this.query = query;
            this.searchScope = searchScope;
        }

        public SearchQuery2 getQuery() {
            return query;
        }

        public SearchScope getScope() {
            return searchScope;
        }
    }
}
