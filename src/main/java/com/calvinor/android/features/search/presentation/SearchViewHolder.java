package com.calvinor.android.features.search.presentation;

/**
 * Gives access to the SearchTabResult presenter.
 */
public interface SearchViewHolder {
    SearchTabResult getPresenter();
}
