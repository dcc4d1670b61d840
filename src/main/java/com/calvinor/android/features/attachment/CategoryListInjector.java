package com.calvinor.android.features.attachment;

/**
 * Injects the dependencies of CategoryListFragment.
 */
public interface CategoryListInjector {
    void inject(CategoryListFragment fragment);
}
