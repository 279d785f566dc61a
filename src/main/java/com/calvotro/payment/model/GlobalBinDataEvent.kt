/*
 * Payment event of type GLOBAL_BIN_DATA that pairs a BinData with its BucketType.
 */
package com.calvotro.payment.model

import com.calvotro.sdk.v3.globalbin.BucketType

class GlobalBinDataEvent(val globalBin: BinData, val bucketType: BucketType) : PaymentEvent(EventType.GLOBAL_BIN_DATA)
