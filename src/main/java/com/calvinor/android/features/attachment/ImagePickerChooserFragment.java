/*
 * Options sheet offering three image sources, gallery, media picker and camera, built from a fixed
 * menu list. Tapping an item calls the matching listener method when a listener is set and then
 * dismisses; an item with any other id throws.
 */
package com.calvinor.android.features.attachment;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.clarins.inside.android.R;
import com.calvinor.android.base.BaseOptionsFragment;
import com.calvinor.android.tracking.TrackingScreenData;
import com.calvinor.android.util.ListUtils;

import java.util.List;

public final class ImagePickerChooserFragment extends BaseOptionsFragment {

    /**
     * Shared by all instances and unmodifiable; each id here must have a case in the click switch,
     * or tapping it reaches the default branch and throws.
     */
    private static final List<MenuItem2> MENU_ITEMS = ListUtils.unmodifiableListOf(new MenuItem2[]{
        MenuItem2.create(R.id.item_image_gallery, R.drawable.ic_image_gallery,
            R.string.ui_imagePickerChooser_attachImageGallery, null),
        MenuItem2.create(R.id.item_media_picker, R.drawable.ic_media_picker_image,
            R.string.ui_imagePickerChooser_attachMediaPickerImage, null),
        MenuItem2.create(R.id.item_take_picture, R.drawable.ic_take_picture,
            R.string.ui_imagePickerChooser_attachTakePicture, null)
    });

    /**
     * May be null or replaced at any time; each branch checks it before calling.
     */
    private ImagePickerChooserListener listener;

    @NonNull
    public static ImagePickerChooserFragment newInstance() {
        return new ImagePickerChooserFragment();
    }

    public void setListener(@Nullable ImagePickerChooserListener listener) {
        this.listener = listener;
    }

    @Override
    public TrackingScreenData getScreenState() {
        return new TrackingScreenData("image_picker_chooser");
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        MenuBuilder menuBuilder = getMenuBuilder();
        // The click listener and the fixed items are handed to the menu builder supplied by the
        // base class.
        menuBuilder.setItemClickListener(itemClickListener);
        menuBuilder.setItems(MENU_ITEMS);
    }

    private final MenuBuilder.ItemClickListener itemClickListener = new MenuBuilder.ItemClickListener() {

        @Override
        public void onItemClick(@NonNull View view, @NonNull MenuItem2 item) {
            int itemId = item.getId();
            switch ( itemId ) {
                case R.id.item_image_gallery:
                    // Without a listener the sheet still closes, so the choice is lost.
                    if ( listener != null ) {
                        listener.openImageGallery();
                    }
                    dismiss();
                    break;
                case R.id.item_media_picker:
                    if ( listener != null ) {
                        listener.openMediaPicker();
                    }
                    dismiss();
                    break;
                case R.id.item_take_picture:
                    if ( listener != null ) {
                        listener.takePicture();
                    }
                    dismiss();
                    break;
                default:
                    // Reached only for an id missing from the cases above; building the message
                    // calls requireContext, which itself throws if the fragment is detached.
                    throw new IllegalStateException("Item with label=" + item.getLabel(requireContext()) + " not managed");
            }
        }
    };

    // region listener interface ----------------------------------------------------

    public interface ImagePickerChooserListener {

        /**
         * Each method matches one menu item and takes no arguments.
         */
        void openImageGallery();

        void openMediaPicker();

        void takePicture();
    }

    // endregion
}
