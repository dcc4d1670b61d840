/*
 * The three icon choices that HomeIconMapper turns into drawable resources.
 */
package com.calvinor.android.features.home.action;

public enum HomeIcon {
	UP,
	CROSS,
	CHECK
}
