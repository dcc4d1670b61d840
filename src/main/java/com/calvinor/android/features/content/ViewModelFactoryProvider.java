package com.calvinor.android.features.content;

import android.content.Context;

import com.calvinor.android.features.content.detail.ContentRepository;
import com.calvinor.android.util.LanguageProvider;

import h.b.e_2;

import k.a.a;

public final class ViewModelFactoryProvider implements a {
    /**
     * Builds the factory through the module and checks the result with e_2.d before returning it.
     */
    public static StreamContentListViewModel2.ViewModelFactory
            provideViewModelFactory(ViewModelFactoryModule module, ContentRepository repository,
                                    Context context, LanguageProvider languageProvider) {

        StreamContentListViewModel2.ViewModelFactory viewModelFactory =
                module.createViewModelFactory(
                        repository, context, languageProvider);

        e_2.d(viewModelFactory);
        return viewModelFactory;
    }
}
