/*
 * Declares the Retrofit service interface in which each method maps one HTTP endpoint to a typed
 * call, and Retrofit builds the implementation at runtime from the annotations through
 * CalviNorApiFactory. Relative paths resolve against the Retrofit instance's base URL, while
 * methods taking an @Url argument go to whatever URL the caller passes. Most methods share
 * optional query parameters such as callId, cursor, maxResults and fields, and Retrofit leaves out
 * any query parameter or header whose argument is null. Every method returns CalviNorCall, so the
 * Retrofit instance needs a call adapter producing that type, and endpoints with no useful body
 * use Unit.
 */
package com.calvinor.android.api

import com.calvinor.android.http.model.request.AppDirectoryEntryListRequest
import com.calvinor.android.http.model.request.CommentSaveRequest
import com.calvinor.android.http.model.request.CommunityListRequest
import com.calvinor.android.http.model.request.CommunityNotificationsRequest
import com.calvinor.android.http.model.request.CommunityRequestAccessRequest
import com.calvinor.android.http.model.request.ContentListRequest
import com.calvinor.android.http.model.request.DocumentListRequest
import com.calvinor.android.http.model.request.EndUserTranslationGetRequest
import com.calvinor.android.http.model.request.GetSocialDashboardRequest
import com.calvinor.android.http.model.request.ListFeedPostRequest
import com.calvinor.android.http.model.request.MediaSaveMultiRequest
import com.calvinor.android.http.model.request.NotificationMarkAsReadRequest
import com.calvinor.android.http.model.request.PostPinRequest
import com.calvinor.android.http.model.request.PostSaveRequest
import com.calvinor.android.http.model.request.RegisterUserDeviceRequest
import com.calvinor.android.http.model.request.SearchContentRequest
import com.calvinor.android.http.model.request.SearchPostRequest
import com.calvinor.android.http.model.request.SearchRequest
import com.calvinor.android.http.model.request.SearchTabListRequest
import com.calvinor.android.http.model.request.ShareContentRequest
import com.calvinor.android.http.model.request.StreamContentListRequest
import com.calvinor.android.http.model.request.StreamListRequest
import com.calvinor.android.http.model.request.WidgetFileListGetRequest
import com.calvinor.android.http.model.request.WidgetImageGalleryGetRequest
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
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.Url

/**
 * No path begins with a slash, so each one is resolved relative to the base URL and keeps any path
 * prefix that the base URL already has.
 */
interface CalviNorApi {

    /**
     * The whole request goes as a body serialized by the Retrofit instance's converter, and unlike
     * the device unregister calls no callId or Authorization argument is taken.
     */
    @POST("v1/translate/get")
    fun getEndUserTranslation(
            @Body request: EndUserTranslationGetRequest
    ): CalviNorCall<ApiEndUserTranslationResponse>

    /**
     * Unlike most methods, this one sets the Authorization header per call from calviNorToken, and
     * a null token means this method adds no such header; the device is named by a deviceId query,
     * not a body.
     */
    @DELETE("v1/user/device/unregister")
    fun unregisterUserDevice(
            @Header("Authorization") calviNorToken: String?,
            @Query("callId") callId: String?,
            @Query("deviceId") deviceId: String?
    ): CalviNorCall<Unit>

    /**
     * Registration sends the device data in the body, while both unregister methods send deviceId
     * as a query parameter, so the same device is identified in two different forms.
     */
    @POST("v1/user/device/register")
    fun registerUserDevice(
            @Body request: RegisterUserDeviceRequest
    ): CalviNorCall<Unit>

    @DELETE
    fun unregisterUserDeviceByUrl(
            @Url url: String?,
            @Header("Authorization") calviNorToken: String?,
            @Query("callId") callId: String?,
            @Query("deviceId") deviceId: String?
    ): CalviNorCall<Unit>

