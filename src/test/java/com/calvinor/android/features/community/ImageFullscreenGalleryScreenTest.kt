/*
 * Launches ImageFullscreenGalleryActivity under Robolectric with HiltTestApp, whose inject hook
 * fills the activity's fields by hand. It then inspects the RecyclerView that pages through the
 * images. The injector list and the hook are assigned before the activity is built, so they are in
 * place when the activity is created.
 */
package com.calvinor.android.features.community

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.calvinor.android.hilt.HiltTestApp
import com.calvinor.android.hilt.SignedInScreens
import com.clarins.inside.android.R
import com.squareup.picasso.Picasso
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** Job 11, an image gallery: a tapped image opens full screen among its siblings, one image a page, on the tapped one. */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35], application = HiltTestApp::class)
class ImageFullscreenGalleryScreenTest {

    @Test
    fun theGalleryOpensOnTheTappedImage() {
        val context = RuntimeEnvironment.getApplication()
        HiltTestApp.injectors = listOf(ImageFullscreenGalleryInjector::class.java)
        // Only the gallery activity gets its fields set; any other injection target passes through
        // untouched.
        HiltTestApp.inject = { target ->
            if (target is ImageFullscreenGalleryActivity) {
                target.authStateMachine = SignedInScreens.signedIn(SignedInScreens.owners("u-alice", "Alice Martin"))
                target.preferenceStore = SignedInScreens.unused()
                target.screenTracker = SignedInScreens.unused()
                target.imageLoader = Picasso.Builder(context).build()
            }
        }
        val urls = listOf("a", "b", "c").map { "http://127.0.0.1:9/$it.png" }
        // Index 2 selects the third of the three URLs as the tapped image.
        val activity = Robolectric.buildActivity(ImageFullscreenGalleryActivity::class.java,
            ImageFullscreenGalleryActivity.createIntent(context, 2, urls)).setup().get()

        val pages = activity.findViewById<RecyclerView>(R.id.content)
        SignedInScreens.texts(pages)
        assertEquals(3, pages.adapter!!.itemCount)
        // The first fully visible position being 2 means the list starts on the tapped image with
        // a single page filling the view.
        assertEquals(2, (pages.layoutManager as LinearLayoutManager).findFirstCompletelyVisibleItemPosition())
    }
}
