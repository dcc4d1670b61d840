package com.calvinor.android.util

/**
 * How users' names are shown: the full name when it is preferred and set, else first and last name.
 */
object ApiUserMapper {
    @JvmField
    var preferFullName: Boolean = false
}
