/*
 * Shows a notice stating how many communities a post is shared to, and only when that number is at
 * least 2. The merge layout is inflated straight into this ConstraintLayout, so its text view is a
 * direct child.
 */
package com.calvinor.android.features.community.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.clarins.inside.android.R
import com.calvinor.android.widget.setVisibleOrGone

class SavePostCommentInfoView @JvmOverloads constructor(context: Context,
                                                        attrs: AttributeSet? = null,
                                                        defStyleAttr: Int = 0)
    : ConstraintLayout(context, attrs, defStyleAttr) {
    private val infoText: TextView

    init {
        LayoutInflater.from(context)
                .inflate(R.layout.view_merge_save_comment_info, this, true)
        infoText = findViewById(R.id.save_comment_info_text)
    }

    fun showShareCount(shareNumber: Int) {
        setVisibleOrGone(shareNumber >= 2)
        if (visibility == VISIBLE) {
            // For a count of 3, the plural form chosen for 3 is formatted with 3 and inserted into
            // the info sentence; below 2 the text is not updated.
            val communities = resources.getQuantityString(R.plurals.ui_communities_count, shareNumber, shareNumber)
            infoText.text = resources.getString(R.string.ui_save_comment_info_text, communities)
        }
    }
}
