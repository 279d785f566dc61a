/*
 * Adds each applicable service fee to a payment and folds any tax on those fees into the
 * response's tax lines. calculate checks each setting with checkNeedServiceFee, and
 * calServiceFeeItem prices the fee and adds it to paymentResponse.price. For a taxable fee,
 * calServiceFeeTax adds the fee's tax to the goodsTaxs JSON. After all settings are handled,
 * updateTaxDigit rounds every tax line to two places and replaces the old tax total in price with
 * the new sum, so it must run after all fees. The fee items are then stored as JSON in
 * serviceFeeList.
 */
package com.evrivex.clientlib.util

import android.text.TextUtils

import com.evrivex.clientlib.entity.OrderGoodsTaxEntity
import com.evrivex.clientlib.entity.PaymentTaxVO
import com.evrivex.clientlib.entity.ServiceFeeItem
import com.evrivex.clientlib.entity.ServiceFeeParams
import com.evrivex.clientlib.entity.ServiceFeeSettingsVO
import com.evrivex.clientlib.enums.OrderTypeEnum

import java.math.BigDecimal
import java.math.BigDecimal.ZERO

object ServiceFeeCalculator {

    /**
     * A null settings list gives an empty fee list, but updateTaxDigit still rounds the existing
     * tax lines and price.
     */
    @JvmStatic
    fun calculate(params: ServiceFeeParams,
                  serviceFeeSettings: List<ServiceFeeSettingsVO>?,
                  paymentTaxVO: PaymentTaxVO) {
        val serviceFeeList = mutableListOf<ServiceFeeItem>()

        serviceFeeSettings?.forEach { serviceFeeSettingsVO ->
            if (checkNeedServiceFee(params, serviceFeeSettingsVO.orderType, serviceFeeSettingsVO.orderChannel,serviceFeeSettingsVO.minAmount, serviceFeeSettingsVO.minCustomersNum)) {
                val serviceFeeItem = ServiceFeeItem()
                //serviceFee  服务费试算
                calServiceFeeItem(serviceFeeSettingsVO, paymentTaxVO, serviceFeeItem, params)
                serviceFeeList.add(serviceFeeItem)
            }
        }
        //更新tax price
        updateTaxDigit(params, paymentTaxVO)
        params.paymentResponse.serviceFeeList = GsonUtil.jsonToString(serviceFeeList)
    }

    private fun calServiceFeeItem(serviceFeeSettingsVO: ServiceFeeSettingsVO?,
                                  serviceFeeTaxSetting: PaymentTaxVO,
                                  serviceFeeItem: ServiceFeeItem,
                                  params: ServiceFeeParams) {
        var serviceFeePrice: BigDecimal? = ZERO
        // feeType 1 takes a share of the goods subtotal; any other value, or a null setting, takes
        // the fixed-amount branch.
        if (serviceFeeSettingsVO?.feeType == 1) {
            var subtotal = BigDecimal(checkNull(params.subtotal, "0")) //商品总金额
            // With rule 2 the fee is charged on the subtotal after discount, floored at zero, so a
            // discount larger than the subtotal gives no fee.
            if (serviceFeeSettingsVO.calculationRule == 2) {
                val discountAmount = BigDecimal(checkNull(params.discountAmount, "0"))
                subtotal = if (discountAmount >= subtotal) ZERO else subtotal.subtract(discountAmount)
            }
            //服务费 = 处理后商品总金额*服务费百分比 整体除以100000
            val feeRatio = serviceFeeSettingsVO.feeRatio ?: 0
            val needPayPrice = subtotal.multiply(BigDecimal(feeRatio))
            // A subtotal of 50.00 with feeRatio 10000 gives 500000.00 divided by 100000, a fee of
            // 5; MathUtils.div sets the scale of the result.
            serviceFeePrice = MathUtils.div(needPayPrice, BigDecimal("100000"))
        } else {
            // Fixed fees are stored in cents; a null feeAmount is treated as a zero fee.
            serviceFeePrice = serviceFeeSettingsVO?.feeAmount?.let { cent2Dollar(it) } ?: ZERO
        }

        //服务费试算 获得服务费费用，服务费金额serviceFeePrice,需要先确定税率
        //full service fee + goods tax
        if (serviceFeeSettingsVO?.isTax == 1) {
            // The fee's tax does not go into price here; it goes into goodsTaxs and reaches price
            // only when updateTaxDigit adds up the tax lines again.
            calServiceFeeTax(serviceFeeTaxSetting, serviceFeeSettingsVO.taxIds,  serviceFeePrice!!, params)
        }
        serviceFeeSettingsVO?.let {
            //save service fee data
            serviceFeeItem.serviceFeeName = it.serviceFeeName
            serviceFeeItem.feeRatio = it.feeRatio
            serviceFeeItem.feeType = it.feeType
            serviceFeeItem.serviceFeeId = it.id
            serviceFeeItem.feeAmount = it.feeAmount
            serviceFeeItem.isTax = it.isTax
        }
        // The fee is added to the running price right after this, so with several fees the price
        // grows by each one in turn.
        serviceFeeItem.serviceFeePrice = serviceFeePrice.toString()//服务费金额serviceFee
        //update payment total price
        params.paymentResponse.price = BigDecimal(params.paymentResponse.price).add(serviceFeePrice).toString()
    }

