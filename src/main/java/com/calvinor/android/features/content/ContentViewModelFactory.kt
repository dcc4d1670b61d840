/*
 * Builds a ContentListLoader for one content id, passing the five dependencies held by this
 * factory unchanged and in constructor order.
 */
package com.calvinor.android.features.content

import com.calvinor.android.cache.ResponseCache
import com.calvinor.android.content.Clock
import com.calvinor.android.features.base.configuration.ContentLoader
import com.calvinor.android.features.content.detail.ContentRepository
import com.calvinor.android.util.LanguageProvider

class ContentViewModelFactory(
    private val contentUseCase: ContentRepository,
    private val languageProvider: LanguageProvider,
    private val refreshResolver: ResponseCache,
    private val timeProvider: Clock,
    private val userUseCase: ContentLoader
) {

    /**
     * Each call makes a new loader, but all loaders share the factory's dependency instances;
     * internal limits callers to this module.
     */
    internal fun create(contentId: String) =
        ContentListLoader(
            contentId,
            contentUseCase,
            languageProvider,
            refreshResolver,
            timeProvider,
            userUseCase
        )
}
