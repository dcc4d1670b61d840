/*
 * Action that hands the save-post store a new localized post body.
 */
package com.calvinor.android.features.community.savepost.action

import com.calvinor.android.common2.LocalizedString

data class SetContentAction(
    val localizedContent: LocalizedString,
) : SavePostDependencies
