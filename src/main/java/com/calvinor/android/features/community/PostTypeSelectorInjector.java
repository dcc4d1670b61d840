package com.calvinor.android.features.community;

/**
 * Sets the package-private presenter field from outside the fragment's own code.
 */
public final class PostTypeSelectorInjector {

    // Sets the presenter on the fragment.
    public static void injectPresenter(PostTypeSelectorFragment frag, PostTypeSelectorPresenterContract presenter) {
        frag.presenter = presenter;
    }
}
