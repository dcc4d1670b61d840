package com.calvinor.android.features.attachment.domain;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

import com.calvinor.android.features.attachment.model.DocumentFile;
import com.calvinor.android.features.attachment.model.LocalizedDocument;
import com.calvinor.android.features.attachment.model.UploadMediaException;
import com.calvinor.android.http.model.ApiLocalizedDocument;

import java.util.List;

/**
 * Same contract as DocumentUploader, kept as a separate type so media uploads can be wired to a
 * different implementation.
 */
public interface MediaUploader {

    @Nullable
    List<ApiLocalizedDocument> toLocalizedDocuments(@Nullable List<? extends LocalizedDocument> attachments) throws
        UploadMediaException;

    /**
     * Upload the given {@code fileDocument} and returns an updated version of the document.
     * @param fileDocument The file document to upload
     * @return An updated version of the document
     */
    @WorkerThread
    @NonNull
    DocumentFile uploadAttachment(@NonNull DocumentFile fileDocument);
}
