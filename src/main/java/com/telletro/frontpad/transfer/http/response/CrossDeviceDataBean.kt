/*
 * Holds one cross-device message by type code and msgId, with executeSnList, request text, one
 * executeResponse and a string-keyed map of responses.
 */
package com.telletro.frontpad.transfer.http.response

import com.evrivex.clientlib.ResponseProtocol

data class CrossDeviceDataBean(
    val type: Int,
    val msgId: String?,
    var executeSnList: List<String>? = null,
    var requestContent: String? = null,
    var executeResponse: ResponseProtocol<String>? = null,
    var responseResult: MutableMap<String, ResponseProtocol<String>> = mutableMapOf()
)
