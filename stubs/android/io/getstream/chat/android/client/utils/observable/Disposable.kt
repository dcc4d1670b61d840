// Stand-in for the GetStream chat client's event subscription: not served by any registry here.
package io.getstream.chat.android.client.utils.observable

interface Disposable {
    fun dispose()
}
