package com.calvinor.android.features.preferredlang.db;

import g.e.a.b;
import g.e.a.f_2;

public interface PreferredLanguageContract extends f_2 {

    void refresh();

    void selectLanguage(DbPreferredLanguage language);

    /**
     * Languages are loaded per ownerKey.
     */
    b<DbPreferredLanguage> loadLanguages(String ownerKey);
}
