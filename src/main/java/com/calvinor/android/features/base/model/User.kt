/*
 * Holds one user's account data as an immutable value. Its companion supplies `Function` selectors
 * that pull the id or the full name from a user, for callers that take a `Function` object rather
 * than a Kotlin lambda.
 */
package com.calvinor.android.features.base.model

import com.calvinor.android.util.function.Function

/**
 * Only `id` is required. Every other field defaults to null, so a `User` can be built from an id
 * alone.
 */
data class User(
    val id: String,
    val accountType: ProviderKind? = null,
    val customerId: String? = null,
    val email: String? = null,
    val firstName: String? = null,
    val lastName: String? = null,
    val fullName: String? = null,
    val profileImageUrl: String? = null,
    val organizationId: String? = null
) {

    // Printed under the name "User"
    override fun toString(): String =
        "User(id=$id, accountType=$accountType, customerId=$customerId, email=$email, firstName=$firstName" +
            ", lastName=$lastName, fullName=$fullName, profileImageUrl=$profileImageUrl)"

    companion object {
        /**
         * Exposes the selector to Java as a static field on User, with no companion getter.
         */
        @JvmField
        val idSelector = object : Function<User, String> {
            override fun apply(it: User) = it.id
        }

        private val nameSelector = object : Function<User, String?> {
            // Yields null whenever `fullName` was left at its default.
            override fun apply(it: User) = it.fullName
        }
    }
}
