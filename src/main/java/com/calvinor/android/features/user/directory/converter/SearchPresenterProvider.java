/*
 * Builds the column adapters for the profile local-data table, whose one adapter is the shared id
 * converter from the database layer.
 */
package com.calvinor.android.features.user.directory.converter;

import com.calvinor.android.db.converter.IdConverter;
import com.calvinor.android.features.user.directory.converters.DbUserProfileLocalData;

public final class SearchPresenterProvider {
    public static final DbUserProfileLocalData.LocalDataColumnAdapters createSearchPresenter () {
        return new DbUserProfileLocalData.LocalDataColumnAdapters(IdConverter.getAdapter());
    }
}
