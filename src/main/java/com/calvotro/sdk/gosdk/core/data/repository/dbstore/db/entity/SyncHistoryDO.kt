/*
 * Describes a stored record of when a namespace was last synced for one sync category.
 */
package com.calvotro.sdk.gosdk.core.data.repository.dbstore.db.entity

import java.util.Date

data class SyncHistoryDO(
    val namespace: String,
    val category: SyncCategory,
    val lastUpdated: Date
) {
    enum class SyncCategory {
        SB_TIME_UPDATE;

        companion object {
            /**
             * The when has no else branch, so adding a domain category stops compilation until it
             * is mapped here.
             */
            fun fromDomainSyncCategory(syncCategory: com.calvotro.sdk.gosdk.core.domain.model.SyncCategory) = when (syncCategory) {
                com.calvotro.sdk.gosdk.core.domain.model.SyncCategory.SB_TIME_UPDATE -> SB_TIME_UPDATE
            }
        }
    }
}
