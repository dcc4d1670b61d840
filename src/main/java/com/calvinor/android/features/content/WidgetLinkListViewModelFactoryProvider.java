package com.calvinor.android.features.content;

import com.calvinor.android.features.content.detail.ContentRepository;

import k.a.a;

/**
 * Asks the module for the factory and passes it through h.b.e_2.d before returning it.
 */
public final class WidgetLinkListViewModelFactoryProvider implements a {

    public static WidgetLinkListViewModel.Factory provideWidgetLinkListViewModelFactory(WidgetLinkListViewModelFactoryModule factoryModule, ContentRepository repository) {
        WidgetLinkListViewModel.Factory factory = factoryModule.provideWidgetLinkListViewModelFactory(repository);
        h.b.e_2.d(factory);
        return factory;
    }
}
