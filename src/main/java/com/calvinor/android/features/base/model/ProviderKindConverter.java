/*
 * Translates a LoginProvider into the ProviderKind with the same name, passing null through.
 */
package com.calvinor.android.features.base.model;

import com.calvinor.android.http.model.LoginProvider;

import kotlin.NoWhenBranchMatchedException;

public final class ProviderKindConverter {
    public static final ProviderKind toProviderKind(LoginProvider provider) {
        ProviderKind kind;
        // Null input returns null rather than throwing, so callers must handle a null
        // ProviderKind.
        if (provider == null) {
            kind = null;
        } else {
            switch (provider) {
                case EXTERNAL: {
                    kind = ProviderKind.EXTERNAL;
                    break;
                }
                case GOOGLE: {
                    kind = ProviderKind.GOOGLE;
                    break;
                }
                case MICROSOFT: {
                    kind = ProviderKind.MICROSOFT;
                    break;
                }
                // Any LoginProvider constant other than these three throws
                // NoWhenBranchMatchedException instead of returning a value.
                default: {
                    throw new NoWhenBranchMatchedException();
                }
            }
        }

        return kind;
    }
}
