package com.calvinor.android.features.user.directory.widget

import android.view.View
import com.calvinor.android.widget.BaseViewHolder

/**
 * The simple view holder that does only forward the view to ancestor.
 */
class SimpleViewHolder(view: View) : BaseViewHolder(view)
