/*
 * Wraps an API file list tag's id and title, plus documents resolved by the caller, into a
 * FileList content block without changing the list.
 */
package com.calvinor.android.features.base.contentmapping

import com.calvinor.android.features.attachment.model.LocalizedDocument
import com.calvinor.android.features.content.blocks.ContentBlock
import com.calvinor.android.http.model.ApiContentTag

fun ApiContentTag.FileList.toDocumentList(documentList: List<LocalizedDocument>): ContentBlock.FileList {
    return ContentBlock.FileList(id = id, title = title, documentList = documentList)
}
