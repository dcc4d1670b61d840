/*
 * Result of an organization fetch: Success with the Organization, Error with a message, or Empty
 * with no data.
 */
package com.calvinor.android.features.authentication.login

import com.calvinor.android.features.base.model.Organization

/**
 * Wrapper class for organization results.
 */
sealed class OrganizationResult {
    data class Success(
      val organization: Organization
    ) : OrganizationResult()

    data class Error(val errorMsg: String) : OrganizationResult()

    object Empty : OrganizationResult()
}
