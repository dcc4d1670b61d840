/*
 * Keeps two search states side by side, one for content and one for posts, plus a scope naming
 * which of them is active. Instances are immutable: withAction folds a SearchResult into a new
 * instance, and getActiveTarget reads whichever state the scope selects.
 */
package com.calvinor.android.features.search.model;

public final class SearchTargets {
    private final SearchStateLegacy contentTarget;
    private final SearchStateLegacy postTarget;
    private final SearchScope searchType;

    public SearchTargets(SearchStateLegacy contentTarget, SearchStateLegacy postTarget, SearchScope searchType) {
        this.contentTarget = contentTarget;
        this.postTarget = postTarget;
        this.searchType = searchType;
    }

    /**
     * Each branch copies the untouched fields. A failure switches the scope to CONTENT and an
     * empty result switches it to POST, keeping both states. A partial result replaces the content
     * state and a success replaces the post state, keeping the scope. A null or any other result
     * matches no instanceof and reaches the throw.
     */
    public SearchTargets withAction(SearchResult searchResult) {
        if (searchResult instanceof SearchResult.FailureResult) {
            return new SearchTargets(contentTarget, postTarget, SearchScope.CONTENT);
        }
        if (searchResult instanceof SearchResult.EmptyResult) {
            return new SearchTargets(contentTarget, postTarget, SearchScope.POST);
        }
        if (searchResult instanceof SearchResult.PartialResult) {
            SearchResult.PartialResult partialResult = (SearchResult.PartialResult) searchResult;
            return new SearchTargets(partialResult.getState(), postTarget, searchType);
        }
        if (searchResult instanceof SearchResult.SuccessResult) {
            SearchResult.SuccessResult successResult = (SearchResult.SuccessResult) searchResult;
            return new SearchTargets(contentTarget, successResult.getState(), searchType);
        }
        else {
            throw new IllegalArgumentException("Unhandled SearchAction=" + searchResult);
        }
    }

    public SearchStateLegacy getContentTarget() {
        return contentTarget;
    }

    public SearchStateLegacy getPostTarget() {
        return postTarget;
    }

    public SearchScope getSearchType() {
        return searchType;
    }

    public SearchStateLegacy getActiveTarget() {
        switch (searchType) {
            case CONTENT:
                return contentTarget;
            case POST:
                return postTarget;
            default:
                throw new IllegalArgumentException("Unhandled SearchType=" + searchType);
        }
    }
}