    /**
     * Every filter is an optional query parameter, so contentId "c1", maxResults 20 and all others
     * null sends only content=c1&maxResults=20. Note that contentId and parentId go out under the
     * names content and parent.
     */
    @GET("v1/comment/list")
    fun listComments(
            @Query("callId") callId: String?,
            @Query("content") contentId: String?,
            @Query("cursor") cursor: String?,
            @Query("parent") parentId: String?,
            @Query("maxResults") maxResults: Int?,
            @Query("sortOrder") sortOrder: String?,
            @Query("withAnswers") withAnswers: Boolean?,
            @Query("fields") fields: String?
    ): CalviNorCall<ApiCommentListResponse>

    @POST("v1/comment/save")
    fun saveComment(
            @Body request: CommentSaveRequest,
            @Query("updateFields") updateFields: String?,
            @Query("fields") fields: String?
    ): CalviNorCall<ApiCommentResponse>

    /**
     * The id goes out under the query name uid, and both like and unlike return a comment
     * response.
     */
    @POST("v1/comment/like")
    fun likeComment(
            @Query("uid") id: String?,
            @Query("callId") callId: String?
    ): CalviNorCall<ApiCommentResponse>

    @POST("v1/comment/unlike")
    fun unlikeComment(
            @Query("uid") id: String?,
            @Query("callId") callId: String?
    ): CalviNorCall<ApiCommentResponse>

    /**
     * Mark and unmark return Unit, so unlike likeComment no comment data comes back from these
     * calls.
     */
    @POST("v1/comment/markRelevant")
    fun markCommentRelevant(
            @Query("uid") id: String?,
            @Query("callId") callId: String?
    ): CalviNorCall<Unit>

    @POST("v1/comment/unmarkRelevant")
    fun unmarkCommentRelevant(
            @Query("uid") id: String?,
            @Query("callId") callId: String?
    ): CalviNorCall<Unit>

    /**
     * Community, post, content and user getters share the same pattern of uid, callId and fields,
     * all sent as query parameters.
     */
    @GET("v1/community/get")
    fun getCommunity(
            @Query("uid") id: String?,
            @Query("callId") callId: String?,
            @Query("fields") fields: String?
    ): CalviNorCall<ApiCommunityResponse>

    /**
     * Each List parameter is sent as a repeated key, one per element, so postTypes ["A","B"]
     * yields postType=A&postType=B, and both an empty list and null add nothing. Non-null Booleans
     * are sent as true or false, and the Kotlin names differ from the wire names, e.g.
     * isOnlyPinned becomes isPinned.
     */
    @GET("v1/community/post/list")
    fun listPosts(
            @Query("callId") callId: String?,
            @Query("contentId") contentId: String?,
            @Query("cursor") cursor: String?,
            @Query("followingOnly") isOnlyFollowing: Boolean?,
            @Query("hasRelevant") hasRelevantComment: Boolean?,
            @Query("isPinned") isOnlyPinned: Boolean?,
            @Query("query") keyword: String?,
            @Query("lang") lang: String?,
            @Query("maxResults") maxResults: Int?,
            @Query("postType") postTypes: List<String>?,
            @Query("sortOrder") sortOrder: List<String>?,
            @Query("tags") tagIds: List<String>?,
            @Query("fields") fields: String?
    ): CalviNorCall<ApiPostListResponse>

    /**
     * communityId fills the {id} path segment, and Retrofit throws IllegalArgumentException for a
     * null path value, so callers must pass a real id.
     */
    @POST("v1/community/{id}/follow")
    fun followCommunity(
            @Path("id") communityId: String?,
            @Query("callId") callId: String?
    ): CalviNorCall<Unit>

    /**
     * Unfollowing uses DELETE on its own unfollow path rather than DELETE on the follow path.
     */
    @DELETE("v1/community/{id}/unfollow")
    fun unfollowCommunity(
            @Path("id") communityId: String?,
            @Query("callId") callId: String?
    ): CalviNorCall<Unit>

    /**
     * Filters travel in the request body, unlike the GET list endpoints that take query
     * parameters; a null request is rejected by Retrofit when the call is built.
     */
    @POST("v1/community/list")
    fun listCommunities(
            @Body request: CommunityListRequest?,
            @Query("fields") fields: String?
    ): CalviNorCall<ApiCommunityListResponse>

