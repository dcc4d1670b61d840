package com.calvinor.android.features.content;

import android.content.Intent;
import android.os.Bundle;

import com.calvinor.android.base.BaseActivity;

/**
 * Base functionality needed for an activity in the Content module.
 */
public abstract class BaseContentActivity extends BaseActivity {

    /**
     * Key under which the content id travels in the intent, and which getContentId reads back.
     */
    public static final String EXTRA_CONTENT_ID =
        "com.clarins.inside.android.extra.CONTENT_ID";

    /**
     * Key for a nested bundle of extras from the parent screen, copied onto the parent intent when
     * navigating up.
     */
    public static final String EXTRA_PARENT_BUNDLE =
        "com.clarins.inside.android.extra.PARENT_BUNDLE";

    /**
     * Put the {@code EXTRA_CONTENT_ID} into the intent.
     *
     * @param intent
     *            the intent to set the extra into
     * @param contentId
     *            the content id to put in the extra
     * @return the modified intent (same instance as input) to allow call chaining
     */
    protected static Intent putContentId(Intent intent, String contentId) {
        intent.putExtra(EXTRA_CONTENT_ID, contentId);
        return intent;
    }

    /**
     * Put the {@code EXTRA_PARENT_BUNDLE} into the intent. This will be used afterward to rebuild the back stack.
     *
     * @param intent
     *            the intent to set the bundle into
     * @param parentBundle
     *            the parent bundle to set to the intent
     * @return the modified intent (same instance as input) to allow call chaining
     */
    public static Intent putParentBundle(Intent intent, Bundle parentBundle) {
        intent.putExtra(EXTRA_PARENT_BUNDLE, parentBundle);
        return intent;
    }

    /**
     * Returns the content id associated with this activity.
     *
     */
    public String getContentId() {
        // Null when the intent was built without putContentId.
        return getIntent().getStringExtra(EXTRA_CONTENT_ID);
    }

    @Override
    public Intent getSupportParentActivityIntent() {
        // Rebuilds the parent screen for the same content id. CLEAR_TOP reuses an existing
        // instance in the back stack rather than stacking a new one, and the saved parent extras
        // are merged on top.
        Bundle parentBundle = getIntent().getBundleExtra(EXTRA_PARENT_BUNDLE);
        return ContentDetailsActivity.intentForContent(this, getContentId())
                                     .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                                     .putExtras(parentBundle != null ? parentBundle : new Bundle());
    }

}
