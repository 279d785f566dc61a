/*
 * Declares read access to payment configuration. It covers BIN buckets looked up by a card's first
 * six digits, the device PIN-disabled flag, offline settings for a session start time, and
 * merchant entitlements with a check against a plan.
 */
package com.calvotro.payment.data.service

import com.calvotro.payment.model.BinBucket
import com.calvotro.payment.model.Merchant2
import com.calvotro.payment.model.OfflineSettings
import com.calvotro.payment.model.PlanInfo
import com.calvotro.util.transaction.TransactionOptions

interface PaymentConfigRepository {

    fun getBinBucket(first6: String, params: Map<String, String>): List<BinBucket>

    fun isPinDisabledForDevice() : Boolean

    fun getOfflineSettings(terminalParams: Map<String, String>, txnOptions: TransactionOptions, sessionStart: Long): OfflineSettings?

    fun isEntitlementAllowed(options: List<Merchant2.Option>, planInfo: PlanInfo): Boolean

    fun getMerchantEntitlements(): List<Merchant2.Option>

}
