/*
 * Module method that builds the WidgetLinkListViewModel factory around the given repository.
 */
package com.calvinor.android.features.content;

import com.calvinor.android.features.content.detail.ContentRepository;

public final class WidgetLinkListViewModelFactoryModule {

    WidgetLinkListViewModel.Factory provideWidgetLinkListViewModelFactory(ContentRepository repository) {
        return new WidgetLinkListViewModel.Factory(repository);
    }
}
