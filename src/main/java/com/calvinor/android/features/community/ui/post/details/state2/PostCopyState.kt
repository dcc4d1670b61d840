/*
 * Two-case copy status, Idle or Success, exposed as a State. The base toString returns
 * "PostCopyState", and each object appends its own name, so Success prints
 * "PostCopyState.Success".
 */
package com.calvinor.android.features.community.ui.post.details.state2

import com.calvinor.android.common3.State

sealed class PostCopyState : State {
    object Idle : PostCopyState() {
        override fun toString(): String {
            return super.toString() + ".Idle"
        }
    }
    object Success : PostCopyState() {
        override fun toString(): String {
            return super.toString() + ".Success"
        }
    }
    override fun toString(): String {
        return "PostCopyState"
    }
}
