/*
 * Holds one contact entry for a user in an organization, with optional contact id, link, title and
 * icon, and preferred and editable flags.
 */
package com.calvinor.android.features.user.directory.model

import com.calvinor.android.common2.LocalizedText

data class ContactField(
    val id: String,
    val organizationId: String,
    val userId: String,
    val type: ContactType,
    val contactId: String?,
    val url: String?,
    val title: LocalizedText?,
    val iconUrl: String?,
    val preferredContact: Boolean,
    val editable: Boolean
)
