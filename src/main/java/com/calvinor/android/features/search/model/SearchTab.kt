package com.calvinor.android.features.search.model

import com.calvinor.android.common2.LocalizedString

// Configuration of a single search tab.
data class SearchTab(
    val template: String,
    val uid: String,
    val kind: String?,
    val name: LocalizedString?
)
