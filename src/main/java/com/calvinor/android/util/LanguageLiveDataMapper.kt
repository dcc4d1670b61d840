package com.calvinor.android.util

import androidx.arch.core.util.Function
import androidx.lifecycle.LiveData
import com.calvinor.android.features.authentication.model.Owner
import com.calvinor.android.features.preferredlang.store.LanguageStore
import com.calvinor.android.features.preferredlang.p.PreferredLanguage

/**
 * Simple transformation function that converts an [Owner] live data into
 * a [PreferredLanguage] live data.
 */
internal class LanguageLiveDataMapper(
    private val languageStore: LanguageStore
) : Function<Owner?, LiveData<PreferredLanguage?>?> {
    /**
     * Returning null for a null owner makes switchMap drop the previous source, so the old
     * account's preference stops being observed.
     */
    override fun apply(owner: Owner?): LiveData<PreferredLanguage?>? {
        return owner?.let {
            languageStore.observeLanguage(it.account.id)
        }
    }
}
