/*
 * Declares SQLDelight-backed language queries; extending Transacter lets callers group them in a
 * transaction.
 */
package com.calvinor.android.features.preferredlang.db;

import com.squareup.sqldelight.Query;
import com.squareup.sqldelight.Transacter;

public interface PreferredLanguageContract extends Transacter {

    void refresh();

    void selectLanguage(DbPreferredLanguage language);

    Query<DbPreferredLanguage> loadLanguages(String ownerKey);
}
