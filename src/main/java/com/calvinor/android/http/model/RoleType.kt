package com.calvinor.android.http.model

/**
 * A social role of a user. No caller names a role, so none is listed here.
 */
enum class RoleType
