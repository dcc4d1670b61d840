/*
 * Implements MediaService by reaching the server on the calling thread. Document and category
 * listings are built as download SyncSpecs and run through a sync task, while uploads and saves
 * call the REST and upload clients directly. Both listing methods check the owner's authentication
 * state first and return an Error result rather than throwing. uploadFile and saveMedia instead
 * signal failures with UploadMediaException. Before each sync, a requested LoadState is posted to
 * the shared RequestEventListener, which is also handed to the sync task.
 */
package com.calvinor.android.features.attachment.mapper

import android.content.ContentResolver
import android.content.Context
import android.content.SyncResult
import android.net.Uri
import com.calvinor.android.api.RestApiService
import com.calvinor.android.api.UploadApiService
import com.calvinor.android.features.attachment.model.DocumentListLoadResult
import com.calvinor.android.features.attachment.model.FileLoadResult
import com.calvinor.android.features.attachment.model.MediaFilter
import com.calvinor.android.features.attachment.model.UploadMediaException
import com.calvinor.android.features.attachment.domain.MediaService
import com.calvinor.android.features.authentication.login.AuthenticationRepository
import com.calvinor.android.features.authentication.model.AuthState
import com.calvinor.android.http.model.ApiMedia
import com.calvinor.android.http.model.ApiMediaFile
import com.calvinor.android.http.model.request.FileUploadUrlGetRequest
import com.calvinor.android.http.model.request.MediaSaveMultiRequest
import com.calvinor.android.http.model.request.MediaUploadRequest
import com.calvinor.android.http.model.response.ApiMediaListResponse
import com.calvinor.android.repository.RequestEventListener
import com.calvinor.android.cache.SyncSpec
import com.calvinor.android.sync.loaders.CategoryListSyncTask
import com.calvinor.android.sync.loaders.DocumentListSyncTask
import com.calvinor.android.usecase.LoadState
import com.calvinor.android.util.Streams
import com.calvinor.android.util.LanguageProvider
import com.calvinor.android.util.OwnerCrashReporter
import timber.log.Timber
import java.io.IOException
import java.util.Objects

/**
 * All collaborators are injected and held as read-only properties; the class keeps no mutable
 * state of its own, so each call stands alone.
 */
