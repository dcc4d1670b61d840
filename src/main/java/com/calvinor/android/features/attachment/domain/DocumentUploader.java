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
 * Contract for turning local documents into API documents and for uploading a single document
 * file; implementations do network work off the main thread.
 */
public interface DocumentUploader {

    /**
     * A null list of attachments may be passed and a null list may come back; conversion failures
     * surface as UploadMediaException.
     */
    @Nullable
    List<ApiLocalizedDocument> toLocalizedDocuments(@Nullable List<? extends LocalizedDocument> attachments) throws
        UploadMediaException;

    /**
     * Upload the given {@code documentFile} and returns an updated version of the document.
     * @param documentFile The file to upload
     * @return An updated version of the document
     */
    @WorkerThread
    @NonNull
    DocumentFile uploadAttachment(@NonNull DocumentFile documentFile);
}
