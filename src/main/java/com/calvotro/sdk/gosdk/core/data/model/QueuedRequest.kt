/*
 * Describes an HTTP call to be stored and sent later. It is built either from a stored
 * QueuedRequestInfo or fresh from a method, a UrlInfo and a payload. The private constructor
 * leaves those two factories as the only ways to create one. UrlInfo turns a route template plus
 * path parameters into the endpoint string kept on the request.
 */
package com.calvotro.sdk.gosdk.core.data.model

import com.calvotro.sdk.gosdk.core.domain.model.QueuedRequestInfo

import java.util.UUID

@Suppress("ConstructorParameterNaming")
class QueuedRequest private constructor(
    val id: String,
    val endpoint: String,
    val httpMethod: String,
    val requestBody: String? = null,
    var continueOnFail: Boolean = true,
    val headers: Map<String, List<String>>? = null,
) {

    enum class HttpMethod {
        POST, PUT, DELETE
    }

    companion object {

        /**
         * A missing method or URI becomes an empty string, and the stored id is kept rather than
         * regenerated.
         */
        fun fromQueuedInfo(queuedRequestInfo: QueuedRequestInfo): QueuedRequest {
            return QueuedRequest(
                id = queuedRequestInfo.id,
                headers = queuedRequestInfo.headers,
                httpMethod = queuedRequestInfo.method ?: "",
                endpoint = queuedRequestInfo.uri ?: "",
                requestBody = queuedRequestInfo.payload,
                continueOnFail = queuedRequestInfo.continueOnFail,
            )
        }

        @JvmStatic
        fun from(
            httpMethod: HttpMethod,
            urlInfo: UrlInfo,
            requestPayload: String,
        ): QueuedRequest {
            // Each new request gets a random UUID id and keeps the default continueOnFail of true.
            return QueuedRequest(
                id = UUID.randomUUID().toString(),
                headers = urlInfo.headerParams,
                httpMethod = httpMethod.name,
                endpoint = urlInfo.toEndpointUrl(),
                requestBody = requestPayload,
            )
        }
    }

    data class UrlInfo(
        val url: String,
        private val pathParams: Map<String, String>? = null,
        val headerParams: Map<String, List<String>>? = null,
    ) {

        fun toEndpointUrl(): String {
            // For example "/companionsdk/users/{id}" with pathParams id=7 becomes "/users/7": one
            // leading slash goes, then the prefix, and the slash after the prefix stays.
            var endpoint = url.removePrefix("/").removePrefix("companionsdk")
            pathParams?.let {
                it.forEach { value ->
                    endpoint = endpoint.replace(value.key.asPathKey(), value.value)
                }
            }
            return endpoint
        }

        private fun String.asPathKey(): String {
            return "{$this}"
        }
    }

}
