/*
 * Mutable holder for boardSn and nonce, both null until they are set.
 */
package com.calvotro.core.api.time

class TimeRequest {
    var boardSn: String? = null
    var nonce: String? = null
}
