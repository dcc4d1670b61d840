/*
 * SQLDelight column adapter that stores an AuthProviderType as JSON text: encode writes it through
 * toDbJson and decode reads it back through fromDbJson, with both using the same class token.
 */
package com.calvinor.android.features.authentication.database.converters

import com.calvinor.android.cursor.fromDbJson
import com.calvinor.android.cursor.toDbJson
import com.calvinor.android.features.authentication.data.model.AuthProviderType
import com.squareup.sqldelight.ColumnAdapter

val accountTypeConverter = object : ColumnAdapter<AuthProviderType, String> {
    override fun decode(databaseValue: String): AuthProviderType {
        // If fromDbJson yields null, requireNotNull throws IllegalArgumentException with the
        // message below, so decode never hands back null.
        return requireNotNull(databaseValue.fromDbJson(AuthProviderType::class.java)) {
            "Converting a text value from DB to DbAccountType never produce a null"
        }
    }

    override fun encode(value: AuthProviderType): String {
        return value.toDbJson(AuthProviderType::class.java)
    }
}
