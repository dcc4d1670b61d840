/*
 * Content for an empty or error view: a title, an optional subtitle, an icon, and an optional
 * action label with its callback.
 */
package com.calvinor.android.widget

import androidx.annotation.DrawableRes
import com.calvinor.android.common2.ResourceOrString

data class EmptyOrError(
        val title: ResourceOrString,
        val subtitle: ResourceOrString?,
        @DrawableRes val iconResId: Int?,
        val action: ResourceOrString? = null,
        val actionCallback: (() -> Unit)? = null
)
