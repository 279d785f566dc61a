/*
 * Request body holding a nullable list of device strings under devices.
 */
package com.calvotro.sdk.gosdk.core.data.model

data class BatchRequest(val devices: List<String>?)