    /**
     * Only the first list in taxListMap is read, and only its entries whose taxId appears in
     * taxIds are charged on the fee.
     */
    private fun calServiceFeeTax(serviceFeeTaxSetting: PaymentTaxVO, taxIds: List<String>?, serviceFeePrice: BigDecimal, params: ServiceFeeParams) {

        val paymentResponse = params.paymentResponse
        var goodsTaxs = paymentResponse.goodsTaxs
        var serviceFeeTaxPrice = ZERO

        val taxListMap = serviceFeeTaxSetting?.taxListMap
        val firstItemTaxList = taxListMap?.values?.first()

        //从paymentResponse获取goodsTaxs
        var list = try {
            // If goodsTaxs cannot be parsed, list is null, so no tax line is changed or added.
            GsonUtil.fromJsonList(goodsTaxs, OrderGoodsTaxEntity::class.java)
        } catch (e: Exception) {
            null
        }
        if (!firstItemTaxList.isNullOrEmpty()) {
            firstItemTaxList.forEach {
                if (taxIds != null && taxIds.isNotEmpty() && taxIds.contains(it.taxId.toString())){
                    // taxes 单独算
                    val taxInfo = list?.firstOrNull { tax -> tax.taxId == it.taxId }
                    // 已有数据，更新数据
                    if (taxInfo != null) {
                        // The rate comes from getRealTax for the order type, and the product keeps
                        // four places; a fee of 5.00 at rate 0.08 gives 0.4000, which is added to
                        // the existing line's taxPrice.
                        val feeTax = serviceFeePrice.multiply(it.getRealTax(params.orderType)).setScale(4, serviceFeeTaxSetting.taxRoundingMode)
                        params?.let { taxInfo.taxPrice =  feeTax.add(BigDecimal(taxInfo.taxPrice)).toString() }
                        serviceFeeTaxPrice = serviceFeeTaxPrice.add(feeTax)
                    } else {
                        // A tax not yet on the order gets a new line built from the setting,
                        // holding only the fee's tax.
                        val addTaxInfo = TaxConvertUtils.taxSetting2TaxInfo(it)
                        //tax = Price*（order类型的储存）
                        val feeTax = serviceFeePrice.multiply(it.getRealTax(params.orderType)).setScale(4, serviceFeeTaxSetting.taxRoundingMode)
                        addTaxInfo.taxPrice = feeTax.toString()
                        list?.add(addTaxInfo)
                        serviceFeeTaxPrice = serviceFeeTaxPrice.add(feeTax)
                    }
                }
            }
        }
        goodsTaxs = GsonUtil.jsonToString(list)
        paymentResponse.goodsTaxs = goodsTaxs
    }

