/*
 * Hosts the post editor fragment for a community and reads the community id, the optional post id
 * and a from-list flag from its launch intent. onCreate reuses the fragment found by tag or adds a
 * new one, then gives it a listener. When a post is saved, that listener may open the community
 * details, sets RESULT_OK and finishes. createTargetIntent gives the base class a navigation
 * target that clears the activities above it.
 */
package com.calvinor.android.features.community.savepost

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.calvinor.android.features.community.post.Community
import com.calvinor.android.features.community.ui.details.CommunityDetailsActivity
import com.calvinor.android.features.community.ui.post.details.PostDetailsActivity
import com.clarins.inside.android.R

class SavePostActivity : SavePostActivityBase() {

    companion object {
        /**
         * A null postId is still stored as an extra and reads back as null, so the screen starts
         * with no post id.
         */
        fun createIntent(
            context: Context,
            communityId: String,
            postId: String? = null,
            fromCommunityList: Boolean = false
        ): Intent = Intent(context, SavePostActivity::class.java)
            .putExtra("com.clarins.inside.android.extra.COMMUNITY_ID", communityId)
            .putExtra("com.clarins.inside.android.extra.POST_ID", postId)
            .putExtra("com.clarins.inside.android.extra.FROM_COMMUNITY_LIST", fromCommunityList)
    }

    /**
     * Set from the intent in onCreate and read by the listener once a post is saved.
     */
    private var fromCommunityList: Boolean = false

    private val listener = object : SavePostFragment.SavePostListener {
        override fun onPostSaved(community: Community) {
            // A null followState counts as not watching: with the flag set, watching=false and
            // followState=null both open the community details, and watching=true does not.
            if (fromCommunityList &&
                community.followState?.watching != true
            ) {
                startActivity(CommunityDetailsActivity.newIntent(this@SavePostActivity, community.id))
            }
            // The result is set and the activity finishes on every save, after any details screen
            // has been started.
            setResult(RESULT_OK)
            finish()
        }

        override fun onCancel() {
            cancelPost()
        }
    }

    // Post details when a post id is given, otherwise the community details.
    override fun createTargetIntent(): Intent {
        // requireNotNull throws IllegalArgumentException when the community id extra is missing.
        val communityId = requireNotNull(intent.getStringExtra("com.clarins.inside.android.extra.COMMUNITY_ID"))
        val postId = intent.getStringExtra("com.clarins.inside.android.extra.POST_ID")

        // CLEAR_TOP on both intents brings an existing instance of the target activity back to the
        // top and removes the activities above it in the task.
        return if (postId != null) {
            PostDetailsActivity.createIntent(
                context = this, postId = postId, originalCommunityId = communityId
            )
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        } else {
            CommunityDetailsActivity.newIntent(this, communityId)
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        }
    }

    @Suppress("MagicNumber")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val communityId = requireNotNull(intent.getStringExtra("com.clarins.inside.android.extra.COMMUNITY_ID"))
        val postId = intent.getStringExtra("com.clarins.inside.android.extra.POST_ID")
        fromCommunityList = intent.getBooleanExtra("com.clarins.inside.android.extra.FROM_COMMUNITY_LIST", false)

        // After a configuration change or process restore, the fragment manager has already
        // recreated the fragment, so it is found by tag and not added a second time.
        val fragment = supportFragmentManager.findFragmentByTag("frag:savePost") as SavePostFragment?
            ?: SavePostFragment.newInstance(communityId, postId, fromCommunityList).also {
                supportFragmentManager.beginTransaction()
                    .add(android.R.id.content, it, "frag:savePost")
                    .commit()
            }
        // Set on every onCreate, including when the fragment is reused, because each activity
        // instance creates its own listener object.
        fragment.setListener(listener)
    }
}
