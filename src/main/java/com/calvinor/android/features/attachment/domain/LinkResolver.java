/*
 * Resolves an attachment URL into an ApiLink off the UI thread; LinkResolveTask reports a null
 * return as an error.
 */
package com.calvinor.android.features.attachment.domain;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

import com.calvinor.android.http.model.ApiLink;

public interface LinkResolver {

    @Nullable
    @WorkerThread
    ApiLink resolveLink(@NonNull String attachmentUrl);
}
