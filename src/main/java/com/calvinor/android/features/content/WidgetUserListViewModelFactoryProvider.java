/*
 * Asks the given WidgetUserListViewModelModule for a view model factory, and throws instead of
 * returning null. The Context is forwarded as is, and the module casts it to Application, so an
 * activity or any other non-Application context fails there.
 */
package com.calvinor.android.features.content;

import android.content.Context;

import com.calvinor.android.features.base.configuration.ContentLoader;
import com.calvinor.android.features.content.detail.ContentRepository;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class WidgetUserListViewModelFactoryProvider {

    /**
     * Checks the module's result with Preconditions.checkNotNullFromProvides before returning it.
     */
    public static WidgetUserListViewModel.Factory provideFactory(WidgetUserListViewModelModule instance, ContentRepository contentRepository,
            ContentLoader contentLoader, Context context) {
        WidgetUserListViewModel.Factory factory =
                instance.provideFactory(contentRepository, contentLoader, context);
        Preconditions.checkNotNullFromProvides(factory);
        return factory;
    }
}
