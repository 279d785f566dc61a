/*
 * Stores and reads the KernelConfig and VasKeys objects in ObjectCache under the fixed keys
 * "KernelConfig" and "VasKeys". Getters use safe casts, so they return null when nothing is stored
 * or the entry has another type.
 */
package com.calvotro.payment.data.tokenization.cache

import com.calvotro.payment.data.mapper.ObjectCache
import com.calvotro.payment.model.KernelConfig
import com.calvotro.payment.model.VasKeys
import javax.inject.Inject

class KernelConfigCache @Inject constructor() {
        fun getKernelConfig(): KernelConfig? {
            return ObjectCache.get("KernelConfig") as? KernelConfig
        }

        fun setKernelConfig(kernelConfig: KernelConfig):Any? {
            return ObjectCache.put("KernelConfig", kernelConfig)
        }

        fun setVasKeys(vasKeys: VasKeys): Any?{
            return ObjectCache.put("VasKeys", vasKeys)
        }

        fun getVasKeys(): VasKeys? {
            return ObjectCache.get("VasKeys") as? VasKeys
        }
    }
