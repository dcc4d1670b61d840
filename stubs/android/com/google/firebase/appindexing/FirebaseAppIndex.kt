// Stand-in for Firebase App Indexing (com.google.firebase.appindexing.FirebaseAppIndex): not served by any registry here; keeps the index in memory.
package com.google.firebase.appindexing

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks

class FirebaseAppIndex private constructor() {
    /** The indexed entries by URL. */
    val index = LinkedHashMap<String, Indexable>()

    fun update(vararg indexables: Indexable): Task<Void> {
        indexables.forEach { index[it.url] = it }
        return Tasks.forResult(null)
    }

    fun removeAll(): Task<Void> {
        index.clear()
        return Tasks.forResult(null)
    }

    companion object {
        private val instance = FirebaseAppIndex()

        @JvmStatic
        fun getInstance() = instance
    }
}
