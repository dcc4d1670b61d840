package com.calvinor.android.features.authentication.account

import android.accounts.Account
import android.accounts.AccountManager
import android.content.Context
import com.clarins.inside.android.R
import com.calvinor.android.features.authentication.login.SessionStore

/**
 * A [SessionStore] backed by [AccountManager].
 *
 * @property context the context used to get the account manager
 * @property accountType the account type used
 */
class AccountManagerAccountStore(context: Context, private val accountType: String = context.getString(R.string.config_accountType)) : SessionStore {

    /**
     * Bound to the given context.
     */
    private val accountManager = AccountManager.get(context)

    /**
     * The first account of this type stands for the session, and its name is returned as the
     * token.
     */
    override fun getToken(): String? = accountManager.getAccountsByType(accountType).firstOrNull()?.name

    /**
     * Removes every account of this type, not only the first, so no stale session remains.
     */
    override fun clearToken() = accountManager.getAccountsByType(accountType).forEach {
        accountManager.removeAccount(it, null, null, null)
    }

    override fun setToken(email: String) {
        // Stores the email as the account name, with no password and no extras.
        accountManager.addAccountExplicitly(Account(email, accountType), null, null)
    }
}
