/*
 * Declares per-owner storage of preferred languages, keyed by an owner id string, with one-shot
 * reads, writes, observation and a full clear.
 */
package com.calvinor.android.features.preferredlang.store;

import androidx.lifecycle.LiveData;

import com.calvinor.android.features.preferredlang.p.PreferredLanguage;

public interface LanguageStore {

    PreferredLanguage getLanguage(String languageOwnerId);

    void saveLanguage(String languageOwnerId, PreferredLanguage language);

    /**
     * Returns LiveData, so observers receive updates for that owner rather than a single value.
     */
    LiveData<PreferredLanguage> observeLanguage(String languageOwnerId);

    void clear();

}
