/*
 * Opens the list of one stream's contents. newIntent stores the stream configuration id in the
 * intent, and onCreate reads it back and adds a StreamContentListFragment for that id under the
 * activity's content view.
 */
package com.calvinor.android.features.content;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentManager;

/**
 * The contents of one stream ("see all" from the news list), hosted like the widget lists.
 */
public final class StreamContentListActivity extends StreamContentListActivityBase {

    private static final String EXTRA_STREAM_CONFIGURATION_ID =
        "com.clarins.inside.android.extra.STREAM_CONFIGURATION_ID";

    public static Intent newIntent(Context context, String streamConfigurationId) {
        return new Intent(context, StreamContentListActivity.class)
            .putExtra(EXTRA_STREAM_CONFIGURATION_ID, streamConfigurationId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FragmentManager fragmentManager = getSupportFragmentManager();
        // The fragment manager restores its fragments when the activity is recreated. The fragment
        // is therefore added only when none with this tag exists; otherwise a second list would
        // stack over the restored one.
        if (fragmentManager.findFragmentByTag("frag:streamContentList") == null) {
            String streamConfigurationId = getIntent().getStringExtra(EXTRA_STREAM_CONFIGURATION_ID);
            fragmentManager.beginTransaction()
                .add(android.R.id.content, StreamContentListFragment.newInstance(streamConfigurationId), "frag:streamContentList")
                .commit();
        }
    }
}
