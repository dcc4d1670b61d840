/*
 * Converts SearchTab to and from its database row, copying template, uid and kind directly and
 * passing name through toDb or toModel.
 */
package com.calvinor.android.features.search.data

import com.calvinor.android.database.model.toDb
import com.calvinor.android.database.model.toModel
import com.calvinor.android.features.search.suggestions.DbSearchTab
import com.calvinor.android.features.search.model.SearchTab

/*
 * Mappers for SearchTab to DbSearchTab and back.
 */

fun toDbSearchTab(searchTab: SearchTab): DbSearchTab {
    // A null name stays null rather than being converted.
    return DbSearchTab(
        searchTab_template = searchTab.template,
        searchTab_uid = searchTab.uid,
        searchTab_kind = searchTab.kind,
        searchTab_name = searchTab.name?.toDb()
    )
}

/**
 * Reverse of toDbSearchTab; SearchTabRepository applies it to every row it reads.
 */
fun toSearchTab(dbSearchTab: DbSearchTab): SearchTab {
    return SearchTab(
        template = dbSearchTab.searchTab_template,
        uid = dbSearchTab.searchTab_uid,
        kind = dbSearchTab.searchTab_kind,
        name = dbSearchTab.searchTab_name?.toModel()
    )
}
