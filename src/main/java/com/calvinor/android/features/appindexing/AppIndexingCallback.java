/*
 * Declares one callback that receives a non-null list of items to index.
 */
package com.calvinor.android.features.appindexing;

import androidx.annotation.NonNull;

import java.util.List;

public interface AppIndexingCallback {

    void indexItems(@NonNull List<AppIndex> items);

}
