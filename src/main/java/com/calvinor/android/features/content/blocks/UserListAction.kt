/*
 * Actions for loading users: either a query with optional feed key, limit and sort order, or an
 * explicit pick of user ids.
 */
package com.calvinor.android.features.content.blocks

sealed class UserListAction {

    data class UserQuery(
        val feedKey: String? = null,
        val maxNumber: Int? = null,
        val sortOrder: String? = null
    ) : UserListAction()

    /**
     * Data-class equality and toString still use the private full list, so two picks that differ
     * only after the fiftieth id are unequal.
     */
    data class PickUsers(private val fullUserIds: List<String>) : UserListAction() {

        // Only the first 50 user ids are kept
        val limitedUserIds = fullUserIds.take(50)
    }
}
