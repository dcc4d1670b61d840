/*
 * Builds the row adapter for app directory rows from one localized-string adapter; each call
 * returns a new adapter object.
 */
package com.calvinor.android.features.app.directory.view.factory;

import androidx.annotation.NonNull;

import com.calvinor.android.db.converter.LocalizedStringConverter;
import com.calvinor.android.features.app.directory.view.DbAppDirectory;

public final class DirectoryViewFactory {

    @NonNull
    public static final DbAppDirectory.DbAppDirectoryAdapter createAdapter() {
        return new DbAppDirectory.DbAppDirectoryAdapter(
                LocalizedStringConverter.getAdapter()
        );
    }

}
