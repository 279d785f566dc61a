package com.evrivex.clientlib.entity

import java.io.Serializable
import java.math.BigDecimal

data class PaymentTaxBean(
    //税金Id
    val taxId: Long?,
    var taxName: String? = "",
    var remark: String? = "",
    var taxEnable: Int? = 1,
    var type: Int? = 1,
    var taxRate : Double?,
    var dineInRate : Double?,
    var pickupRate : Double?,
    var deliveryRate : Double?,
    var displayName : String? = "",
    var nameKey : String? = "",
    //1:豁免  0:不豁免
    var isTaxExempt: Int = 0
) : Serializable {


    companion object {
        /**
         * 这是用于序列化的版本控制字段，确保类的版本一致。
         * 当类的结构（例如添加/删除字段）发生变化时，应更新此值。
         */
        private const val serialVersionUID = 2388532918120246986L
    }

    /**
     * 根据税金的配置和当前订单模式，获取当前税率。
     *
     * @return 当前订单模式下的税率，未配置时为 0。
     */
    fun getRealTax(orderType: Int?): BigDecimal {
        // Type 1 means one flat rate for every order type; any other type picks the rate by order
        // type, and a missing rate counts as zero.
        val taxRateValue = if (type == 1) {
            // Simply use the taxRate directly if type is 1
            BigDecimal.valueOf(taxRate ?: 0.0)
        } else {
            // Determine tax rate based on orderType when type is not 1
            when (orderType) {
                // Order types 1, 4, 10 and 11 share the pickup rate.
                1, 4, 10, 11 -> {
                    // Pickup related orders
                    BigDecimal.valueOf(pickupRate ?: 0.0)
                }
                2, 13 -> {
                    // Dine-in related orders
                    BigDecimal.valueOf(dineInRate ?: 0.0)
                }
                // Only order type 12 uses the delivery rate; unlisted or null order types fall
                // back to taxRate.
                12 -> {
                    // Delivery order
                    BigDecimal.valueOf(deliveryRate ?: 0.0)
                }
                else -> {
                    // Default case for any other order types
                    BigDecimal.valueOf(taxRate ?: 0.0)
                }
            }
        }
        // BigDecimal.valueOf keeps the Double's printed value, so 0.07 stays 0.07.
        return taxRateValue
    }
}
