package com.calvinor.android.features.attachment;

import com.calvinor.android.util.LanguageProvider;

/**
 * Static setter that writes the injected field of a FileExplorerFragment directly.
 */
public final class FileExplorerFieldInjector {
    public static void injectLanguageProvider(FileExplorerFragment instance, LanguageProvider languageProvider) {
        instance.languageProvider = languageProvider;
    }
}
