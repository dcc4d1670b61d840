/*
 * Wraps a Retrofit-generated CalviNorApi so the rest of the app calls plain Kotlin methods instead
 * of building HTTP calls. The constructor builds one Retrofit instance from the base URL, client,
 * converters and call adapters, and hands it to CalviNorApiFactory. The resulting service is the
 * class's only state, and every method shares it. Each method unpacks its request object into the
 * service's parameters, turns any FieldSelection into a string with asString(), runs the call at
 * once with execute() and returns the ApiResponse unchanged. Most calls go to paths under the base
 * URL; a few target an absolute URL taken from an argument, request or token, and supply their own
 * authorization header value.
 */
package com.calvinor.android.api

import com.calvinor.android.features.authentication.model.OrganizationToken
import com.calvinor.android.http.model.ApiShareableStatus
import com.calvinor.android.http.model.request.AppDirectoryEntryListRequest
import com.calvinor.android.http.model.request.AppDirectoryListRequest
import com.calvinor.android.http.model.request.CommentListRequest
import com.calvinor.android.http.model.request.CommentLikeRequest
import com.calvinor.android.http.model.request.CommentMarkAsRelevantRequest
import com.calvinor.android.http.model.request.CommentSaveRequest
import com.calvinor.android.http.model.request.CommunityFollowRequest
import com.calvinor.android.http.model.request.CommunityListRequest
import com.calvinor.android.http.model.request.CommunityNotificationsRequest
import com.calvinor.android.http.model.request.CommunityRequestAccessRequest
import com.calvinor.android.http.model.request.ContentGetRequest
import com.calvinor.android.http.model.request.ContentLikeRequest
import com.calvinor.android.http.model.request.ContentListRequest
import com.calvinor.android.http.model.request.CustomerGetRequest
import com.calvinor.android.http.model.request.DocumentListRequest
import com.calvinor.android.http.model.request.EndUserTranslationGetRequest
import com.calvinor.android.http.model.request.FieldSelection
import com.calvinor.android.http.model.request.FileUploadUrlGetRequest
import com.calvinor.android.http.model.request.GetCookieRequest
import com.calvinor.android.http.model.request.GetSocialDashboardRequest
import com.calvinor.android.http.model.request.IdRequest
import com.calvinor.android.http.model.request.InitUserDeviceRequest
import com.calvinor.android.http.model.request.InstanceListRequest
import com.calvinor.android.http.model.request.ListFeedPostRequest
import com.calvinor.android.http.model.request.MediaSaveMultiRequest
import com.calvinor.android.http.model.request.MobileConfigurationRequest
import com.calvinor.android.http.model.request.NotificationMarkAsReadRequest
import com.calvinor.android.http.model.request.OrganizationGetRequest
import com.calvinor.android.http.model.request.PostDeleteRequest
import com.calvinor.android.http.model.request.PostGetRequest
import com.calvinor.android.http.model.request.PostLikeRequest
import com.calvinor.android.http.model.request.PostListRequest
import com.calvinor.android.http.model.request.PostPinRequest
import com.calvinor.android.http.model.request.PostSaveRequest
import com.calvinor.android.http.model.request.PostVoteRequest
import com.calvinor.android.http.model.request.ProviderListRequest
import com.calvinor.android.http.model.request.RegisterUserDeviceRequest
import com.calvinor.android.http.model.request.SearchContentRequest
import com.calvinor.android.http.model.request.SearchPostRequest
import com.calvinor.android.http.model.request.SearchRequest
import com.calvinor.android.http.model.request.SearchTabListRequest
import com.calvinor.android.http.model.request.ShareContentRequest
import com.calvinor.android.http.model.request.ShareableContentRequest
import com.calvinor.android.http.model.request.StreamContentListRequest
import com.calvinor.android.http.model.request.StreamListRequest
import com.calvinor.android.http.model.request.UrlInfoGetRequest
import com.calvinor.android.http.model.request.UserDeviceRequest
import com.calvinor.android.http.model.request.UserGetRequest
import com.calvinor.android.http.model.request.UserListRequest
import com.calvinor.android.http.model.request.UserProfileGetRequest
import com.calvinor.android.http.model.request.UserSimpleSearchRequest
import com.calvinor.android.http.model.request.UuidGenerator
import com.calvinor.android.http.model.request.WidgetFileListGetRequest
import com.calvinor.android.http.model.request.WidgetImageGalleryGetRequest
import com.calvinor.android.http.model.request.WidgetMandatoryReadDataRequest
import com.calvinor.android.http.model.request.WidgetVideoDataGetRequest
import com.calvinor.android.http.model.response.ApiAppDirectoryEntryListResponse
import com.calvinor.android.http.model.response.ApiAppDirectoryListResponse
import com.calvinor.android.http.model.response.ApiChatTokenResponse
import com.calvinor.android.http.model.response.ApiCommentListResponse
import com.calvinor.android.http.model.response.ApiCommentResponse
import com.calvinor.android.http.model.response.ApiCommunityListResponse
import com.calvinor.android.http.model.response.ApiCommunityResponse
import com.calvinor.android.http.model.response.ApiContentListResponse
import com.calvinor.android.http.model.response.ApiContentResponse
import com.calvinor.android.http.model.response.ApiCustomerResponse
import com.calvinor.android.http.model.response.ApiDocumentListResponse
import com.calvinor.android.http.model.response.ApiEndUserTranslationResponse
import com.calvinor.android.http.model.response.ApiFileUploadUrlResponse
import com.calvinor.android.http.model.response.ApiInstanceListResponse
import com.calvinor.android.http.model.response.ApiLinkResponse
import com.calvinor.android.http.model.response.ApiMediaListResponse
import com.calvinor.android.http.model.response.ApiMobileConfigurationListResponse
import com.calvinor.android.http.model.response.ApiNotificationGroupResponse
import com.calvinor.android.http.model.response.ApiPostListResponse
import com.calvinor.android.http.model.response.ApiPostResponse
import com.calvinor.android.http.model.response.ApiProviderListResponse
import com.calvinor.android.http.model.response.ApiSearchListResponse
import com.calvinor.android.http.model.response.ApiSearchTabListResponse
import com.calvinor.android.http.model.response.ApiShareableContentResponse
import com.calvinor.android.http.model.response.ApiSocialDashboardResponse
import com.calvinor.android.http.model.response.ApiStaticNavigationResponse
import com.calvinor.android.http.model.response.ApiStreamListResponse
import com.calvinor.android.http.model.response.ApiTermsAndConditionsResponse
import com.calvinor.android.http.model.response.ApiUserListResponse
import com.calvinor.android.http.model.response.ApiUserProfileResponse
import com.calvinor.android.http.model.response.ApiUserResponse
import com.calvinor.android.http.model.response.ApiUserSimpleListResponse
import com.calvinor.android.http.model.response.ApiWidgetFileListGetResponse
import com.calvinor.android.http.model.response.ApiWidgetImageGalleryGetResponse
import com.calvinor.android.http.model.response.ApiWidgetMandatoryReadDataResponse
import com.calvinor.android.http.model.response.ApiWidgetVideoDataGetResponse
import okhttp3.HttpUrl
import okhttp3.OkHttpClient
import retrofit2.CallAdapter
import retrofit2.Converter
import retrofit2.Retrofit

