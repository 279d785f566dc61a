package com.calvotro.payment.model

import com.calvotro.core.regionalization.RegionalPaymentRules

/**
 * An internal payment object that encapsulates parameters required for processing payment
 *
 * - `authRequest` A unification type for all types of a supported payment method
 * - `endPoint` An Action Type to specify the payment flow
 * - `employee` A merchant employee object
 * - `merchant` A merchant object
 * - `offlineSettings` A offline Settings object
 * - `terminalParams` A terminal parameter object
 * - `regionalPaymentRules` A regional payment rules
 **/
class AuthRequestParam(
    val authRequest: AuthRequest,
    val endPoint: ActionType,
    val employee: Employee2,
    val merchant: Merchant2,
    val offlineSettings: OfflineSettings,
    val terminalParams: Map<String, String>,
    val regionalPaymentRules: RegionalPaymentRules
) {
  /**
   * Equality compares every part, including the whole terminal parameter map and the regional
   * rules, so both must implement equality for two params to match.
   */
  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is AuthRequestParam) return false

    if (authRequest != other.authRequest) return false
    if (endPoint != other.endPoint) return false
    if (employee != other.employee) return false
    if (merchant != other.merchant) return false
    if (offlineSettings != other.offlineSettings) return false
    if (terminalParams != other.terminalParams) return false
    if (regionalPaymentRules != other.regionalPaymentRules) return false

    return true
  }

  /**
   * The hash folds the request, action type, employee, merchant, offline settings, terminal map
   * and rules in the same order as equals, using multiplier 31.
   */
  override fun hashCode(): Int {
    var result = authRequest.hashCode()
    result = 31 * result + endPoint.hashCode()
    result = 31 * result + employee.hashCode()
    result = 31 * result + merchant.hashCode()
    result = 31 * result + offlineSettings.hashCode()
    result = 31 * result + terminalParams.hashCode()
    result = 31 * result + regionalPaymentRules.hashCode()
    return result
  }

  override fun toString(): String {
    return "AuthRequestParam(authRequest=$authRequest, endPoint=$endPoint, employee=$employee, merchant=$merchant, offlineSettings=$offlineSettings, terminalParams=$terminalParams, regionalPaymentRules=$regionalPaymentRules)"
  }
}