    /**
     * Takes the same request and response types as listCommunities but posts to a different path.
     */
    @POST("v1/community/searchForPosting")
    fun searchCommunitiesForPosting(
            @Body request: CommunityListRequest?,
            @Query("fields") fields: String?
    ): CalviNorCall<ApiCommunityListResponse>

    /**
     * Enable and disable take the same request type, differ only in path, and return no body.
     */
    @POST("v1/community/notifications/enable")
    fun enableCommunityNotifications(
            @Body request: CommunityNotificationsRequest?
    ): CalviNorCall<Unit>

    @POST("v1/community/notifications/disable")
    fun disableCommunityNotifications(
            @Body request: CommunityNotificationsRequest?
    ): CalviNorCall<Unit>

    @GET("v1/community/post/get")
    fun getPost(
            @Query("uid") id: String?,
            @Query("callId") callId: String?,
            @Query("fields") fields: String?
    ): CalviNorCall<ApiPostResponse>

    /**
     * Unlike likeComment, the post like and unlike calls accept fields, the same as getPost.
     */
    @POST("v1/community/post/like")
    fun likePost(
            @Query("uid") id: String?,
            @Query("callId") callId: String?,
            @Query("fields") fields: String?
    ): CalviNorCall<ApiPostResponse>

    @POST("v1/community/post/unlike")
    fun unlikePost(
            @Query("uid") id: String?,
            @Query("callId") callId: String?,
            @Query("fields") fields: String?
    ): CalviNorCall<ApiPostResponse>

    /**
     * The id is sent as the uid query parameter, not as a path segment as in votePost.
     */
    @DELETE("v1/community/post/delete")
    fun deletePost(
            @Query("uid") id: String?,
            @Query("callId") callId: String?
    ): CalviNorCall<Unit>

    /**
     * Both id and vote are path segments, so each must be non-null, and Retrofit percent-encodes
     * them; for example id "p 1" becomes p%201 in the path.
     */
    @PUT("v1/community/post/{uid}/vote/{vote}")
    fun votePost(
            @Path("uid") id: String?,
            @Path("vote") vote: String?,
            @Query("callId") callId: String?
    ): CalviNorCall<ApiPostResponse>

    /**
     * Pin and unpin share PostPinRequest, differ only in path, and both return a post response.
     */
    @POST("v1/community/post/pin")
    fun pinPost(
            @Body request: PostPinRequest?,
            @Query("fields") fields: String?
    ): CalviNorCall<ApiPostResponse>

    @POST("v1/community/post/unpin")
    fun unpinPost(
            @Body request: PostPinRequest?,
            @Query("fields") fields: String?
    ): CalviNorCall<ApiPostResponse>

    @POST("v1/community/request/save")
    fun saveCommunityRequest(
            @Body request: CommunityRequestAccessRequest?
    ): CalviNorCall<Unit>

    /**
     * Follows the saveComment shape: the post data goes in a non-null body and updateFields and
     * fields go as query strings.
     */
    @POST("v1/community/post/save")
    fun savePost(
            @Body request: PostSaveRequest,
            @Query("updateFields") updateFields: String?,
            @Query("fields") fields: String?
    ): CalviNorCall<ApiPostResponse>

    /**
     * Takes a ListFeedPostRequest body and no fields query, whereas searchPosts uses
     * SearchPostRequest and fields.
     */
    @POST("v1/community/post/search")
    fun searchCommunityPosts(
            @Body request: ListFeedPostRequest?
    ): CalviNorCall<ApiPostListResponse>

    @GET("v1/content/get")
    fun getContent(
            @Query("uid") id: String?,
            @Query("callId") callId: String?,
            @Query("fields") fields: String?
    ): CalviNorCall<ApiContentResponse>

    /**
     * Unlike the post equivalents, the content like and unlike calls take no fields argument.
     */
    @POST("v1/content/like")
    fun likeContent(
            @Query("uid") id: String?,
            @Query("callId") callId: String?
    ): CalviNorCall<ApiContentResponse>

    @POST("v1/content/unlike")
    fun unlikeContent(
            @Query("uid") id: String?,
            @Query("callId") callId: String?
    ): CalviNorCall<ApiContentResponse>

