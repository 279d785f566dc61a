/*
 * JSON request body builder: params keeps the order of insertion, and addUserParam serializes it
 * with the application/json media type.
 */
package com.telletro.frontpad.util.payment1.cardpoint.bean

import com.evrivex.clientlib.util.GsonUtil
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody

class ReqBean {
    val params: MutableMap<String, Any?> = linkedMapOf()

    fun addUserParam(): RequestBody = GsonUtil.jsonToString(params).toRequestBody("application/json".toMediaType())
}
