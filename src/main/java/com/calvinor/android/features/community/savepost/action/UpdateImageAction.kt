/*
 * Action carrying an updated image, typed as FileDocument, to the store.
 */
package com.calvinor.android.features.community.savepost.action

import com.calvinor.android.features.attachment.model.LocalizedDocument

data class UpdateImageAction(
    val localizedDocument: LocalizedDocument.FileDocument
) : SavePostDependencies
