package com.calvinor.android.util

import android.content.ContentResolver
import android.content.Intent
import android.content.IntentFilter
import android.os.PatternMatcher

/**
 * Utility object that keeps all form
 * of deep link URI related to sign-in requests
 */
object SignInIntentMatcher {

    // Matches sign-in links using the app scheme and the app-mobile authority
    private val loginFilter: IntentFilter = buildFilter(
        schemes = appSchemes(),
        authorities = appMobileAuthorities(),
        dataMatcher = PatternMatcher(
            "/organizations/.*/signin",
            PatternMatcher.PATTERN_SIMPLE_GLOB
        )
    )

    // Matches sign-in links opened over http/https on the login authority
    private val appMobileFilter: IntentFilter = buildFilter(
        schemes = webSchemes(),
        authorities = loginAuthorities(),
        dataMatcher = PatternMatcher(
            "/app-mobile/organizations/.*/signin",
            PatternMatcher.PATTERN_SIMPLE_GLOB
        )
    )

    /**
     * @param schemes The [Uri.getScheme] to accept
     * @param authorities The [Uri.getHost] to accept
     * @param dataMatcher The [Uri.getPath] to accept
     * @return An [IntentFilter] that match the given parameters
     */
    private fun buildFilter(
        schemes: List<String>,
        authorities: List<String>,
        dataMatcher: PatternMatcher,
        vararg dataMatchers: PatternMatcher
    ) = IntentFilter().apply {
        // Browsable and default categories are required for intents fired from web links to match.
        addAction(Intent.ACTION_VIEW)
        addCategory(Intent.CATEGORY_DEFAULT)
        addCategory(Intent.CATEGORY_BROWSABLE)
        schemes.forEach { addDataScheme(it) }
        // A null port accepts the host on any port.
        authorities.forEach { addDataAuthority(it, null) }
        // Each filter combines every scheme with every authority, and both the scheme/authority
        // and one path pattern must match.
        addDataPath(dataMatcher.path, dataMatcher.type)
        dataMatchers.forEach { addDataPath(it.path, it.type) }
    }

    private fun loginAuthorities(): List<String> = listOf("login.portal.example")

    private fun webSchemes(): List<String> = listOf("http", "https")

    private fun appMobileAuthorities(): List<String> = listOf("app-mobile")

    private fun appSchemes(): List<String> = listOf("calvinor")

    /**
     * Checks if given [intent] match any of the filter matchers
     */
    fun isSignInIntent(resolver: ContentResolver, intent: Intent): Boolean {
        // match returns a positive value on success and a negative code on mismatch; resolveType
        // is false, so the MIME type is not resolved through the resolver.
        return loginFilter.match(resolver, intent, false, null) > 0 ||
            appMobileFilter.match(resolver, intent, false, null) > 0
    }
}
