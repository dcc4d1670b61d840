package com.calvinor.android.features.content.blocks

/**
 * Actions of the content details' mandatory read: Load records that the user has read the content.
 */
sealed class MandatoryReadAction {
    object Load : MandatoryReadAction()
}
