/*
 * Shows a list of image URLs as RecyclerView pages. Each holder is inflated from
 * item_image_fullscreen and given the adapter's shared Picasso instance, and binding a position
 * asks Picasso to load that URL into the holder's ImageView. One default drawable serves as both
 * the loading placeholder and the error image. Item ids come from URL hash codes, which is why
 * stable ids are switched on in the constructor.
 */
package com.calvinor.android.features.attachment.widget;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.recyclerview.widget.RecyclerView;

import com.calvinor.android.widget.Bindable;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.util.List;

import com.clarins.inside.android.R;

public final class FullscreenImageAdapter extends RecyclerView.Adapter<FullscreenImageAdapter.ImageViewHolder> {
    private final List<String> imageUrls;
    private final Picasso      picasso;

    public FullscreenImageAdapter(final List<String> imageUrls, final Picasso picasso) {
        this.imageUrls = imageUrls;
        this.picasso = picasso;
        // With stable ids, RecyclerView matches items by getItemId. Equal URLs in the list
        // therefore get equal ids.
        setHasStableIds(true);
    }

    @Override
    public long getItemId(final int n) {
        // The id is the URL's String hashCode widened to long. For example, the same URL keeps the
        // same id after items are inserted before it.
        return this.imageUrls.get(n).hashCode();
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty and gives zero pages.
        return imageUrls != null ? imageUrls.size() : 0;
    }

    @Override
    public void onBindViewHolder(final ImageViewHolder imageViewHolder, final int n) {
        imageViewHolder.bind(this.imageUrls.get(n));
    }

    @Override
    public ImageViewHolder onCreateViewHolder(final ViewGroup viewGroup, final int n) {
        final ImageViewHolder create = ImageViewHolder.create(viewGroup);
        // bind dereferences picasso, so it must be set here, before the holder's first bind.
        create.setPicasso(this.picasso);
        return create;
    }

    static class ImageViewHolder extends RecyclerView.ViewHolder implements Bindable<String>
    {
        private Picasso  picasso;
        private final ImageView imageView;
        private final Drawable  placeholder;

        public ImageViewHolder(final View view) {
            super(view);
            this.imageView = view.findViewById(R.id.image);
            this.placeholder = AppCompatResources.getDrawable(view.getContext(), R.drawable.bkg_default);
        }

        private static ImageViewHolder create(final ViewGroup viewGroup) {
            return new ImageViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_image_fullscreen, viewGroup, false));
        }

        public void bind(final String s) {
            final RequestCreator request = this.picasso.load(s);
            request.placeholder(this.placeholder);
            request.error(this.placeholder);
            // Picasso's into replaces any earlier request on this ImageView, so a recycled holder
            // shows the new URL's image.
            request.into(this.imageView);
        }

        void setPicasso(final Picasso picasso) {
            this.picasso = picasso;
        }
    }
}
