/*
 * Declares one Retrofit endpoint, keyed by organization id and social network id, that starts
 * OAuth authorization for that network. It sends callId as a query parameter.
 */
package com.calvinor.android.api

import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

interface SocialAdvocacyApi {

    @GET("v2/organizations/{organizationId}/social-advocacy/social-network/oauth-authorize/{socialNetworkId}")
    fun authorizeSocialNetwork(
        @Path("organizationId") organizationId: String,
        @Path("socialNetworkId") socialNetworkId: String,
        @Query("callId") callId: String
    ): CalviNorCall<Unit>
}
