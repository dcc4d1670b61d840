/*
 * Makes an upright JPEG copy of an image whose EXIF orientation marks it as turned, and points the
 * document's url at that copy. It also turns localized documents into API documents, uploading any
 * files that are not yet present. uploadAttachment reads the tags through readExif and
 * readOrientation, filters them with needsRotation, decodes and turns the pixels in
 * decodeRotatedBitmap, then saves through writeRotatedImage. A null at any of these steps leaves
 * the input DocumentFile unchanged. toLocalizedDocuments converts folders and complete files
 * directly, builds one Media per other file through buildImageMedia and toImageFile, and sends all
 * of those in a single saveMedia call.
 */
package com.calvinor.android.features.attachment.mapper

import android.content.ContentResolver
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.net.Uri
import androidx.core.content.FileProvider
import androidx.exifinterface.media.ExifInterface
import com.calvinor.android.content.Clock
import com.calvinor.android.features.attachment.model.DocumentFile
import com.calvinor.android.features.attachment.model.LocalizedDocument
import com.calvinor.android.features.attachment.model.UploadMediaException
import com.calvinor.android.features.attachment.domain.MediaService
import com.calvinor.android.features.attachment.domain.MediaUploader
import com.calvinor.android.http.model.ApiLocalizedDocument
import com.calvinor.android.http.model.ApiMediaFile
import com.calvinor.android.http.model.request.MediaSaveMultiRequest.Media
import com.calvinor.android.provider.MediaFiles
import com.calvinor.android.util.DateTimeFormatProvider
import com.calvinor.android.util.FileNames
import java.io.File
import java.io.FileNotFoundException
import java.io.IOException
import timber.log.Timber

