/*
 * Hands the media service built by AttachmentModule.createAttachmentUseCase to the dependency
 * graph, passing the seven dependencies on unchanged and in the order that method takes them.
 */
package com.calvinor.android.features.attachment;

import android.content.ContentResolver;
import android.content.Context;
import com.calvinor.android.api.RestApiService;
import com.calvinor.android.api.UploadApiService;
import com.calvinor.android.features.attachment.domain.MediaService;
import com.calvinor.android.features.authentication.login.AuthenticationRepository;
import com.calvinor.android.repository.RequestEventListener;
import com.calvinor.android.util.LanguageProvider;
import dagger.internal.Preconditions;

/** Provides the media service of {@link AttachmentModule}. */
public final class FileListComponentProvider {
  public static MediaService provideMediaService(AttachmentModule instance, AuthenticationRepository ownerUseCase,
      RestApiService apiClient, UploadApiService uploadClient, ContentResolver contentResolver, Context context,
      LanguageProvider languageProvider, RequestEventListener requestEventRepository) {
    // Dagger's checkNotNullFromProvides throws a NullPointerException if the module returns null,
    // so a missing service fails at injection rather than at first use.
    return Preconditions.checkNotNullFromProvides(instance.createAttachmentUseCase(ownerUseCase, apiClient,
        uploadClient, contentResolver, context, languageProvider, requestEventRepository));
  }
}
