/*
 * Passes on the fixed class name from CartViewModelName after Dagger's null check, which throws on
 * null.
 */
package com.calvinor.android.features.attachment;

import javax.inject.Provider;

public final class CartViewModelNameProvider {

    public static String getViewModelName() {
        String name = CartViewModelName.getViewModelName();
        dagger.internal.Preconditions.checkNotNullFromProvides(name);
        return name;
    }

}
