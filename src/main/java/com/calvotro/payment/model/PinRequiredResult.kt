package com.calvotro.payment.model

class PinRequiredResult
/**
 * The constructor is internal. appLabel is not a property, so the result does not keep it.
 */
internal constructor(
        /**
         * it's last try
         */
        val lastTry : Boolean,
        /**
         * If last pin was wrong
         */
        val lastPinWrong : Boolean,

        /**
         * If bypass is allowed during pin entry
         */
        val allowBypass : Boolean,
        /**
         * Whether to scan for chip removal
         */
        val scanChipRemoval : Boolean,

        /**
         * The card application label
         */
        appLabel : String? = null,


) : TypedResult(EventType.PIN_REQUIRED)
