/*
 * Keeps per-merchant data in ObjectCache, keyed by a prefix plus the merchant id: Merchant_<id>,
 * Merchant_Settings_<id> and Merchant_Entitlement_<id>. Tip suggestions are the exception, stored
 * under Tip_Suggestions_<id> without the Merchant_ prefix. Getters use safe casts, so a missing or
 * differently typed entry gives null.
 */
package com.calvotro.payment.data.tokenization.cache

import com.calvotro.payment.data.mapper.ObjectCache
import com.calvotro.payment.model.Merchant2
import javax.inject.Inject

class MerchantCache @Inject constructor() {
        private val moduleKey = "Merchant_"

        fun getMerchant(merchantId: String): Merchant2? {
            val key = moduleKey + merchantId
            return ObjectCache.get(key) as? Merchant2
        }

        fun setMerchant(merchantId: String, merchant: Merchant2): Any? {
            return ObjectCache.put(moduleKey + merchantId, merchant)
        }

        /**
         * The generic cast is checked only as List at runtime, so a stored list with other element
         * types passes here and fails only when an element is used.
         */
        @Suppress("UNCHECKED_CAST")
        fun getMerchantSettings(merchantId: String): List<Merchant2.MerchantSetting2>? {
            val key = moduleKey + "Settings_" + merchantId
            return ObjectCache.get(key) as? List<Merchant2.MerchantSetting2>
        }

        fun setMerchantSettings(merchantId: String, settings: List<Merchant2.MerchantSetting2>): Any? {
            return ObjectCache.put(moduleKey + "Settings_" + merchantId, settings)
        }

        @Suppress("UNCHECKED_CAST")
        fun getMerchantEntitlements(merchantId: String): List<Merchant2.Option>? {
            val key = moduleKey + "Entitlement_" + merchantId
            return ObjectCache.get(key) as? List<Merchant2.Option>
        }

        fun setMerchantEntitlements(merchantId: String, entitlements: List<Merchant2.Option>): Any? {
            return ObjectCache.put(moduleKey + "Entitlement_" + merchantId, entitlements)
        }

        @Suppress("UNCHECKED_CAST")
        fun getTipSuggestions(merchantId: String): List<Merchant2.TipSuggestion>? {
            // This key must match the one built in setTipSuggestions, since neither uses
            // moduleKey.
            val key = "Tip_Suggestions_" + merchantId
            return ObjectCache.get(key) as? List<Merchant2.TipSuggestion>
        }

        fun setTipSuggestions(merchantId: String, tipSuggestions: List<Merchant2.TipSuggestion>): Any? {
            val key = "Tip_Suggestions_" + merchantId
            return ObjectCache.put(key, tipSuggestions)
        }
    }
