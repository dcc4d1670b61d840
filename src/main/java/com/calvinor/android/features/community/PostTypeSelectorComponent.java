/*
 * Declares a single inject method that takes the post type selector fragment.
 */
package com.calvinor.android.features.community;

public interface PostTypeSelectorComponent {

    void inject(PostTypeSelectorFragment fragment);
}
