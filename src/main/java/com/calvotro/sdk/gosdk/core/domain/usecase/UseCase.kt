package com.calvotro.sdk.gosdk.core.domain.usecase

import com.calvotro.sdk.gosdk.R
import com.calvotro.sdk.gosdk.core.domain.model.CloverGoError
import com.calvotro.sdk.gosdk.core.domain.model.Employee
import com.calvotro.sdk.gosdk.core.domain.model.EmployeeMerchant
import com.calvotro.sdk.gosdk.core.domain.model.Merchant
import com.calvotro.sdk.gosdk.core.domain.repository.Repository

/**
 * This is the base class for all Usecases to implement clean architecture.
 * UseCase is the base class for all Use cases in the business logic of CloverGo SDK.
 *
 * @param T The Repository object used by a child UseCase.
 */
@Deprecated("Use Interactor instead of Usecase")
public abstract class UseCase<T : Repository> protected constructor(
    protected val repository: T
) {

    /**
     * Error message for no employee logged in.
     */
    protected val noEmployeeLoggedInError: CloverGoError

    /**
     * Error message for invalid session.
     */
    protected val invalidSessionError: CloverGoError

    /**
     * @return Employee Merchant object from the Repository.
     */
    protected val employeeMerchant: EmployeeMerchant?
        get() = repository.retrieveFromCache(EMPLOYEE_MERCHANT) as EmployeeMerchant?

    /**
     * @return Employee from cache.
     */
    protected val employee: Employee
        get() = employeeMerchant?.employee ?: Employee("", "")

    /**
     * @return Merchant from cache.
     */
    protected val merchant: Merchant
        get() = employeeMerchant?.merchant ?: Merchant("")

    /**
     * @return Token for current login.
     */
    protected val token: String
        get() = employeeMerchant?.accessToken ?: ""

    /**
     * @return Compound key for Employee Merchant.
     */
    protected val employeeMerchantKey: String?
        get() = employeeMerchant?.compoundKey

    /**
     * Method to get Employee ID key.
     *
     * @param employee The Employee.
     *
     * @return The employee id, or an empty string if there is none.
     */
    protected fun getEmpIdKey(employee: Employee?): String {
        // A null employee gives the same empty id as the fallback Employee used when nothing is
        // cached.
        return employee?.id ?: ""
    }

    /**
     * Check for an invalid session.
     *
     * @return True if token is empty OR Employee id is empty OR Merchant id is empty, False otherwise.
     */
    protected val isInvalidSession: Boolean
        get() = token.isEmpty() || employee.id.isEmpty() || merchant.id.isEmpty()

    companion object {

        // Every getter above reads the cache under this key again on each access, so
        // isInvalidSession may read it up to three times. A missing entry gives null and the empty
        // fallbacks, which make isInvalidSession true. An entry of any other type makes the cast
        // throw.
        private const val EMPLOYEE_MERCHANT = "employee_merchant"
    }

    /**
     * This runs after repository is assigned but while the subclass is still being constructed, so
     * repository must already resolve string resources here.
     */
    init {
        noEmployeeLoggedInError = CloverGoError(
            601,
            this@UseCase.repository.getString(R.string.login_again_error_msg)
        )
        invalidSessionError = CloverGoError(
            604,
            this@UseCase.repository.getString(R.string.invalid_token_error_message)
        )
    }
}
