/*
 * Builds a WidgetUserListViewModel.Factory from two repositories and a context; only an
 * Application context works, since the context is cast to Application.
 */
package com.calvinor.android.features.content;

import android.app.Application;
import android.content.Context;

import com.calvinor.android.features.base.configuration.ContentLoader;
import com.calvinor.android.features.content.detail.ContentRepository;

public final class WidgetUserListViewModelModule {

    WidgetUserListViewModel.Factory provideFactory(ContentRepository repository, ContentLoader userListRepository, Context context) {
            return new WidgetUserListViewModel.Factory(repository, userListRepository, (Application) context);
    }
}
