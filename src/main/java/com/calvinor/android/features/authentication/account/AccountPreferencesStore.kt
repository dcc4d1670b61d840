package com.calvinor.android.features.authentication.account

import android.content.Context
import com.calvinor.android.content.AccountPreferences
import com.calvinor.android.features.authentication.login.PreferenceStore

/**
 * An implementation of the [PreferenceStore] based on Account Preferences.
 *
 * @property context the context used to access the account preferences.
 */
class AccountPreferencesStore(private val context: Context) : PreferenceStore {

    override fun remove(accountId: String) {
        // Clears every key saved for this account, not only the ones written through save.
        AccountPreferences.getInstance(context, accountId).edit().clear().apply()
    }

    override fun save(accountId: String, key: String, value: String?) {
        // Writes are applied asynchronously.
        AccountPreferences.getInstance(context, accountId).edit().putString(key, value).apply()
    }

    override fun getString(accountId: String, key: String): String? {
        return AccountPreferences.getInstance(context, accountId).getString(key, null)
    }
}
