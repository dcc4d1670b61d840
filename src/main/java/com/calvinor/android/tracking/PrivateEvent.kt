/*
 * Sealed root of private events; a when over it must cover every subtype.
 */
package com.calvinor.android.tracking

sealed class PrivateEvent
