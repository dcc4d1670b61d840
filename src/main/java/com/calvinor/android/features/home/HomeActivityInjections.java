/*
 * Static setters that each assign one dependency straight to the matching HomeActivity field: a
 * LanguageProvider to languageProvider and a Picasso instance to picasso. Each call overwrites the
 * field with whatever value is passed.
 */
package com.calvinor.android.features.home;

import com.calvinor.android.util.LanguageProvider;
import com.squareup.picasso.Picasso;

/**
 * Members injection for {@link HomeActivity}.
 */
public final class HomeActivityInjections {

	public static void injectLanguageProvider(com.calvinor.android.features.home.HomeActivity instance,
									  LanguageProvider languageProvider
	) {
		instance.languageProvider = languageProvider;
	}

	public static void injectPicasso(com.calvinor.android.features.home.HomeActivity instance,
									 Picasso picasso
	) {
		instance.picasso = picasso;
	}
}
