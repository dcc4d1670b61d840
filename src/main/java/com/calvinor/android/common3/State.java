package com.calvinor.android.common3;

/**
 * Full sign for a State object. Usage :
 * <pre>
 *     data class State(
 *       val property1 : String,
 *       val property2 : List<Item>,
 *       val property3 : Boolean,
 *       val action: Action
 *     )
 * </pre>
 *
 * @see Store#getState()
 */
public interface State {
}
