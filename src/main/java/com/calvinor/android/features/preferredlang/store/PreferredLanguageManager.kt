/*
 * Ties language storage to the current owner: reads follow the owner's state LiveData, and writes
 * look up the current owner before saving through LanguageStore.
 */
package com.calvinor.android.features.preferredlang.store

import androidx.lifecycle.LiveData
import androidx.lifecycle.switchMap
import com.calvinor.android.features.authentication.login.SocialNetworkViewModel
import com.calvinor.android.features.preferredlang.p.PreferredLanguage

class PreferredLanguageManager(
    private val ownerLocalDataSource: SocialNetworkViewModel,
    private val preferredLanguageLocalDataSource: LanguageStore
) {

    /**
     * switchMap drops the previous owner's language source and observes the new owner's whenever
     * the owner state changes.
     */
    private val preferredLanguageLiveData: LiveData<PreferredLanguage?> =
        ownerLocalDataSource.getStateLiveData().switchMap { ownerState ->
            preferredLanguageLocalDataSource.observeLanguage(ownerState.account.id)
        }

    fun getPreferredLanguage(): LiveData<PreferredLanguage?> = preferredLanguageLiveData

    fun setLanguage(lang: String) {
        // Without a current account id nothing is saved. Otherwise any stored record is copied
        // with the new code; with nothing stored, e.g. setLanguage("pt_br") saves a new
        // PreferredLanguage("pt_br").
        ownerLocalDataSource.getState()?.account?.id?.let { ownerId ->
            val preferredLanguage = preferredLanguageLocalDataSource.getLanguage(ownerId)
                ?.withContentLang(lang)
                ?: PreferredLanguage(lang)
            preferredLanguageLocalDataSource.saveLanguage(
                ownerId,
                preferredLanguage
            )
        }
    }
}
