/*
 * Gives an authorized caller the zip codes where surcharging is prohibited. doWork first looks in
 * the repository cache under "zip_code_deny_list" and returns a hit without fetching. On a miss it
 * fetches the zip code properties with the access token and keeps the zip of each entry flagged
 * surchargeProhibited. It then caches that list under the same key before returning it.
 */
package com.calvotro.sdk.gosdk.payment.domain.usecase.transactions

import android.os.Parcelable
import com.calvotro.sdk.gosdk.core.domain.repository.EmployeeRepository
import com.calvotro.sdk.gosdk.core.domain.usecase.AuthorizedInteractorWithoutParams
import com.calvotro.sdk.gosdk.payment.domain.model.SurchargeCheckFailed
import com.calvotro.sdk.gosdk.payment.domain.repository.TransactionRepository
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import kotlinx.parcelize.Parcelize

/**
 * Lifetime of the cached list; with TimeUnit.DAYS at the storeInCache call, a cached list expires
 * after one day.
 */
private const val ZIP_CODE_LIST_TTL_DAYS = 1L

class GetZipCodeDenyList @Inject constructor(
    employeeRepository: EmployeeRepository,
    private val transactionRepository: TransactionRepository
): AuthorizedInteractorWithoutParams<GetZipCodeDenyList.ZipCodeList>(employeeRepository) {

    override suspend fun doWork(): ZipCodeList {
        transactionRepository.retrieveFromCache<ZipCodeList>("zip_code_deny_list")?.let {
            return it
        }

        val result = runCatching {
            transactionRepository.getZipCodeProperties(accessToken)
        }
        // Any failure of the fetch is thrown as SurchargeCheckFailed. Nothing is cached in that
        // case, so the next call tries the fetch again.
        if (result.isFailure) {
            throw SurchargeCheckFailed
        }

        val zipCodeProperties = result.getOrThrow()
        val zipCodeList = ZipCodeList(
            elements = zipCodeProperties.mapNotNull {
                // Entries without the flag map to null and mapNotNull drops them, so properties
                // (A, prohibited) and (B, allowed) give ["A"].
                if (it.surchargeProhibited) it.zip else null
            }
        )

        transactionRepository.storeInCache(
            "zip_code_deny_list", zipCodeList, ZIP_CODE_LIST_TTL_DAYS, TimeUnit.DAYS
        )

        return zipCodeList
    }

    /**
     * Zip codes where surcharging is prohibited.
     */
    @Parcelize
    data class ZipCodeList(var elements: List<String>) : Parcelable
}
