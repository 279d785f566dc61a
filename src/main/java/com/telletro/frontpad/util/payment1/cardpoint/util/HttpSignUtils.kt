package com.telletro.frontpad.util.payment1.cardpoint.util

import java.util.UUID

object HttpSignUtils {
    var authorization: String = ""

    fun generateNonce(): String = UUID.randomUUID().toString().replace("-", "")

    // MD5 over the parameters sorted by name, as "k1=v1&k2=v2".
    fun buildSignature(params: Map<String, String>): String =
        MD5Utils.MD5(params.toSortedMap().entries.joinToString("&") { "${it.key}=${it.value}" })
}
