package com.calvinor.android.util

/**
 * Display-name setting that contentmapping's UserMapper reads: when set, a user's full name is
 * shown before "first last". Nothing in the app turns it on, so it stays off.
 */
object ApiUserMapper {
    @JvmField
    var preferFullName: Boolean = false
}
