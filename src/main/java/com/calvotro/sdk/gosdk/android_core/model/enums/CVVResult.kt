/*
 * Lists the three possible results of a CVV check.
 */
package com.calvotro.sdk.gosdk.android_core.model.enums

enum class CVVResult {
    SUCCESS,
    FAILURE,
    NOT_PRESENT
}
