/*
 * Adds a single callSOS action to the shared repository contract.
 */
package com.calvotro.sdk.gosdk.core.domain.repository

interface CertificateRepository: Repository {

    fun callSOS()
}
