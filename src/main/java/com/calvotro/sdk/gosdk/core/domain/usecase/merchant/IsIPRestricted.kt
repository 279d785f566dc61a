package com.calvotro.sdk.gosdk.core.domain.usecase.merchant

import com.calvotro.sdk.gosdk.core.domain.model.IpBlock
import com.calvotro.sdk.gosdk.core.domain.repository.EmployeeRepository
import com.calvotro.sdk.gosdk.core.domain.repository.MerchantRepository
import com.calvotro.sdk.gosdk.core.domain.usecase.AuthorizedInteractor
import java.util.concurrent.TimeUnit
import javax.inject.Inject

/**
 * Checks and returns whether payments are blocked for the merchant's current IP territory.
 * The IP block response is cached for one hour; passing true forces a refresh.
 */
class IsIPRestricted @Inject internal constructor(
    employeeRepository: EmployeeRepository,
    private val merchantRepository: MerchantRepository
) : AuthorizedInteractor<Boolean, Boolean>(employeeRepository) {

    /**
     * Passing true skips the cached value; a missing or expired cache entry also triggers a fetch,
     * so the result is never null.
     */
    override suspend fun doWork(params: Boolean): Boolean {
        // Despite the name, this holds the whole cached IpBlock, and the result is the negation of
        // its paymentAllowedTerritory flag.
        val paymentAllowed =
            merchantRepository.retrieveFromCache("ip_block_enabled") as IpBlock?
        return if (params || paymentAllowed == null) {
            val block = merchantRepository.getIpBlockResponse(merchant.id)
            // The fresh response replaces any cached one and lives for one hour (3,600,000 ms).
            merchantRepository.storeInCache(
                "ip_block_enabled",
                block,
                TimeUnit.HOURS.toMillis(1L)
            )
            !block.paymentAllowedTerritory
        } else {
            !paymentAllowed.paymentAllowedTerritory
        }
    }
}
