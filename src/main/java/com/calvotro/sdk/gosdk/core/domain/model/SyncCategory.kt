/*
 * Lists sync categories; the only one is SB_TIME_UPDATE.
 */
package com.calvotro.sdk.gosdk.core.domain.model

enum class SyncCategory {
    SB_TIME_UPDATE
}
