/*
 * Models an attachment as either a file or a folder, each carrying localized name, description and
 * thumbnail strings plus a map of per-language document files keyed by language code. Display
 * values come from a LanguageProvider: the provider's language order chooses a document file,
 * whose mime type drives the icon and, for files, the fallback name. FileDocument can be assembled
 * incrementally through its Builder or copied back into one with toBuilder. Every subtype writes a
 * type tag before its fields, and the parent CREATOR peeks at that tag to hand the parcel to the
 * matching subtype creator, so each writeToParcel must stay in step with its reader.
 */
package com.calvinor.android.features.attachment.model

import android.content.Context
import android.graphics.drawable.Drawable
import android.os.Parcel
import android.os.Parcelable
import com.calvinor.android.common2.LocalizedString
import com.calvinor.android.features.core.mapper.toEntity
import com.calvinor.android.features.core.mapper.toModel
import com.calvinor.android.features.core.data.model.LocalizedStringParcelable
import com.calvinor.android.packages.ParcelCreator
import com.calvinor.android.util.LanguageProvider
import com.calvinor.android.util.date.Instant

/**
 * Shared contract for both document kinds; the parcel layout of each subtype starts with a "File"
 * or "Folder" tag string that the companion CREATOR below dispatches on.
 */
sealed class LocalizedDocument : Parcelable {
    abstract val id: String
    abstract val creationDate: Instant?
    abstract val description: LocalizedString?
    abstract val docPath: String?
    abstract val name: LocalizedString?
    abstract val provider: DriveProvider?
    abstract val thumbnail: LocalizedString?
    abstract val type: FileSourceType?
    abstract val updateDate: Instant?

    open fun localizedName(languageProvider: LanguageProvider): String? {
        // Returns null when no name is set, otherwise whatever the LocalizedString resolves to for
        // the provider; subtypes fall back to document file names when this is null or blank.
        return name?.resolve(languageProvider)
    }

    /**
     * Resolves the thumbnail LocalizedString; unrelated to the subtypes' private
     * findThumbnailNameForLanguage, which returns a document file's mime type instead.
     */
    fun localizedThumbnailName(languageProvider: LanguageProvider): String? {
        return thumbnail?.resolve(languageProvider)
    }

