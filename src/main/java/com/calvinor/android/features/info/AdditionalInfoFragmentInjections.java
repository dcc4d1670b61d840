/*
 * Static setters that each put one dependency straight into an AdditionalInfoFragment field: the
 * AuthenticationRepository into ownerUseCase, Picasso into picasso and the TrackingManager into
 * trackingManager.
 */
package com.calvinor.android.features.info;

import com.calvinor.android.tracking.TrackingManager;
import com.squareup.picasso.Picasso;

/**
 * Members injection for {@link AdditionalInfoFragment}.
 */
public final class AdditionalInfoFragmentInjections {

	/**
	 * Each setter overwrites its field with the value passed and does no null check, so the caller
	 * decides what the fragment holds.
	 */
	public static void injectSession(com.calvinor.android.features.info.AdditionalInfoFragment instance,
									 com.calvinor.android.features.authentication.login.AuthenticationRepository session
	) {
		instance.ownerUseCase = session;
	}

	public static void injectPicasso(com.calvinor.android.features.info.AdditionalInfoFragment instance,
									 Picasso picasso
	) {
		instance.picasso = picasso;
	}

	public static void injectSettings(com.calvinor.android.features.info.AdditionalInfoFragment instance,
									  TrackingManager trackingManager
	) {
		instance.trackingManager = trackingManager;
	}
}
