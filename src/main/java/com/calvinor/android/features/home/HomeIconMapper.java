/*
 * Turns a HomeIcon into a drawable resource id: UP gives the navigation-up icon, CROSS the close
 * icon and CHECK the check icon. iconResource delegates to a private switch whose default branch
 * throws NoWhenBranchMatchedException for any constant without a case.
 */
package com.calvinor.android.features.home;

import com.clarins.inside.android.R;

import com.calvinor.android.features.home.action.HomeIcon;

import kotlin.NoWhenBranchMatchedException;

/**
 * Maps a {@link HomeIcon} to its drawable resource.
 */
public final class HomeIconMapper {

	public static final int iconResource(HomeIcon icon) {
		return HomeIconMapper.resolveIconResource(icon);
	}

	private static final int resolveIconResource(HomeIcon icon) {
		int resource;
		// A null icon throws NullPointerException here, because switching on an enum reads its
		// ordinal.
		switch (icon) {
			case UP: {
				resource = R.drawable.ic_action_navigation_up;
				break;
			}
			case CROSS: {
				resource = R.drawable.ic_action_close;
				break;
			}
			case CHECK: {
				resource = R.drawable.ic_action_check;
				break;
			}
			default: {
				throw(new NoWhenBranchMatchedException());
			}
		}
		return resource;
	}
}
