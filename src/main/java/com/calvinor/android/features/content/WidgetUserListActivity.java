/*
 * Hosts a widget user list fragment built from the content id and the widget user list id in the
 * launching intent.
 */
package com.calvinor.android.features.content;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;


public class WidgetUserListActivity extends HiltWidgetUserListActivity {

    /**
     * Puts the widget user list id in as an extra, then adds the content id through
     * BaseContentActivity.putContentId.
     */
    public static Intent newIntent(Context context, String contentId, String widgetUserListId) {
        Intent intent = new Intent(context, WidgetUserListActivity.class)
            .putExtra("com.clarins.inside.android.extra.WIDGET_USER_ID", widgetUserListId);
        return BaseContentActivity.putContentId(intent, contentId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FragmentManager fragmentManager = getSupportFragmentManager();
        // A lookup by tag finds the fragment the manager restored after recreation, so a second
        // copy is not added.
        WidgetUserListFragment fragment = (WidgetUserListFragment) fragmentManager.findFragmentByTag("frag:widgetUserList");
        if (fragment == null) {
            String widgetUserListId = getIntent().getStringExtra("com.clarins.inside.android.extra.WIDGET_USER_ID");
            fragment = WidgetUserListFragment.newInstance(getContentId(), widgetUserListId);
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            // The fragment is placed in android.R.id.content, the activity's root content view.
            transaction.add(android.R.id.content, fragment, "frag:widgetUserList");
            transaction.commit();
        }
    }
}
