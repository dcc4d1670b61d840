package com.calvinor.android.features.appindexing

import android.content.Context
import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.OnSuccessListener
import com.google.firebase.appindexing.FirebaseAppIndex
import com.google.firebase.appindexing.Indexable
import timber.log.Timber

/**
 * Manage the addition or the deletion of app indexes on Google App Indexing Service.
 *
 * @param context The application context.
 */
class FirebaseAppIndexingManager(
    @Suppress("UNUSED_PARAMETER")
    context: Context
) : AppIndexingCallback {

    /**
     * Replaces the whole index set: every call first clears all indexes, then adds the given ones.
     */
    override fun indexItems(indexes: List<AppIndex>) {
        // Transform the provided index to an Indexable object.
        val indexList: MutableList<Indexable> = ArrayList(indexes.size)
        for (index in indexes) {
            val indexable = Indexable.Builder()
                .setName(index.name)
                .setUrl(index.uri.toString())
                .setMetadata(Indexable.Metadata.Builder()
                    .setWorksOffline(index.isOffline)
                )
            // Optional fields are set only when present, so null never reaches the builder.
            val description = index.description
            if (description != null) {
                indexable.setDescription(description)
            }
            val thumbnailUrl = index.thumbnailUrl
            if (thumbnailUrl != null) {
                indexable.setImage(thumbnailUrl)
            }
            // Every index maps to exactly one Indexable, so the list sizes match and the logged
            // counts equal indexes.size.
            indexList.add(indexable.build())
        }
        // Remove all indexes previously added.
        FirebaseAppIndex.getInstance().removeAll()

        // Add provided indexes.
        if (indexList.isNotEmpty()) {
            // Add community to firebase indexing service.
            FirebaseAppIndex.getInstance().update(*indexList.toTypedArray())
                .addOnSuccessListener(IndexSuccessListener(indexList))
                .addOnFailureListener(IndexFailureListener(indexList))
        }
    }

    /** Handle successful indexing. */
    private class IndexSuccessListener(
        private val list: List<Indexable>
    ) : OnSuccessListener<Void> {
        /**
         * Only logs; the count is the number of entries submitted in this update.
         */
        override fun onSuccess(aVoid: Void?) {
            // Log successful indexing.
            Timber.d("App Indexing API: Successfully added ${list.size} communities" )
        }
    }

    /** Handle failed indexing. */
    private class IndexFailureListener(
        private val list: List<Indexable>
    ) : OnFailureListener {
        /**
         * The failure is only logged with no retry; since removeAll already ran, the index stays
         * empty until the next scheduled run.
         */
        override fun onFailure(exception: Exception) {
            // Log failed indexing.
            Timber.e(exception,"App Indexing API: Failed to add ${list.size} communities")
        }
    }
}
