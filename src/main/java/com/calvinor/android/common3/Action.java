package com.calvinor.android.common3;

/**
 * Full sign for an action. Usage :
 * <pre>
 * sealed class Action : SessionAction {
 *
 *   class ActionTypeA(parameters: ParameterType): Action()
 *
 *   class ActionTypeB(parameters ?: ParameterType): Action()
 * }
 * </pre>
 *
 * @see Store#dispatch
 * @see State
 */
public interface Action {
}