    /**
     * The request type is non-nullable here, as in listDocuments, while most other body-based list
     * calls declare a nullable request.
     */
    @POST("v1/content/list")
    fun listContents(
            @Body request: ContentListRequest,
            @Query("fields") fields: String?
    ): CalviNorCall<ApiContentListResponse>

    @POST("v1/directory/entry/list")
    fun listDirectoryEntries(
            @Body request: AppDirectoryEntryListRequest?,
            @Query("fields") fields: String?
    ): CalviNorCall<ApiAppDirectoryEntryListResponse>

    /**
     * instanceId goes out as the query name instance here but as instanceId in
     * listDocumentProviders.
     */
    @GET("v1/directory/list")
    fun listAppDirectories(
            @Query("callId") callId: String?,
            @Query("instance") instanceId: String?,
            @Query("status") status: String?,
            @Query("cursor") cursor: String?,
            @Query("maxResults") maxResults: Int?,
            @Query("fields") fields: String?
    ): CalviNorCall<ApiAppDirectoryListResponse>

    @POST("v1/document/list")
    fun listDocuments(
            @Body request: DocumentListRequest,
            @Query("fields") fields: String?
    ): CalviNorCall<ApiDocumentListResponse>

    @GET("v1/document/provider/list")
    fun listDocumentProviders(
            @Query("callId") callId: String?,
            @Query("instanceId") instanceId: String?,
            @Query("fields") fields: String?
    ): CalviNorCall<ApiProviderListResponse>

    /**
     * Only requests an upload URL, and the file itself is not sent by this method; fileName is
     * query-encoded by Retrofit, so spaces or & in a name are escaped automatically.
     */
    @GET("v1/document/myfiles/uploadUrl/get")
    fun getFileUploadUrl(
            @Query("callId") callId: String?,
            @Query("instance") instance: String?,
            @Query("fileName") fileName: String?,
            @Query("lang") lang: String?
    ): CalviNorCall<ApiFileUploadUrlResponse>

    /**
     * A v2 endpoint that takes no callId; organizationId is a required path segment.
     */
    @GET("v2/organizations/{organizationId}/map/navigations/mobile-navigation")
    fun getMobileNavigation(
            @Path("organizationId") organizationId: String?
    ): CalviNorCall<ApiStaticNavigationResponse>

    @GET("v1/misc/urlinfo")
    fun getUrlInfo(
            @Query("callId") callId: String?,
            @Query("url") url: String?,
            @Query("fields") fields: String?
    ): CalviNorCall<ApiLinkResponse>

    @GET("v1/chat/token")
    fun getChatToken(
            @Query("callId") callId: String?
    ): CalviNorCall<ApiChatTokenResponse>

    /**
     * Multiple media items travel in one body, and the response is a media list.
     */
    @POST("v1/media/saveMulti")
    fun saveMediaMulti(
            @Body request: MediaSaveMultiRequest?,
            @Query("fields") fields: String?
    ): CalviNorCall<ApiMediaListResponse>

    /**
     * The request body is non-nullable, and the call returns a notification group response.
     */
    @POST("v1/notification/setRead")
    fun markNotificationAsRead(
            @Body request: NotificationMarkAsReadRequest,
            @Query("fields") fields: String?
    ): CalviNorCall<ApiNotificationGroupResponse>

    /**
     * Paging and sorting are plain query strings, with sortOrder as a single value rather than the
     * list form used in listPosts.
     */
    @GET("v1/instance/list")
    fun listInstances(
            @Query("callId") callId: String?,
            @Query("cursor") cursor: String?,
            @Query("maxResults") maxResults: Int?,
            @Query("sortOrder") sortOrder: String?,
            @Query("fields") fields: String?
    ): CalviNorCall<ApiInstanceListResponse>

    @GET("v1/user/get")
    fun getUser(
            @Query("uid") id: String?,
            @Query("callId") callId: String?,
            @Query("fields") fields: String?
    ): CalviNorCall<ApiUserResponse>

