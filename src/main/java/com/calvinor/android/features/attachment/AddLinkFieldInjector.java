/*
 * Assigns the language provider into the add-link dialog's package-visible field, overwriting any
 * earlier value.
 */
package com.calvinor.android.features.attachment;

import com.calvinor.android.util.LanguageProvider;

@SuppressWarnings( {"all",
	"deprecation"
} )
public final class AddLinkFieldInjector {

  public static void injectLanguageProvider(AddLinkDialog instance, LanguageProvider languageProvider) {
    instance.languageProvider = languageProvider;
  }
}
