/*
 * Declares the one injection entry point that fills a SavePostActivity's fields;
 * SavePostActivityBase.inject() calls it.
 */
package com.calvinor.android.features.community.savepost;

public interface SavePostActivityComponent {

    void inject(SavePostActivity savePostActivity);
}
