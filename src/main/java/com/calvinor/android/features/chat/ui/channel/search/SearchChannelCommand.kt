/*
 * Actions the search screen sends to the view model's onCommand: starting, paging, retrying,
 * clearing and query text changes.
 */
package com.calvinor.android.features.chat.ui.channel.search

sealed class SearchChannelCommand {
    object Start : SearchChannelCommand()
    object Refresh : SearchChannelCommand()
    object LoadMore : SearchChannelCommand()
    object Retry : SearchChannelCommand()
    data class OnSearchQueryChanged(val newQuery: String) : SearchChannelCommand()
    object Clear : SearchChannelCommand()
}
