/*
 * Hosts a widget content list fragment, passing it the content id and the widget list id carried
 * by the launching intent.
 */
package com.calvinor.android.features.content;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;


public final class WidgetContentListActivity extends WidgetContentListActivityBase {

    /**
     * Builds the launch intent: the widget list id goes in as an extra, and the content id is
     * added through BaseContentActivity.putContentId.
     */
    public static Intent newIntent(Context context, String contentId, String widgetContentListId) {
        Intent intent = new Intent(context, WidgetContentListActivity.class)
            .putExtra("com.clarins.inside.android.extra.WIDGET_CONTENT_ID", widgetContentListId);
        return BaseContentActivity.putContentId(intent, contentId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FragmentManager fragmentManager = getSupportFragmentManager();
        // The fragment is looked up by tag first, because the fragment manager restores the
        // earlier fragment after recreation. Adding another one would stack duplicates.
        WidgetContentListFragment fragment = (WidgetContentListFragment) fragmentManager.findFragmentByTag("frag:widgetContentList");
        if (fragment == null) {
            String widgetContentListId = getIntent().getStringExtra("com.clarins.inside.android.extra.WIDGET_CONTENT_ID");
            fragment = WidgetContentListFragment.newInstance(getContentId(), widgetContentListId);
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            // Adds the fragment to android.R.id.content, so it fills the activity's content area
            // without a layout file.
            transaction.add(android.R.id.content, fragment, "frag:widgetContentList");
            transaction.commit();
        }
    }
}
