/*
 * Holds a reduced user record with ids, names, email and picture URL, of which only the two ids
 * are required.
 */
package com.calvinor.android.features.user.directory.converters

data class DbUserSimpleView(
   val userId: String,
   val organizationId: String,
   val email: String?,
   val fullName: String?,
   val firstName: String?,
   val lastName: String?,
   val profilePictureUrl: String?
) {
   /**
    * Labels carry a userSimple_ prefix, and trimMargin removes the literal's indentation up to
    * each pipe.
    */
   override fun toString(): String = """
  |DbUserSimpleView [
  |  userSimple_user_id: $userId
  |  userSimple_organization_id: $organizationId
  |  userSimple_email: $email
  |  userSimple_full_name: $fullName
  |  userSimple_first_name: $firstName
  |  userSimple_last_name: $lastName
  |  userSimple_profile_picture_url: $profilePictureUrl
  |]
""".trimMargin()
}