    /**
     * documentFiles has no default and must be supplied; its keys are matched against
     * languageProvider.languages, and the Builder keys added files by their lang.
     */
    data class FileDocument(
        override val id: String,
        override val creationDate: Instant? = null,
        override val description: LocalizedString? = null,
        override val docPath: String? = null,
        override val name: LocalizedString? = null,
        override val provider: DriveProvider? = null,
        override val thumbnail: LocalizedString? = null,
        override val type: FileSourceType? = null,
        override val updateDate: Instant? = null,
        val documentFiles: Map<String, DocumentFile>,
        val instanceId: String? = null
    ) : LocalizedDocument() {

        override fun describeContents(): Int = 0
        /**
         * Field order here must match CREATOR.createFromParcel exactly; LocalizedString values are
         * converted with toModel to a parcelable and enums are written by name, so an unknown name
         * read back makes valueOf throw IllegalArgumentException.
         */
        override fun writeToParcel(dest: Parcel, flags: Int) {
            with(dest) {
                writeString("File")
                writeString(id)
                writeParcelable(creationDate, flags)
                writeParcelable(description?.toModel(), flags)
                writeString(docPath)
                writeParcelable(name?.toModel(), flags)
                writeString(provider?.name)
                writeParcelable(thumbnail?.toModel(), flags)
                writeString(type?.name)
                writeParcelable(updateDate, flags)
                // The reader wraps this bundle in requireNotNull, so a FileDocument parcel always
                // carries a bundle, possibly empty.
                writeBundle(documentFiles.toBundle())
                writeString(instanceId)
            }
        }


        /**
         * Returns the chosen document file's mime type, or null when the map is empty; getIcon
         * turns it into a FileType.
         */
        private fun findThumbnailNameForLanguage(languageProvider: LanguageProvider): String? {
            val documentFile = findDocumentFileForLanguage(languageProvider)
            return documentFile?.mimeType
        }

        /**
         * A null or blank resolved name, for example " ", falls through to the name of the
         * document file chosen for the provider's languages.
         */
        override fun localizedName(languageProvider: LanguageProvider): String? {
            val fileDocumentName = super.localizedName(languageProvider)
            if (!fileDocumentName.isNullOrBlank()) return fileDocumentName

            val documentFile = findDocumentFileForLanguage(languageProvider)
            return documentFile?.name
        }

        /**
         * all on an empty map returns true, so a document with no files counts as fully present.
         */
        fun allDocumentFilesPresent(): Boolean {
            return documentFiles.all { (_, documentFile) -> documentFile.isUploaded }
        }

        /**
         * Walks the provider's languages in order and returns the first one with an entry; with
         * languages [de, en] and files for en and fr it returns en, and with [it] it returns the
         * first value in the map's iteration order.
         */
        fun findDocumentFileForLanguage(languageProvider: LanguageProvider): DocumentFile? {
            if (documentFiles.isEmpty()) {
                return null
            } else {
                val matchingLanguages = languageProvider.languages
                    .mapNotNull { documentFiles[it] }
                // mapNotNull looks up every language before firstOrNull picks one; only the first
                // match is used.
                return matchingLanguages.firstOrNull() ?: documentFiles.values.first()
            }
        }

        /**
         * Copies every field, so a File rebuilt through the builder equals the original.
         */
        fun toBuilder() = newBuilder()
            .setId(id)
            .setType(type)
            .setDescription(description)
            .setDocPath(docPath)
            .setName(name)
            .setProvider(provider)
            .setCreationDate(creationDate)
            .setDocumentFiles(documentFiles)
            .setInstanceId(instanceId)
            .setThumbnail(thumbnail)
            .setUpdateDate(updateDate)

        /**
         * Precedence is the chosen file's mime type mapped by FileType.fromMimeType, then the
         * type's drawable, then the FILE icon; an unrecognized or missing mime type falls back.
         */
        fun getIcon(
            context: Context,
            languageProvider: LanguageProvider
        ): Drawable {
            // The fallback drawable is created before the mime type check, even when the mime type
            // branch ends up returning a different icon.
            val fallbackIcon = type?.getDrawable(context) ?: defaultFileType.icon(context)
            findThumbnailNameForLanguage(languageProvider)?.let {
                val fileType = FileType.fromMimeType(it)
                if (fileType != null) return fileType.icon(context)
            }
            return fallbackIcon
        }

        /**
         * Mutable, single-use assembler; id and documentFiles must both be set before build, or
         * requireNotNull throws IllegalArgumentException.
         */
        class Builder {
            private var id: String? = null
            private var description: LocalizedString? = null
            private var docPath: String? = null
            private var name: LocalizedString? = null
            private var provider: DriveProvider? = null
            private var thumbnail: LocalizedString? = null
            private var type: FileSourceType? = null
            private var creationDate: Instant? = null
            /**
             * Stays null until setDocumentFiles or addDocumentFile is called; build rejects null
             * but accepts an empty map.
             */
            private var documentFiles: MutableMap<String, DocumentFile>? = null
            private var instanceId: String? = null
            private var updateDate: Instant? = null

            fun setId(id: String): Builder = apply { this.id = id }
            fun setDescription(description: LocalizedString?): Builder =
                apply { this.description = description }

            fun setDocPath(docPath: String?): Builder = apply { this.docPath = docPath }
            fun setName(name: LocalizedString?): Builder = apply { this.name = name }
            fun setProvider(provider: DriveProvider?): Builder = apply { this.provider = provider }
            fun setType(type: FileSourceType?): Builder = apply { this.type = type }
            fun setThumbnail(thumbnail: LocalizedString?): Builder =
                apply { this.thumbnail = thumbnail }

            fun setCreationDate(creationDate: Instant?): Builder =
                apply { this.creationDate = creationDate }

            /**
             * toMutableMap takes a copy, so later edits to the caller's map do not reach the
             * builder.
             */
            fun setDocumentFiles(documentFiles: Map<String, DocumentFile>): Builder {
                this.documentFiles = documentFiles.toMutableMap()
                return this
            }

            fun setUpdateDate(updateDate: Instant?): Builder = apply {
                this.updateDate = updateDate
            }

            /**
             * Keys the file by its lang, so a second file with the same lang replaces the first;
             * works with or without a prior setDocumentFiles, but a later setDocumentFiles
             * discards files added here.
             */
            fun addDocumentFile(documentFile: DocumentFile): Builder {
                this.documentFiles =
                    ((this.documentFiles ?: mutableMapOf()) + (documentFile.lang to documentFile)).toMutableMap()
                return this
            }

            fun setInstanceId(instanceId: String?): Builder = apply {
                this.instanceId = instanceId
            }

            /**
             * toMap snapshots the builder's mutable map, so further builder calls do not change a
             * built document.
             */
            fun build(): FileDocument {
                return FileDocument(
                    id = requireNotNull(id),
                    description = description,
                    docPath = docPath,
                    name = name,
                    provider = provider,
                    thumbnail = thumbnail,
                    creationDate = creationDate,
                    type = type,
                    documentFiles = requireNotNull(documentFiles).toMap(),
                    instanceId = instanceId,
                    updateDate = updateDate
                )
            }
        }

        /**
         * Compares all eleven constructor properties; any new property must be added here and in
         * hashCode to keep the two consistent.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is FileDocument) return false

            if (id != other.id) return false
            if (creationDate != other.creationDate) return false
            if (description != other.description) return false
            if (docPath != other.docPath) return false
            if (name != other.name) return false
            if (provider != other.provider) return false
            if (thumbnail != other.thumbnail) return false
            if (type != other.type) return false
            if (updateDate != other.updateDate) return false
            if (documentFiles != other.documentFiles) return false
            if (instanceId != other.instanceId) return false

            return true
        }

        /**
         * Folds each property in declaration order with multiplier 31, with null properties
         * contributing 0.
         */
        override fun hashCode(): Int {
            var result = id.hashCode()
            result = 31 * result + (creationDate?.hashCode() ?: 0)
            result = 31 * result + (description?.hashCode() ?: 0)
            result = 31 * result + (docPath?.hashCode() ?: 0)
            result = 31 * result + (name?.hashCode() ?: 0)
            result = 31 * result + (provider?.hashCode() ?: 0)
            result = 31 * result + (thumbnail?.hashCode() ?: 0)
            result = 31 * result + (type?.hashCode() ?: 0)
            result = 31 * result + (updateDate?.hashCode() ?: 0)
            result = 31 * result + documentFiles.hashCode()
            result = 31 * result + (instanceId?.hashCode() ?: 0)
            return result
        }

        companion object {
            /**
             * Icon source for getIcon when type is null and no mime type maps to a FileType.
             */
            private val defaultFileType = FileType.FILE

            @JvmStatic
            fun newBuilder() = Builder()

            /**
             * Reads the layout written by writeToParcel; the parent CREATOR rewinds before calling
             * it, so this creator consumes the tag itself.
             */
            @JvmField
            val CREATOR: Parcelable.ClassLoaderCreator<FileDocument> = object : ParcelCreator<FileDocument>() {
                override fun createFromParcel(source: Parcel, loader: ClassLoader?): FileDocument {
                    return with(source) {
                        // skip the type tag written first by writeToParcel
                        readString()
                        // Reads fields in writeToParcel order; as? turns a parcelable of another
                        // class into null instead of throwing, while a missing id fails
                        // requireNotNull.
                        FileDocument(
                            id = requireNotNull(readString()),
                            creationDate = readParcelable(loader),
                            description = (readParcelable<Parcelable>(loader) as? LocalizedStringParcelable)?.toEntity(),
                            docPath = readString(),
                            name = (readParcelable<Parcelable>(loader) as? LocalizedStringParcelable)?.toEntity(),
                            provider = readString()?.let { DriveProvider.valueOf(it) },
                            thumbnail = (readParcelable<Parcelable>(loader) as? LocalizedStringParcelable)?.toEntity(),
                            type = readString()?.let { FileSourceType.valueOf(it) },
                            updateDate = readParcelable(loader),
                            documentFiles = requireNotNull(readBundle(loader)).fromBundle(),
                            instanceId = readString()
                        )
                    }
                }

                override fun newArray(size: Int): Array<out FileDocument?> {
                    return arrayOfNulls(size)
                }
            }
        }
    }

