/*
 * Marker interface with no methods, for authentication step types.
 */
package com.calvinor.android.features.authentication.events;

public interface AuthStep {
}
