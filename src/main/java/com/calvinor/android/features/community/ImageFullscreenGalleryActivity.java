/*
 * Shows a list of image URLs as a horizontal gallery that snaps one image at a time and opens at a
 * chosen index. The start index comes from the intent, is overridden by saved state, and is kept
 * current by a scroll listener so it survives recreation. The toolbar's navigation button acts as
 * back, and each resume reports a gallery screen event.
 */
package com.calvinor.android.features.community;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.clarins.inside.android.R;
import com.calvinor.android.tracking.AnalyticsEvent;
import com.calvinor.android.tracking.TrackingManager;
import com.calvinor.android.features.attachment.widget.FullscreenImageAdapter;
import com.calvinor.android.widget.CalviNorToolbar;

import java.util.ArrayList;
import java.util.List;

public final class ImageFullscreenGalleryActivity extends ImageFullscreenBaseActivity {

    /**
     * Written through ImageFullscreenGalleryFieldInjector during injection and used in onResume.
     */
    TrackingManager screenTracker;

    com.squareup.picasso.Picasso imageLoader;

    private LinearLayoutManager layoutManager;

    private final CalviNorToolbar.OnNavigationClickListener navigationClickListener = this::onNavigationClick;

    /**
     * Updates the focused index only once scrolling has settled, taking the first fully visible
     * item. NO_POSITION, returned when no item is fully visible, is ignored so the last good index
     * is kept.
     */
    private final RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                final int position = layoutManager.findFirstCompletelyVisibleItemPosition();
                if (position != RecyclerView.NO_POSITION) {
                    focusedImagePosition = position;
                }
            }
        }
    };

    private int focusedImagePosition;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // super.onCreate injects first, so imageLoader is ready for the adapter below.
        super.onCreate(savedInstanceState);
        final Intent intent = getIntent();
        focusedImagePosition =
                intent.getIntExtra("com.clarins.inside.android.extra.FOCUSED_IMAGE_POSITION", 0);
        final ArrayList<String> imageUrls =
                intent.getStringArrayListExtra("com.clarins.inside.android.extra.IMAGE_URL_LIST");

        // Saved state wins over the intent. For example, opened at 2, swiped to 4 and then
        // recreated, the gallery reopens at 4. The intent value is the fallback if the key is
        // absent.
        if (savedInstanceState != null) {
            focusedImagePosition = savedInstanceState.
                    getInt("state:FOCUSED_IMAGE_POSITION",
                            focusedImagePosition);
        }
        setContentView(R.layout.activity_image_fullscreen_gallery);

        final CalviNorToolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setOnNavigationClickListener(navigationClickListener);

        final RecyclerView recyclerView = findViewById(R.id.content);
        layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);
        // Snapping makes each fling settle on a single image, which is what lets the idle-state
        // listener read one fully visible position.
        new androidx.recyclerview.widget.PagerSnapHelper().attachToRecyclerView(recyclerView);
        recyclerView.addOnScrollListener(scrollListener);
        recyclerView.setAdapter(new FullscreenImageAdapter(imageUrls, imageLoader));
        recyclerView.scrollToPosition(focusedImagePosition);
    }

    private void onNavigationClick(View navigationButton) {
        onBackPressed();
    }

    @Override
    protected void onResume() {
        super.onResume();
        screenTracker.trackPublicEvent(AnalyticsEvent.ImageGallery.INSTANCE);
    }

    public static Intent createIntent(Context context, int position, List<String> imageUrls) {
        // Copies the list into an ArrayList because putStringArrayListExtra requires that type.
        return new Intent(context, ImageFullscreenGalleryActivity.class)
                .putExtra("com.clarins.inside.android.extra.FOCUSED_IMAGE_POSITION", position)
                .putStringArrayListExtra("com.clarins.inside.android.extra.IMAGE_URL_LIST",
                        new ArrayList<>(imageUrls)
                );
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("state:FOCUSED_IMAGE_POSITION", focusedImagePosition);
    }
}
