package com.calvinor.android.features.attachment;

/**
 * Injects the dependencies of MediaPickerActivity.
 */
public interface MediaPickerInjector {
    void inject(MediaPickerActivity activity);
}
