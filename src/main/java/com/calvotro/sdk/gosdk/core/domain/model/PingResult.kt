/*
 * Holds an optional Server, an optional map of Servers by key and a ttl, and answers availability
 * questions from that map. isAuthServerAvailable treats a missing map or key as available, and
 * atLeastOneAuthServerAvailable applies it to each key in turn. writeToParcel and createFromParcel
 * share one layout: a presence int and the server, a presence int, the size and key/server pairs,
 * then ttl, so the two must change together.
 */
package com.calvotro.sdk.gosdk.core.domain.model

import android.os.Parcel
import android.os.Parcelable
import java.util.LinkedHashMap

data class PingResult(
    val cosServer: Server? = null,
    val authServersMap: Map<String, Server>? = null,
    val ttl: Long = 0
) : Parcelable {

    companion object CREATOR : Parcelable.Creator<PingResult> {
        override fun createFromParcel(parcel: Parcel): PingResult {
            val cosServer =
                if (parcel.readInt() == 0) null
                else Server.CREATOR.createFromParcel(parcel)

            val authServersMap =
                if (parcel.readInt() == 0) null
                else {
                    val mapSize = parcel.readInt()
                    // LinkedHashMap keeps entries in the order they were written; keys are typed
                    // nullable because readString may return null, then the map is cast.
                    val map = LinkedHashMap<String?, Server>(mapSize)
                    for (i in 0 until mapSize) {
                        map[parcel.readString()] = Server.CREATOR.createFromParcel(parcel)
                    }

                    @Suppress("UNCHECKED_CAST")
                    map as Map<String, Server>
                }


            return PingResult(cosServer, authServersMap, parcel.readLong())
        }

        override fun newArray(size: Int): Array<PingResult?> {
            return arrayOfNulls(size)
        }
    }

    fun areAuthServersUp(): Boolean {
        // A null map counts as up; otherwise at least one server must report available, so an
        // empty map gives false.
        var isUp = authServersMap == null
        authServersMap?.values?.forEach {
            if (it.isAvailable()) isUp = true
        }
        return isUp
    }

    fun isAuthServerAvailable(authServerKey: String?): Boolean =
        authServerKey != null && authServersMap?.get(authServerKey)?.isAvailable() ?: true

    fun atLeastOneAuthServerAvailable(authServerKeys: List<String>): Boolean =
        authServerKeys.any { isAuthServerAvailable(it) }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (cosServer == null) parcel.writeInt(0)
        else {
            parcel.writeInt(1)
            cosServer.writeToParcel(parcel, flags)
        }
        if (authServersMap == null) parcel.writeInt(0)
        else {
            parcel.writeInt(1)
            parcel.writeInt(authServersMap.size)
            authServersMap.forEach { (key, server) ->
                parcel.writeString(key)
                server.writeToParcel(parcel, flags)
            }
        }
        parcel.writeLong(ttl)
    }
}
