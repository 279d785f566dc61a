/*
 * Bucket data with a signature; bucketType defaults to the global bucket and is outside equality.
 */
package com.calvotro.payment.model

import com.calvotro.sdk.v3.globalbin.BucketType

data class BinBucket(
    val bucketData: String,
    val signature: String,
    ) {
        var bucketType: BucketType = BucketType.GLOBAL_BIN_BUCKET
}
