/*
 * Declares one method that injects dependencies into a given ContentDetailsActivity.
 */
package com.calvinor.android.features.content;

public interface ContentDetailsActivityComponent {
    void inject(ContentDetailsActivity a);
}
