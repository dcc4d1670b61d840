/*
 * Uploads each file of a FileDocument through the MediaUploader and reports the rebuilt document.
 * run starts a builder from the input document and adds the DocumentFile the uploader returns for
 * each entry of the file map. It then passes the built document to notifySuccess; the params and
 * result classes carry the documents in and out.
 */
package com.calvinor.android.features.attachment.domain;

import androidx.annotation.NonNull;
import androidx.annotation.WorkerThread;

import com.calvinor.android.features.attachment.model.DocumentFile;
import com.calvinor.android.features.attachment.model.LocalizedDocument.FileDocument;
import com.calvinor.android.usecase.BaseTask;
import com.calvinor.android.usecase.SimpleTask;

public final class MediaUploadTask
    extends SimpleTask<MediaUploadTask.MediaUploadParams, MediaUploadTask.MediaUploadResult> {

    private final MediaUploader mediaUploader;

    public MediaUploadTask(@NonNull MediaUploader mediaUploader, @NonNull MediaUploadParams requestValues) {
        super(requestValues);
        this.mediaUploader = mediaUploader;
    }

    @Override
    @WorkerThread
    protected void run(@NonNull MediaUploadParams requestValues) {
        FileDocument document = requestValues.getDocument();
        FileDocument.Builder newDocumentBuilder = document.toBuilder();
        for (DocumentFile file : document.getDocumentFiles().values()) {
            // An exception from the uploader ends run before notifySuccess, so no partly uploaded
            // document is reported.
            DocumentFile documentFile = mediaUploader.uploadAttachment(file);
            newDocumentBuilder.addDocumentFile(documentFile);
        }
        // Unlike DocumentUploadTask, this task sets no name from the uploaded files' names before
        // building.
        notifySuccess(new MediaUploadResult(newDocumentBuilder.build()));
    }

    public static final class MediaUploadParams implements SimpleTask.SimpleRequestValues {

        private final FileDocument document;

        public MediaUploadParams(@NonNull FileDocument document) {
            this.document = document;
        }

        @NonNull
        public FileDocument getDocument() {
            return document;
        }
    }

    public static final class MediaUploadResult implements BaseTask.ResponseValues {

        private final FileDocument document;

        public MediaUploadResult(@NonNull FileDocument document) {
            this.document = document;
        }

        @NonNull
        public FileDocument getResult() {
            return document;
        }
    }
}
