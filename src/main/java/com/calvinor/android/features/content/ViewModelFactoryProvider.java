/*
 * Static entry point that hands factory construction to the given ViewModelFactoryModule, so the
 * module must be non-null. The module's cast of the context to Application applies here too.
 */
package com.calvinor.android.features.content;

import android.content.Context;

import com.calvinor.android.features.content.detail.ContentRepository;
import com.calvinor.android.util.LanguageProvider;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ViewModelFactoryProvider {
    /**
     * Builds the factory through the module and checks the result with Preconditions.checkNotNullFromProvides before returning it.
     */
    public static WidgetContentListViewModel.ViewModelFactory
            provideViewModelFactory(ViewModelFactoryModule module, ContentRepository repository,
                                    Context context, LanguageProvider languageProvider) {

        // Arguments are reordered to match the module's parameter list, with the repository first
        // and the context second.
        WidgetContentListViewModel.ViewModelFactory viewModelFactory =
                module.createViewModelFactory(
                        repository, context, languageProvider);

        Preconditions.checkNotNullFromProvides(viewModelFactory);
        return viewModelFactory;
    }
}
