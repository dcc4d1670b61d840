package com.calvinor.android.features.app.directory.adapter

import android.view.View
import com.calvinor.android.widget.BaseViewHolder

/**
 * Component responsible of web app placeholders display.
 */
class AppDirectoryPlaceholderViewHolder(view: View) : BaseViewHolder(view)