class AttachmentRemoteDataSource(
        private val ownerUseCase: AuthenticationRepository,
        private val apiClient: RestApiService,
        private val uploadClient: UploadApiService,
        private val contentResolver: ContentResolver,
        private val context: Context,
        private val languageProvider: LanguageProvider,
        private val requestEventRepository: RequestEventListener
) : MediaService {

    /**
     * Should be used on a background thread because it will perform http requests
     */
    override fun loadDocuments(
            docPath: String,
            searchTypes: MediaFilter,
            serializedProperties: String?,
            maxResults: Int,
            sortOrder: List<String>?,
            cursor: String?
    ): DocumentListLoadResult {
        // An unauthenticated owner yields an Error result before any spec is built or any event is
        // posted.
        if (ownerUseCase.computeState() !is AuthState.Authenticated) return DocumentListLoadResult.Error("Owner not Authenticated")

        val lang = languageProvider.currentLanguage
        // The spec carries the request parameters under fixed string keys and is passed as a whole
        // to DocumentListSyncTask below.
        val syncSpec = SyncSpec.create(SyncSpec.SyncType.DOCUMENT_LIST)
        syncSpec.setKind(SyncSpec.SyncKind.DOWNLOAD)
        syncSpec.putString("key:docPath", docPath)
        syncSpec.putString("key:lang", lang)
        syncSpec.putInteger("key:maxResults", maxResults)

        // Each filter type is turned into its API matcher string, so the spec stores plain strings
        // rather than the MediaFilter itself.
        val mediaFilterTypesMatchers: List<String> = searchTypes.toApi().map { it.getMatcher() }
        syncSpec.putStringList("key:searchTypes", mediaFilterTypesMatchers)

        // A null or blank cursor is treated as a first-page request: the key is left out rather
        // than stored empty.
        if (!cursor.isNullOrBlank()) {
            syncSpec.putString("key:cursor", cursor)
        }

        // Optional parameters are added only when present; an empty sort order is omitted just
        // like a null one.
        if (null != serializedProperties) syncSpec.putString("key:serializedProperties",
                serializedProperties)
        if (null != sortOrder && sortOrder.isNotEmpty()) {
            syncSpec.putStringList("key:sortOrder", sortOrder)
        }
        // The event key hashes the request inputs but not maxResults, so two calls that differ
        // only in page size share a key; Objects.hash accepts the null elements here.
        val syncedKey = Objects.hash(docPath, serializedProperties, lang, searchTypes, sortOrder, cursor).toString()
        // The requested event is posted before the sync runs, so listeners see the load begin even
        // if the sync then fails.
        requestEventRepository.onRequestEvent(
                LoadState.requested(LoadState.ContentType.DOCUMENT_LIST, syncedKey))

        // A new task and a fresh SyncResult are created on every call, and the task's outcome is
        // mapped by toResponse.
        return DocumentListSyncTask(context, apiClient, requestEventRepository)
                .sync(syncSpec, SyncResult())
                .toResponse()
    }

    /**
     * Should be used on a background thread because it will perform http requests
     */
    override fun uploadFile(uri: Uri, language: String, fileName: String?): ApiMediaFile {
        // Both values are assigned inside the try block and read after it; an unsuccessful
        // response leaves them null.
        val uploadUrl: String?
        val accessToken: String?

        val ownerState = ownerUseCase.currentState()
        if (ownerState !is AuthState.Authenticated) {
            // Unlike the listing methods, an unauthenticated owner is an exception here rather
            // than an Error result.
            throw UploadMediaException("User should be connected to upload a media")
        }
        try {
            // The URL is requested for the organization's default instance; an unsuccessful HTTP
            // response becomes a null response instead of an exception.
            val response = apiClient.getFileUploadUrl(FileUploadUrlGetRequest(
                    instance = ownerState.owner.organization.defaultInstanceId,
                    fileName = fileName, lang = language))
                    .run { if (isSuccessful()) body() else null }

            accessToken = response?.accessToken
            uploadUrl = response?.uploadUrl
        } catch (ie: IOException) {
            throw UploadMediaException("Impossible to get an url to upload file at uri $uri", ie)
        }

        // A failed request, a missing body or a blank URL all end here; the access token is not
        // checked and may still be null.
        if (uploadUrl == null || uploadUrl.isBlank()) {
            throw UploadMediaException("Impossible to get an url to upload file at uri $uri")
        }

        val data: ByteArray
        try {
            // The whole file is read into memory, use closes the stream, and a null stream from
            // the resolver is turned into an error.
            data = contentResolver
                    .openInputStream(uri)
                    ?.use { stream -> Streams.readAllBytes(stream) }
                    ?: throw UploadMediaException("Impossible to read media at uri $uri, null stream")
        } catch (fne: IOException) {
            throw UploadMediaException("Impossible to read media at uri $uri", fne)
        }

        // When the resolver cannot report a type, text/plain is sent.
        val mimeType = contentResolver.getType(uri) ?: "text/plain"

        try {
            val result = uploadClient
                    .uploadMedia(MediaUploadRequest(
                            accessToken = accessToken, data = data,
                            filename = fileName, mimeType = mimeType, url = uploadUrl))

            // The body is read before the success check; an empty list yields null, which is
            // reported below as a missing media file.
            val uploadedFile = result.body().mediaFiles?.firstOrNull()

            if (!result.isSuccessful()) {
                throw UploadMediaException("Impossible to upload media from uri $uri ${result.errorMessage(context)}")
            }

            if (null == uploadedFile) throw UploadMediaException("Impossible to upload media, mediaFile is null")

            // The returned copy carries the requested language and has its value replaced by
            // getValueOrBlobKey().
            return uploadedFile.copy(
                    lang = language,
                    _value = uploadedFile.getValueOrBlobKey()
            )

        } catch (ioe: IOException) {

            // An IOException during the upload is wrapped, logged and recorded with the crash
            // reporter before being rethrown.
            val uploadMediaException = UploadMediaException("Impossible to upload media from uri $uri", ioe)
            Timber.e(uploadMediaException)

            OwnerCrashReporter.recordException(uploadMediaException)
            throw uploadMediaException
        }
    }

    /**
     * Should be used on a background thread because it will perform http requests
     */
    @Throws(UploadMediaException::class)
    override fun saveMedia(medias: List<MediaSaveMultiRequest.Media>): List<ApiMedia> {
        try {
            // All medias go in a single request; an unsuccessful response, or a body with null or
            // no items, becomes an UploadMediaException.
            val req = MediaSaveMultiRequest(medias = medias)
            val result = apiClient.saveMedia(req, ApiMediaListResponse.FIELDS)
            if (!result.isSuccessful()) {
                throw UploadMediaException("Impossible to save medias ${result.errorMessage(context)}")
            }
            val media = result.body().items

            if (null == media || media.isEmpty()) {
                throw UploadMediaException("Impossible to save medias null of empty list of ApiMedia")
            } else {
                return media
            }

        } catch (exception: IOException) {
            // Transport failures are wrapped, and the original IOException is kept as the cause.
            throw UploadMediaException("Impossible to save medias", exception)
        }

    }

    /**
     * Should be used on a background thread because it will perform http requests
     */
    override fun getFolder(instanceId: String): FileLoadResult {
        // This is the same authentication guard as in loadDocuments; the instance id is the only
        // parameter placed in the spec.
        if (ownerUseCase.computeState() !is AuthState.Authenticated) return FileLoadResult.Error("Owner not authenticated")

        val syncSpec = SyncSpec.create(SyncSpec.SyncType.CATEGORY_LIST)
        syncSpec.setKind(SyncSpec.SyncKind.DOWNLOAD)
        syncSpec.putString("key:instanceId", instanceId)

        // Here the event key is the instance id itself rather than a hash of the inputs.
        requestEventRepository.onRequestEvent(
                LoadState.requested(LoadState.ContentType.CATEGORY_LIST, instanceId))

        return CategoryListSyncTask(context, apiClient, requestEventRepository)
                .sync(syncSpec, SyncResult())
                .toResponse()
    }

}
