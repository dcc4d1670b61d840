/*
 * Singleton PrivateEvent for a sharer success; it holds no state.
 */
package com.calvinor.android.tracking

object SharerSuccessEvent : PrivateEvent()
