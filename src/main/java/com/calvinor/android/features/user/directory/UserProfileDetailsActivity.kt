/*
 * Opens a user's profile details. createIntent packs the user id and organization id as extras,
 * and onCreate reads both back and throws if either is absent. It then adds the details fragment
 * built from them, unless one already exists under its tag.
 */
package com.calvinor.android.features.user.directory

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.clarins.inside.android.R

class UserProfileDetailsActivity : UserProfileDetailsHiltActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Both ids are read before the fragment lookup, so even a recreated activity throws if its
        // intent lacks them.
        val userId = intent.getStringExtra(USER_ID_INTENT_EXTRA)
            ?: throw IllegalArgumentException("Required value was null.")
        val organizationId = intent.getStringExtra(ORGANIZATION_ID_INTENT_EXTRA)
            ?: throw IllegalArgumentException("Required value was null.")

        val fragmentManager = supportFragmentManager
        // A fragment found by tag keeps the ids it was created with; newInstance is only called
        // when none is found.
        val fragment = fragmentManager.findFragmentByTag(FRAGMENT_TAG) as UserProfileDetailsFragment?
            ?: UserProfileDetailsFragment.newInstance(userId, organizationId).also {
                fragmentManager.beginTransaction().add(android.R.id.content, it, FRAGMENT_TAG).commit()
            }
    }

    companion object {
        private const val FRAGMENT_TAG = "frag:userProfileDetails"
        private const val USER_ID_INTENT_EXTRA = "com.clarins.inside.android.extra.USER_ID"
        private const val ORGANIZATION_ID_INTENT_EXTRA =
            "com.clarins.inside.android.extra.ORGANIZATION_ID"

        @JvmStatic
        fun createIntent(context: Context, userId: String, organizationId: String): Intent =
            Intent(context, UserProfileDetailsActivity::class.java)
                .putExtra(USER_ID_INTENT_EXTRA, userId)
                .putExtra(ORGANIZATION_ID_INTENT_EXTRA, organizationId)
    }
}
