/*
 * Converts between the User model and its simplified database view, renaming the profile picture
 * field in both directions.
 */
package com.calvinor.android.features.base.mapping

import com.calvinor.android.features.base.model.User
import com.calvinor.android.features.user.directory.converters.DbUserSimpleView

/**
 * The organization ID comes from the parameter, not from the user. A user with organizationId "a"
 * that is saved with "b" therefore reads back with "b".
 */
fun User.toDbSimpleUser(ensuredCustomerId: String): DbUserSimpleView =
        DbUserSimpleView(
                userId = id,
                organizationId = ensuredCustomerId,
                email = email,
                fullName = fullName,
                firstName = firstName,
                lastName = lastName,
                profilePictureUrl = profileImageUrl
        )

/**
 * fullName is copied as stored and is not rebuilt from the first and last names.
 */
fun DbUserSimpleView.toUserModel(): User {
    return User(
            id = userId,
            email = email,
            firstName = firstName,
            lastName = lastName,
            fullName = fullName,
            organizationId = organizationId,
            profileImageUrl = profilePictureUrl
    )
}
