/*
 * Maps the transaction type to a RequestType, builds the bin-range intent from it, and asks the
 * package manager for matching activities. Enabled activities from allowed packages become
 * candidates in query order, and GiftCardPriorities picks one of them.
 */
package com.calvotro.payment.data.binrange

import android.content.Context
import android.text.TextUtils
import com.calvotro.payment.data.mapper.TransactionDataMapper
import com.calvotro.payment.model.TransactionType
import com.calvotro.util.GiftCardPriorities

/**
 * Finds the enabled activity that handles bin-range lookups for this merchant and transaction
 * type, limited to com.calvotro. and com.gyft.gyftcard packages.
 */
class BinRangeResolver(
    private val context: Context,
    private val merchantId: String,
    private val transactionType: TransactionType
) {

    /**
     * Both filters use startsWith, so any package whose name begins with either string is
     * accepted.
     */
    private val cloverPrefix = "com.calvotro."
    private val gyftPackage = "com.gyft.gyftcard"

    fun resolvePackage(debug: Boolean): String? {
        val requestType = TransactionDataMapper.toRequestType(transactionType)
        val intent = BinRangeIntentFactory.buildIntent(merchantId, requestType)
        val resolveInfoList = context.packageManager.queryIntentActivities(intent, 0)
        val packages = mutableListOf<String>()

        for (info in resolveInfoList) {
            // Entries without activityInfo or with a disabled activity are skipped, so only
            // launchable handlers become candidates.
            if (info.activityInfo != null && info.activityInfo.enabled) {
                val packageName = info.activityInfo.packageName
                if (!TextUtils.isEmpty(packageName) &&
                    (packageName.startsWith(cloverPrefix) || packageName.startsWith(gyftPackage))
                ) {
                    if (!TextUtils.isEmpty(info.activityInfo.packageName)) {
                        packages.add(info.activityInfo.packageName)
                    }
                }
            }
        }

        // If GiftCardPriorities returns null or empty, the first candidate in query order is
        // returned instead. When there are no candidates at all, the empty or null selection is
        // returned as is.
        val selected = GiftCardPriorities(debug).pickHighestPriority(packages)
        if (TextUtils.isEmpty(selected)) {
            // Fall back to the first non-empty candidate package
            for (pkg in packages) {
                if (!TextUtils.isEmpty(pkg)) {
                    return pkg
                }
            }
        }

        return selected
    }
}
