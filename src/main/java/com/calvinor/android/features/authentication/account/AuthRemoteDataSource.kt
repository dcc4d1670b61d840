/*
 * Fetches an account's user and its organization's customer settings from the REST service, using
 * the caller's token and base URL. Each call returns a result type instead of throwing. A
 * successful response is mapped to models. A failed response carries the server's error message,
 * or a generic client message when there is none. An IOException becomes the network error
 * message. The customer-settings call also writes the response to local storage through
 * CustomerBatchUpdate before the result is built.
 */
package com.calvinor.android.features.authentication.account

import android.content.ContentResolver
import android.content.Context
import com.clarins.inside.android.R
import com.calvinor.android.api.RestApiService
import com.calvinor.android.common2.UserNameFormatter
import com.calvinor.android.features.authentication.login.LoginAccountResult
import com.calvinor.android.features.authentication.login.AuthRequestFactory
import com.calvinor.android.features.authentication.login.CustomerSettingsResult
import com.calvinor.android.features.base.contentmapping.toCustomer
import com.calvinor.android.http.model.request.OrganizationGetRequest
import com.calvinor.android.http.model.response.ApiCustomerResponse
import com.calvinor.android.http.model.response.ApiUserResponse
import com.calvinor.android.sync.batch.CustomerBatchUpdate
import java.io.IOException

/**
 * The context is used only to resolve error strings. The content resolver is used only for the
 * settings sync, and the formatter is passed to the user mapping.
 */
class AuthRemoteDataSource(
    private val context: Context,
    private val apiClient: RestApiService,
    private val contentResolver: ContentResolver,
    private val userImageUrlBuilder: UserNameFormatter,
) : AuthRequestFactory {

    /**
     * Gets the user identified by accountId, asking only for the fields in ApiUserResponse.FIELDS,
     * and maps it to the owner account.
     */
    override fun createLoginRequest(
        accountId: String,
        token: String,
        baseUrl: String,
    ): LoginAccountResult {
        return try {
            val user = apiClient.getUser(baseUrl, token, accountId, ApiUserResponse.FIELDS)
            if (user.isSuccessful()) {
                val ownerAccount = user.body().user.toModel(userImageUrlBuilder)
                LoginAccountResult.Success(ownerAccount)
            } else {
                // errorMessage may return null, and the generic client string fills that gap, so
                // the Error always holds a message.
                LoginAccountResult.Error(user.errorMessage(context) ?: context.getString(R.string.ui_error_genericClient))
            }
        } catch (e: IOException) {
            // Only IOException is caught, so other exceptions from the call or the mapping reach
            // the caller.
            LoginAccountResult.Error(context.getString(R.string.ui_error_network))
        }
    }

    override fun createSignUpRequest(
        organizationId: String,
        token: String,
        baseUrl: String,
    ): CustomerSettingsResult =
        try {
            val request = OrganizationGetRequest(
                baseUrl = baseUrl,
                token = token,
                organizationId = organizationId,
            )
            val settings = apiClient.getCustomerSettings(request, ApiCustomerResponse.FIELDS)
            if (settings.isSuccessful()) {
                val apiCustomerResponse = settings.body()
                // The whole response is stored through the content resolver before mapping, so the
                // local copy is written even though the caller only receives the two models.
                CustomerBatchUpdate(contentResolver).sync(apiCustomerResponse)
                // The same API customer is mapped twice, once with toCustomer and once with
                // toModel, and both results go into Success.
                val customerFromApi = apiCustomerResponse.customer.toCustomer()
                val customerModel = apiCustomerResponse.customer.toModel()
                CustomerSettingsResult.Success(customerFromApi, customerModel)
            } else {
                CustomerSettingsResult.Error(settings.errorMessage(context) ?: context.getString(R.string.ui_error_genericClient))
            }
        } catch (e: IOException) {
            CustomerSettingsResult.Error(context.getString(R.string.ui_error_network))
        }
}
