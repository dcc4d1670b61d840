/*
 * Adds the state_read drawable state while read is true, so state-list drawables can choose a read
 * image. After changing read, refreshDrawableState must be called for the change to show.
 */
package com.calvinor.android.features.chat.widget

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import com.clarins.inside.android.R

/**
 * An image able to change its drawable according to a chat message state.
 */
class ConversationStateImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr) {

    private val readDrawableState = intArrayOf(R.attr.state_read)

    var read: Boolean = false

    override fun onCreateDrawableState(extraSpace: Int): IntArray {
        // Asks for extra slots so the merge has room for the read state.
        val drawableState = super.onCreateDrawableState(extraSpace + 2)

        if (read) {
            mergeDrawableStates(drawableState, readDrawableState)
        }

        return drawableState
    }
}