    /**
     * feedIds and userIds are sent as the repeated keys feeds and ids, one per element, and null
     * or empty lists add nothing.
     */
    @GET("v1/user/list")
    fun listUsers(
            @Query("callId") callId: String?,
            @Query("cursor") cursor: String?,
            @Query("maxResults") maxResults: Int?,
            @Query("feeds") feedIds: List<String>?,
            @Query("ids") userIds: List<String>?,
            @Query("sortOrder") sortOrder: String?,
            @Query("status") status: String?,
            @Query("fields") fields: String?
    ): CalviNorCall<ApiUserListResponse>

    @POST("v1/stream/list")
    fun listStreams(
            @Body request: StreamListRequest?,
            @Query("fields") fields: String?
    ): CalviNorCall<ApiStreamListResponse>

    /**
     * Returns the same ApiContentListResponse as listContents and searchContent, so one response
     * model serves all three.
     */
    @POST("v1/stream/content/list")
    fun listStreamContents(
            @Body request: StreamContentListRequest?,
            @Query("fields") fields: String?
    ): CalviNorCall<ApiContentListResponse>

    /**
     * The omnisearch calls take only a body and have no fields query, unlike searchContent and
     * searchPosts.
     */
    @POST("v1/omnisearch/search")
    fun searchOmni(
            @Body request: SearchRequest?
    ): CalviNorCall<ApiSearchListResponse>

    @POST("v1/omnisearch/tabs")
    fun listSearchTabs(
            @Body request: SearchTabListRequest?
    ): CalviNorCall<ApiSearchTabListResponse>

    @POST("v1/search/content")
    fun searchContent(
            @Body request: SearchContentRequest?,
            @Query("fields") fields: String?
    ): CalviNorCall<ApiContentListResponse>

    @POST("v1/search/post")
    fun searchPosts(
            @Body request: SearchPostRequest?,
            @Query("fields") fields: String?
    ): CalviNorCall<ApiPostListResponse>

    /**
     * Uses the query name id, where the other getters use uid.
     */
    @GET("v1/customer/get")
    fun getCustomer(
            @Query("id") id: String?,
            @Query("callId") callId: String?,
            @Query("fields") fields: String?
    ): CalviNorCall<ApiCustomerResponse>

    /**
     * A GET with contentId and widgetId as queries, while the file and image gallery widget calls
     * post a request body instead.
     */
    @GET("v1/widget/video/get")
    fun getWidgetVideo(
            @Query("callId") callId: String?,
            @Query("contentId") contentId: String?,
            @Query("widgetId") widgetId: String?,
            @Query("fields") fields: String?
    ): CalviNorCall<ApiWidgetVideoDataGetResponse>

    @POST("v1/widget/files/list")
    fun listWidgetFiles(
            @Body request: WidgetFileListGetRequest?,
            @Query("fields") fields: String?
    ): CalviNorCall<ApiWidgetFileListGetResponse>

    @POST("v1/widget/image_gallery/list")
    fun listWidgetImageGallery(
            @Body request: WidgetImageGalleryGetRequest?,
            @Query("fields") fields: String?
    ): CalviNorCall<ApiWidgetImageGalleryGetResponse>

    /**
     * statuses is sent as the repeated key statuses, one per element, and this v2 call still
     * carries callId as a query.
     */
    @GET("v2/organizations/{organizationId}/social-advocacy/shareable-contents")
    fun listShareableContents(
            @Path("organizationId") organizationId: String?,
            @Query("contentInternalId") contentInternalId: String?,
            @Query("statuses") statuses: List<String>?,
            @Query("callId") callId: String?
    ): CalviNorCall<ApiShareableContentResponse>

    /**
     * Combines a required organizationId path segment with a request body on a POST.
     */
    @POST("v2/organizations/{organizationId}/social-advocacy/dashboard")
    fun getSocialDashboard(
            @Path("organizationId") organizationId: String?,
            @Body request: GetSocialDashboardRequest?
    ): CalviNorCall<ApiSocialDashboardResponse>

    /**
     * The share request goes in the body, and no response body is mapped.
     */
    @POST("v2/organizations/{organizationId}/social-advocacy/shares")
    fun shareContent(
            @Path("organizationId") organizationId: String?,
            @Body request: ShareContentRequest?
    ): CalviNorCall<Unit>

