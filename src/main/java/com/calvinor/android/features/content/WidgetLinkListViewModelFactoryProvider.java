package com.calvinor.android.features.content;

import com.calvinor.android.features.content.detail.ContentRepository;

import javax.inject.Provider;

/**
 * Asks the module for the factory and passes it through dagger.internal.Preconditions.checkNotNullFromProvides before returning it.
 */
public final class WidgetLinkListViewModelFactoryProvider {

    public static WidgetLinkListViewModel.Factory provideWidgetLinkListViewModelFactory(WidgetLinkListViewModelFactoryModule factoryModule, ContentRepository repository) {
        WidgetLinkListViewModel.Factory factory = factoryModule.provideWidgetLinkListViewModelFactory(repository);
        dagger.internal.Preconditions.checkNotNullFromProvides(factory);
        return factory;
    }
}
