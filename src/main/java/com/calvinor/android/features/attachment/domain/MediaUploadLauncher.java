/*
 * Starts a media upload from the UI thread. It wraps the params and the stored MediaUploader in a
 * MediaUploadTask and passes it with the caller's callback to the TaskHandler.
 */
package com.calvinor.android.features.attachment.domain;

import androidx.annotation.NonNull;
import androidx.annotation.UiThread;

import com.calvinor.android.usecase.SimpleTask;
import com.calvinor.android.usecase.TaskHandler;

public final class MediaUploadLauncher {

    private final TaskHandler executor;
    private final MediaUploader uploader;

    public MediaUploadLauncher(@NonNull MediaUploader uploader, @NonNull TaskHandler executor) {
        this.uploader = uploader;
        this.executor = executor;
    }

    @UiThread
    public void upload(@NonNull MediaUploadTask.MediaUploadParams params,
                       @NonNull SimpleTask.SimpleCallback<MediaUploadTask.MediaUploadResult> callback) {
        // A fresh task is built on each call; only the uploader and the handler are shared across
        // uploads.
        SimpleTask<MediaUploadTask.MediaUploadParams, MediaUploadTask.MediaUploadResult> task =
            new MediaUploadTask(uploader, params);
        executor.execute(task, callback);
    }

}
