/*
 * Tag model with an id and an optional label, compared by value on both fields. FIELDS lists their
 * JSON names for a request field selection.
 */
package com.calvinor.android.http.model

import com.calvinor.android.http.model.request.FieldSelection
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class ApiTag(val id: String, val label: String?) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ApiTag) return false
        return id == other.id && label == other.label
    }

    override fun hashCode(): Int {
        // Combines both fields the same way equals compares them, with a null label counting as 0,
        // so equal tags hash equally.
        return id.hashCode() * 31 + (label?.hashCode() ?: 0)
    }

    override fun toString(): String = "ApiTag(id=$id, label=$label)"

    companion object {
        val FIELDS: FieldSelection = with(FieldSelection.builder()) {
            addElement(API_ID)
            addElement(API_LABEL)
            build()
        }

        const val API_ID = "id"
        const val API_LABEL = "label"
    }
}
