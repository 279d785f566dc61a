/*
 * Resolves a string map of token data into a RegionalProcessor.
 */
package com.calvotro.payment.model2

import com.calvotro.payment.model.RegionalProcessor

interface TokenService {
     suspend fun fetchTokenDetails(token: Map<String,String>): RegionalProcessor
}
