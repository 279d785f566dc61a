/*
 * Lists device models, each paired with a fixed model name string.
 */
package com.calvotro.payment.model

enum class DeviceModel(val modelName: String) {
	C600(modelName = "CLOVER_C600"),
	C600_SB(modelName = "CLOVER_SB_C600")
}