    private fun checkNeedServiceFee(params: ServiceFeeParams,orderType: List<String>?, orderChannel: List<String>?, minAmount: Int?, minCustomersNum: Int?): Boolean {
        // The order type is mapped by pos2onlineType and matched as a string; a null or empty list
        // means the fee never applies.
        if (orderType == null || orderType.isNullOrEmpty() || !orderType.contains(pos2onlineType(params?.orderType).toString()))
            return false

        // The order channel must also appear, as a string, in the setting's channel list.
        if (orderChannel == null || orderChannel.isNullOrEmpty() || !orderChannel.contains(params.getOrderChannel().toString()))
            return false

        val mainOrderTotal = BigDecimal(checkNull(params.mainOrderSubTotal,"0"))
        // minAmount is in cents and sets an upper bound: with 2000 the fee applies only while the
        // main order subtotal is above 0 and below 20.00, so 15.00 qualifies and 25.00 does not.
        if (minAmount != null && minAmount>0){
            if (mainOrderTotal <= BigDecimal.ZERO || mainOrderTotal >= BigDecimal(minAmount).divide(BigDecimal(100)))
                return false
        }

        //界面后台设置需要门店维度的人数填写项，type=13打色时在去判断originType=0手机点餐时判断。
        if(minCustomersNum != null && minCustomersNum>0){
            // The headcount minimum is checked only for order type 13 with originType 0; other
            // orders skip it, and a null customersNum counts as zero.
            if (params.orderType != null && params.orderType == 13
                && params.originType != null && params.originType == 0){
                val customersNum = params.customersNum ?: 0
                if (customersNum < minCustomersNum){
                    return false
                }
            }
        }

        return true
    }


    // region utils

    //289.99 -> 28999  ----->  28999 -> 289.99
    private fun cent2Dollar(cents: Int): BigDecimal {
        // Dividing an integer by 100 always gives an exact result, so no rounding mode is needed.
        return BigDecimal(cents).divide(BigDecimal(100))
    }


    /**
     * A null input returns the trimmed default, a blank input returns the default as given, and
     * any other input is returned trimmed.
     */
    fun checkNull(content: String?, defStr: String): String {
        return if (content == null) defStr.trim { it <= ' ' } else {
            if (!TextUtils.isEmpty(content.trim { it <= ' ' })) content.trim { it <= ' ' } else defStr
        }
    }

    /**
     * Both dine-in types map to 1, delivery to 2, pick-up to 3 and walk-in to 12; anything else,
     * null included, gives -1, which matches a setting only if its orderType list holds "-1".
     */
    fun pos2onlineType(orderType: Int?): Int =
        (when {
            orderType != null && orderType == OrderTypeEnum.DINE_IN.orderType -> 1
            orderType != null && orderType == OrderTypeEnum.DINE_IN_NO_TABLE.orderType -> 1

            orderType != null && orderType == OrderTypeEnum.PICK_UP.orderType -> 3

            orderType != null && orderType == OrderTypeEnum.WALK_IN.orderType -> 12

            orderType != null && orderType == OrderTypeEnum.DELIVERY.orderType -> 2

            else -> -1
        })

    //修改价格舍入
    private fun updateTaxDigit(params: ServiceFeeParams, serviceFeeTaxSetting: PaymentTaxVO) {
        //总tax
        var taxPrice = "0".toBigDecimal()
        var list: MutableList<OrderGoodsTaxEntity>? = null
        //tax price handler
        var goodsTaxs = params.paymentResponse.goodsTaxs
        // If parsing fails, list stays null and the recomputed tax total stays zero.
        try {
            list = GsonUtil.fromJsonList(goodsTaxs, OrderGoodsTaxEntity::class.java)
        } catch (e: Exception) {

        }
        list?.forEach {
            //修改精度
            val setScale = BigDecimal(it.taxPrice).setScale(2, serviceFeeTaxSetting.taxRoundingMode)
            it.taxPrice = setScale.toString()
            taxPrice = taxPrice.add(setScale)
        }

        val totalPrice = BigDecimal(params.paymentResponse.price)
        // Subtracting the old taxPrice leaves price without tax; adding the new total, for example
        // 105.00 - 8.00 + 8.40 = 105.40, brings in the tax on the service fees.
        val serviceFee = totalPrice.subtract(BigDecimal(params.paymentResponse.taxPrice))
        //保存
        params.paymentResponse.goodsTaxs = GsonUtil.jsonToString(list)
        params.paymentResponse.taxPrice = taxPrice.setScale(2, serviceFeeTaxSetting.taxRoundingMode).toString()
        params.paymentResponse.price = (serviceFee.add(taxPrice)).setScale(2, serviceFeeTaxSetting.taxRoundingMode).toString()

    }

    // endregion

}
