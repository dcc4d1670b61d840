/*
 * Declares media operations: uploading a file from a Uri into an optional folder, saving media
 * attachments, loading a folder, and loading a filtered, paged document list. Carrying both thread
 * annotations marks each method as callable from either the UI thread or a worker thread.
 * MediaServiceDefaults lets callers of loadDocuments leave out filter, searchTerm, mimeTypes and
 * cursor by flagging them in a bit mask.
 */
package com.calvinor.android.features.attachment.domain;

import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.UiThread;
import androidx.annotation.WorkerThread;

import com.calvinor.android.features.attachment.model.DocumentListLoadResult;
import com.calvinor.android.features.attachment.model.FileLoadResult;
import com.calvinor.android.features.attachment.model.MediaFilter;
import com.calvinor.android.features.attachment.model.UploadMediaException;
import com.calvinor.android.http.model.ApiMedia;
import com.calvinor.android.http.model.ApiMediaFile;
import com.calvinor.android.http.model.request.MediaSaveMultiRequest;

import java.util.List;

public interface MediaService {

    @UiThread
    @WorkerThread
    @NonNull
    ApiMediaFile uploadFile(@NonNull Uri uri, @NonNull String fileName, @Nullable String folderId);

    @UiThread
    @WorkerThread
    List<ApiMedia> saveMedia(List<MediaSaveMultiRequest.Media> attachments) throws UploadMediaException;

    @UiThread
    @WorkerThread
    @NonNull
    FileLoadResult getFolder(@NonNull String folderId);

    @UiThread
    @WorkerThread
    @NonNull
    DocumentListLoadResult loadDocuments(@NonNull String folderId,
                                         @NonNull MediaFilter filter,
                                         @Nullable String searchTerm,
                                         int limit,
                                         @Nullable List<String> mimeTypes,
                                         @Nullable String cursor);

    final class MediaServiceDefaults {
        // Applies the default values of the arguments whose bit is set in defaultsMask
        public static DocumentListLoadResult loadDocumentsWithDefaults(final MediaService mediaService, String folderId, MediaFilter filter, String searchTerm, int limit, List mimeTypes, String cursor, int defaultsMask, Object superHandler) {
            // A non-null superHandler is rejected before any default is applied.
            if (superHandler != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: loadDocuments");
            } else {
                // Each bit is 1 shifted left by the argument's position, so folderId is 1 and
                // limit is 8. Those two have no defaults, so their bits are ignored. For example,
                // mask 36 (32 + 4) sets cursor and searchTerm to null but keeps filter and
                // mimeTypes.
                if ((defaultsMask & 2) != 0) {
                    filter = MediaFilter.ALL;
                }

                if ((defaultsMask & 4) != 0) {
                    searchTerm = null;
                }

                if ((defaultsMask & 16) != 0) {
                    mimeTypes = null;
                }

                if ((defaultsMask & 32) != 0) {
                    cursor = null;
                }

                return mediaService.loadDocuments(folderId, filter, searchTerm, limit, mimeTypes, cursor);
            }
        }
    }
}
