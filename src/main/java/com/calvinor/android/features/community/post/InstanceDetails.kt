package com.calvinor.android.features.community.post

import com.calvinor.android.common2.LocalizedString

/**
 * Instance details.
 */
data class InstanceDetails(val id: String, val name: LocalizedString?)
