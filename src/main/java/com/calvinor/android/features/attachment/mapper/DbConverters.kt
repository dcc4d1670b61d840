/*
 * Converts attachment domain documents to and from their database records. On write,
 * toDbLocalizedDocument flattens either document variant into one DbLocalizedDocument with an
 * isFolder flag, converting each file, the provider and the item type through the helpers below.
 * On read, toFileModel rebuilds only file documents and rejects folder records with check. The
 * enum mappings are exhaustive when expressions without else, so a constant added to either enum
 * fails to compile until a branch is added.
 */
package com.calvinor.android.features.attachment.mapper

import com.calvinor.android.database.model.toDb
import com.calvinor.android.database.model.toModel
import com.calvinor.android.features.attachment.model.DocumentFile
import com.calvinor.android.features.attachment.model.DriveProvider
import com.calvinor.android.features.attachment.model.FileSourceType
import com.calvinor.android.features.attachment.model.LocalizedDocument
import com.calvinor.android.features.attachment.model.LocalizedDocument.FileDocument
import com.calvinor.android.features.attachment.model.LocalizedDocument.FolderDocument
import com.calvinor.android.features.community.data.model.DbDocumentFile
import com.calvinor.android.features.community.data.model.DriveProvider as DbDriveProvider
import com.calvinor.android.features.community.data.model.DbLocalizedDocument
import com.calvinor.android.features.community.data.model.DriveItemType

/**
 * The per-language map keeps its keys; only the values are converted.
 */
internal fun LocalizedDocument.toDbLocalizedDocument() = this.run {
    // The folder flag comes from the sealed variant, not from the item type, so a FileDocument
    // with a folder type is still stored as a file.
    val isDrillable = this is FolderDocument
    val dbFiles = when (this) {
        is FileDocument -> documentFiles.mapValues { it.value.toDbDocumentFile() }
        is FolderDocument -> {
            // A folder with no file map is stored with null rather than an empty map.
            documentFiles?.mapValues {
                it.value.toDbDocumentFile()
            }
        }
    }

    // Text and date fields go through toDb extensions, and a null on the model side stays null in
    // the record.
    DbLocalizedDocument(
        id = id,
        creationDate = creationDate?.toDb(),
        description = description?.toDb(),
        docPath = docPath,
        documentFiles = dbFiles,
        // Only file documents carry an instance id
        instanceId = (this as? FileDocument)?.instanceId,
        name = name?.toDb(),
        provider = provider?.toDbDriveType(),
        thumbnail = thumbnail?.toDb(),
        type = type?.toDbFileType(),
        updateDate = updateDate?.toDb(),
        isFolder = isDrillable)
}

/**
 * A field-for-field copy that keeps isUploaded as is, unlike the API mapping, which forces it to
 * true.
 */
fun DocumentFile.toDbDocumentFile() = this.run {
    DbDocumentFile(
        fileId = fileId,
        height = height,
        isUploaded = isUploaded,
        lang = lang,
        mimeType = mimeType,
        name = name,
        servingUrl = servingUrl,
        type = type,
        url = url,
        value = value,
        width = width
    )
}

/**
 * One branch per provider and no fallback, so every domain provider has a database counterpart.
 */
fun DriveProvider.toDbDriveType() = this.run {
    when (this) {
        DriveProvider.GOOGLE_DRIVE -> DbDriveProvider.GOOGLE_DRIVE
        DriveProvider.LUM_DRIVE -> DbDriveProvider.LUM_DRIVE
        DriveProvider.MICROSOFT_ONE_DRIVE -> DbDriveProvider.MICROSOFT_ONE_DRIVE

    }
}

/**
 * A one-to-one mapping with no else branch; toFileType below is its inverse.
 */
