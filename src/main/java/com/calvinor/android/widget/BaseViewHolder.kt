package com.calvinor.android.widget

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Base of the app's recycler view holders.
 */
abstract class BaseViewHolder(view: View) : RecyclerView.ViewHolder(view)
