/*
 * Converts a Gson-parsed ping reply into the domain PingResult. The auth server list becomes a map
 * keyed by URL, and the cos entry becomes a single Server. Any entry without a URL is dropped.
 */
package com.calvotro.sdk.gosdk.core.data.model

import com.calvotro.sdk.gosdk.core.domain.model.PingResult
import com.calvotro.sdk.gosdk.core.domain.model.Server
import com.google.gson.annotations.SerializedName

data class PingResponse(
    @SerializedName("cos") val cosResponse: ServerResponse? = null,
    @SerializedName("auth_servers") val authServersResponses: List<ServerResponse>? = null,
    val ttl: Long,
) {

    fun toPingResult(): PingResult {
        val activeServers = HashMap<String, Server>()
        // If two entries share a URL, the last one's availability wins; a null list gives an empty
        // map.
        authServersResponses?.forEach {
            if (it.url != null) {
                activeServers[it.url] = Server(it.url, it.isAvailable)
            }
        }

        val activeRemote =  cosResponse?.let {
            if (it.url != null) {
                Server(it.url, it.isAvailable)
            } else {
                null
            }
        }

        return PingResult(
            cosServer = activeRemote,
            authServersMap = activeServers,
            ttl = ttl
        )
    }

}
