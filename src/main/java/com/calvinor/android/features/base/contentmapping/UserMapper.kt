package com.calvinor.android.features.base.contentmapping

import com.calvinor.android.common2.UserNameFormatter
import com.calvinor.android.features.base.model.ProviderKindConverter
import com.calvinor.android.features.base.model.User
import com.calvinor.android.http.model.ApiUser
import com.calvinor.android.util.ApiUserMapper
import com.calvinor.android.util.function.Function

/**
 * A converter implementation of the function to apply mapping [User].
 */
fun userConverter(userImageUrlBuilder: UserNameFormatter): Function<ApiUser, User> {
    return object : Function<ApiUser, User> {
        override fun apply(apiUser: ApiUser): User = apiUser.toUser(userImageUrlBuilder)
    }
}

/**
 * The mapping as its callers name it: `UserMapper.toUser(apiUser, formatter)`, `UserMapper.userConverter(formatter)`.
 */
object UserMapper {
    @JvmStatic
    fun toUser(apiUser: ApiUser, userImageUrlBuilder: UserNameFormatter?): User = apiUser.toUser(userImageUrlBuilder)

    @JvmStatic
    fun userConverter(userImageUrlBuilder: UserNameFormatter): Function<ApiUser, User> =
        com.calvinor.android.features.base.contentmapping.userConverter(userImageUrlBuilder)
}

/**
 * A null formatter leaves profileImageUrl null.
 */
fun ApiUser.toUser(userImageUrlBuilder: UserNameFormatter?): User {
    return User(
        id = resolvedId,
        accountType = ProviderKindConverter.toProviderKind(accountType),
        customerId = customerId,
        email = email,
        firstName = firstName,
        lastName = lastName,
        fullName = buildDisplayName(this),
        profileImageUrl = userImageUrlBuilder?.format(this)
    )
}

/**
 * Never returns null; priority is full name (only when preferFullName is set), then "first last",
 * then whichever single name is non-blank, else "".
 */
private fun buildDisplayName(user: ApiUser): String {
    // If full name is preferred and available, use it.
    val fullName = user.fullName
    if (fullName.isNullOrBlank().not() && ApiUserMapper.preferFullName) {
        // The non-blank check above guarantees fullName is non-null here.
        return fullName!!
    }

    val firstName = user.firstName
    val lastName = user.lastName

    // Otherwise, if both first and last name are available, use them.
    if (firstName.isNullOrBlank().not() && lastName.isNullOrBlank().not()) {
        // With first "Ada" and last "Lovelace" this yields "Ada Lovelace"; the names are not
        // trimmed.
        return "$firstName $lastName"
    }

    // Otherwise, use what's available, first or last name, whichever is non-blank.
    if (firstName.isNullOrBlank().not()) return firstName!!
    if (lastName.isNullOrBlank().not()) return lastName!!

    // If everything is empty, simply return an empty string.
    return ""
}
