/*
 * Provides the community local layer: a database-backed post store, and the markdown renderer seen
 * through its localized interface.
 */
package com.calvinor.android.features.community.di

import com.calvinor.android.database.schema.AppDatabase

class CommunityLocalModule {

    /**
     * Creates a new CommunityLocalDataSourceImpl on each call from the database, the owner data
     * source and the scheduler, and returns it as a PostStore.
     */
    fun createLocalDataSource(
        calviNorDatabase: AppDatabase,
        ownerLocalDataSource: com.calvinor.android.features.authentication.login.SocialNetworkViewModel,
        taskScheduler: com.calvinor.android.usecase.TaskScheduler
    ): com.calvinor.android.features.community.interactor.PostStore = com.calvinor.android.features.community.local.CommunityLocalDataSourceImpl(
        calviNorDatabase,
        ownerLocalDataSource,
        taskScheduler
    )

    /**
     * Returns the renderer itself as the LocalizedMarkdownRenderer, with no wrapping.
     */
    fun createMarkdownRenderer(markdown: com.calvinor.android.markdown.MarkdownRenderer): com.calvinor.android.features.community.interactor.LocalizedMarkdownRenderer =
        markdown
}
