/*
 * Maps a network search tab into the app's SearchTab model, copying template, uid and kind
 * unchanged.
 */
package com.calvinor.android.features.search.data

import com.calvinor.android.features.search.model.SearchTab
import com.calvinor.android.http.model.ApiSearchTab

/**
 * Converts the results from [ApiSearchTab] to our [SearchTab].
 */
fun fromApiSearchTab(apiSearchTab: ApiSearchTab): SearchTab {
    // The API's localizedName becomes the model's name.
    return SearchTab(
        template = apiSearchTab.template,
        uid = apiSearchTab.uid,
        kind = apiSearchTab.kind,
        name = apiSearchTab.localizedName,
    )
}
