package com.calvinor.android.common3

/**
 * Middlewares shared by every store.
 */
object Middlewares {

    /**
     * @see com.calvinor.android.common3.middleware.DefaultMiddleware
     */
    @Suppress("FunctionName")
    fun <S : State, A : Action> DefaultMiddleware(): ActionMiddleware<S, A> =
        com.calvinor.android.common3.middleware.DefaultMiddleware()
}