class ExifImageRotator(
    private val context: Context,
    private val contentResolver: ContentResolver,
    private val dateTimeFormatProvider: DateTimeFormatProvider,
    private val timeProvider: Clock,
    private val mediaPickerRepository: MediaService
) : MediaUploader {

    // Rotation in degrees for the EXIF orientation values 3, 6 and 8
    private fun orientationToDegrees(orientation: Int): Int = when (orientation) {
        3 -> 180
        6 -> 90
        8 -> 270
        else -> 0
    }

    /**
     * Accepts exactly the values that orientationToDegrees maps to a nonzero angle, so the -1
     * default from readOrientation leaves the image untouched. So do normal orientation and the
     * mirrored values 2, 4, 5 and 7.
     */
    private fun needsRotation(orientation: Int): Boolean = orientation == 3 ||
        orientation == 8 ||
        orientation == 6

    private fun rotateBitmap(inputBitmap: Bitmap, orientation: Int): Bitmap {
        val matrix = Matrix()
        matrix.setRotate(orientationToDegrees(orientation).toFloat())
        // With a rotation matrix, createBitmap sizes the result to the turned bounds, so a
        // 4000×3000 source turned by 90 degrees yields a 3000×4000 bitmap. The true flag enables
        // filtering while sampling.
        return Bitmap.createBitmap(inputBitmap, 0, 0, inputBitmap.width, inputBitmap.height, matrix, true)
    }

    /**
     * Returns the exif tags read from the stream, or null when the stream cannot be opened or
     * read, and no rotation is attempted then.
     */
    private fun readExif(uri: Uri): ExifInterface? = try {
        // use closes the stream once ExifInterface has parsed it. If openInputStream returns null,
        // the whole expression is null and uploadAttachment keeps the document as it is.
        contentResolver.openInputStream(uri)
            ?.use { inputStream ->
                ExifInterface(inputStream)
            }
    } catch (e: FileNotFoundException) {
        Timber.d(e, "Unable to read file at %s", uri)
        null
    } catch (e: IOException) {
        Timber.d(e, "Unable to read exif from image at %s", uri)
        null
    }

    /**
     * Opens the uri a second time because the stream read by readExif is already consumed and
     * closed. Returns null when the stream can't be opened, when decodeStream can't decode it, or
     * on any IOException, which includes FileNotFoundException.
     */
    private fun decodeRotatedBitmap(displayUri: Uri, orientation: Int): Bitmap? {
        try {
            contentResolver.openInputStream(displayUri)
                ?.use { inputStream ->
                    val originalBitmap = BitmapFactory.decodeStream(inputStream)
                    if (originalBitmap != null) {
                        // This return is a non-local return from the inline use block, and use
                        // still closes the stream before the method exits.
                        return rotateBitmap(originalBitmap, orientation)
                    }
                }
        } catch (e: IOException) {
            Timber.d(e, "Unable to read file at %s", displayUri)
        }
        return null
    }

    private fun rotatedFileName(fileName: String): String {
        val extensionWithDot = FileNames.getExtension(fileName)
        // The "_rotated" suffix goes between the base name and the extension that FileNames
        // reports. A null or blank extension is replaced by ".jpeg", so the result always ends in
        // an extension.
        return FileNames.removeExtension(fileName) + "_rotated" + if (extensionWithDot.isNullOrBlank()) {
            ".jpeg"
        } else {
            extensionWithDot
        }
    }

    private fun readOrientation(exif: ExifInterface): Int =
        exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, -1)

    private fun writeRotatedImage(
        exif: ExifInterface,
        fileName: String?,
        rotatedBitmap: Bitmap
    ): File? {
        run {
            // A null or blank name gets a generated file name with the "_rotated" suffix, built
            // from the clock and date format. Any other name goes through rotatedFileName.
            val outputFile = if (fileName.isNullOrBlank()) {
                MediaFiles.getImageFileWithSuffix(context, dateTimeFormatProvider, timeProvider, "_rotated")
            } else {
                MediaFiles.getMediaFile(context, rotatedFileName(fileName))
            }
            try {
                // The bitmap is written as JPEG at full quality, then its EXIF block: the tags read
                // from the source file are reused, so the written copy keeps its other metadata.
                outputFile.outputStream().use {
                    rotatedBitmap.compress(Bitmap.CompressFormat.JPEG, JPEG_QUALITY, it)
                }
                // This must run after use has closed the output stream, because ExifInterface
                // reads the finished JPEG from the path and saveAttributes rewrites that same file
                // in place.
                ExifInterface(outputFile.absolutePath).apply {
                    // getAttribute returns null for tags the source lacks, so only the tags that
                    // are present are copied, and absent ones stay unset.
                    KEPT_TAGS.forEach { tag -> exif.getAttribute(tag)?.let { setAttribute(tag, it) } }
                    // The pixels are already rotated, so the orientation is reset to 1 (normal)
                    setAttribute(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL.toString())
                    saveAttributes()
                }
            } catch (e: IOException) {
                Timber.d(e, "Unable to write exif and image")
                // A null here makes uploadAttachment keep the original url.
                return null
            }
            return outputFile
        }
    }

    override fun uploadAttachment(documentFile: DocumentFile): DocumentFile {
        // Uploaded documents are returned without opening their uri.
        if (documentFile.isUploaded) {
            return documentFile
        }

        val displayUri = Uri.parse(documentFile.displayUrl)
        var newDocumentFile: DocumentFile = documentFile
        // Only url changes on success, while displayUrl keeps pointing at the source image. Each
        // null along this chain leaves newDocumentFile equal to the input.
        readExif(displayUri)
            ?.also { exif ->
                val orientation = readOrientation(exif)

                if (needsRotation(orientation)) {
                    decodeRotatedBitmap(displayUri, orientation)
                        ?.let { rotatedBitmap ->
                            writeRotatedImage(exif, documentFile.name, rotatedBitmap)
                                ?.also { outputFile ->
                                    newDocumentFile = documentFile.copy(
                                        url = FileProvider.getUriForFile(context, MediaFiles.mediaAuthority, outputFile)
                                            .toString()
                                    )
                                }
                        }
                }
            }

        return newDocumentFile
    }

    override fun toLocalizedDocuments(localizedDocuments: List<LocalizedDocument>?): List<ApiLocalizedDocument> {
        // Null or empty input returns an empty list without calling mediaPickerRepository.
        if (localizedDocuments.isNullOrEmpty()) {
            return emptyList()
        }

        val alreadyUploadedDocuments: MutableList<ApiLocalizedDocument> = mutableListOf()
        val apiMediaToSave: MutableList<Media> = mutableListOf()

        localizedDocuments.forEach { localizedDocument ->
            when (localizedDocument) {
                is LocalizedDocument.FolderDocument -> {
                    val apiLocalizedDocumentFromFolder = localizedDocument.toApiLocalizedDocumentFromFolder()
                    alreadyUploadedDocuments.add(apiLocalizedDocumentFromFolder)
                }
                is LocalizedDocument.FileDocument -> {
                    if (localizedDocument.allDocumentFilesPresent()) {
                        val apiLocalizedDocumentFromFile = localizedDocument.toApiLocalizedDocumentFromFile()
                        alreadyUploadedDocuments.add(apiLocalizedDocumentFromFile)
                    } else {
                        // buildImageMedia uploads every file of this document synchronously, so
                        // each upload finishes before the next document is examined.
                        val apiMedia = buildImageMedia(localizedDocument)
                        apiMediaToSave.add(apiMedia)
                    }
                }
            }
        }

        if (apiMediaToSave.isNotEmpty()) {
            // All pending Media go in one call. Their results are appended after the directly
            // converted documents, so the output order can differ from the input order.
            mediaPickerRepository.saveMedia(apiMediaToSave)
                .map {
                    it.toApiLocalizedDocument()
                }
                .also {
                    alreadyUploadedDocuments.addAll(it)
                }
        }

        if (alreadyUploadedDocuments.isEmpty()) {
            // Reached only with a non-empty input that produced nothing, for example when
            // saveMedia returns an empty list and there are no folders or complete files.
            throw UploadMediaException("No ApiLocalizedDocument saved to Media Picker")
        }

        return alreadyUploadedDocuments
    }

    /**
     * Throws UploadMediaException for null or empty documentFiles. requireNotNull throws
     * IllegalArgumentException for a null instanceId, and that check runs only after every image
     * has been uploaded.
     */
    private fun buildImageMedia(localizedDocument: LocalizedDocument.FileDocument): Media {
        val documentFiles = localizedDocument.documentFiles
        if (documentFiles.isNullOrEmpty()) {
            throw UploadMediaException("Trying to upload a LocalizedDocument.File without any images")
        }

        val images: MutableList<ApiMediaFile> = mutableListOf()

        // The key of each entry is ignored, and the files are uploaded one at a time in iteration
        // order.
        for ((_, documentFile) in documentFiles) {
            images.add(toImageFile(documentFile))
        }

        return Media(
            localizedDocument.description,
            images,
            requireNotNull(localizedDocument.instanceId),
            localizedDocument.name
        )
    }

    /**
     * Uploads a [DocumentFile] through [mediaPickerRepository] and blocks until the upload is done.
     */
    private fun toImageFile(documentFile: DocumentFile): ApiMediaFile {
        val language = documentFile.lang
        val displayUrl = documentFile.displayUrl
        val localUri = Uri.parse(displayUrl)

        return try {
            mediaPickerRepository.uploadFile(localUri, language, documentFile.name)
        } catch (e: UploadMediaException) {
            // Rethrows with displayUrl and language so the failing image can be identified,
            // passing the original exception along.
            throw UploadMediaException.forImage(displayUrl, language, e)
        }
    }

    companion object {
        /**
         * 100 is the top of the 0–100 quality range that Bitmap.compress accepts.
         */
        private const val JPEG_QUALITY = 100

        /** Tags of the source image that the rotated copy keeps. */
        private val KEPT_TAGS = listOf(
            ExifInterface.TAG_DATETIME, ExifInterface.TAG_DATETIME_ORIGINAL, ExifInterface.TAG_MAKE,
            ExifInterface.TAG_MODEL, ExifInterface.TAG_GPS_LATITUDE, ExifInterface.TAG_GPS_LATITUDE_REF,
            ExifInterface.TAG_GPS_LONGITUDE, ExifInterface.TAG_GPS_LONGITUDE_REF
        )
    }
}