/**
 * API service using CalviNor backend API.
 *
 * @param converters List of converters to apply to requests.
 * @param okHttpClient Pre-configured OkHttpClient to execute HTTP requests.
 */
class RestApiService(
    baseUrl: HttpUrl,
    converters: List<Converter.Factory>,
    callAdapters: List<CallAdapter.Factory>,
    okHttpClient: OkHttpClient
) {

    /**
     * Assigned once in init and never reassigned. Every public method issues its call through it,
     * so all requests share the same client, converters and call adapters.
     */
    private val service: CalviNorApi

    /**
     * Retrofit's baseUrl rejects a URL whose path does not end in "/" by throwing, so such a
     * misconfiguration fails here, at construction, rather than on the first request.
     */
    init {
        val builder = Retrofit.Builder()
            .baseUrl(baseUrl)
            .client(okHttpClient)

        // Retrofit asks converter factories in the order they were added and uses the first that
        // can handle a type. The order of the converters list therefore decides which one
        // serializes a body or parses a response when several could.
        converters.forEach(builder::addConverterFactory)
        // Call adapters are likewise tried in list order. The adapter picked for each CalviNorApi
        // method decides the type that method hands back, and the methods below call execute() on
        // that type.
        callAdapters.forEach(builder::addCallAdapterFactory)

        // The converter and adapter lists are read only during construction, so changing them
        // afterwards does not affect this service.
        service = CalviNorApiFactory.createCalviNorApi(builder.build())
    }

    /**
     * Fetches a user by id from the base URL. The caller's callId is forwarded, and the field
     * selection is flattened to a string by asString().
     */
    fun getUser(request: UserGetRequest, fields: FieldSelection): ApiResponse<ApiUserResponse> {
        return service.getUser(
            id = request.id,
            callId = request.callId,
            fields = fields.asString()
        ).execute()
    }

    /**
     * Overload for a user endpoint on another host. "/v1/user/get" is appended to url, so a base
     * of "host/api" gives "host/api/v1/user/get"; a trailing slash in url would produce a double
     * slash. Unlike the calls that use buildBearerHeader, calviNorToken is passed as given.
     */
    fun getUser(
        url: String,
        calviNorToken: String,
        id: String,
        fields: FieldSelection
    ): ApiResponse<ApiUserResponse> {
        // No request object supplies a callId here, so UuidGenerator generates a new one on every
        // invocation.
        return service.fetchUrlByUser(
            url = "$url/v1/user/get",
            calviNorToken = calviNorToken,
            id = id,
            callId = UuidGenerator.generateUuid(),
            fields = fields.asString()
        ).execute()
    }

    /**
     * Organization id and user id are sent as separate parameters. The request's id field is the
     * one sent as the user id.
     */
    fun getUserProfile(request: UserProfileGetRequest): ApiResponse<ApiUserProfileResponse> {
        return service.getUserProfile(
            organizationId = request.organizationId,
            userId = request.id,
            callId = request.callId
        ).execute()
    }

    /**
     * Lists one organization's users page by page. The organization comes from the argument, not
     * the request; cursor, maxResults, sortBy, sortOrder and blob are copied from the request
     * unchanged.
     */
    fun searchUsersSimple(
        organizationId: String,
        request: UserSimpleSearchRequest
    ): ApiResponse<ApiUserSimpleListResponse> {
        return service.listOrganizationUsers(
            organizationId = organizationId,
            callId = request.callId,
            cursor = request.cursor,
            maxResults = request.maxResults,
            sortBy = request.sortBy,
            sortOrder = request.sortOrder,
            blob = request.blob
        ).execute()
    }

    @Throws(java.io.IOException::class)
    fun getUserList(
        request: UserListRequest,
        fields: FieldSelection
    ): ApiResponse<ApiUserListResponse> {
        // Both the feedIds and userIds filters are forwarded, along with status and sortOrder.
        // Paging uses the request's cursor and maxResults.
        return service.listUsers(
            callId = request.callId,
            cursor = request.cursor,
            maxResults = request.maxResults,
            feedIds = request.feedIds,
            userIds = request.userIds,
            sortOrder = request.sortOrder,
            status = request.status,
            fields = fields.asString()
        ).execute()
    }

    /**
     * Posts to the absolute request.url with the token wrapped by HeaderUtils.buildBearerHeader.
     * The result type is Unit, so no body is parsed into an object.
     */
    fun getCookie(request: GetCookieRequest): ApiResponse<Unit> {
        return service.postToUrl(
            url = request.url,
            calviNorToken = HeaderUtils.buildBearerHeader(request.token),
            callId = request.callId
        ).execute()
    }

    /**
     * Only organization and user ids are sent. This endpoint takes neither a callId nor a field
     * selection.
     */
    fun getMobileConfiguration(
        request: MobileConfigurationRequest
    ): ApiResponse<ApiMobileConfigurationListResponse> {
        return service.listMobileConfigurations(
            organizationId = request.organizationId,
            userId = request.userId
        ).execute()
    }

    /**
     * Takes no input. The callId is generated here, so each call gets a fresh one.
     */
    fun getChatToken(): ApiResponse<ApiChatTokenResponse> {
        return service.getChatToken(UuidGenerator.generateUuid()).execute()
    }

    /**
     * Uses the generic IdRequest; its id is sent as the community id.
     */
    @Throws(java.io.IOException::class)
    fun getCommunity(
        request: IdRequest,
        fields: FieldSelection
    ): ApiResponse<ApiCommunityResponse> {
        return service.getCommunity(
            id = request.id,
            callId = request.callId,
            fields = fields.asString()
        ).execute()
    }

    /**
     * The whole request object goes to the service with the field string. How its properties
     * become query or body values is decided by the CalviNorApi declaration.
     */
    fun getCommunityList(
        request: CommunityListRequest,
        fields: FieldSelection
    ): ApiResponse<ApiCommunityListResponse> {
        return service.listCommunities(request, fields.asString()).execute()
    }

    /**
     * Takes the same request type and field selection as getCommunityList but calls a different
     * service method.
     */
    fun searchCommunitiesForPosting(
        request: CommunityListRequest,
        fields: FieldSelection
    ): ApiResponse<ApiCommunityListResponse> {
        return service.searchCommunitiesForPosting(request, fields.asString()).execute()
    }

    /**
     * Maps onto followCommunity, with request.id sent as the community id.
     */
    fun subscribeToCommunity(request: CommunityFollowRequest): ApiResponse<Unit> {
        return service.followCommunity(
            communityId = request.id,
            callId = request.callId
        ).execute()
    }

    /**
     * Takes the same request type and the same two values as subscribeToCommunity; only the
     * service method differs.
     */
    fun unsubscribeFromCommunity(request: CommunityFollowRequest): ApiResponse<Unit> {
        return service.unfollowCommunity(
            communityId = request.id,
            callId = request.callId
        ).execute()
    }

    /**
     * Takes two FieldSelections, and both become plain strings before the call. Swapping
     * updateFields and fields would still compile and would go unnoticed.
     */
    @Throws(java.io.IOException::class)
    fun savePost(
        request: PostSaveRequest,
        updateFields: FieldSelection,
        fields: FieldSelection
    ): ApiResponse<ApiPostResponse> {
        return service.savePost(
            request = request,
            updateFields = updateFields.asString(),
            fields = fields.asString()
        ).execute()
    }

    /**
     * The request is passed whole, together with the flattened field selection.
     */
    fun getDocumentList(
        request: DocumentListRequest,
        fields: FieldSelection
    ): ApiResponse<ApiDocumentListResponse> {
        return service.listDocuments(
            request = request,
            fields = fields.asString()
        ).execute()
    }

    /**
     * The address to inspect travels as the url parameter, alongside callId and the field string.
     */
    @Throws(java.io.IOException::class)
    fun getUrlInfo(
        request: UrlInfoGetRequest,
        fields: FieldSelection
    ): ApiResponse<ApiLinkResponse> {
        return service.getUrlInfo(
            callId = request.callId,
            url = request.url,
            fields = fields.asString()
        ).execute()
    }

    /**
     * Reads from request.customerGetUrl, an absolute URL, rather than the base URL. The token is
     * wrapped with buildBearerHeader, and the organization id is sent as the id.
     */
    fun getCustomerSettings(
        request: OrganizationGetRequest,
        fields: FieldSelection
    ): ApiResponse<ApiCustomerResponse> {
        return service.fetchCustomerByUrl(
            url = request.customerGetUrl,
            calviNorToken = HeaderUtils.buildBearerHeader(request.token),
            id = request.organizationId,
            callId = request.callId,
            fields = fields.asString()
        ).execute()
    }

    /**
     * Goes to the absolute request.deviceInitUrl with a bearer value built from request.token. It
     * sends the device id and the field string, and the reply is parsed as a user.
     */
    fun initUserDevice(
        request: InitUserDeviceRequest,
        fields: FieldSelection
    ): ApiResponse<ApiUserResponse> {
        return service.fetchUrlByDevice(
            url = request.deviceInitUrl,
            calviNorToken = HeaderUtils.buildBearerHeader(request.token),
            callId = request.callId,
            deviceId = request.deviceId,
            fields = fields.asString()
        ).execute()
    }

    /**
     * Builds the address from the token's cellUrl; a cellUrl of "cell/x" gives
     * "cell/x/v1/user/hasacceptedTerms". A fresh callId is generated, the token is wrapped with
     * buildBearerHeader, and the accepted flag is sent; the reply has no parsed body.
     */
    fun updateTermsAcceptance(
        token: OrganizationToken,
        accepted: Boolean
    ): ApiResponse<Unit> {
        return service.updateTermsAcceptanceByUrl(
            url = "${token.cellUrl}/v1/user/hasacceptedTerms",
            calviNorToken = HeaderUtils.buildBearerHeader(token.token),
            callId = UuidGenerator.generateUuid(),
            hasAccepted = accepted
        ).execute()
    }

    /**
     * Uses the same cellUrl prefix as updateTermsAcceptance, but passes token.token as it is,
     * without buildBearerHeader. The token's organizationId is sent as well.
     */
    fun getTermsAndConditions(token: OrganizationToken): ApiResponse<ApiTermsAndConditionsResponse> {
        return service.fetchTermsAndConditions(
            url = "${token.cellUrl}/v1/termsandconditions/get",
            calviNorToken = token.token,
            callId = UuidGenerator.generateUuid(),
            organizationId = token.organizationId
        )
            .execute()
    }

    /**
     * The registration request is handed to the service whole; the reply has no parsed body.
     */
    fun registerUserDevice(request: RegisterUserDeviceRequest): ApiResponse<Unit> {
        return service.registerUserDevice(request).execute()
    }

    /**
     * Removes a device registration through the base URL's endpoint. The bare token is wrapped by
     * buildBearerHeader here, so callers pass it unwrapped.
     */
    fun unregisterDeviceToken(
        calviNorToken: String,
        request: UserDeviceRequest
    ): ApiResponse<Unit> {
        return service.unregisterUserDevice(
            calviNorToken = HeaderUtils.buildBearerHeader(calviNorToken),
            callId = request.callId,
            deviceId = request.deviceId
        )
            .execute()
    }

    /**
     * Does the same removal as unregisterDeviceToken, but the address is built from the baseUrl
     * argument with "/v1/user/device/unregister" appended. The URL given to the constructor plays
     * no part in that address.
     */
    fun unregisterUserDevice(
        calviNorToken: String,
        baseUrl: String,
        request: UserDeviceRequest
    ): ApiResponse<Unit> {
        return service.unregisterUserDeviceByUrl(
            url = "$baseUrl/v1/user/device/unregister",
            calviNorToken = HeaderUtils.buildBearerHeader(calviNorToken),
            callId = request.callId,
            deviceId = request.deviceId
        )
            .execute()
    }

    /**
     * Undoes a content like by sending only id and callId. The reply is the content itself rather
     * than an empty body.
     */
    @Throws(java.io.IOException::class)
    fun unlikeContent(request: ContentLikeRequest): ApiResponse<ApiContentResponse> {
        return service.unlikeContent(
            id = request.id,
            callId = request.callId
        ).execute()
    }

    /**
     * Hands the full request and the field string to the service; the result is parsed as a
     * notification group.
     */
    @Throws(java.io.IOException::class)
    fun markNotificationAsRead(
        request: NotificationMarkAsReadRequest,
        fields: FieldSelection
    )
            : ApiResponse<ApiNotificationGroupResponse> {
        return service.markNotificationAsRead(
            request = request,
            fields = fields.asString()
        ).execute()
    }

    /**
     * Unlike unlikeContent and unlikeComment, which send only id and callId, this also forwards a
     * field string, and the reply is a post.
     */
    @Throws(java.io.IOException::class)
    fun unlikePost(
        request: PostLikeRequest,
        fields: FieldSelection
    ): ApiResponse<ApiPostResponse> {
        return service.unlikePost(
            id = request.id,
            callId = request.callId,
            fields = fields.asString()
        ).execute()
    }

    /**
     * Sends id and callId only; the reply is parsed as a comment.
     */
    @Throws(java.io.IOException::class)
    fun unlikeComment(request: CommentLikeRequest): ApiResponse<ApiCommentResponse> {
        return service.unlikeComment(
            id = request.id,
            callId = request.callId
        ).execute()
    }

    /**
     * The counterpart of markCommentRelevant, with the same request type and the same two values;
     * the reply has no parsed body.
     */
    @Throws(java.io.IOException::class)
    fun unmarkCommentRelevant(request: CommentMarkAsRelevantRequest): ApiResponse<Unit> {
        return service.unmarkCommentRelevant(
            id = request.id,
            callId = request.callId
        ).execute()
    }

    /**
     * Sends only id and callId, and the result is Unit, so nothing about the deleted post comes
     * back.
     */
    @Throws(java.io.IOException::class)
    fun deletePost(request: PostDeleteRequest): ApiResponse<Unit> {
        return service.deletePost(
            id = request.id,
            callId = request.callId
        ).execute()
    }

    /**
     * Passes the whole request plus the field string; the reply is the post.
     */
    @Throws(java.io.IOException::class)
    fun pinPost(
        request: PostPinRequest,
        fields: FieldSelection
    ): ApiResponse<ApiPostResponse> {
        return service.pinPost(
            request = request,
            fields = fields.asString()
        ).execute()
    }

    /**
     * Takes the same request type and field selection as pinPost; only the service method differs.
     */
    @Throws(java.io.IOException::class)
    fun unpinPost(
        request: PostPinRequest,
        fields: FieldSelection
    ): ApiResponse<ApiPostResponse> {
        return service.unpinPost(
            request = request,
            fields = fields.asString()
        ).execute()
    }

    /**
     * The request is passed whole with the flattened field selection.
     */
    fun getWidgetFileList(
        request: WidgetFileListGetRequest,
        fields: FieldSelection
    ): ApiResponse<ApiWidgetFileListGetResponse> {
        return service.listWidgetFiles(
            request = request,
            fields = fields.asString()
        ).execute()
    }

    /**
     * Follows the same pattern as getWidgetFileList, with its own request and response types.
     */
    fun getWidgetImageGallery(
        request: WidgetImageGalleryGetRequest,
        fields: FieldSelection
    ): ApiResponse<ApiWidgetImageGalleryGetResponse> {
        return service.listWidgetImageGallery(
            request = request,
            fields = fields.asString()
        ).execute()
    }

    /**
     * Sends only organizationId and contentId, with no callId. It shares request and response
     * types with getMandatoryReadData and differs only in calling acknowledgeRead.
     */
    @Throws(java.io.IOException::class)
    fun acknowledgeMandatoryRead(request: WidgetMandatoryReadDataRequest): ApiResponse<ApiWidgetMandatoryReadDataResponse> {
        return service.acknowledgeRead(
            organizationId = request.organizationId,
            contentId = request.contentId
        ).execute()
    }

    /**
     * Takes the same inputs as acknowledgeMandatoryRead but calls getAcknowledgeReadStatus
     * instead.
     */
    fun getMandatoryReadData(request: WidgetMandatoryReadDataRequest): ApiResponse<ApiWidgetMandatoryReadDataResponse> {
        return service.getAcknowledgeReadStatus(
            organizationId = request.organizationId,
            contentId = request.contentId
        ).execute()
    }

    /**
     * The post id and callId come from the request, and the fields string is forwarded with them.
     */
    @Throws(java.io.IOException::class)
    fun getPost(
        request: PostGetRequest,
        fields: FieldSelection
    ): ApiResponse<ApiPostResponse> {
        return service.getPost(
            id = request.id,
            callId = request.callId,
            fields = fields.asString()
        ).execute()
    }

    /**
     * The request is handed over whole, with no field selection.
     */
    fun getEndUserTranslation(request: EndUserTranslationGetRequest): ApiResponse<ApiEndUserTranslationResponse> {
        return service.getEndUserTranslation(request = request).execute()
    }

    /**
     * callId, instance, fileName and lang are copied one by one from the request.
     */
    fun getFileUploadUrl(request: FileUploadUrlGetRequest): ApiResponse<ApiFileUploadUrlResponse> {
        return service.getFileUploadUrl(
            callId = request.callId,
            instance = request.instance,
            fileName = request.fileName,
            lang = request.lang
        ).execute()
    }

    /**
     * request.vote.value is converted with toString() before sending, so the service receives its
     * text form rather than the value's own type.
     */
    @Throws(java.io.IOException::class)
    fun votePost(request: PostVoteRequest): ApiResponse<ApiPostResponse> {
        return service.votePost(
            id = request.id,
            callId = request.callId,
            vote = request.vote.value.toString()
        ).execute()
    }

    /**
     * Has the same inputs as unmarkCommentRelevant; only the service method differs, and neither
     * parses a body.
     */
    @Throws(java.io.IOException::class)
    fun markCommentRelevant(request: CommentMarkAsRelevantRequest): ApiResponse<Unit> {
        return service.markCommentRelevant(
            id = request.id,
            callId = request.callId
        ).execute()
    }

    /**
     * Follows savePost's two-selection pattern. Both strings have the same type after asString(),
     * so their order must be kept by hand.
     */
    @Throws(java.io.IOException::class)
    fun saveComment(request: CommentSaveRequest, updateFields: FieldSelection, fields: FieldSelection): ApiResponse<ApiCommentResponse> {
        return service.saveComment(
            request = request,
            updateFields = updateFields.asString(),
            fields = fields.asString()
        ).execute()
    }

    fun getShareableContent(
        request: ShareableContentRequest
    ): ApiResponse<ApiShareableContentResponse> {
        // Each status is mapped through ApiShareableStatus.matcher before sending, so the server
        // receives matcher values rather than enum names. An empty status list gives an empty
        // list.
        return service.listShareableContents(
            organizationId = request.organizationId,
            contentInternalId = request.contentInternalId,
            statuses = request.statuses.map(ApiShareableStatus::matcher),
            callId = request.callId
        )
            .execute()
    }

    /**
     * Calls saveMediaMulti with the whole request and the field string; the reply is parsed as a
     * media list.
     */
    fun saveMedia(
        request: MediaSaveMultiRequest,
        fields: FieldSelection
    ): ApiResponse<ApiMediaListResponse> {
        return service.saveMediaMulti(request = request, fields = fields.asString()).execute()
    }

    /**
     * The request goes whole to searchPosts; results come back as a post list.
     */
    fun searchPosts(
        request: SearchPostRequest,
        fields: FieldSelection
    ): ApiResponse<ApiPostListResponse> {
        return service.searchPosts(request = request, fields = fields.asString()).execute()
    }

    /**
     * Mirrors searchPosts for content, returning a content list.
     */
    fun searchContent(
        request: SearchContentRequest,
        fields: FieldSelection
    ): ApiResponse<ApiContentListResponse> {
        return service.searchContent(request = request, fields = fields.asString()).execute()
    }

    /**
     * Takes no field selection; the whole request goes to listSearchTabs.
     */
    fun getSearchTabList(request: SearchTabListRequest): ApiResponse<ApiSearchTabListResponse> {
        return service.listSearchTabs(request = request).execute()
    }

    /**
     * Delegates to searchOmni with the whole request.
     */
    fun search(request: SearchRequest): ApiResponse<ApiSearchListResponse> {
        return service.searchOmni(request = request).execute()
    }

    /**
     * Maps onto the service's saveCommunityRequest; the reply has no parsed body.
     */
    fun requestCommunityAccess(request: CommunityRequestAccessRequest): ApiResponse<Unit> {
        return service.saveCommunityRequest(request = request).execute()
    }

    /**
     * Shares its request type with disableCommunityNotifications; only the service method differs.
     */
    fun enableCommunityNotifications(request: CommunityNotificationsRequest): ApiResponse<Unit> {
        return service.enableCommunityNotifications(request).execute()
    }

    /**
     * Takes the same request as enableCommunityNotifications; the reply has no parsed body.
     */
    fun disableCommunityNotifications(request: CommunityNotificationsRequest): ApiResponse<Unit> {
        return service.disableCommunityNotifications(request).execute()
    }

    /**
     * Get list of contents generated from a stream.
     *
     * @param request Request parameters.
     */
    @Throws(java.io.IOException::class)
    fun getStreamContentList(
        request: StreamContentListRequest,
        fields: FieldSelection
    ): ApiResponse<ApiContentListResponse> {
        // The request is passed whole with the flattened fields string.
        return service.listStreamContents(
            request = request,
            fields = fields.asString()
        )
            .execute()
    }

    /**
     * Get list of organization streams.
     *
     * @param request Request parameters.
     */
    @Throws(java.io.IOException::class)
    fun getStreamList(
        request: StreamListRequest,
        fields: FieldSelection
    ): ApiResponse<ApiStreamListResponse> {
        return service.listStreams(
            request = request,
            fields = fields.asString()
        ).execute()
    }

    /**
     * Content is looked up by request.id, with the request's callId.
     */
    @Throws(java.io.IOException::class)
    fun getContent(request: ContentGetRequest, fields: FieldSelection): ApiResponse<ApiContentResponse> {
        return service.getContent(
            id = request.id,
            callId = request.callId,
            fields = fields.asString()
        ).execute()
    }

    /**
     * Paging uses cursor and maxResults, and ordering uses sortOrder; all are copied from the
     * request.
     */
    @Throws(java.io.IOException::class)
    fun getInstanceList(
        request: InstanceListRequest,
        fields: FieldSelection
    ): ApiResponse<ApiInstanceListResponse> {
        return service.listInstances(
            callId = request.callId,
            cursor = request.cursor,
            maxResults = request.maxResults,
            sortOrder = request.sortOrder,
            fields = fields.asString()
        ).execute()
    }

    /**
     * The organization id is an argument separate from the request, as in shareContent.
     */
    fun getSocialDashboard(
        organizationId: String,
        request: GetSocialDashboardRequest
    ): ApiResponse<ApiSocialDashboardResponse> {
        return service.getSocialDashboard(organizationId = organizationId, request = request).execute()
    }

    /**
     * The organization id travels beside the request, not inside it; the reply has no parsed body.
     */
    fun shareContent(organizationId: String, request: ShareContentRequest): ApiResponse<Unit> {
        return service.shareContent(organizationId = organizationId, request = request).execute()
    }

    /**
     * Unlike getCustomerSettings, this uses the base URL and request.id, and it adds no header
     * value of its own.
     */
    fun getCustomer(
        request: CustomerGetRequest,
        fields: FieldSelection
    ): ApiResponse<ApiCustomerResponse> {
        return service.getCustomer(
            id = request.id,
            callId = request.callId,
            fields = fields.asString()
        ).execute()
    }

    /**
     * Calls searchCommunityPosts with the whole request and takes no field selection.
     */
    fun getFeedPostList(request: ListFeedPostRequest): ApiResponse<ApiPostListResponse> {
        return service.searchCommunityPosts(request = request).execute()
    }

    /**
     * Only the organization id is sent; the service method is getMobileNavigation.
     */
    fun getStaticNavigation(organizationId: String): ApiResponse<ApiStaticNavigationResponse> {
        return service.getMobileNavigation(organizationId).execute()
    }

    @Throws(java.io.IOException::class)
    fun getContentList(
        request: ContentListRequest,
        fields: FieldSelection
    ): ApiResponse<ApiContentListResponse> {
        return service.listContents(request = request, fields = fields.asString()).execute()
    }

    /**
     * Sends callId, instanceId and the field string to listDocumentProviders.
     */
    fun getProviderList(
        request: ProviderListRequest,
        fields: FieldSelection
    ): ApiResponse<ApiProviderListResponse> {
        return service
            .listDocumentProviders(
                callId = request.callId,
                instanceId = request.instanceId,
                fields = fields.asString()
            )
            .execute()
    }

    /**
     * request.communityId is sent as the contentId parameter.
     */
    @Throws(java.io.IOException::class)
    fun getPostList(
        request: PostListRequest,
        fields: FieldSelection
    ): ApiResponse<ApiPostListResponse> {
        // Every filter is passed through one by one. How the endpoint treats a null field depends
        // on the CalviNorApi declaration.
        return service.listPosts(
            callId = request.callId,
            contentId = request.communityId,
            cursor = request.cursor,
            isOnlyFollowing = request.isOnlyFollowing,
            hasRelevantComment = request.hasRelevantComment,
            isOnlyPinned = request.isOnlyPinned,
            keyword = request.keyword,
            lang = request.lang,
            maxResults = request.maxResults,
            postTypes = request.postTypes,
            sortOrder = request.sortOrder,
            tagIds = request.tagIds,
            fields = fields.asString()
        )
            .execute()
    }

    /**
     * request.commentableItemId is sent as contentId, and parentId and withAnswers are forwarded
     * unchanged.
     */
    @Throws(java.io.IOException::class)
    fun getCommentList(
        request: CommentListRequest,
        fields: FieldSelection
    ): ApiResponse<ApiCommentListResponse> {
        return service.listComments(
            callId = request.callId,
            contentId = request.commentableItemId,
            cursor = request.cursor,
            parentId = request.parentId,
            maxResults = request.maxResults,
            sortOrder = request.sortOrder,
            withAnswers = request.withAnswers,
            fields = fields.asString()
        ).execute()
    }

    /**
     * Forwards instanceId, status and the paging values cursor and maxResults individually.
     */
    fun getAppDirectoryList(
        request: AppDirectoryListRequest,
        fields: FieldSelection
    ): ApiResponse<ApiAppDirectoryListResponse> {
        return service.listAppDirectories(
            callId = request.callId,
            instanceId = request.instanceId,
            status = request.status,
            cursor = request.cursor,
            maxResults = request.maxResults,
            fields = fields.asString()
        ).execute()
    }

    /**
     * The request goes whole to listDirectoryEntries with the field string.
     */
    fun getAppDirectoryEntryList(
        request: AppDirectoryEntryListRequest,
        fields: FieldSelection
    ): ApiResponse<ApiAppDirectoryEntryListResponse> {
        return service.listDirectoryEntries(
            request = request,
            fields = fields.asString()
        ).execute()
    }

    /**
     * The counterpart of unlikePost, with the same inputs; the reply is the post.
     */
    @Throws(java.io.IOException::class)
    fun likePost(
        request: PostLikeRequest,
        fields: FieldSelection
    ): ApiResponse<ApiPostResponse> {
        return service.likePost(
            id = request.id,
            callId = request.callId,
            fields = fields.asString()
        ).execute()
    }

    /**
     * The counterpart of unlikeContent, sending id and callId only.
     */
    @Throws(java.io.IOException::class)
    fun likeContent(request: ContentLikeRequest): ApiResponse<ApiContentResponse> {
        return service.likeContent(
            id = request.id,
            callId = request.callId
        ).execute()
    }

    /**
     * The counterpart of unlikeComment, with the same inputs and reply type.
     */
    @Throws(java.io.IOException::class)
    fun likeComment(request: CommentLikeRequest): ApiResponse<ApiCommentResponse> {
        return service.likeComment(
            id = request.id,
            callId = request.callId
        ).execute()
    }

    /**
     * Sends callId, contentId and widgetId from the request, together with the field string.
     */
    fun getWidgetVideoData(
        request: WidgetVideoDataGetRequest,
        fields: FieldSelection
    ): ApiResponse<ApiWidgetVideoDataGetResponse> {
        return service.getWidgetVideo(
            callId = request.callId,
            contentId = request.contentId,
            widgetId = request.widgetId,
            fields = fields.asString()
        ).execute()
    }
}
