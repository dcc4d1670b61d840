package com.calvinor.android.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.clarins.inside.android.R;
import com.calvinor.android.features.community.post.Post;
import com.calvinor.android.features.community.post.VoteDirection;
import com.calvinor.android.util.theme.ThemeEngine;
import com.calvinor.android.util.theme.ThemeViewBinder;

/**
 * The vote buttons and the score come from the bound Post, and clicks update the button states at
 * once, before the listener sees them.
 */
public final class VoteScoreView extends ConstraintLayout implements Bindable<Post> {

    /**
     * Interface definition for a callback to be invoked when a view is clicked.
     */
    public interface VoteClickListener {
        /**
         * Called when the up-vote button is clicked.
         *
         * @param v The view that was clicked.
         */
        void onUpVoteClick(View v);

        /**
         * Called when the down-vote button is clicked.
         *
         * @param v The view that was clicked.
         */
        void onDownVoteClick(View v);
    }

    private final ThemeViewBinder themeDelegate;

    private final ImageView downVoteView;
    private final TextView scoreView;
    private final ImageView upVoteView;

    private VoteClickListener voteClickListener;

    private final View.OnClickListener voteClickHandler = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The clicked direction is disabled and the opposite one is enabled right away,
            // without waiting for the listener. The next bind() brings the buttons back in line
            // with the Post.
            if (v == downVoteView) {
                downVoteView.setEnabled(false);
                upVoteView.setEnabled(true);

                if (voteClickListener != null) {
                    voteClickListener.onDownVoteClick(v);
                }
            } else if (v == upVoteView) {
                upVoteView.setEnabled(false);
                downVoteView.setEnabled(true);

                if (voteClickListener != null) {
                    voteClickListener.onUpVoteClick(v);
                }
            }
        }
    };

    public VoteScoreView(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.laVoteScoreViewStyle);
    }

    public VoteScoreView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        themeDelegate = new ThemeViewBinder(ThemeEngine.getInstance(context));

        // The layout is merged into this view, so the three child views can be looked up
        // immediately afterwards.
        LayoutInflater.from(context)
                .inflate(R.layout.view_merge_vote_score,
                        this, true);

        downVoteView = findViewById(R.id.down_vote);
        scoreView = findViewById(R.id.score);
        upVoteView = findViewById(R.id.up_vote);

        setBackgroundResource(R.drawable.bkg_vote_view);
    }

    @Override
    public void bind(Post post) {
        // A post that cannot be voted on hides the whole view, but its buttons and score are still
        // updated below.
        setVisibility(post.isVotable() ? View.VISIBLE : View.GONE);

        final VoteDirection voteDirection = post.getUserVote();

        final boolean isDownVoted = VoteDirection.DOWN.equals(voteDirection);
        final boolean isUpVoted = VoteDirection.UP.equals(voteDirection);

        // The direction the user has already voted for is disabled and has no click handler. A
        // null or other vote direction leaves both buttons enabled.
        downVoteView.setEnabled(!isDownVoted);

        // No click listener on clicked direction
        downVoteView.setOnClickListener(!isDownVoted ? voteClickHandler : null);

        scoreView.setText(String.valueOf(post.getVoteScore()));

        upVoteView.setEnabled(!isUpVoted);
        upVoteView.setOnClickListener(!isUpVoted ? voteClickHandler : null);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The binding is recursive so that the inflated child buttons and the score are themed
        // too, not just this layout.
        themeDelegate.bindRecursive(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        themeDelegate.unbind();
        super.onDetachedFromWindow();
    }

    /**
     * Sets the background tint of the vote buttons.
     *
     * @param tint The tint to apply.
     */
    public void setBackgroundVoteView(@Nullable final ColorStateList tint) {
        downVoteView.setBackgroundTintList(tint);
        upVoteView.setBackgroundTintList(tint);
    }

    /**
     * Sets the callback to be invoked when a view is clicked.
     *
     * @param l The callback that will run.
     */
    public void setOnVoteScoreClickListener(VoteClickListener l) {
        voteClickListener = l;
    }
}
