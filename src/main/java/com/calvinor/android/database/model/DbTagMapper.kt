/*
 * Copies a tag's id and label between the domain and database models.
 */
package com.calvinor.android.database.model

import com.calvinor.android.features.community.post.Tag

fun Tag.toDb() = DbTag(
    id = id,
    label = label
)

fun DbTag.toModel() = Tag(
    id = id,
    label = label
)
