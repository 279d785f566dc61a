/*
 * Loads the signed-in employee and their merchant for a token, then caches the combined result
 * under the "employee_merchant" key. doWork fetches the employee, then the merchant by the
 * employee's merchantId. loadEmployeeMerchantDetails then fetches five merchant extras in parallel
 * and builds the EmployeeMerchant. doWork also keeps the fetched merchant in a field, which
 * getMerchantDetails reads later, so doWork must finish first.
 */
package com.calvotro.sdk.gosdk.core.domain.usecase.merchant

import com.calvotro.sdk.gosdk.core.domain.model.Employee
import com.calvotro.sdk.gosdk.core.domain.model.EmployeeMerchant
import com.calvotro.sdk.gosdk.core.domain.model.Merchant
import com.calvotro.sdk.gosdk.core.domain.model.MerchantAddress
import com.calvotro.sdk.gosdk.core.domain.repository.EmployeeRepository
import com.calvotro.sdk.gosdk.core.domain.repository.MerchantRepository
import com.calvotro.sdk.gosdk.core.domain.usecase.Interactor
import com.calvotro.sdk.gosdk.core.domain.utils.CoroutineDispatchers
import com.calvotro.sdk.gosdk.model.MerchantDetails

import javax.inject.Inject

import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.withContext

import timber.log.Timber

class InitializeEmployeeMerchant @Inject constructor(
    private val dispatchers: CoroutineDispatchers,
    private val employeeRepository: EmployeeRepository,
    private val merchantRepository: MerchantRepository
) : Interactor<String, Unit>() {

    /**
     * Holds the merchant as first fetched, without the extras merged in later; reading it before
     * doWork assigns it throws UninitializedPropertyAccessException.
     */
    lateinit var merchant: Merchant

    override suspend fun doWork(params: String) {
        // All repository calls and the cache write run on the IO dispatcher.
        return withContext(dispatchers.io) {
            val currentEmployee = employeeRepository.getCurrentEmployeeDetail(params)
            merchant = merchantRepository.getCurrentMerchantDetail(currentEmployee.merchantId)
            val employeeMerchant = loadEmployeeMerchantDetails(params, currentEmployee, merchant)
            employeeRepository.storeInCache("employee_merchant", employeeMerchant)
        }
    }

    private suspend fun loadEmployeeMerchantDetails(
        token: String,
        employee: Employee,
        merchant: Merchant
    ) = coroutineScope {
        val employeeId = employee.id
        val merchantId = merchant.id

        // Five requests start at once inside coroutineScope; if any one fails, the others are
        // cancelled and the exception propagates out of doWork, so nothing is cached.
        val deferredTermParams = async {
            merchantRepository.getTerminalParams(merchantId)
        }
        val deferredSettings = async {
            merchantRepository.getScopedSettings(merchantId)
        }
        val deferredAdditionalCharges = async {
            merchantRepository.getAdditionalCharges(merchantId)
        }
        val deferredEntitlements = async {
            merchantRepository.getEntitlements(merchantId)
        }
        val deferredPermissions = async {
            merchantRepository.getPermissions(employeeId, merchantId)
        }

        // copy makes a new Merchant, so the merchant field keeps its original values without
        // terminal parameters, settings, charges or entitlements.
        val merchantUpdated = merchant.copy(
            terminalParameters = deferredTermParams.await(),
            settings = deferredSettings.await(),
            additionalCharges = deferredAdditionalCharges.await(),
            entitlements = deferredEntitlements.await()
        )

        EmployeeMerchant(employee, merchantUpdated, token, deferredPermissions.await())
    }

    suspend fun getMerchantDetails(): MerchantDetails {
        return MerchantDetails(
            id = merchant.id,
            name = merchant.name,
            address = merchant.merchantAddress?.toModelMerchantAddress()
        )
    }

    /**
     * Copies each address field one by one into a new instance of the public model class.
     */
    private fun MerchantAddress.toModelMerchantAddress(): com.calvotro.sdk.gosdk.model.MerchantAddress {
        val mAddress = com.calvotro.sdk.gosdk.model.MerchantAddress()
        Timber.d("toModelMerchantAddress")
        mAddress.address1 = this.address1
        mAddress.address2 = this.address2
        mAddress.city = this.city
        mAddress.country = this.country
        mAddress.phoneNumber = this.phoneNumber
        mAddress.state = this.state
        mAddress.zip = this.zip
        return mAddress
    }
}
