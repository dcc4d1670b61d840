/*
 * Declares the single injection entry point that fills an indexing service's fields.
 */
package com.calvinor.android.features.appindexing;

public interface AppIndexingInjector {

    void inject(AppIndexingService service);

}
