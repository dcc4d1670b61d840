/*
 * Shows the community list in one mode. createIntent stores the mode as a CommunityListType extra,
 * onCreate reads it back to add a CommunityListFragment to the content view unless one already
 * exists, and back presses go to that fragment.
 */
package com.calvinor.android.features.community.ui.list

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.calvinor.android.features.community.ui.list.state.ViewMode
import com.clarins.inside.android.R

class CommunityListActivity : CommunityListHiltActivity() {

    private var listFragment: CommunityListFragment? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A fragment that the FragmentManager restored after recreation is found by its tag and
        // reused, so a second copy is not added on top of it.
        listFragment = supportFragmentManager.findFragmentByTag(TAG_COMMUNITY_LIST) as CommunityListFragment?
        if (null == listFragment) {
            // The intent must carry EXTRA_MODE, as createIntent sets it; without it the cast
            // fails.
            val mode = intent.getSerializableExtra(EXTRA_MODE) as CommunityListType
            val fragment = CommunityListFragment.newInstance(mode)
            val ft = supportFragmentManager.beginTransaction()
            ft.add(android.R.id.content, fragment, TAG_COMMUNITY_LIST)
            ft.commit()

            listFragment = fragment
        }
    }

    override fun canHandleBack(): Boolean {
        // While a fragment is held, back refreshes its list and returns true from canHandleBack;
        // super is consulted only when listFragment is null.
        return listFragment?.let {
            it.refreshList()
            return true
        } ?: super.canHandleBack()
    }

    companion object {
        private const val EXTRA_MODE = "com.clarins.inside.android.extra.MODE"
        private const val TAG_COMMUNITY_LIST = "frag:communityList"

        fun createIntent(context: Context, mode: ViewMode): Intent {
            // For example, ViewMode.Writable(true) maps to WRITABLE_WITH_RETURN and
            // Writable(false) maps to WRITABLE_WITHOUT_RETURN.
            val type = when (mode) {
                is ViewMode.Normal -> CommunityListType.NORMAL
                is ViewMode.Discover -> CommunityListType.DISCOVER
                is ViewMode.Writable -> if (mode.canReturn()) CommunityListType.WRITABLE_WITH_RETURN else CommunityListType.WRITABLE_WITHOUT_RETURN
            }
            return Intent(context, CommunityListActivity::class.java).putExtra(EXTRA_MODE, type)
        }
    }
}
