package com.calvinor.android.features.authentication.account

import com.calvinor.android.cache.ResponseCache
import com.calvinor.android.features.authentication.login.Resettable

/**
 * A resetter that clears the refresh resolver.
 *
 * @property refreshResolver the refresh resolver to clear
 */
class RefreshResolverCleaner(private val refreshResolver: ResponseCache) : Resettable {

    /**
     * Drops every cached response.
     */
    override fun clear() {
        refreshResolver.clearAll()
    }
}
