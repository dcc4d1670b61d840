/*
 * Builds intents that carry a content id, an instance id, a parent comment id and an optional
 * comment id, and on creation shows the comment editor fragment for them. The static factories
 * write the ids as extras, and onCreate reads them back with the same keys. A fragment is added
 * under a fixed tag only if none is found, and in every case its listener finishes this activity.
 */
package com.calvinor.android.features.content;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.FragmentManager;

import com.calvinor.android.comments.composer.viewmodel.SaveCommentFragment;

/**
 * Hosts the comment editor for a content, either for a new comment or for editing an existing one.
 */
public final class SaveContentCommentActivity extends SaveContentCommentActivityBase {

    /**
     * The three keys are shared by createIntentWithCommentId, which writes them, and onCreate,
     * which reads them.
     */
    private static final String EXTRA_COMMENT_ID = "com.clarins.inside.android.extra.COMMENT_ID";

    private static final String EXTRA_INSTANCE_ID = "com.clarins.inside.android.extra.INSTANCE_ID";

    private static final String EXTRA_PARENT_COMMENT_ID = "com.clarins.inside.android.extra.PARENT_COMMENT_ID";

    public static Intent createIntent(Context context, String contentId, String instanceId, String parentCommentId) {
        // A null comment id makes the isEmpty check in onCreate choose a new comment.
        return createIntentWithCommentId(context, contentId, instanceId, parentCommentId, null);
    }

    public static Intent createIntentWithCommentId(Context context, String contentId, String instanceId,
            String parentCommentId, String commentId) {
        Intent intent = new Intent(context, SaveContentCommentActivity.class)
            .putExtra(EXTRA_COMMENT_ID, commentId)
            .putExtra(EXTRA_INSTANCE_ID, instanceId)
            .putExtra(EXTRA_PARENT_COMMENT_ID, parentCommentId);
        // The content id goes through the base activity's helper, so onCreate reads it with
        // BaseContentActivity.EXTRA_CONTENT_ID.
        return BaseContentActivity.putContentId(intent, contentId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FragmentManager fragmentManager = getSupportFragmentManager();
        // Looking up the tag first avoids adding a second editor when the fragment manager has
        // already restored one.
        SaveCommentFragment fragment = (SaveCommentFragment) fragmentManager.findFragmentByTag("frag:saveComment");
        if (fragment == null) {
            Intent intent = getIntent();
            String contentId = intent.getStringExtra(BaseContentActivity.EXTRA_CONTENT_ID);
            String commentId = intent.getStringExtra(EXTRA_COMMENT_ID);
            String instanceId = intent.getStringExtra(EXTRA_INSTANCE_ID);
            String parentCommentId = intent.getStringExtra(EXTRA_PARENT_COMMENT_ID);
            // No comment id: a new comment; else the comment is edited.
            if (TextUtils.isEmpty(commentId)) {
                fragment = SaveContentCommentFragment.newInstance(contentId, parentCommentId, instanceId);
            } else {
                fragment = SaveContentCommentFragment.newInstanceWithComment(contentId, parentCommentId, commentId,
                    instanceId);
            }
            fragmentManager.beginTransaction().add(android.R.id.content, fragment, "frag:saveComment").commit();
        }
        // Runs for found and new fragments alike, so each activity instance wires the listener to
        // its own finish.
        fragment.setListener(this::finish);
    }
}
