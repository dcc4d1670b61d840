/*
 * Hosts ContentDetailsFragment in the activity's content view and offers the static intent
 * builders that callers use to open it. Every builder goes through newIntent, which stores the
 * content id through BaseContentActivity, and the search and stream builders each add one extra.
 * onCreate passes the content id and the optional stream configuration id to the fragment.
 */
package com.calvinor.android.features.content;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentManager;

/**
 * Details of one content (article or page), opened from the news lists, the content widgets,
 * search, the site navigation and notifications. Hosts ContentDetailsFragment.
 */
public final class ContentDetailsActivity extends InjectableActivity {

    /**
     * Absent from intents not built by intentForStreamContent; getStringExtra then returns null,
     * and the fragment gets a null id.
     */
    private static final String EXTRA_STREAM_CONFIGURATION_ID =
        "com.clarins.inside.android.extra.STREAM_CONFIGURATION_ID";

    private static final String EXTRA_IS_COMING_FROM_SEARCH =
        "com.clarins.inside.android.extra.EXTRA_IS_COMING_FROM_SEARCH";

    private static final String FRAGMENT_TAG = "frag:contentDetails";

    public static Intent newIntent(Context context, String contentId) {
        return BaseContentActivity.putContentId(new Intent(context, ContentDetailsActivity.class), contentId);
    }

    public static Intent intentForContent(Context context, String contentId) {
        return newIntent(context, contentId);
    }

    public static Intent intentForSearchContent(Context context, String contentId, boolean isComingFromSearch) {
        return newIntent(context, contentId).putExtra(EXTRA_IS_COMING_FROM_SEARCH, isComingFromSearch);
    }

    public static Intent intentForStreamContent(Context context, String streamConfigurationId, String contentId) {
        return newIntent(context, contentId).putExtra(EXTRA_STREAM_CONFIGURATION_ID, streamConfigurationId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FragmentManager fragmentManager = getSupportFragmentManager();
        // On recreation the fragment manager restores the fragment under this tag, so it is added
        // only on the first creation. Adding it again would put a second copy on screen.
        if (fragmentManager.findFragmentByTag(FRAGMENT_TAG) == null) {
            Intent intent = getIntent();
            fragmentManager.beginTransaction()
                .add(android.R.id.content, ContentDetailsFragment.newInstance(
                    intent.getStringExtra(BaseContentActivity.EXTRA_CONTENT_ID),
                    intent.getStringExtra(EXTRA_STREAM_CONFIGURATION_ID)), FRAGMENT_TAG)
                .commit();
        }
    }
}
