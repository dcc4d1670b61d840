/*
 * Action that hands the save-post store a new localized post title.
 */
package com.calvinor.android.features.community.savepost.action

import com.calvinor.android.common2.LocalizedString

data class SetTitleAction(
    val localizedTitle: LocalizedString,
) : SavePostDependencies
