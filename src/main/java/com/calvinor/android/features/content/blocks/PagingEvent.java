/*
 * Empty base for the events given to PagingState.transition, which dispatches on the concrete
 * subclass.
 */
package com.calvinor.android.features.content.blocks;

public abstract class PagingEvent {

}
