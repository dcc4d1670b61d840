package com.calvinor.android.features.attachment.model

/**
 * A media or document could not be uploaded or saved; checked for the Java callers that catch it.
 */
class UploadMediaException @JvmOverloads constructor(
    message: String,
    cause: Throwable? = null
) : Exception(message, cause) {

    companion object {
        /**
         * Names the file of a localized document that failed, so the caller can tell which one.
         */
        fun forFile(fileName: String?, url: String?, language: String, cause: Throwable) =
            UploadMediaException("Impossible to upload file $fileName ($language) from $url", cause)

        fun forImage(url: String?, language: String, cause: Throwable) =
            UploadMediaException("Impossible to upload image ($language) from $url", cause)
    }
}
