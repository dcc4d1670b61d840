/*
 * Checks which attachments a comment draft still allows once it holds an image, and which drafts
 * count as valid for sending.
 */
package com.calvinor.android.translation.attachment

import com.calvinor.android.attachment.action.SaveCommentData
import com.calvinor.android.common2.LocalizedString
import com.calvinor.android.features.attachment.model.DocumentFile
import com.calvinor.android.features.attachment.model.LocalizedDocument
import com.calvinor.android.api.StandInApi.english
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

/** Job 8, comment: what a comment being written may still attach, and when it may be sent. */
class AttachmentRulesTest {

    /**
     * One image document with a single English PNG file behind a content uri.
     */
    private val image = LocalizedDocument.FileDocument(
        id = "img-1",
        documentFiles = mapOf("en" to DocumentFile(null, 10, false, "en", "image/png", "a.png", null, null, "content://a", null, 10))
    )

    @Test
    fun anImageShutsOutFilesLinksAndLinkDetection() {
        val empty = SaveCommentData()
        // An empty draft allows every attachment kind and link detection.
        assertTrue(empty.canAttachFile() && empty.canAttachImage() && empty.canAttachLink() && empty.canDetectLink())

        // copy changes only the image list, so any flag that turns false is caused by the image.
        val withImage = empty.copy(images = listOf(image))
        // Another image is still allowed.
        assertTrue(withImage.canAttachImage())
        assertFalse(withImage.canAttachFile())
        assertFalse(withImage.canAttachVideo())
        assertFalse(withImage.canAttachLink())
        assertFalse(withImage.canDetectLink())
    }

    @Test
    fun onlyTextMakesACommentValid() {
        // Only an image and no text is not valid.
        assertFalse(SaveCommentData(images = listOf(image)).isValid(english))
        // Text that is empty in English is not valid either.
        assertFalse(SaveCommentData(content = LocalizedString(mapOf("en" to ""))).isValid(english))
        assertTrue(SaveCommentData(content = LocalizedString(mapOf("en" to "Nice"))).isValid(english))
    }
}
