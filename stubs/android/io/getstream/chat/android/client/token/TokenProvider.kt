// Stand-in for the GetStream chat client's token source: not served by any registry here.
package io.getstream.chat.android.client.token

interface TokenProvider {
    fun loadToken(): String
}