    /**
     * Both organizationId and userId are path segments, so neither may be null.
     */
    @GET("v2/organizations/{organizationId}/users/{userId}/profile")
    fun getUserProfile(
            @Path("organizationId") organizationId: String?,
            @Path("userId") userId: String?,
            @Query("callId") callId: String?
    ): CalviNorCall<ApiUserProfileResponse>

    /**
     * Reads the status at the same path that acknowledgeRead writes to, with GET instead of PUT.
     */
    @GET("v2/organizations/{organizationId}/contents/{contentId}/acknowledge-reads/me")
    fun getAcknowledgeReadStatus(
            @Path("organizationId") organizationId: String?,
            @Path("contentId") contentId: String?
    ): CalviNorCall<ApiWidgetMandatoryReadDataResponse>

    @PUT("v2/organizations/{organizationId}/contents/{contentId}/acknowledge-reads/me")
    fun acknowledgeRead(
            @Path("organizationId") organizationId: String?,
            @Path("contentId") contentId: String?
    ): CalviNorCall<ApiWidgetMandatoryReadDataResponse>

    /**
     * sortBy and sortOrder are separate query values, and blob is passed through as a plain
     * string.
     */
    @GET("v2/organizations/{organizationId}/users")
    fun listOrganizationUsers(
        @Path("organizationId") organizationId: String?,
        @Query("callId") callId: String?,
        @Query("cursor") cursor: String?,
        @Query("maxResults") maxResults: Int?,
        @Query("sortBy") sortBy: String?,
        @Query("sortOrder") sortOrder: String?,
        @Query("blob") blob: String?
    ): CalviNorCall<ApiUserSimpleListResponse>

    /**
     * Both path segments are required, and no callId is sent.
     */
    @GET("v2/organizations/{organizationId}/users/{userId}/mobile-configurations")
    fun listMobileConfigurations(
            @Path("organizationId") organizationId: String?,
            @Path("userId") userId: String?
    ): CalviNorCall<ApiMobileConfigurationListResponse>

    /**
     * The caller supplies the full target through url together with its own Authorization token,
     * and the user is identified by the deviceId query, whereas fetchUrlByUser uses uid.
     */
    @GET
    fun fetchUrlByDevice(
            @Url url: String?,
            @Header("Authorization") calviNorToken: String?,
            @Query("callId") callId: String?,
            @Query("deviceId") deviceId: String?,
            @Query("fields") fields: String?
    ): CalviNorCall<ApiUserResponse>

    @GET
    fun fetchUrlByUser(
            @Url url: String?,
            @Header("Authorization") calviNorToken: String?,
            @Query("uid") id: String?,
            @Query("callId") callId: String?,
            @Query("fields") fields: String?
    ): CalviNorCall<ApiUserResponse>

    /**
     * organizationId goes out under the query name customerId.
     */
    @GET
    fun fetchTermsAndConditions(
            @Url url: String?,
            @Header("Authorization") calviNorToken: String?,
            @Query("callId") callId: String?,
            @Query("customerId") organizationId: String?
    ): CalviNorCall<ApiTermsAndConditionsResponse>

    /**
     * Works like getCustomer, but with a caller-supplied URL and Authorization header.
     */
    @GET
    fun fetchCustomerByUrl(
            @Url url: String?,
            @Header("Authorization") calviNorToken: String?,
            @Query("id") id: String?,
            @Query("callId") callId: String?,
            @Query("fields") fields: String?
    ): CalviNorCall<ApiCustomerResponse>

    /**
     * hasAccepted is a non-null Boolean, so it is always sent as true or false, and the value
     * travels as a query on a GET rather than in a body.
     */
    @GET
    fun updateTermsAcceptanceByUrl(
            @Url url: String?,
            @Header("Authorization") calviNorToken: String?,
            @Query("callId") callId: String?,
            @Query("hasAccepted") hasAccepted: Boolean
    ): CalviNorCall<Unit>

    @POST
    fun postToUrl(
            @Url url: String?,
            @Header("Authorization") calviNorToken: String?,
            @Query("callId") callId: String?
    ): CalviNorCall<Unit>

}
