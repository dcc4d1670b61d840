/*
 * Holds one static setter that stores an AuthenticationRepository in an AdditionalInfoActivity's
 * ownerUseCase field.
 */
package com.calvinor.android.features.info;

/**
 * Members injection for {@link AdditionalInfoActivity}.
 */
public final class AdditionalInfoInjections {

	public static void injectSession(com.calvinor.android.features.info.AdditionalInfoActivity instance,
									 com.calvinor.android.features.authentication.login.AuthenticationRepository session
	) {
		instance.ownerUseCase = session;
	}
}
