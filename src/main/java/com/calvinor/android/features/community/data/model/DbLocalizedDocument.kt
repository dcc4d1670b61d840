/*
 * Describes a document or folder with a non-null id and isFolder flag, plus nullable dates,
 * localized name, description and thumbnail, path, files keyed by string, instance id, provider
 * and item type. No property declares a default value.
 */
package com.calvinor.android.features.community.data.model

import com.calvinor.android.database.model.DbInstant
import com.calvinor.android.database.model.DbLocalizedString
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class DbLocalizedDocument(val id: String,
                               val creationDate: DbInstant?,
                               val description: DbLocalizedString?,
                               val docPath: String?,
                               val documentFiles: Map<String, DbDocumentFile>?,
                               val instanceId: String?,
                               val name: DbLocalizedString?,
                               val provider: DriveProvider?,
                               val thumbnail: DbLocalizedString?,
                               val type: DriveItemType?,
                               val updateDate: DbInstant?,
                               val isFolder: Boolean)
