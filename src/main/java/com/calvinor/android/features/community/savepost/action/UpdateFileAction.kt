/*
 * Action carrying an updated FileDocument attachment to the save-post store.
 */
package com.calvinor.android.features.community.savepost.action

import com.calvinor.android.features.attachment.model.LocalizedDocument

data class UpdateFileAction(
    val localizedDocument: LocalizedDocument.FileDocument
) : SavePostDependencies
