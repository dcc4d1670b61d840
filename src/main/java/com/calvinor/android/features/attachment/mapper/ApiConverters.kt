package com.calvinor.android.features.attachment.mapper

import com.calvinor.android.features.attachment.model.DocumentFile
import com.calvinor.android.features.attachment.model.FileSourceType
import com.calvinor.android.features.attachment.model.LocalizedDocument
import com.calvinor.android.features.attachment.model.LocalizedDocument.FileDocument
import com.calvinor.android.features.attachment.model.LocalizedDocument.FolderDocument
import com.calvinor.android.http.model.ApiDocumentFile
import com.calvinor.android.http.model.DriveItemType as ApiDriveItemType
import com.calvinor.android.http.model.ApiLocalizedDocument
import com.calvinor.android.http.model.ApiMedia
import com.calvinor.android.http.model.ApiMediaFile

fun ApiLocalizedDocument.toFileModel(): LocalizedDocument {
    // Only an explicit true counts as a folder, so null properties or a null flag produce a
    // FileDocument.
    val isFolder = properties?.isDrillable == true
    // Files whose lang is null are discarded, and associateBy keeps the last entry per language,
    // so two "en" files leave one; a null list becomes an empty map.
    val docFiles = documentFiles
        ?.mapNotNull { it.toDocumentFileModel() }
        ?.associateBy { it.lang } ?: emptyMap()
    return if (isFolder) {
        FolderDocument(
            id = id,
            creationDate = creationDate,
            description = description,
            docPath = docPath,
            name = name,
            provider = provider?.toModel(),
            thumbnail = thumbnail,
            type = properties?.type.toFileType(),
            updateDate = updateDate,
            documentFiles = docFiles
        )
    } else {
        // Only the file variant receives instanceId; a folder built here drops it.
        FileDocument(
            id = id,
            creationDate = creationDate,
            description = description,
            docPath = docPath,
            name = name,
            provider = provider?.toModel(),
            thumbnail = thumbnail,
            type = properties?.type.toFileType(),
            updateDate = updateDate,
            documentFiles = docFiles,
            instanceId = instanceId
        )
    }
}

fun ApiDocumentFile.toDocumentFileModel(): DocumentFile? {
    // Every file read from the API is marked uploaded, whatever the server sent; the inner return
    // exits the whole function with the same value the let would give.
    return this.lang?.let { nonNullLang ->
        return DocumentFile(
            fileId = fileId,
            height = height,
            isUploaded = true,
            lang = nonNullLang,
            mimeType = mimeType,
            name = name,
            servingUrl = servingUrl,
            type = type,
            url = url,
            value = getValueOrBlobKey(),
            width = width
        )
    }
}

/**
 * The receiver is nullable: a null type, or any API constant without a branch here, maps to null
 * rather than failing.
 */
fun ApiDriveItemType?.toFileType() = when (this) {
    ApiDriveItemType.LUM_DRIVE_FOLDER -> FileSourceType.LUM_DRIVE_FOLDER
    ApiDriveItemType.LUM_DRIVE_FILE -> FileSourceType.LUM_DRIVE_FILE
    ApiDriveItemType.GOOGLE_DRIVE_FILE -> FileSourceType.GOOGLE_DRIVE_FILE
    ApiDriveItemType.GOOGLE_DRIVE_FOLDER -> FileSourceType.GOOGLE_DRIVE_FOLDER
    ApiDriveItemType.GOOGLE_DRIVE_TEAMDRIVE -> FileSourceType.GOOGLE_DRIVE_TEAMDRIVE
    ApiDriveItemType.MICROSOFT_ONE_DRIVE_SITE -> FileSourceType.MICROSOFT_ONE_DRIVE_SITE
    ApiDriveItemType.MICROSOFT_ONE_DRIVE_DRIVE -> FileSourceType.MICROSOFT_ONE_DRIVE_DRIVE
    ApiDriveItemType.MICROSOFT_ONE_DRIVE_FOLDER -> FileSourceType.MICROSOFT_ONE_DRIVE_FOLDER
    ApiDriveItemType.MICROSOFT_ONE_DRIVE_FILE -> FileSourceType.MICROSOFT_ONE_DRIVE_FILE
    else -> null
}

/**
 * Returns null for media files without a language, which the caller's mapNotNull then removes.
 */
fun ApiMediaFile.toApiDocumentFile(): ApiDocumentFile? = lang?.let {
    ApiDocumentFile(
        fileId = fileId,
        height = height,
        lang = lang,
        mimeType = mimeType,
        name = name,
        servingUrl = servingUrl,
        type = type,
        url = url,
        _value = getValueOrBlobKey(),
        width = width
    )
}

/**
 * The media's required id fills all three leading parameters, and creation date, update date, doc
 * path and thumbnail are left null because ApiMedia supplies none here.
 */
internal fun ApiMedia.toApiLocalizedDocument(): ApiLocalizedDocument {
    return ApiLocalizedDocument(
        getRequiredId(),
        getRequiredId(),
        getRequiredId(),
        creationDate = null,
        description = description,
        docPath = null,
        documentFiles = this.mediaFiles?.mapNotNull { it.toApiDocumentFile() } ?: emptyList(),
        instanceId = instanceId,
        name = name,
        provider = provider,
        thumbnail = null,
        updateDate = null
    )
}

/**
 * The stored value goes straight into _value; isUploaded has no counterpart in ApiDocumentFile and
 * is not carried.
 */
internal fun DocumentFile.toApiDocumentFromModel(): ApiDocumentFile {
    return ApiDocumentFile(
        fileId = fileId,
        height = height,
        lang = lang,
        mimeType = mimeType,
        name = name,
        servingUrl = servingUrl,
        type = type,
        url = url,
        _value = value,
        width = width
    )
}

/**
 * The language keys of documentFiles are dropped and only the values travel, each still carrying
 * its own lang.
 */
internal fun FileDocument.toApiLocalizedDocumentFromFile(): ApiLocalizedDocument {
    return ApiLocalizedDocument(
        id,
        id,
        id,
        creationDate = creationDate,
        description = description,
        docPath = docPath,
        instanceId = instanceId,
        name = name,
        documentFiles = documentFiles.values.mapNotNull { it.toApiDocumentFromModel() },
        thumbnail = thumbnail,
        updateDate = updateDate,
        provider = provider?.toApi()
    )
}

/**
 * Unlike the file variant, no instanceId or thumbnail is passed, and a null documentFiles map
 * stays null.
 */
internal fun FolderDocument.toApiLocalizedDocumentFromFolder(): ApiLocalizedDocument {
    return ApiLocalizedDocument(
        id,
        id,
        id,
        creationDate = creationDate,
        description = description,
        docPath = docPath,
        name = name,
        documentFiles = documentFiles?.values?.mapNotNull { it.toApiDocumentFromModel() },
        updateDate = updateDate,
        provider = provider?.toApi()
    )
}
