/*
 * Builds a DbSearchTab.Adapter on the LocalizedStringConverter adapter, returning a new instance
 * on each call.
 */
package com.calvinor.android.features.search.suggestions.di;

import com.calvinor.android.db.converter.LocalizedStringConverter;
import com.calvinor.android.features.search.suggestions.DbSearchTab;

public final class SuggestionsFactory {

    public static final DbSearchTab.Adapter createPresenter() {
        return new DbSearchTab.Adapter(LocalizedStringConverter.getAdapter());
    }
}
