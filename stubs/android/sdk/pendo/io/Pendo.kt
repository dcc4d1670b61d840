// Stand-in for the Pendo analytics SDK (sdk.pendo.io.Pendo): not served by any registry here; keeps the visitor and the tracked events in memory.
package sdk.pendo.io

import android.app.Application

object Pendo {
    class PendoInitParams {
        var visitorId: String? = null
        var accountId: String? = null
        var userData: Map<String, Any>? = null
        var accountData: Map<String, Any>? = null
    }

    var visitorId: String? = null
        private set
    var accountId: String? = null
        private set
    val events = mutableListOf<Pair<String, Map<String, Any?>>>()

    @JvmStatic
    fun initSDK(application: Application, appKey: String, params: PendoInitParams?) {
        switchVisitor(params?.visitorId, params?.accountId, params?.userData, params?.accountData)
    }

    @JvmStatic
    fun switchVisitor(visitorId: String?, accountId: String?, userData: Map<String, Any>?, accountData: Map<String, Any>?) {
        this.visitorId = visitorId
        this.accountId = accountId
    }

    @JvmStatic
    fun clearVisitor() {
        visitorId = null
        accountId = null
    }

    /** Events are kept only while a visitor is set. */
    @JvmStatic
    fun track(event: String, properties: Map<String, Any?>?) {
        if (visitorId != null) events.add(event to (properties ?: emptyMap()))
    }
}
