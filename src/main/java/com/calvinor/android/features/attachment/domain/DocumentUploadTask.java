/*
 * Uploads every file of a FileDocument through the DocumentUploader and reports a rebuilt
 * document. run walks the document's file map and starts a builder from the input document. It
 * adds each file the uploader returns to that builder, and gathers the non-empty file names by
 * language into one LocalizedString that becomes the document's name. The params and result
 * classes carry the documents between launcher, task and callback.
 */
package com.calvinor.android.features.attachment.domain;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.WorkerThread;

import com.calvinor.android.common2.LocalizedString;
import com.calvinor.android.features.attachment.model.DocumentFile;
import com.calvinor.android.features.attachment.model.LocalizedDocument.FileDocument;
import com.calvinor.android.usecase.BaseTask;
import com.calvinor.android.usecase.SimpleTask;

public final class DocumentUploadTask
    extends SimpleTask<DocumentUploadTask.DocumentUploadParams, DocumentUploadTask.DocumentUploadResult> {

    private final DocumentUploader uploader;

    public DocumentUploadTask(@NonNull DocumentUploader uploader, @NonNull DocumentUploadParams requestValues) {
        super(requestValues);
        this.uploader = uploader;
    }

    @Override
    @WorkerThread
    protected void run(@NonNull DocumentUploadParams requestValues) {
        // toBuilder gives a copy to mutate.
        FileDocument document = requestValues.getDocument();
        FileDocument.Builder newDocumentBuilder = document.toBuilder();
        LocalizedString.Builder builder = LocalizedString.builder();

        for (DocumentFile file : document.getDocumentFiles().values()) {
            // Nothing here catches an exception from the uploader, so such an exception ends run
            // before notifySuccess and no partial document is reported.
            DocumentFile documentFile = uploader.uploadAttachment(file);
            newDocumentBuilder.addDocumentFile(documentFile);
            String name = documentFile.getName();
            // A file with a null or empty name adds no translation. For example, files named
            // "Guide" in en and "" in fr give a name that holds only the en entry.
            if (!TextUtils.isEmpty(name)) {
                builder.addTranslation(documentFile.getLang(), name);
            }
        }

        LocalizedString localizedString = builder.build();
        // This replaces the input document's name even when no file had a name and the
        // LocalizedString holds no translations.
        newDocumentBuilder.setName(localizedString);

        notifySuccess(new DocumentUploadResult(newDocumentBuilder.build()));
    }

    public static final class DocumentUploadParams implements SimpleTask.SimpleRequestValues {

        private final FileDocument document;

        public DocumentUploadParams(@NonNull FileDocument document) {
            this.document = document;
        }

        @NonNull
        public FileDocument getDocument() {
            return document;
        }
    }

    public static final class DocumentUploadResult implements BaseTask.ResponseValues {

        private final FileDocument document;

        public DocumentUploadResult(@NonNull FileDocument document) {
            this.document = document;
        }

        @NonNull
        public FileDocument getResult() {
            return document;
        }
    }
}
