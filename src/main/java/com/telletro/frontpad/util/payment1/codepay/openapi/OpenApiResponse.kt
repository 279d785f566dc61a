/*
 * Base of the open API responses: a result code and a message, both nullable.
 */
package com.telletro.frontpad.util.payment1.codepay.openapi

open class OpenApiResponse {
    var code: String? = null
    var msg: String? = null
}
