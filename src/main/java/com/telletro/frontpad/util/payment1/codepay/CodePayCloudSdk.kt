/*
 * Batch close goes through call, which switches to the IO dispatcher, posts the request and parses
 * the answer into the request's own response class. The result always holds a CardResultBean
 * tagged with the operation type and the CodePay platform, and CloudResult also keeps the raw
 * answer text. An empty or malformed gatewayUrl fails inside the try and ends in code -1, like any
 * transport failure.
 */
package com.telletro.frontpad.util.payment1.codepay

import com.evrivex.clientlib.util.GsonUtil
import com.telletro.frontpad.data.entity.CardOperationTypeEnum
import com.telletro.frontpad.data.entity.CardResultBean
import com.telletro.frontpad.transfer.http.Result2
import com.telletro.frontpad.util.payment1.PlatformType
import com.telletro.frontpad.util.payment1.codepay.openapi.BatchCloseRequest
import com.telletro.frontpad.util.payment1.codepay.openapi.OpenApiRequest
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody

/**
 * CodePay's cloud open API: each request is posted as {method, biz_content} to gatewayUrl.
 */
object CodePayCloudSdk {
    var gatewayUrl: String = ""
    private val client by lazy { OkHttpClient() }

    class CloudResult(val result: Result2<CardResultBean>, val origin: String?)

    suspend fun toBatchWithSuspend(request: BatchCloseRequest): CloudResult = call(request, CardOperationTypeEnum.BATCH)

    private suspend fun call(request: OpenApiRequest<*>, type: CardOperationTypeEnum): CloudResult = withContext(Dispatchers.IO) {
        val result = Result2<CardResultBean>().apply { data = CardResultBean(type, PlatformType.CODE_PAY.value) }
        val origin = try {
            val body = GsonUtil.jsonToString(mapOf("method" to request.getRequestMethod(), "biz_content" to request))
            // use closes the response; a missing body leaves origin null, so the result keeps only
            // its card data.
            client.newCall(Request.Builder().url(gatewayUrl).post(body.toRequestBody("application/json".toMediaType())).build())
                .execute().use { it.body?.string() }
        } catch (e: Exception) {
            // With origin null, the parse step below is skipped, and code -1 with the exception
            // message stands.
            result.code = "-1"
            result.msg = e.message
            null
        }
        origin?.let { GsonUtil.fromJson(it, request.getResponseClass()) }?.let {
            result.code = it.code
            result.msg = it.msg
            // Nothing left to close counts as closed, as with the terminal's batch.
            result.success = it.code == "000" || it.code == InvokeConstant.TRANSACTION_DOES_NOT_EXIST
            // originReceiveData gets the parsed response serialized again, while the raw text is
            // kept as origin.
            result.data?.originReceiveData = GsonUtil.jsonToString(it)
        }
        CloudResult(result, origin)
    }
}
