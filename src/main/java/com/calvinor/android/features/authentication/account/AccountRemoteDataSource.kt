/*
 * Loads an organization and a user account over the REST API and returns each outcome as a success
 * or error result, never as a thrown IOException. Both lookups follow one pattern: a successful
 * body is mapped to a model, a server error becomes an error result with a localized message, and
 * an IOException becomes a network error result.
 */
package com.calvinor.android.features.authentication.account

import android.content.Context
import com.clarins.inside.android.R
import com.calvinor.android.api.RestApiService
import com.calvinor.android.common2.UserNameFormatter
import com.calvinor.android.features.authentication.login.AccountRepository
import com.calvinor.android.features.authentication.login.AccountResult
import com.calvinor.android.features.authentication.login.OwnerResult
import com.calvinor.android.http.model.request.CustomerGetRequest
import com.calvinor.android.http.model.request.UserGetRequest
import com.calvinor.android.http.model.response.ApiCustomerResponse
import com.calvinor.android.http.model.response.ApiUserResponse
import java.io.IOException

class AccountRemoteDataSource(private val context: Context,
                            private val apiClient: RestApiService,
                            private val userImageUrlBuilder: UserNameFormatter) : AccountRepository {

    /**
     * The try/catch is the expression body, so its value is the returned OwnerResult.
     */
    override fun getProvider(organizationId: String) = try {
        val response = apiClient.getCustomer(
            CustomerGetRequest(id = organizationId),
            ApiCustomerResponse.FIELDS)
        // On success the customer is converted to the model with toModel. Otherwise
        // errorMessage may return null, in which case the generic client string is used.
        if (response.isSuccessful) OwnerResult.Success(response.body().customer.toModel())
        else OwnerResult.Error(response.errorMessage(context) ?: context.getString(R.string.ui_error_genericClient))
    } catch (e: IOException) {
        // Only IOException is caught; any other exception from the request or from toModel reaches
        // the caller.
        OwnerResult.Error(context.getString(R.string.ui_error_network))
    }

    override fun getAccount(accountId: String): AccountResult {
        return try {
            // The FIELDS constant goes with the id, as in getProvider.
            val response = apiClient.getUser(UserGetRequest(id = accountId), ApiUserResponse.FIELDS)
            // The formatter passed in is used by toModel while building the account.
            if (response.isSuccessful) AccountResult.Success(response.body().user.toModel(userImageUrlBuilder))
            else AccountResult.Error(response.errorMessage(context) ?: context.getString(R.string.ui_error_genericClient))
        } catch (e: IOException) {
            // Same handling as getProvider: only an IOException becomes the network error message.
            AccountResult.Error(context.getString(R.string.ui_error_network))
        }
    }
}
