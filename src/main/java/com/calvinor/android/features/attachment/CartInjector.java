package com.calvinor.android.features.attachment;

/**
 * Injects the dependencies of MediaPickerCartFragment.
 */
public interface CartInjector {
    void inject(MediaPickerCartFragment fragment);
}
