package com.calvinor.android.features.search.data

import com.calvinor.android.database.model.toDb
import com.calvinor.android.database.model.toModel
import com.calvinor.android.features.search.suggestions.DbSearchTab
import com.calvinor.android.features.search.model.SearchTab

/*
 * Mappers for SearchTab to DbSearchTab and back.
 */

fun toDbSearchTab(searchTab: SearchTab): DbSearchTab {
    // A null localizedName stays null in the stored row instead of being replaced by an empty
    // value.
    return DbSearchTab(
        template = searchTab.template,
        uid = searchTab.uid,
        kind = searchTab.kind,
        localizedName = searchTab.localizedName?.toDb()
    )
}

/**
 * Inverse of toDbSearchTab; a null stored localizedName comes back as null on the model.
 */
fun toSearchTab(dbSearchTab: DbSearchTab): SearchTab {
    return SearchTab(
        template = dbSearchTab.template,
        uid = dbSearchTab.uid,
        kind = dbSearchTab.kind,
        localizedName = dbSearchTab.localizedName?.toModel()
    )
}
