/*
 * Unwraps to domain TerminalParameters, returning null when terminalParams or its values are
 * absent.
 */
package com.calvotro.sdk.gosdk.core.data.model

import com.calvotro.sdk.gosdk.core.domain.model.TerminalParameters

data class TerminalParamsResponse(
    val terminalParams: TerminalParams? = null
) {
    fun toTerminalParams(): TerminalParameters? {
        return terminalParams?.values?.toTerminalParams()
    }
}
