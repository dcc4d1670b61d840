package com.calvinor.android.features.content;

import android.content.Context;

import com.calvinor.android.features.base.configuration.ContentLoader;
import com.calvinor.android.features.content.detail.ContentRepository;

import h.b.e_2;

import k.a.a;

public final class WidgetUserListViewModelFactoryProvider implements a {

    /**
     * Checks the module's result with e_2.d before returning it.
     */
    public static WidgetUserListViewModel.Factory provideFactory(WidgetUserListViewModelModule instance, ContentRepository contentRepository,
            ContentLoader contentLoader, Context context) {
        WidgetUserListViewModel.Factory factory =
                instance.provideFactory(contentRepository, contentLoader, context);
        e_2.d(factory);
        return factory;
    }
}
