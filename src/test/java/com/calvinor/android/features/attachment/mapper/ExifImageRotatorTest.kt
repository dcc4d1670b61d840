/*
 * Checks that ExifImageRotator turns a JPEG whose EXIF orientation asks for a quarter turn into an
 * upright copy, and passes an already upright photo through untouched. photo() writes a small JPEG
 * to the cache, stamps its EXIF orientation and camera make, and wraps its file URI in a
 * DocumentFile. Each test hands that DocumentFile to uploadAttachment, then inspects either the
 * rewritten file under filesDir/media or the identity of the object returned.
 */
package com.calvinor.android.features.attachment.mapper

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import androidx.exifinterface.media.ExifInterface
import com.calvinor.android.content.Clock
import com.calvinor.android.features.attachment.domain.MediaService
import com.calvinor.android.features.attachment.model.DocumentFile
import com.calvinor.android.util.LocaleDateFormats
import com.calvinor.android.util.SystemLocaleProvider
import com.calvinor.android.util.SystemTimeFormatSettings
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.GraphicsMode
import java.io.File
import java.lang.reflect.Proxy

/** A picked photo whose EXIF says "turn a quarter" is uploaded as an upright copy. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ExifImageRotatorTest {

    private val context = RuntimeEnvironment.getApplication()

    /**
     * The MediaService is a proxy whose every method throws, so any call uploadAttachment makes to
     * the service on these paths fails the test; the clock always reads zero.
     */
    private val rotator = ExifImageRotator(
        context,
        context.contentResolver,
        LocaleDateFormats(SystemLocaleProvider(), SystemTimeFormatSettings(context)),
        Clock { 0L },
        Proxy.newProxyInstance(javaClass.classLoader, arrayOf(MediaService::class.java)) { _, _, _ ->
            error("nothing is sent to the media service here")
        } as MediaService
    )

    private fun photo(orientation: Int): DocumentFile {
        val file = File(context.cacheDir, "photo.jpg")
        // A 40 by 20 bitmap, so after a quarter turn the copy must decode as 20 by 40, which is
        // what the first test checks.
        file.outputStream().use { Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it) }
        // The orientation and make are written after compressing because saveAttributes rewrites
        // the EXIF block of the file already on disk; every call overwrites the same photo.jpg.
        ExifInterface(file.path).apply {
            setAttribute(ExifInterface.TAG_ORIENTATION, orientation.toString())
            setAttribute(ExifInterface.TAG_MAKE, "Cam")
            saveAttributes()
        }
        return DocumentFile(null, null, false, "en", "image/jpeg", "photo.jpg", null, "image", Uri.fromFile(file).toString(), null, null)
    }

    @Test
    fun quarterTurnedPhotoIsRewrittenUpright() {
        val uploaded = rotator.uploadAttachment(photo(ExifInterface.ORIENTATION_ROTATE_90))

        // The copy keeps the source name with a _rotated suffix, and the make tag is read back
        // later to show that EXIF other than orientation survives the rewrite.
        assertTrue(uploaded.url!!.endsWith("photo_rotated.jpg"))
        val rotated = File(File(context.filesDir, "media"), "photo_rotated.jpg")
        val bitmap = rotated.inputStream().use { BitmapFactory.decodeStream(it) }
        assertEquals(20, bitmap.width)
        assertEquals(40, bitmap.height)
        val exif = ExifInterface(rotated.path)
        assertEquals(ExifInterface.ORIENTATION_NORMAL, exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, -1))
        assertEquals("Cam", exif.getAttribute(ExifInterface.TAG_MAKE))
    }

    @Test
    fun uprightPhotoIsUploadedAsItIs() {
        val photo = photo(ExifInterface.ORIENTATION_NORMAL)
        // assertSame rather than assertEquals: an upright photo must come back as the very
        // instance passed in, with no copy made.
        assertSame(photo, rotator.uploadAttachment(photo))
    }
}
