/*
 * Builds the attachment feature's objects on demand and keeps no state of its own, so every call
 * returns a new instance. The two view-model factory methods wrap their inputs in the matching
 * Factory. createAttachmentUseCase gathers the network clients, content access, language and
 * request-event dependencies into one AttachmentRemoteDataSource, which callers see only as a
 * MediaService.
 */
package com.calvinor.android.features.attachment

import android.content.ContentResolver
import android.content.Context
import com.calvinor.android.api.RestApiService
import com.calvinor.android.api.UploadApiService as UploadClient
import com.calvinor.android.features.attachment.mapper.AttachmentRemoteDataSource
import com.calvinor.android.features.attachment.domain.MediaPickerInteractor
import com.calvinor.android.features.attachment.domain.MediaService
import com.calvinor.android.features.authentication.login.AuthenticationRepository
import com.calvinor.android.repository.RequestEventListener
import com.calvinor.android.util.LanguageProvider

/*
 * Module to create and manage Attachment's UseCase, DataSource, and ViewModel related instance
 */
class AttachmentModule {

    fun createCartViewModelFactory(): CartViewModel.Factory =
            CartViewModel.Factory()

    /**
     * The given MediaPickerInteractor is handed to the factory unchanged, so every
     * CategoryListViewModel it creates shares that one instance.
     */
    fun createCategoryListViewModelFactory(
            mediaPickerUseCase: MediaPickerInteractor
    ) =
            CategoryListViewModel.Factory(mediaPickerUseCase)

    fun createAttachmentUseCase(
            ownerUseCase: AuthenticationRepository,
            apiClient: RestApiService,
            uploadClient: UploadClient,
            contentResolver: ContentResolver,
            context: Context,
            languageProvider: LanguageProvider,
            requestEventRepository: RequestEventListener
    ): MediaService {
        // The arguments are passed by position, so their order here must match the
        // AttachmentRemoteDataSource constructor's parameter order.
        return AttachmentRemoteDataSource(
                ownerUseCase,
                apiClient,
                uploadClient,
                contentResolver,
                context,
                languageProvider,
                requestEventRepository
        )
    }

}
