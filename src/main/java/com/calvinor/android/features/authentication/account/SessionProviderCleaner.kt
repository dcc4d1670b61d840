package com.calvinor.android.features.authentication.account

import android.content.Context
import com.calvinor.android.features.authentication.login.Clearable
import com.calvinor.android.provider.ProviderContract

/**
 * A [Clearable] used to clear the Session Provider on logout.
 *
 * @property context the context used to delete the session provider.
 *
 */
class SessionProviderCleaner(private val context: Context) : Clearable {

    override fun clear() {
        // Null selection arguments delete every row under the content URI.
        context.contentResolver.delete(ProviderContract.contentUri, null, null)
    }
}
