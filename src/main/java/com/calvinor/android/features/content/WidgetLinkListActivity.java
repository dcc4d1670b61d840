/*
 * Hosts a widget link list fragment built from the content id and the widget link id in the
 * launching intent.
 */
package com.calvinor.android.features.content;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;


public final class WidgetLinkListActivity extends HiltWidgetLinkListActivity {

    /**
     * The widget link id is stored as an extra, then the content id is attached through
     * BaseContentActivity.putContentId.
     */
    public static Intent newIntent(Context context, String contentId, String widgetLinkListId) {
        Intent intent = new Intent(context, WidgetLinkListActivity.class)
            .putExtra("com.clarins.inside.android.extra.WIDGET_LINK_ID", widgetLinkListId);
        return BaseContentActivity.putContentId(intent, contentId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FragmentManager fragmentManager = getSupportFragmentManager();
        // A fragment found under this tag was restored after recreation and is reused. A new one
        // is created only when none exists.
        WidgetLinkListFragment fragment = (WidgetLinkListFragment) fragmentManager.findFragmentByTag("frag:widgetLinkList");
        if (fragment == null) {
            String widgetLinkListId = getIntent().getStringExtra("com.clarins.inside.android.extra.WIDGET_LINK_ID");
            fragment = WidgetLinkListFragment.newInstance(getContentId(), widgetLinkListId);
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            // android.R.id.content is the activity's root content view, so no layout is inflated
            // for this screen.
            transaction.add(android.R.id.content, fragment, "frag:widgetLinkList");
            transaction.commit();
        }
    }
}
