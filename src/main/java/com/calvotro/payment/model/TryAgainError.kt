/*
 * Result event typed TRY_AGAIN; resolution is set only inside this class, retryPolicy also by
 * subclasses.
 */
package com.calvotro.payment.model

open class TryAgainError @JvmOverloads constructor(
  open val isEmergency: Boolean = false
) : TypedResult(EventType.TRY_AGAIN) {
  var resolution: ApplicationIdentifier2? = null
    private set
  open var retryPolicy: DataBundle? = null
    protected set
}
