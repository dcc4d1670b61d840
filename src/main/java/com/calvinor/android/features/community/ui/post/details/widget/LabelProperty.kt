/*
 * Exposes a reflective reference to the label property of Tag.
 */
package com.calvinor.android.features.community.ui.post.details.widget

import com.calvinor.android.features.community.post.Tag
import kotlin.reflect.KProperty1

internal val labelProperty: KProperty1<Tag, String> = Tag::label
