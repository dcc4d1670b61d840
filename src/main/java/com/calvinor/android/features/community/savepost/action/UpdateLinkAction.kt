/*
 * Action carrying an updated Link attachment to the save-post store.
 */
package com.calvinor.android.features.community.savepost.action

import com.calvinor.android.features.attachment.model.Link

data class UpdateLinkAction(
    val localizedLink: Link
) : SavePostDependencies
