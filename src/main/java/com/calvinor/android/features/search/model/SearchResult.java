/*
 * Outcome of a search. EmptyResult and FailureResult carry nothing, while PartialResult and
 * SuccessResult each wrap a SearchStateLegacy, so a consumer tells incomplete from complete
 * results by class and reads the state from either.
 */
package com.calvinor.android.features.search.model;

public abstract class SearchResult {

    public final static class EmptyResult extends SearchResult {
    }

    public final static class FailureResult extends SearchResult {
    }

    public final static class PartialResult extends SearchResult {
        private final SearchStateLegacy state;

        public PartialResult(SearchStateLegacy state) {
            this.state = state;
        }

        public SearchStateLegacy getState() {
            return state;
        }
    }

    public final static class SuccessResult extends SearchResult {
        private final SearchStateLegacy state;

        public SuccessResult(SearchStateLegacy state) {
            this.state = state;
        }

        public SearchStateLegacy getState() {
            return state;
        }
    }
}
