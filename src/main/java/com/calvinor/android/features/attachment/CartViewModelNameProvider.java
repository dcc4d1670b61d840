package com.calvinor.android.features.attachment;

import k.a.a;

/**
 * Supplies the cart view model name.
 */
public final class CartViewModelNameProvider implements a {

    public static String getViewModelName() {
        String name = CartViewModelName.getViewModelName();
        // Rejects a null name before handing it out.
        h.b.e_2.d(name);
        return name;
    }

}
