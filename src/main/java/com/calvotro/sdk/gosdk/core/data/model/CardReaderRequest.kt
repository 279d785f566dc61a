/*
 * Mutable request body holding a forceUpdate string and a set of readers with no duplicates.
 */
package com.calvotro.sdk.gosdk.core.data.model

class CardReaderRequest {
    var forceUpdate: String? = null
    var readers: Set<String>? = null
}
