/*
 * Hosts the list of communities a post was shared to. newIntent packs a community id and a post id
 * as extras, and onCreate reuses or adds a SharedCommunitiesListFragment built from them under a
 * fixed tag. Up navigation rebuilds a post details intent from the same extras. Both extras must
 * be present, or requireNotNull throws IllegalArgumentException.
 */
package com.calvinor.android.features.community.ui.post.shared

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.calvinor.android.features.community.ui.post.details.PostDetailsActivity
import kotlin.jvm.JvmStatic
import com.clarins.inside.android.R

class PostSharedCommunitiesListActivity : PostSharedCommunitiesBaseActivity() {

    private val sharedCommunitiesListener = object : SharedCommunitiesListFragment.SharedCommunitiesListener {
    }

    /**
     * Up goes to the details of this same post, and FLAG_ACTIVITY_CLEAR_TOP brings an existing
     * instance of that screen in the task to the top instead of stacking a new one.
     */
    override fun getSupportParentActivityIntent(): Intent {
        val communityId = intent.getStringExtra(EXTRA_COMMUNITY_ID)
        val postId = intent.getStringExtra(EXTRA_POST_ID)

        return PostDetailsActivity.createIntent(this, requireNotNull(postId), requireNotNull(communityId))
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val fragmentManager = supportFragmentManager
        val tagString = "frag:sharedCommunitiesList"

        // The fragment is looked up by tag first so that one restored after recreation is reused
        // rather than a second copy being added; extras are read and a transaction committed only
        // when none exists.
        val fragment = fragmentManager.findFragmentByTag(tagString) as SharedCommunitiesListFragment? ?: run {
            val postId = requireNotNull(intent.getStringExtra(EXTRA_POST_ID))
            val communityId = requireNotNull(intent.getStringExtra(EXTRA_COMMUNITY_ID))

            val result = SharedCommunitiesListFragment.newInstance(postId, communityId)
            fragmentManager.beginTransaction()
                    .add(android.R.id.content, result, tagString)
                    .commit()
            result
        }

        // This runs on every creation because the fragment keeps callbacks in a plain field that
        // is not restored.
        fragment.setCallbacks(sharedCommunitiesListener)
    }

    companion object {

        /**
         * The keys are private, so callers must use newIntent, whose argument order is communityId
         * then postId.
         */
        private const val EXTRA_COMMUNITY_ID = "com.clarins.inside.android.extra.COMMUNITY_ID"
        private const val EXTRA_POST_ID = "com.clarins.inside.android.extra.POST_ID"

        @JvmStatic
        fun newIntent(context: Context, communityId: String, postId: String): Intent {
            return Intent(context, PostSharedCommunitiesListActivity::class.java)
                    .putExtra(EXTRA_COMMUNITY_ID, communityId)
                    .putExtra(EXTRA_POST_ID, postId)
        }
    }
}
