package com.calvinor.android.features.community.factory

import com.calvinor.android.cursor.fromDbJson
import com.calvinor.android.cursor.toDbJson
import com.calvinor.android.features.community.data.model.VoteDirection
import g.e.a.a

/**
 * Stores a VoteDirection as JSON text in one column.
 */
val voteDirectionAdapter = object : a<VoteDirection, String> {
    override fun b(databaseValue: String): VoteDirection {
        // Throws IllegalArgumentException if the stored JSON decodes to null.
        return requireNotNull(fromDbJson(databaseValue, VoteDirection::class.java))
    }

    override fun a(value: VoteDirection): String {
        return toDbJson(value, VoteDirection::class.java)
    }
}
