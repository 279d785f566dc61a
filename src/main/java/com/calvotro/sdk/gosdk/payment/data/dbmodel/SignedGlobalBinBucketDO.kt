/*
 * Stores a signed global bin bucket as a Realm object and converts it to and from the domain
 * SignedGlobalBinBucket. Every field is copied one to one in both directions, except that a null
 * domain id falls back to the field's default, because the primary key cannot be null.
 */
package com.calvotro.sdk.gosdk.payment.data.dbmodel

import com.calvotro.sdk.gosdk.payment.domain.model.SignedGlobalBinBucket

import io.realm.RealmModel
import io.realm.annotations.PrimaryKey
import io.realm.annotations.RealmClass

@RealmClass
open class SignedGlobalBinBucketDO: RealmModel {
    @PrimaryKey
    var id: String = ""
    var lowBin: Int? = null
    var highBin: Int? = null
    var binBucket: String? = null
    var signatureData: String? = null
    var modifiedTime: Long? = null


    fun toSignedGlobalBinBucket(): SignedGlobalBinBucket {
        return SignedGlobalBinBucket(id,
                lowBin,
                highBin,
                binBucket,
                signatureData,
                modifiedTime)
    }

    /**
     * Overwrites this instance in place and returns it for chaining, whereas the companion from()
     * always builds a new object.
     */
    fun fromSignedGlobalBinBucket(signedGlobalBinBucket: SignedGlobalBinBucket): SignedGlobalBinBucketDO {
        this.id = signedGlobalBinBucket.id ?: ""
        this.lowBin = signedGlobalBinBucket.lowBin
        this.highBin = signedGlobalBinBucket.highBin
        this.binBucket = signedGlobalBinBucket.binBucket
        this.signatureData = signedGlobalBinBucket.signatureData
        this.modifiedTime = signedGlobalBinBucket.modifiedTime
        return this
    }

    companion object {
        /**
         * Converts each element through the single-item overload and keeps the list order; an
         * empty list gives an empty list.
         */
        fun from(signedGlobalBinBucketList: List<SignedGlobalBinBucket>): List<SignedGlobalBinBucketDO> {
            return signedGlobalBinBucketList.map {from(it)}
        }

        fun from(signedGlobalBinBucket: SignedGlobalBinBucket): SignedGlobalBinBucketDO {
            return SignedGlobalBinBucketDO().apply {
                this.id = signedGlobalBinBucket.id ?: ""
                this.lowBin = signedGlobalBinBucket.lowBin
                this.highBin = signedGlobalBinBucket.highBin
                this.binBucket = signedGlobalBinBucket.binBucket
                this.signatureData = signedGlobalBinBucket.signatureData
                this.modifiedTime = signedGlobalBinBucket.modifiedTime
            }
        }
    }
}
