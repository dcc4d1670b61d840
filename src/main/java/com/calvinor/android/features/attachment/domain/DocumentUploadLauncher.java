/*
 * Starts a document upload from the UI thread. It wraps the params and the stored uploader in a
 * DocumentUploadTask, then hands that task and the caller's callback to the TaskHandler.
 */
package com.calvinor.android.features.attachment.domain;

import androidx.annotation.NonNull;
import androidx.annotation.UiThread;

import com.calvinor.android.usecase.SimpleTask;
import com.calvinor.android.usecase.TaskHandler;

public final class DocumentUploadLauncher {

    private final TaskHandler executor;
    private final DocumentUploader uploader;

    public DocumentUploadLauncher(@NonNull DocumentUploader uploader, @NonNull TaskHandler executor) {
        this.uploader = uploader;
        this.executor = executor;
    }

    @UiThread
    public void upload(@NonNull DocumentUploadTask.DocumentUploadParams params,
                       @NonNull SimpleTask.SimpleCallback<DocumentUploadTask.DocumentUploadResult> callback) {
        // A new task is built on each call, so one launcher can serve many uploads; only the
        // uploader and the handler are shared.
        SimpleTask<DocumentUploadTask.DocumentUploadParams, DocumentUploadTask.DocumentUploadResult> task =
            new DocumentUploadTask(uploader, params);
        executor.execute(task, callback);
    }

}
