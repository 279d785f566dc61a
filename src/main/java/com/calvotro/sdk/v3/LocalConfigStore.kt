/*
 * Saves and loads the kernel config and VAS key responses as JSON files in the app's files folder,
 * and each save replaces the whole file.
 */
package com.calvotro.sdk.v3

import android.content.Context
import com.calvotro.payment.data.network.model.KernelConfigResponse
import com.calvotro.payment.data.network.model.VasKeysResponse
import com.fasterxml.jackson.databind.ObjectMapper
import java.io.File
import javax.inject.Inject

/**
 * Keeps the last kernel config and VAS keys fetched from the cloud as JSON files in the app's
 * files folder; a read of a file never written throws.
 */
class LocalConfigStore @Inject constructor(context: Context) {
    private val dir = context.filesDir
    /**
     * This mapper has default settings, so readValue throws on a file that holds properties the
     * response class does not know.
     */
    private val mapper = ObjectMapper()

    fun saveKernelConfig(config: KernelConfigResponse) = mapper.writeValue(File(dir, KERNEL_CONFIG), config)

    fun readKernelConfig(): KernelConfigResponse = mapper.readValue(File(dir, KERNEL_CONFIG), KernelConfigResponse::class.java)

    fun saveVasKeys(keys: VasKeysResponse) = mapper.writeValue(File(dir, VAS_KEYS), keys)

    fun readVasKeys(): VasKeysResponse = mapper.readValue(File(dir, VAS_KEYS), VasKeysResponse::class.java)

    private companion object {
        const val KERNEL_CONFIG = "kernel_config.json"
        const val VAS_KEYS = "vas_keys.json"
    }
}
