/*
 * Keeps the current owner in the local database as a mapped row, read either once or as LiveData
 * that updates with the table.
 */
package com.calvinor.android.features.authentication.account

import androidx.lifecycle.LiveData
import com.calvinor.android.cursor.asLiveData
import com.calvinor.android.cursor.mapToOneOrNull
import com.calvinor.android.ownerdb.OwnerDatabase
import com.calvinor.android.features.authentication.login.SocialNetworkViewModel
import com.calvinor.android.features.authentication.model.Owner
import com.calvinor.android.usecase.TaskScheduler

/**
 * Owner repository backed by an SQLDelight database.
 */
class AuthRepositoryImpl(
    private val ownerDatabase: OwnerDatabase,
    private val taskScheduler: TaskScheduler
) : SocialNetworkViewModel {

    override fun getStateLiveData(): LiveData<Owner?> = ownerDatabase.ownerQueries
            .selectOwner()
            .asLiveData()
            .mapToOneOrNull(taskScheduler) {
                it.toModelSession()
            }

    /**
     * Delete and insert share one transaction, so a failed insert rolls back the delete and the
     * previous owner stays.
     */
    override fun setState(owner: Owner) = ownerDatabase.ownerQueries.transaction {
        ownerDatabase.ownerQueries.deleteOwner()
        ownerDatabase.ownerQueries.insertOwner(owner.toDbSession())
    }

    /**
     * Runs on the calling thread; executeAsOneOrNull gives null when no row is stored and throws
     * if more than one is.
     */
    override fun getState(): Owner? = ownerDatabase.ownerQueries.selectOwner().executeAsOneOrNull()?.toModelSession()

    override fun reset() {
        ownerDatabase.ownerQueries.deleteOwner()
    }

}