    /**
     * Unlike FileDocument, no property has a default, documentFiles may be null and there is no
     * instanceId, so its parcel ends with the bundle.
     */
    data class FolderDocument(
        override val id: String,
        override val creationDate: Instant?,
        override val description: LocalizedString?,
        override val docPath: String?,
        override val name: LocalizedString?,
        override val provider: DriveProvider?,
        override val thumbnail: LocalizedString?,
        override val type: FileSourceType?,
        override val updateDate: Instant?,
        val documentFiles: Map<String, DocumentFile>?
    ) : LocalizedDocument() {
        override fun describeContents(): Int = 0
        /**
         * Same layout as FileDocument minus instanceId, tagged "Folder"; a null documentFiles
         * writes a null bundle, which the reader accepts.
         */
        override fun writeToParcel(dest: Parcel, flags: Int) {
            with(dest) {
                writeString("Folder")
                writeString(id)
                writeParcelable(creationDate, flags)
                writeParcelable(description?.toModel(), flags)
                writeString(docPath)
                writeParcelable(name?.toModel(), flags)
                writeString(provider?.name)
                writeParcelable(thumbnail?.toModel(), flags)
                writeString(type?.name)
                writeParcelable(updateDate, flags)
                writeBundle(documentFiles?.toBundle())
            }
        }


        /**
         * Same selection as FileDocument's, except that a null map is treated like an empty one
         * and yields null.
         */
        private fun findDocumentFileForLanguage(languageProvider: LanguageProvider): DocumentFile? {
            if (documentFiles.isNullOrEmpty()) {
                return null
            } else {
                val matchingLanguages = languageProvider.languages
                    .mapNotNull { documentFiles[it] }
                return matchingLanguages.firstOrNull() ?: documentFiles.values.first()
            }
        }

        private fun findThumbnailNameForLanguage(languageProvider: LanguageProvider): String? {
            val documentFile = findDocumentFileForLanguage(languageProvider)
            return documentFile?.mimeType
        }

        override fun localizedName(languageProvider: LanguageProvider): String? {
            // Only a null or blank resolved name reaches the document file fallback below.
            val folderDocumentName = super.localizedName(languageProvider)
            if (!folderDocumentName.isNullOrBlank()) return folderDocumentName

            // first non-blank document file name, whatever its language
            return documentFiles
                ?.mapNotNull { it.value.name }
                ?.firstOrNull { !it.isBlank() }
        }

        /**
         * True for any non-null path, including an empty string.
         */
        fun hasDocPath() = docPath != null

        fun getIcon(
            context: Context,
            languageProvider: LanguageProvider
        ): Drawable {
            // Same precedence as FileDocument.getIcon but with the FOLDER icon as the last resort.
            val fallbackIcon = type?.getDrawable(context) ?: FileType.FOLDER.icon(context)
            findThumbnailNameForLanguage(languageProvider)?.let {
                val fileType = FileType.fromMimeType(it)
                if (fileType != null) return fileType.icon(context)
            }
            return fallbackIcon
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.ClassLoaderCreator<FolderDocument> = object : ParcelCreator<FolderDocument>() {
                override fun createFromParcel(source: Parcel, loader: ClassLoader?): FolderDocument {
                    return with(source) {
                        // skip the type tag written first by writeToParcel
                        readString()
                        // Mirrors the write order; documentFiles stays null when no bundle was
                        // written.
                        FolderDocument(
                            id = requireNotNull(readString()),
                            creationDate = readParcelable(loader),
                            description = (readParcelable<Parcelable>(loader) as? LocalizedStringParcelable)?.toEntity(),
                            docPath = readString(),
                            name = (readParcelable<Parcelable>(loader) as? LocalizedStringParcelable)?.toEntity(),
                            provider = readString()?.let { DriveProvider.valueOf(it) },
                            thumbnail = (readParcelable<Parcelable>(loader) as? LocalizedStringParcelable)?.toEntity(),
                            type = readString()?.let { FileSourceType.valueOf(it) },
                            updateDate = readParcelable(loader),
                            documentFiles = readBundle(loader)?.fromBundle()
                        )
                    }
                }

                override fun newArray(size: Int): Array<out FolderDocument?> {
                    return arrayOfNulls(size)
                }
            }
        }
    }

    /**
     * Entry point for LocalizedDocument parcels; it picks a subtype creator by the leading tag and
     * throws for any other tag.
     */
    companion object CREATOR : Parcelable.Creator<LocalizedDocument> {
        override fun createFromParcel(parcel: Parcel): LocalizedDocument {
            // peek at the type tag, then rewind so the subtype creator reads it again
            val position = parcel.dataPosition()
            val mainType = requireNotNull(parcel.readString())
            // Rewinding is required because both subtype creators start by reading and discarding
            // the tag; without it they would read id as the tag and shift every later field.
            parcel.setDataPosition(position)
            return when (mainType) {
                "File" -> {
                    FileDocument.CREATOR.createFromParcel(parcel)
                }
                "Folder" -> {
                    FolderDocument.CREATOR.createFromParcel(parcel)
                }
                else -> {
                    // An unknown or garbled tag surfaces as IllegalArgumentException rather than a
                    // partly read object.
                    throw IllegalArgumentException("Unknown LocalizedDocument type: $mainType")
                }
            }
        }

        /**
         * Returns an all-null array of the requested size, as the Parcelable.Creator contract
         * expects.
         */
        override fun newArray(size: Int): Array<LocalizedDocument?> {
            return arrayOfNulls(size)
        }
    }
}
