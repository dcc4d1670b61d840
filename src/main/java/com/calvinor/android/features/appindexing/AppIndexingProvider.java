package com.calvinor.android.features.appindexing;

import android.content.Context;

/**
 * Supplies the app indexing callback from the manager factory.
 */
public final class AppIndexingProvider implements k.a.a {

    public static AppIndexingCallback provideCallback(
        AppIndexingManagerFactory factory,

        Context context
    ) {
        AppIndexingCallback callback = factory.createManager(context);
        // Rejects a null result before handing it out.
        h.b.e_2.d(callback);
        return callback;
    }

}
