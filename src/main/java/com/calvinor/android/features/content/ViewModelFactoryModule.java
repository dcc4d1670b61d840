/*
 * Builds a WidgetContentListViewModel.ViewModelFactory from a repository, a context and a language
 * provider. The context is cast to Application, so anything but the application object throws
 * ClassCastException.
 */
package com.calvinor.android.features.content;

import android.app.Application;
import android.content.Context;

import com.calvinor.android.features.content.detail.ContentRepository;
import com.calvinor.android.util.LanguageProvider;

public final class ViewModelFactoryModule {
    WidgetContentListViewModel.ViewModelFactory
            createViewModelFactory(ContentRepository contentRepository, Context context,
                                   LanguageProvider languageProvider) {

        return new WidgetContentListViewModel.ViewModelFactory(
                (Application) context,
                contentRepository,
                languageProvider
        );
    }
}
