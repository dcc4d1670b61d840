/*
 * Declares local storage for app directories and their entries: whole-list reads and saves of
 * directories, per-query saves, reads and clears of entries, and deletion of one directory by id.
 */
package com.calvinor.android.features.app.directory.domain;

import androidx.annotation.NonNull;
import androidx.annotation.WorkerThread;

import com.calvinor.android.features.app.directory.model.AppDirectory;
import com.calvinor.android.features.app.directory.model.AppDirectoryEntry;

import java.util.List;

public interface DirectoryLocalSource {

    /**
     * Meant for a worker thread, and must return a list, never null.
     */
    @WorkerThread
    @NonNull
    List<AppDirectory> getAllItems();

    void saveItems(@NonNull List<AppDirectory> directories);

    void saveQueryItems(@NonNull List<AppDirectoryEntry> entries);

    /**
     * Like getAllItems, annotated for a worker thread and never returns null.
     */
    @WorkerThread
    @NonNull
    List<AppDirectoryEntry> getItemsByQuery(@NonNull String query);

    void deleteItem(@NonNull String id);

    void clearQuery(@NonNull String query);
}
