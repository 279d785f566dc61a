/*
 * Declares a Realm library module limited to SignedGlobalBinBucketDO, so a configuration built
 * from it contains only that class.
 */
package com.calvotro.sdk.gosdk.payment.data.dbmodel.realmmodule

import com.calvotro.sdk.gosdk.payment.data.dbmodel.SignedGlobalBinBucketDO

import io.realm.annotations.RealmModule

@RealmModule(
    classes = [SignedGlobalBinBucketDO::class],
    library = true
)
class CASignedGBBModule
