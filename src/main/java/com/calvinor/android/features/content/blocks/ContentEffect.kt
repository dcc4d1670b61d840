/*
 * Sealed side-effect type for content screens; NoOp means there is no side effect to run.
 */
package com.calvinor.android.features.content.blocks

sealed class ContentEffect {
    object NoOp : ContentEffect()
}
