package com.calvinor.android.features.attachment;

/**
 * Asks the attachment module for the cart view model factory, the one the document list and the
 * media picker cart share through their activity.
 */
public final class CartViewModelProvider {

    public static CartViewModel.Factory provideCartViewModel(AttachmentModule attachmentModule) {
        CartViewModel.Factory factory = attachmentModule.createCartViewModelFactory();
        dagger.internal.Preconditions.checkNotNullFromProvides(factory);
        return factory;
    }
}
