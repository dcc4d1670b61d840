/*
 * Checks the mapping between UserProfile and the stored DbUserProfile row in both directions. A
 * full profile comes back equal after toDbUser followed by toModelUser. A row with only its ids
 * set reads back with defaults instead of nulls.
 */
package com.calvinor.android.features.user.directory.converters

import com.calvinor.android.features.user.directory.model.ContactField
import com.calvinor.android.features.user.directory.model.ContactType
import com.calvinor.android.features.user.directory.model.UserProfile
import org.junit.Assert.assertEquals
import org.junit.Test

class UserDirectoryMappersTest {

    @Test
    fun storedProfileReadsBackAsTheSameProfile() {
        val contact = ContactField(
            id = "c1", organizationId = "o1", userId = "u1", type = ContactType.MOBILE_PHONE,
            contactId = "+100", url = null, title = null, iconUrl = "icon", preferredContact = true, editable = false
        )
        val profile = UserProfile(id = "u1", organizationId = "o1", email = "u1@example.org", fullName = "Ann Lee", contactFields = listOf(contact))

        // Equality covers the nested contact field, so its type, preferred flag, editable flag and
        // the other values must all survive the round trip.
        assertEquals(profile, profile.toDbUser().toModelUser())
    }

    @Test
    fun storedRowWithoutNameOrFieldsGivesEmptyDefaults() {
        // Only the id and the organization id are set. Every other column is null, including the
        // name and contact columns.
        val row = DbUserProfile("u1", "o1", null, null, null, null, null, null, null, null, null, null, null, null)

        val user = row.toModelUser()

        // A null name in the row becomes an empty full name, and null contact data becomes an
        // empty list, while the id is kept.
        assertEquals("", user.fullName)
        assertEquals(emptyList<ContactField>(), user.contactFields)
        assertEquals("u1", user.id)
    }
}
