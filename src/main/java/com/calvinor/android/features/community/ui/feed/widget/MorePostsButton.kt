/*
 * Extended floating action button labelled with the number of new posts; its ThemeViewBinder is
 * bound on attach and released on detach, so the binding lasts only while the view is in a window.
 */
package com.calvinor.android.features.community.ui.feed.widget

import android.content.Context
import android.util.AttributeSet
import com.clarins.inside.android.R
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton
import com.calvinor.android.util.theme.ThemeEngine
import com.calvinor.android.util.theme.ThemeViewBinder

class MorePostsButton
@JvmOverloads
constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    ExtendedFloatingActionButton(context, attrs, defStyleAttr) {

    private val newPostsTracker: ThemeViewBinder = ThemeViewBinder(ThemeEngine.getInstance(context))

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        newPostsTracker.bindTagged(this)
    }

    override fun onDetachedFromWindow() {
        newPostsTracker.unbind()
        super.onDetachedFromWindow()
    }

    fun setPostCount(newPostCount: Int) {
        // A positive count picks the plural form and also fills its placeholder, so 3 selects and
        // formats the form for 3; zero or a negative count shows the undefined text.
        text = if (newPostCount > 0) {
            resources.getQuantityString(R.plurals.ui_feed_new_post, newPostCount, newPostCount)
        } else {
            resources.getString(R.string.ui_feed_new_post_undefined)
        }
    }
}
