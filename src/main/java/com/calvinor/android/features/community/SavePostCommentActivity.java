/*
 * Hosts a comment editor. Intents carry the community, post, instance, parent comment and an
 * optional comment id, and onCreate turns them into a SavePostCommentFragment: edit mode when a
 * comment id is present, create mode otherwise. The fragment is tagged so recreation reuses it
 * instead of stacking a second copy, and its listener finishes the activity. createTargetIntent
 * points at the post's details screen.
 */
package com.calvinor.android.features.community;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.calvinor.android.features.community.ui.post.details.PostDetailsActivity;
import com.calvinor.android.comments.composer.viewmodel.SaveCommentFragment;

import com.clarins.inside.android.R;

public final class SavePostCommentActivity extends SavePostCommentActivityBase {

    /**
     * Passes a null comment id, so onCreate builds the fragment for a new comment.
     */
    public static Intent createIntent(Context context, String communityId,
            Integer communitiesShareNumber,
            String postId, String instanceId, String parentCommentId) {
        return buildIntent(context, communityId, communitiesShareNumber, postId, instanceId,
                parentCommentId, null);
    }

    public static Intent createIntentWithCommentId(Context context, String communityId,
            Integer communitiesShareNumber, String postId, String instanceId,
            String parentCommentId, String commentId) {
        return buildIntent(context, communityId, communitiesShareNumber, postId, instanceId,
                parentCommentId, commentId);
    }

    private static Intent buildIntent(Context context, String communityId,
            Integer communitiesShareNumber, String postId, String instanceId, String parentCommentId,
            String commentId) {
        // onCreate reads these same keys back, so each key string here must match the one used
        // there.
        return new Intent(context, SavePostCommentActivity.class)
                .putExtra("com.clarins.inside.android.extra.COMMUNITY_ID", communityId)
                .putExtra("com.clarins.inside.android.extra.COMMUNITIES_SHARE_NUMBER", communitiesShareNumber)
                .putExtra("com.clarins.inside.android.extra.COMMENT_ID", commentId)
                .putExtra("com.clarins.inside.android.extra.INSTANCE_ID", instanceId)
                .putExtra("com.clarins.inside.android.extra.PARENT_COMMENT_ID", parentCommentId)
                .putExtra("com.clarins.inside.android.extra.POST_ID", postId);
    }

    @Override
    public Intent createTargetIntent() {
        final String communityId = getIntent().getStringExtra("com.clarins.inside.android.extra.COMMUNITY_ID");
        // FLAG_ACTIVITY_CLEAR_TOP brings an existing details activity in the task forward and
        // closes those above it, instead of stacking a new one on top.
        return PostDetailsActivity.createIntent(this,
                getIntent().getStringExtra("com.clarins.inside.android.extra.POST_ID"),
                communityId
        )
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        final androidx.fragment.app.FragmentManager fragmentManager = getSupportFragmentManager();
        SaveCommentFragment fragment =
                (SaveCommentFragment) fragmentManager.findFragmentByTag("frag:saveComment");
        // Null only on a fresh start. After recreation the fragment manager restores the tagged
        // fragment, so adding it again would show two editors.
        if (fragment == null) {
            final Intent intent = getIntent();
            final String commentId = intent.getStringExtra("com.clarins.inside.android.extra.COMMENT_ID");
            // Reads 0 when the extra is missing.
            final Integer revision =
                    intent.getIntExtra("com.clarins.inside.android.extra.COMMUNITIES_SHARE_NUMBER", 0);
            final String instanceId = intent.getStringExtra("com.clarins.inside.android.extra.INSTANCE_ID");
            final String parentCommentId =
                    intent.getStringExtra("com.clarins.inside.android.extra.PARENT_COMMENT_ID");
            final String postId = intent.getStringExtra("com.clarins.inside.android.extra.POST_ID");
            // TextUtils.isEmpty treats a null or zero-length id the same way and chooses create
            // mode; any other id opens that comment for editing.
            if (TextUtils.isEmpty(commentId)) {
                fragment = SavePostCommentFragment.newInstance(postId, revision, parentCommentId,
                        instanceId
                );
            } else {
                fragment =
                        SavePostCommentFragment.newInstanceWithCommentId(postId, revision,
                                parentCommentId,
                                commentId, instanceId
                        );
            }

            androidx.fragment.app.FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.add(android.R.id.content, fragment, "frag:saveComment");
            transaction.commit();
        }

        // Runs on every onCreate, whether the fragment was found or new, so the listener belongs
        // to the current activity instance and finishing closes this screen.
        fragment.setListener(this::finish);
    }

}
