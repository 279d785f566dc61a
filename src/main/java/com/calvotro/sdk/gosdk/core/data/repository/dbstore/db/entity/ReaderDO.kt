package com.calvotro.sdk.gosdk.core.data.repository.dbstore.db.entity

/**
 * Data Object for Reader
 */
data class ReaderDO (
    val serialNo: String,
    val version: String,
    val updated: Boolean
)
