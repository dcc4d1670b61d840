package com.calvinor.android.features.authentication.login

import com.calvinor.android.features.authentication.model.TermsAndConditions

/**
 * Wrapper class for terms and conditions results.
 */
sealed class TermsResult {
    /**
     * Holds the terms and conditions that were fetched.
     */
    data class Success(
      val termsAndConditions: TermsAndConditions
    ) : TermsResult()

    /**
     * Carries the message of a failed terms and conditions request.
     */
    data class Error(val errorMsg: String) : TermsResult()
}