fun FileSourceType.toDbFileType() = this.run {
    when (this) {
        FileSourceType.GOOGLE_DRIVE_FILE -> DriveItemType.GOOGLE_DRIVE_FILE
        FileSourceType.GOOGLE_DRIVE_FOLDER -> DriveItemType.GOOGLE_DRIVE_FOLDER
        FileSourceType.GOOGLE_DRIVE_TEAMDRIVE -> DriveItemType.GOOGLE_DRIVE_TEAMDRIVE
        FileSourceType.LUM_DRIVE_FILE -> DriveItemType.LUM_DRIVE_FILE
        FileSourceType.LUM_DRIVE_FOLDER -> DriveItemType.LUM_DRIVE_FOLDER
        FileSourceType.MICROSOFT_ONE_DRIVE_FILE -> DriveItemType.MICROSOFT_ONE_DRIVE_FILE
        FileSourceType.MICROSOFT_ONE_DRIVE_FOLDER -> DriveItemType.MICROSOFT_ONE_DRIVE_FOLDER
        FileSourceType.MICROSOFT_ONE_DRIVE_DRIVE -> DriveItemType.MICROSOFT_ONE_DRIVE_DRIVE
        FileSourceType.MICROSOFT_ONE_DRIVE_SITE -> DriveItemType.MICROSOFT_ONE_DRIVE_SITE
    }
}

/**
 * check throws IllegalStateException unless isFolder equals false, so callers must route folder
 * records elsewhere before calling.
 */
fun DbLocalizedDocument.toFileModel(): FileDocument = this.run {
    // Drillable (folder) documents cannot be mapped to a file
    check(isFolder == false)
    // A missing documentFiles map becomes an empty map, so the domain file never holds a null map.
    return@run FileDocument(
        id = id,
        creationDate = creationDate?.toModel(),
        description = description?.toModel(),
        docPath = docPath,
        name = name?.toModel(),
        provider = provider?.toDriveType(),
        thumbnail = thumbnail?.toModel(),
        type = type?.toFileType(),
        updateDate = updateDate?.toModel(),
        documentFiles = documentFiles?.mapValues { it.value.toDocumentFileModel() } ?: emptyMap()
    )
}

/**
 * Reverse of toDbDocumentFile; the stored isUploaded value is restored unchanged.
 */
fun DbDocumentFile.toDocumentFileModel(): DocumentFile = this.run {
    DocumentFile(
        fileId = fileId,
        height = height,
        isUploaded = isUploaded,
        lang = lang,
        mimeType = mimeType,
        name = name,
        servingUrl = servingUrl,
        type = type,
        url = url,
        value = value,
        width = width
    )
}

/**
 * Inverse of toDbDriveType, so writing a provider and reading it back returns the same value.
 */
fun DbDriveProvider.toDriveType() = this.run {
    when (this) {
        DbDriveProvider.GOOGLE_DRIVE -> DriveProvider.GOOGLE_DRIVE
        DbDriveProvider.LUM_DRIVE -> DriveProvider.LUM_DRIVE
        DbDriveProvider.MICROSOFT_ONE_DRIVE -> DriveProvider.MICROSOFT_ONE_DRIVE
    }
}

/**
 * Inverse of toDbFileType; each database item type has exactly one domain constant.
 */
fun DriveItemType.toFileType() = this.run {
    when (this) {
        DriveItemType.GOOGLE_DRIVE_FILE -> FileSourceType.GOOGLE_DRIVE_FILE
        DriveItemType.GOOGLE_DRIVE_FOLDER -> FileSourceType.GOOGLE_DRIVE_FOLDER
        DriveItemType.GOOGLE_DRIVE_TEAMDRIVE -> FileSourceType.GOOGLE_DRIVE_TEAMDRIVE
        DriveItemType.LUM_DRIVE_FILE -> FileSourceType.LUM_DRIVE_FILE
        DriveItemType.LUM_DRIVE_FOLDER -> FileSourceType.LUM_DRIVE_FOLDER
        DriveItemType.MICROSOFT_ONE_DRIVE_FILE -> FileSourceType.MICROSOFT_ONE_DRIVE_FILE
        DriveItemType.MICROSOFT_ONE_DRIVE_FOLDER -> FileSourceType.MICROSOFT_ONE_DRIVE_FOLDER
        DriveItemType.MICROSOFT_ONE_DRIVE_DRIVE -> FileSourceType.MICROSOFT_ONE_DRIVE_DRIVE
        DriveItemType.MICROSOFT_ONE_DRIVE_SITE -> FileSourceType.MICROSOFT_ONE_DRIVE_SITE
    }
}
