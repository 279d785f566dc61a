/*
 * Declares how a payment action maps to void, auth and token URLs, and how the active endpoint
 * action is chosen from terminal parameters.
 */
package com.calvotro.payment.data.service

import com.calvotro.payment.model.ActionType
import java.net.MalformedURLException

interface EndpointResolver {

    /**
     * Only the void resolver declares MalformedURLException, so Java callers must handle it there
     * alone.
     */
    @Throws(MalformedURLException::class)
    fun resolveVoidURL(action: ActionType): String

    fun resolveAuthURL(action: ActionType): String

    fun resolveTokenURL(action: ActionType): String

    suspend fun getActiveEndPoint(
        terminalParams: Map<String, String>
    ): ActionType
}
