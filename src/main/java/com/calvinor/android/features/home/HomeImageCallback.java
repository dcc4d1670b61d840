package com.calvinor.android.features.home;

import android.graphics.drawable.Drawable;

import com.squareup.picasso.Target;

/**
 * Picasso target that ignores failures and placeholders; subclasses handle the loaded bitmap.
 */
abstract class HomeImageCallback implements Target {
	/**
	 * Both callbacks below do nothing, so failed loads leave the target untouched.
	 */
	public HomeImageCallback() {}

	@Override
	public void onBitmapFailed(Exception e, Drawable errorDrawable) {

	}

	@Override
	public void onPrepareLoad(Drawable placeHolderDrawable) {

	}
}
