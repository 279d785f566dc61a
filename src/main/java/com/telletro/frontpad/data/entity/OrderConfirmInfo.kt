/*
 * Prices one order confirmation from a shopping cart and turns it into an OrderInfoBean for
 * submission. Kotlin runs the property initializers and init blocks in declaration order, and the
 * pricing steps below rely on that order: the order-level discount is spread over the cart lines,
 * per-tax totals are summed, the tip list is built, service fees adjust the total and the tax, and
 * the card fee is taken from the result. The update methods return copy(...) with key raised by
 * one, and copy reruns every one of these steps. Each construction also rewrites values on the
 * cart's shared GoodsSpecInfo objects, such as orderDiscountPrice and goodsTaxs. makeOrder either
 * fills a new OrderInfoBean or merges this cart into a clone of an unfinished existing order.
 */
package com.telletro.frontpad.data.entity

import android.text.TextUtils
import android.util.Log
import com.evrivex.clientlib.entity.AttrEntity
import com.evrivex.clientlib.entity.HappyHourSettingEntity
import com.evrivex.clientlib.entity.OrderGoodsTaxEntity
import com.evrivex.clientlib.entity.OrderInfoBean
import com.evrivex.clientlib.entity.PaymentCalResponse
import com.evrivex.clientlib.entity.PaymentTaxVO
import com.evrivex.clientlib.entity.PaymentTipBean
import com.evrivex.clientlib.entity.ServiceFeeParams
import com.evrivex.clientlib.entity.ServiceFeeSettingsVO
import com.evrivex.clientlib.enums.getOrderTypeName
import com.evrivex.clientlib.util.GsonUtil
import com.evrivex.clientlib.util.MathUtils
import com.evrivex.clientlib.util.ServiceFeeCalculator
import com.google.gson.reflect.TypeToken
import com.telletro.frontpad.control.viewmodel.OrderConfirmModel
import com.telletro.frontpad.control.viewmodel.factory.SingletonFactory
import com.telletro.frontpad.data.cache.AppDataCenter
import com.telletro.frontpad.data.constants.DineMethod
import com.telletro.frontpad.data.constants.OrderDefine
import com.telletro.frontpad.data.constants.getTaxAfterDiscount
import com.telletro.frontpad.data.constants.isNotFinish
import com.telletro.frontpad.transfer.http.response.ResUseCoupon
import com.telletro.frontpad.util.BD100
import com.telletro.frontpad.util.CommonUtil
import com.telletro.frontpad.util.DeviceUtils
import com.telletro.frontpad.util.cents2dollar
import com.telletro.frontpad.util.dollar2cents
import com.telletro.frontpad.util.divideScale
import com.telletro.frontpad.util.scale4Floor
import com.telletro.frontpad.util.simplify
import com.telletro.frontpad.util.ext.addItem
import com.telletro.frontpad.util.inject.DeepCloneTools
import java.math.BigDecimal
import java.math.RoundingMode
import java.util.UUID

/**
 * Puts a custom tip last and sorts every other tip by ascending percentage. For Amount tips the
 * percentage field holds cents, so those sort by amount. Example: 20%, Custom, 10% sorts to 10%,
 * 20%, Custom.
 */
private val tipComparator: (TipBean, TipBean) -> Int = { o1: TipBean, o2 ->
    when {
        o1.isCustom() -> 1
        o2.isCustom() -> -1
        else -> o1.percentage - o2.percentage
    }
}

/**
 * 订单详情
 */
data class OrderConfirmInfo(
    val orderConfirmModel: OrderConfirmModel,
    val key: Int = 0,
    val clientOrderId: String = UUID.randomUUID().toString(),
    val dineMethod: DineMethod = DineMethod.DINE_IN,
    val shoppingCartInfo: ShoppingCartInfo = ShoppingCartInfo(),
    val notes: String = "",
    val isNotesEdited: Boolean = false,
    val tipConfig: PaymentTipBean = PaymentTipBean(),
    val taxConfig: PaymentTaxVO = PaymentTaxVO(),
    val serviceFeeSettings: List<ServiceFeeSettingsVO>? = mutableListOf(),
    var currentTip: Int = -1,
    val roundingType: Int = 1,
    var tipList: List<TipBean> = emptyList(),
    var posTransactionFeeEnable: Int = 0,
    var posTransactionFee: String = "0.0",
    val usePoints: String = "0",
    val usePointsDiscount: Int = 0,
    val usePointsCalculationAmount: String = "0",
    val integrabilityPoint: String = "0",
    val couponVo: CouponVo? = null,
    val couponDiscount: Int = 0,
    val couponPercent: String = "0",
    val tagNumber: String = "",
    val customerNumber: Int = 1,
    var orderHappyHour: HappyHourSettingEntity? = null
) {
    /**
     * Null until calServiceFee runs during construction and replaces it with the calculator's
     * result; makeOrder copies it to the order unchanged.
     */
    var serviceFeeList: String? = null
    /**
     * JSON list of per-tax totals. calOrderTax fills it, calServiceFee replaces it, and
     * makeOrderTax may merge an existing order's taxes into it.
     */
    var orderTaxListJson: String = ""

    //订单详情 子金额
    val subtotal = shoppingCartInfo.totalPrice//会计金额

    //商品折扣
    val foodDiscount: BigDecimal = shoppingCartInfo.totalDiscount//折扣金额


    //积分 优惠券折扣
    val orderDiscount: BigDecimal = calOrderDiscount()//折扣金额
    /**
     * The cents for points and coupon are summed, then divided by BD100. Example: 150 + 200 gives
     * 3.5. orderDiscount, declared above, has already run calOrderDiscount, which set each line's
     * orderDiscountPrice that calOrderTax reads below.
     */
    private val pointAndCouponAmount: BigDecimal = BigDecimal(usePointsDiscount + couponDiscount).divide(BD100)
    //优惠总金额
    val totalDiscount: BigDecimal = pointAndCouponAmount.add(foodDiscount).add(orderDiscount)

    /**
     * Goods tax only at this point. It is a var because calServiceFee and makeOrderTax overwrite
     * it later.
     */
    var taxAmount = calOrderTax()//税额  calOrderTax
    /**
     * Clamped at zero. Example: subtotal 30 minus order discount 5 minus food discount 28 is
     * negative, so the result is 0.
     */
    val subtotalAfterDiscountAndBeforeCoupon: BigDecimal =
        subtotal.subtract(orderDiscount).subtract(foodDiscount).takeIf { it > BigDecimal.ZERO } ?: BigDecimal.ZERO
    /**
     * Takes off only the coupon; points are not included in this value.
     */
    val subtotalAfterDiscountAndBeforePoints: BigDecimal = subtotalAfterDiscountAndBeforeCoupon.subtract(
        BigDecimal(couponDiscount).divide(
            BD100
        )
    ).takeIf { it > BigDecimal.ZERO } ?: BigDecimal.ZERO
    /**
     * totalDiscount already includes points and coupon, so this is the net goods amount, floored
     * at zero; makeOrder uses it to check spend-free thresholds.
     */
    val subtotalAfterDiscount: BigDecimal =
        subtotal.subtract(totalDiscount).takeIf { it > BigDecimal.ZERO } ?: BigDecimal.ZERO
    private var totalAfterDiscount = getTotalAfterDiscount()

    init {
        // Builds from the tip config only when the caller passed no list. The copies from the
        // update methods pass the current list, so selections and custom amounts survive
        // recomputation.
        tipList = if (tipList.isEmpty()) getTipList(dineMethod) else tipList
    }

    /**
     * Must follow the init block above, or tipList would still be empty and the tip would be zero.
     */
    val tipAmount: BigDecimal = calTipAmount()//小费

    init {
        // Overwrites totalAfterDiscount, taxAmount, orderTaxListJson and serviceFeeList, so every
        // total read afterwards includes service fees.
        calServiceFee()
    }

    /**
     * Declared after calServiceFee's init, so the card fee is charged on the fee-adjusted total.
     */
    val cardPrice: BigDecimal = calCardPrice()

    fun isLastOne(): Boolean {
        // Counts quantities of lines that are not spend-free. Example: one paid line with count 1
        // plus one spend-free line gives true.
        return shoppingCartInfo.goodsInfoList.filter { !it.isSpendFree() }.sumOf { it.count } == 1
    }

    private fun calCardPrice(): BigDecimal {
        // Applies only when the flag equals 1. posTransactionFee is a multiplier: a total of 50.00
        // times "0.03" gives 1.50.
        if (posTransactionFeeEnable != 1) return BigDecimal.ZERO
        val cardPrice = totalAfterDiscount.multiply(posTransactionFee.toBigDecimal())
        return cardPrice.simplify()
    }

    /**
     * Adds tax and card fee, rounded half up to two decimals.
     */
    fun calTaxAndFees() = taxAmount.add(cardPrice).setScale(2, RoundingMode.HALF_UP)

    fun isHaveCardFees() = cardPrice > BigDecimal.ZERO

    //计算商品税金
    private fun calGoodsTax(item: GoodsSpecInfo): BigDecimal {
        // Computes one line's tax for makeGoodsInfo from its goodsTaxs JSON, which calOrderTax has
        // already rewritten. The rate depends on the dine method.
        val goods = item.goodsEntity
        val totalPriceAfterDiscount = item.getTotalPriceAfterDiscount()
        var totalTax = BigDecimal.ZERO
        goods.goodsTaxs?.let { tax ->
            val taxList = try {
                // A parse Error yields null, and the line then gets zero tax.
                GsonUtil.fromJson<List<OrderGoodsTaxEntity>>(tax, object : TypeToken<List<OrderGoodsTaxEntity>>() {}.type)
            } catch (ignore: Error) {
                null
            }

            taxList?.forEach { taxEntity ->
                val rate = taxEntity.getRealTax(dineMethod.method)
                // Only calculateType 1 taxes the full after-discount price here, while calOrderTax
                // tests != 2. Other types subtract this line's share of the order discount first.
                val tax =
                    if (taxConfig.calculateType == 1) totalPriceAfterDiscount.multiply(rate)
                        .scale4Floor()
                    else {
                        totalPriceAfterDiscount.subtract(item.orderDiscountPrice)
                            .multiply(rate)
                            .scale4Floor()
                    }
                totalTax = totalTax.add(tax)
            }
        }
        return totalTax
    }


    //总计算
    private fun calOrderTax(): BigDecimal {
        // Sums tax per taxId over all lines, stores the merged list in orderTaxListJson, and
        // returns the total.
        val goodsList = shoppingCartInfo.goodsInfoList
        // Sets the shared MathUtils rounding type before any rounding below, so it also affects
        // later MathUtils calls elsewhere.
        MathUtils.setRoundTypeNum(roundingType)
        val taxMap = HashMap<Long, MutableList<OrderGoodsTaxEntity>>()
        for (item in goodsList) {
            // In pad scene the base is the price after item discounts. Otherwise it is the gross
            // line total, and a null total counts as "0".
            val totalPriceAfterDiscount = if (orderConfirmModel.settingModel.isPadScene()) {
                item.getTotalPriceAfterDiscount()
            } else {
                val price = CommonUtil.checkNull(item.getTotalPrice(), "0")
                BigDecimal(price)
            }
            val goods = item.goodsEntity
            goods.goodsTaxs?.let { tax ->
                val taxList = try {
                    GsonUtil.fromJson<List<OrderGoodsTaxEntity>>(
                        tax,
                        object : TypeToken<List<OrderGoodsTaxEntity>>() {}.type
                    )
                } catch (ignore: Error) {
                    null
                }
                taxList?.forEach { taxEntity ->
                    val rate = taxEntity.getRealTax(dineMethod.method)
                    // Example: base 20.00 at rate 0.08 gives 1.60. With calculateType 2 and a 2.00
                    // order-discount share, (20.00 − 2.00) × 0.08 gives 1.44. Outside pad scene,
                    // type 2 subtracts the line's total discount instead.
                    val tax =
                        if (taxConfig.calculateType != 2) totalPriceAfterDiscount.multiply(rate)
                            .scale4Floor()
                        else {
                            if (orderConfirmModel.settingModel.isPadScene()) totalPriceAfterDiscount.subtract(item.orderDiscountPrice)
                                .multiply(rate).scale4Floor()
                            else totalPriceAfterDiscount.subtract(item.getTotalDiscount())
                                .multiply(rate).scale4Floor()
                        }
                    // The computed amount is written into the parsed entity, which is then grouped
                    // under its taxId.
                    taxEntity.taxPrice = tax.toString()
                    taxMap.addItem(taxEntity.taxId, taxEntity)
                }
                // Writes the list with filled taxPrice values back to the shared goods entity;
                // makeGoodsInfo later copies it into changeTaxVOS.
                item.goodsEntity.goodsTaxs = GsonUtil.jsonToString(taxList)
            }
        }
        val orderTaxList =
            taxMap.mapValues { (_, taxes) -> taxes.first().apply { taxPrice = taxes.sumOf { it.taxPrice.toBigDecimal() }.simplify().stripTrailingZeros().toString() } }.values.toList()
        var totalTax = BigDecimal.valueOf(0)
        orderTaxList.forEach { taxEntity ->
            val tax = BigDecimal(taxEntity.taxPrice)
            totalTax = totalTax.add(tax)
        }
        orderTaxListJson = GsonUtil.jsonToString(orderTaxList)
        return totalTax.simplify()
    }

    //小费
    private fun calTipAmount(): BigDecimal {
        // currentTip −1, the default, means no tip is selected.
        return if (tipList.isNotEmpty() && currentTip >= 0) {
            val tip = tipList[currentTip]
            // A tipPrice that does not parse as a number counts as 0.0.
            BigDecimal(tip.tipPrice.toDoubleOrNull() ?: 0.0).simplify()
        } else BigDecimal.ZERO
    }

    fun updateTipSelect(index: Int): OrderConfirmInfo {
        // Raising key makes the copy unequal to this instance under data-class equality. copy also
        // reruns the whole price calculation with the new selection.
        return copy(currentTip = index, key = key + 1)
    }

    fun updateCustomTips(percentage: Int, amount: String): OrderConfirmInfo {
        val newTipList = tipList.toMutableList()
        // Changes only the custom entry and keeps its position and the current selection index.
        newTipList.replaceAll { tip ->
            if (tip.isCustom()) {
                tip.copy(percentage = percentage, tipPrice = amount)
            } else {
                tip
            }
        }
        return copy(tipList = newTipList, key = key + 1)
    }

    fun updateCoupon(couponRes: ResUseCoupon?, couponVo: CouponVo?): OrderConfirmInfo {
        // A null response removes the coupon and its discount and percent.
        return if (couponRes == null) {
            copy(couponVo = null, couponDiscount = 0, couponPercent = "0")
        } else {
            // The subtotal is passed in cents to getDiscountPercent.
            val subtotal = subtotal.dollar2cents()
            val couponDiscount = couponRes.discountPrice
            // Sets discountAmount on the CouponVo passed in, so the caller's object changes too.
            couponVo?.discountAmount = couponDiscount
            val couponPercent = couponVo?.getDiscountPercent(subtotal) ?: "0"
            copy(couponVo = couponVo, couponDiscount = couponDiscount, couponPercent = couponPercent)
        }


    }

    /**
     * True when points are used or a coupon gives a positive discount.
     */
    fun isUseDiscount() = usePoints.toBigDecimal() > BigDecimal.ZERO || couponDiscount > 0

    fun isUsePointDiscount() = usePoints.toBigDecimal() > BigDecimal.ZERO

    fun isUseCoupon(): Boolean = couponVo != null

    fun isUseHappyHour() = orderHappyHour != null || shoppingCartInfo.isUseHappyHour

    /**
     * True when there is no coupon, or when the coupon's pointsShareEnable is not 0.
     */
    fun isSupportPointsDiscount(): Boolean = couponVo?.let { it.pointsShareEnable != 0 } != false

    fun cancelDiscount(): OrderConfirmInfo {
        // Clears points and coupon only; happy hour and food discounts stay.
        return copy(usePoints = "0", usePointsDiscount = 0, couponVo = null, couponDiscount = 0, couponPercent = "0")
    }



    fun getTotalPayAmount(): String {
        // Includes service fees, tip and card fee, formatted with a "$" prefix.
        return (totalAfterDiscount + tipAmount + cardPrice).run {
            "$" + simplify()
        }
    }

    fun getTotalAmountNoTips(): BigDecimal {
        // Same as getTotalPayAmount without the tip, rounded half up to two decimals.
        return (totalAfterDiscount + cardPrice).setScale(2, RoundingMode.HALF_UP)
    }

    fun getOriginalTotal(): BigDecimal {
        // taxAmount here already includes calServiceFee's adjustment.
        return subtotal + taxAmount
    }

    fun getTotalAfterCoupon(): BigDecimal {
        val couponDiscountAmount = BigDecimal(couponDiscount).divide(BD100)
        // Example: total 33, order discount 2, food discount 1, coupon 500 cents gives 25. It
        // never goes below 0.
        return (getOriginalTotal() - orderDiscount - foodDiscount - couponDiscountAmount).takeIf { it > BigDecimal.ZERO }
            ?: BigDecimal.ZERO
    }

    private fun getTotalAfterDiscount(): BigDecimal {
        // Unlike getTotalAfterCoupon, this also subtracts points. The constructor replaces the
        // result once calServiceFee runs.
        return ((getOriginalTotal() - orderDiscount - foodDiscount).minus(pointAndCouponAmount))
            .takeIf { it > BigDecimal.ZERO } ?: BigDecimal.ZERO
    }

    private fun getTipList(mode: DineMethod) = when (mode) {
        // Every method other than DINE_IN uses the pickup options.
        DineMethod.DINE_IN -> transformTip(tipConfig.dineInOption)
        else -> transformTip(tipConfig.pickupOption)
    }

    private fun transformTip(tipOption: String?): MutableList<TipBean> {
        // A missing or empty option string yields no tips.
        if (tipOption.isNullOrEmpty()) return mutableListOf()
        val list = mutableListOf<TipBean>()
        val tipOptionMap =
            GsonUtil.fromJson<Map<String, String>>(tipOption, object : TypeToken<Map<String, String>>() {}.type)
        // Reuses an existing custom tip's percentage, if one exists, to recompute its amount.
        val diyTip = tipList.firstOrNull { it.isCustom() }
        for ((key, _) in tipOptionMap) {
            // Only the keys of the option map are read. The first "_" segment selects the tip
            // kind; the values are ignored.
            val split = key.split("_")
            val bean = when (split[0]) {
                "diyTip" -> {
                    diyTip?.copy(
                        tipPrice = calculateTip(
                            diyTip.percentage
                        )
                    ) ?: TipBean("Custom", TipType.Custom)
                }

                "noTip" -> {
                    TipBean("No Tip", TipType.NoTip)
                }

                else -> {
                    val percentTip = split[0].toDoubleOrNull()?.toInt() ?: 0
                    // With three segments, a third segment of 1 means a percent tip and any other
                    // value means a fixed amount in cents. Fewer segments mean a percent tip.
                    val tipType = if (split.size == 3) {
                        when (split[2].toDoubleOrNull()?.toInt()) {
                            1 -> TipType.Percent
                            else -> TipType.Amount
                        }
                    } else {
                        TipType.Percent
                    }
                    TipBean(
                        "$percentTip%",
                        tipType,
                        percentTip,
                        if (tipType == TipType.Amount) cents2dollar(percentTip)
                        else calculateTip(percentTip)
                    )
                }
            }
            list.add(bean)
        }
        // Sorted so the custom tip comes last, as tipComparator defines.
        list.sortWith(tipComparator)
        return list
    }

    /**
     * With calculateType 2, tax is part of the tip base. Example: subtotal 40, food discount 5,
     * tax 3 gives 38; otherwise 35.
     */
    private fun getTaxMoneyAmount(): BigDecimal = if (tipConfig.calculateType == 2)
        subtotal - foodDiscount + taxAmount
    else
        subtotal - foodDiscount

    private fun calculateTip(tip: Int): String {
        // Base times the percentage, divided by BD100. Example: 38 × 15 / 100 = 5.7.
        return (getTaxMoneyAmount().multiply(tip.toBigDecimal()))
            .divideScale(BD100).simplify().toString()
    }

    fun checkOrderChanged(
        oldOrder: OrderInfoBean? = null
    ): Boolean {
        // True when any goods line of the old order shares an oPId with a local OPid in this cart.
        // An absent or empty old list gives false.
        if (oldOrder != null && !oldOrder.list.isNullOrEmpty()) {
            val oldOPids =
                shoppingCartInfo.goodsInfoList.mapNotNull { it.localOPid.takeIf { str -> str.isNotEmpty() } }
                    .filter { it.isNotEmpty() }
            return oldOrder.list.any { goods ->
                oldOPids.contains(goods.oPId)
            }
        }
        return false
    }


    //设置订单数据
    fun makeOrder(
        oldOrder: OrderInfoBean? = null,
        needTips: Boolean = true,
        needCardPrice: Boolean = true,
        customerInfo: OrderCustomerInfo?
    ): OrderInfoBean {
        // Spend-free lines are sent only when subtotalAfterDiscount reaches their minimum, which
        // is given in cents. Example: a minimum of 2000 needs at least 20.00.
        val goodsList = shoppingCartInfo.goodsInfoList
            .filter { goods ->
                if (goods.isSpendFree()) {
                    subtotalAfterDiscount >= (goods.spendFree?.let { cents2dollar(it.minimumSpendAmount) } ?: "0").toBigDecimal()
                } else {
                    true
                }
            }.map { goods ->
                goods.also { generalOrderInfoGoodsOPid(it) }
                // The line first gets a localOPid and attribute itemIds if it lacks them, then it
                // is converted to an order goods bean.
                makeGoodsInfo(dineMethod, goods)
            }
        // A missing or finished old order starts a new bean. Otherwise makeOrderTax first merges
        // the old tax totals into taxAmount and orderTaxListJson, and the old order is then cloned
        // so the original is not modified.
        val orderInfo = if (oldOrder == null || !oldOrder.isNotFinish()) OrderInfoBean() else {
            makeOrderTax(oldOrder)
            DeepCloneTools.clone<OrderInfoBean>(oldOrder)
        }
        //会员相关信息赋值 - 使用优先级：传入参数 -> 订单原有值（作为参考）
        orderInfo.apply {
            // Member id and card number always come from customerInfo, even when that gives empty
            // strings.
            memberCardId = customerInfo?.id.orEmpty()
            memberCardNumber = customerInfo?.cardNumber.orEmpty()
            clientOrderId = this@OrderConfirmInfo.clientOrderId
            // Name and phone keep the order's existing values when customerInfo gives none.
            clientName = customerInfo?.name.orEmpty().ifEmpty { clientName.orEmpty() }
            clientPhoneNum = customerInfo?.mobile.orEmpty().ifEmpty { clientPhoneNum.orEmpty() }
            usedMemberPoint = usePoints
            pointDeductPrice = cents2dollar(usePointsDiscount)
            couponCode = couponVo?.code.orEmpty()
            couponDeductPrice = cents2dollar(couponDiscount)
            // The recorded coupon deduction is capped at the original total. Example: a 5000-cent
            // coupon on a 32.00 total records 32.00.
            actualCouponDeductPrice =  minOf(
                getOriginalTotal(),
                BigDecimal(couponDiscount).divideScale(BD100)).toString()
            // An edited note always wins, even when empty. An unedited empty note keeps the
            // order's note.
            note = if (isNotesEdited) notes else if (notes.isEmpty()) note else notes
        }

        //订单的基础数据
        val oldTotal = BigDecimal(CommonUtil.checkNull(orderInfo.totalPrice, "0"))
        // True only when the order already has a positive totalPrice, which means this cart is
        // added to an existing order.
        val isEmptySubmit = oldTotal > BigDecimal.ZERO
        orderInfo.list = orderInfo.list.orEmpty().toMutableList().apply {
            addAll(goodsList)
        }
        // Example: an old total of 40 plus subtotal 15 minus food discount 2 gives 53.
        orderInfo.totalPrice = if (isEmptySubmit) {
            oldTotal.add(subtotal).minus(foodDiscount).toString()
        } else subtotal.minus(foodDiscount).toString()

        //折扣信息 基于本次的
        orderInfo.discountPrice = if (isEmptySubmit) {
            // Method 1 keeps the existing fixed discount. Method 2 recomputes the percentage
            // against the merged total minus the coupon deduction. Any other method sets it to
            // 0.00.
            when (orderInfo.discountMethod.toInt()) {
                1 -> CommonUtil.checkNull(orderInfo.discountPrice, "0.00")
                2 -> MathUtils.getValue(
                    BigDecimal(orderInfo.discountPercentage).divide(
                        BigDecimal(100)
                    ).multiply(
                        BigDecimal(orderInfo.totalPrice).minus(BigDecimal(orderInfo.couponDeductPrice))
                    ).toString()
                )

                else -> "0.00"
            }
        } else {
            // For a new order, happy hour sets a percentage discount and records its id, scene
            // type and rate in extInfo. Without happy hour the discount stays as the bean had it.
            orderHappyHour?.let { happyHour ->
                orderInfo.discountMethod = 2
                orderInfo.discountPercentage = happyHour.discountRate
                orderInfo.discountPrice = MathUtils.getValue(
                    BigDecimal(orderInfo.discountPercentage)
                        .divide(BigDecimal(100))
                        .multiply(BigDecimal(orderInfo.totalPrice).minus(BigDecimal(orderInfo.couponDeductPrice)))
                        .toString()
                )
                orderInfo.getExtInfo().apply {
                    this.happyHourId = happyHour.id
                    this.happyHourSceneType = happyHour.activitySceneType
                    this.happyHourDiscountPercent = happyHour.discountRate
                }.run {
                    orderInfo.extInfo = GsonUtil.jsonToString(this)
                }
            }
            orderInfo.discountPrice
        }

        //税额 基于本次的
        val discountPrice = if (isEmptySubmit) {
            // With a non-zero discount and after-discount taxing, the discount is spread over all
            // lines and the tax is recomputed per line; otherwise the constructor's taxAmount is
            // used.
            if (orderInfo.discountPrice != "0.00") {
                //折扣后计税
                if (taxConfig.afterDiscount()) {
                    var newTaxPrice = BigDecimal.ZERO
                    var beforeTotalDiscountPrice = BigDecimal.ZERO
                    orderInfo.list.forEachIndexed { index, goods ->
                        val realDisCountPrice =
                            if (index == orderInfo.list.size - 1) BigDecimal(
                                orderInfo.discountPrice
                            ).minus(
                                beforeTotalDiscountPrice
                            ) else BigDecimal(
                                orderInfo.discountPrice
                            ).multiply(
                                BigDecimal(goods.sumPrice).divide(BigDecimal(orderInfo.totalPrice), 2, taxConfig.getRoundType())
                            )
                        beforeTotalDiscountPrice = beforeTotalDiscountPrice.add(realDisCountPrice)
                        goods.discountPrice = realDisCountPrice.toString()
                        newTaxPrice = newTaxPrice.add(goods.getTaxAfterDiscount(dineMethod.method))
                    }
                    newTaxPrice.toString()
                } else {
                    taxAmount.toString()
                }
            } else {
                taxAmount.toString()
            }
        } else taxAmount.toString()
        // Example: old price 27 plus old discount 3 plus this cart's 9 plus order discount 1,
        // minus a new discount of 4, gives 36.
        val realPrice = if (isEmptySubmit) {
            // For an existing order, the new amount before the order-level discount is added to
            // its old price before its old discount, and the recomputed order-level discount is
            // subtracted.
            BigDecimal(orderInfo.price).add(BigDecimal(CommonUtil.checkNull(oldOrder?.discountPrice, "0")))
                .add(totalAfterDiscount).add(orderDiscount)
                .subtract(BigDecimal(orderInfo.discountPrice)).toString()
        } else {
            totalAfterDiscount.toString()
        }

        //实付金额
        orderInfo.taxPrice = discountPrice
        orderInfo.price = realPrice
        orderInfo.actualPrice = orderInfo.price
        // actualPrice starts at price, then adds the tip and the card fee, each only when its flag
        // is set.
        if (needTips) {
            orderInfo.actualPrice = BigDecimal(orderInfo.actualPrice).add(tipAmount).toString()
        }
        if (needCardPrice) {
            orderInfo.actualPrice = BigDecimal(orderInfo.actualPrice).add(cardPrice).toString()
        }
        if (needTips) {
            orderInfo.tipPrice = tipAmount.toString()
        }
        // 	消费积分 消耗的积分
        orderInfo.consumeAmount = if (isEmptySubmit) orderInfo.consumeAmount else "0"
        orderInfo.userId = "sys_kiosk"
        orderInfo.username = "sys_kiosk"
        // New orders clamp the party size to the range 1 to 999; existing orders keep theirs.
        orderInfo.customerNumber = if (isEmptySubmit) orderInfo.customerNumber else customerNumber.coerceIn(1, 999)
        orderInfo.pointsAmount = if (isEmptySubmit) orderInfo.pointsAmount else "0"
        orderInfo.msn = DeviceUtils.getSN()
        orderInfo.type = dineMethod.method
        orderInfo.typeName = orderInfo.type.getOrderTypeName()
        orderInfo.updateTime = System.currentTimeMillis()
        orderInfo.shopId = AppDataCenter.getMerchantId()
        orderInfo.orderSourceName = OrderDefine.getOrderSource()
        orderInfo.cardNum = tagNumber
        orderInfo.goodsTaxs = orderTaxListJson
        orderInfo.serviceFeeList = serviceFeeList
        return orderInfo
    }

    private fun generalOrderInfoGoodsOPid(specInfo: GoodsSpecInfo) {
        // Keeps an existing localOPid so repeated makeOrder calls reuse the same ids.
        if (TextUtils.isEmpty(specInfo.localOPid)) specInfo.localOPid = CommonUtil.createId()
        generalOrderAttrOPid(specInfo.getSelectedAttrList())
    }

    fun generalOrderAttrOPid(
        attrEntityList: List<AttrEntity?>?,
        maxDepth: Int = 10, currentDepth: Int = 0
    ) {
        if (attrEntityList.isNullOrEmpty()) return
        // Nesting is followed at most maxDepth levels. Deeper attributes are logged and left
        // without itemIds.
        if (currentDepth >= maxDepth) {
            Log.w(
                "购物车数据生成口味加料的 itemId ", "递归深度超过限制: $maxDepth"
            )
            return
        }
        attrEntityList.forEach {
            if (it == null) return@forEach
            if (TextUtils.isEmpty(it.itemId)) it.itemId = CommonUtil.createId()
            generalOrderAttrOPid(it.attrEntityList, maxDepth, currentDepth + 1)
        }
    }

    //订单数据
    private fun makeGoodsInfo(orderMode: DineMethod, item: GoodsSpecInfo): OrderInfoBean.OrderGoodsBean {
        // Only dine-in and walk-in lines carry per-line tax; every other method records "0".
        val totalTax = if (orderMode == DineMethod.DINE_IN || orderMode == DineMethod.WALK_IN) {
            calGoodsTax(item).toString()
        } else {
            "0"
        }

        val totalPriceAfterDiscount = item.getTotalPriceAfterDiscount()//商品折后金额
        val bean = OrderInfoBean.OrderGoodsBean()
        // Spend-free is checked first, so a line that is both spend-free and happy hour records
        // only the spend-free info.
        when {
            item.isSpendFree() -> {
                item.spendFree!!.also { spendFreeEntity ->
                    bean.getExtInfo().apply {
                        this.spendFreeId = spendFreeEntity.spendFreeId
                        this.spendFreeMinimumAmount = spendFreeEntity.minimumSpendAmount
                        this.spendFreeCrowd = spendFreeEntity.crowd
                    }.run {
                        bean.extInfo = GsonUtil.jsonToString(this)
                    }
                }
            }

            item.isHappyHour() -> {
                item.happyHour!!.also { happyHour ->
                    bean.foodDiscountPercent = item.getUnitDiscountPercent().toString()
                    bean.foodDiscountPrice = item.getUnitDiscountPrice().toString()
                    bean.foodDiscountReason = "Happy Hour"
                    bean.foodDiscountPrintReason = "1"
                    bean.getExtInfo().apply {
                        this.happyHourId = happyHour.id
                        this.happyHourSceneType = happyHour.activitySceneType
                        this.happyHourDiscountPercent = happyHour.discountRate
                    }.run {
                        bean.extInfo = GsonUtil.jsonToString(this)
                    }
                }
            }
        }

        // The localOPid is copied only when the new bean has no oPId.
        if (TextUtils.isEmpty(bean.oPId)) {
            bean.localOPid = item.localOPid
        }
        bean.saveStatus = 0
        bean.goodsId = item.goodsEntity.goodsId
        bean.type = 1//商品类型
        bean.name = item.goodsEntity.name //商品名称
        bean.enName = item.goodsEntity.enName // 商品英文名称
        bean.skuName = item.skuEntity.name
        bean.skuCnName = item.skuEntity.cnName
        bean.skuId = item.skuEntity.skuId // 	商品规格id
        bean.quantity = item.count.toLong() // 商品数量
        bean.shopId = item.goodsEntity.shopId //	商户ID
        // Reads the tax list that calOrderTax wrote back with filled amounts. A parse Error gives
        // null.
        bean.changeTaxVOS =
            try {
                GsonUtil.fromJson<List<OrderGoodsTaxEntity>>(
                    item.goodsEntity.goodsTaxs, object : TypeToken<List<OrderGoodsTaxEntity>>() {}.type
                )
            } catch (ignore: Error) {
                null
            }
        bean.kitchenName = item.goodsEntity.kitchenName
        bean.attrEntityList = item.getSelectedAttrList()
        bean.kitchenEnName = item.goodsEntity.kitchenEnName
        bean.price = item.skuEntity.price //商品单价
        bean.sumPrice = totalPriceAfterDiscount.toString()// 商品折后总价
        bean.originalSumPrice = item.skuEntity.price
        bean.discountPrice = item.orderDiscountPrice.toString()
        bean.sumTaxPrice = totalTax//	商品总税价
        bean.taxPrice = totalTax   //	商品税金
        // Line payment is the after-discount price plus this line's tax.
        bean.realPayPrice = totalPriceAfterDiscount.add(BigDecimal(totalTax)).toString()
        bean.topMenuId = item.categoryEntity.pid
        bean.plusPrice = item.getPlusPrice()
        return bean
    }

    private fun makeOrderTax(order: OrderInfoBean) {
        // Merges the existing order's per-tax totals with this cart's by taxId. The old order's
        // taxes come first in the map, and ids found only in this cart are appended.
        val orderTaxMap: MutableMap<Long, OrderGoodsTaxEntity> = LinkedHashMap()
        val goodsTaxList = try {
            GsonUtil.fromJson<List<OrderGoodsTaxEntity>>(
                order.goodsTaxs, object : TypeToken<List<OrderGoodsTaxEntity>>() {}.type
            )
        } catch (ignore: Error) {
            null
        } ?: return
        val orderTaxList = try {
            GsonUtil.fromJson<List<OrderGoodsTaxEntity>>(
                orderTaxListJson, object : TypeToken<List<OrderGoodsTaxEntity>>() {}.type
            )
        } catch (ignore: Error) {
            null
        }
        // Returns early when the old order's taxes are null or fail to parse, and leaves taxAmount
        // unchanged.
        orderTaxMap.putAll(goodsTaxList.map { it.taxId to it })

        // Example: the old order holds tax id 7 at 1.20 and this cart has 0.80 for id 7, so id 7
        // becomes 2.00.
        orderTaxList?.forEach { item ->
            val orderTaxPrice = orderTaxMap[item.taxId].let { orderTax ->
                BigDecimal(CommonUtil.checkNull(orderTax?.taxPrice, "0")).add(
                    BigDecimal(
                        item.taxPrice
                    )
                ).toString()
            }
            if (orderTaxMap.containsKey(item.taxId)) {
                orderTaxMap[item.taxId]?.apply {
                    this.taxPrice = orderTaxPrice
                }
            } else {
                orderTaxMap[item.taxId] = item
            }
        }
        var totalTax = BigDecimal.valueOf(0)
        orderTaxMap.values.forEach { taxEntity ->
            val tax = BigDecimal(taxEntity.taxPrice)
            totalTax = totalTax.add(tax)
        }
        // makeOrder reads taxAmount after this call, so the order's tax covers both old and new
        // lines.
        taxAmount = totalTax
        orderTaxListJson = GsonUtil.jsonToString(orderTaxMap.values)
    }

    //服务费 更新总价、税额及税列表
    private fun calServiceFee() {
        // Reads the shared settings to decide one calculator argument by scene.
        val settingState = SingletonFactory.settingModel.settingState.value
        val price = totalAfterDiscount.toString()
        // The response carries the current tax list, tax and price in, and ServiceFeeCalculator
        // writes the fee-adjusted values back into the same object.
        val response = PaymentCalResponse(
            goodsTaxs = orderTaxListJson,
            taxPrice = taxAmount.toString(),
            price = price
        )
        // Pad scene passes the subtotal net of food discount and leaves food discount out of the
        // discount. Otherwise food discount is included in the discount instead.
        val subtotalPrice = if (orderConfirmModel.settingModel.isPadScene()) {
            subtotal.subtract(foodDiscount)
        } else {
            subtotal
        }
        val discount = if (orderConfirmModel.settingModel.isPadScene()) pointAndCouponAmount.add(orderDiscount)
        else pointAndCouponAmount.add(orderDiscount).add(foodDiscount)
        ServiceFeeCalculator.calculate(
            ServiceFeeParams(
                subtotalPrice.toString(),
                subtotalPrice.toString(),
                discount.toString(),
                1,
                if (settingState.isPadScene) 0 else 3,
                dineMethod.method,
                serviceFeeList,
                response
            ), serviceFeeSettings, taxConfig
        )
        // Reads back the calculator's results, which replace the pre-fee total, tax and tax list.
        serviceFeeList = response.serviceFeeList
        totalAfterDiscount = BigDecimal(response.price)
        orderTaxListJson = response.goodsTaxs
        taxAmount = BigDecimal(response.taxPrice)
    }

    //整单折扣
    fun calOrderDiscount(): BigDecimal {
        // Unfinished existing orders use their stored method, amount and percentage. Everything
        // else uses method 2 with the happy-hour rate, or 0 when there is no happy hour.
        val couponDiscountAmount = BigDecimal(couponDiscount).divide(BD100)
        val orderInfoBean = orderConfirmModel.exitOrder.value?.orderInfoBean
        val discountMethod =
            if (orderInfoBean != null && orderInfoBean.isNotFinish()) orderInfoBean.discountMethod.toInt() else 2
        var discountPrice: BigDecimal = if (orderInfoBean != null && orderInfoBean.isNotFinish()) {
            BigDecimal(CommonUtil.checkNull(orderInfoBean.discountPrice, "0"))
        } else {
            BigDecimal.ZERO
        }
        val discountPercent: BigDecimal = if (orderInfoBean != null && orderInfoBean.isNotFinish()) {
            BigDecimal(CommonUtil.checkNull(orderInfoBean.discountPercentage, "0"))
        } else {
            orderHappyHour?.let { BigDecimal(CommonUtil.checkNull(it.discountRate, "0")) } ?: BigDecimal.ZERO
        }
        if (discountMethod == 2) {
            // Example: a cart of 50 after item discounts, a 5.00 coupon and a 10% rate give (50 −
            // 5) × 10 / 100 = 4.5.
            discountPrice = if (discountPercent > BigDecimal.ZERO) {
                shoppingCartInfo.totalPriceAfterDiscount.subtract(couponDiscountAmount).multiply(discountPercent)
                    .divideScale(BD100).simplify()
            } else {
                BigDecimal.ZERO
            }
        }
        // Spreads the order discount plus the coupon over the lines, setting each line's
        // orderDiscountPrice as a side effect of computing orderDiscount.
        calSharingDiscount(discountPrice.add(couponDiscountAmount))
        return discountPrice
    }

    //按商品金额分摊整单折扣，余数计入最后一个商品
    private fun calSharingDiscount(discount: BigDecimal) {
        val oldTotalPrice = CommonUtil.checkNull(orderConfirmModel.exitOrder.value?.orderInfoBean?.totalPrice, "0")
        // The rate is taken against the existing order's total plus this cart, so the cart lines
        // bear only their proportional part.
        val totalPrice = BigDecimal(oldTotalPrice).add(shoppingCartInfo.totalPrice)
        val rate = if (totalPrice > BigDecimal.ZERO) {
            discount.divideScale(totalPrice, 6)
        } else {
            BigDecimal.ZERO
        }
        var sharedDiscount = BigDecimal.ZERO
        shoppingCartInfo.goodsInfoList.map { info ->
            val itemDiscount = BigDecimal(info.getTotalPrice()).multiply(rate).simplify()
            sharedDiscount = sharedDiscount.add(itemDiscount)
            info.orderDiscountPrice = itemDiscount
        }
        val remainder = discount.subtract(sharedDiscount)
        // Only a positive remainder goes to the last line; a negative one is left as is.
        if (remainder > BigDecimal.ZERO) {
            shoppingCartInfo.goodsInfoList.lastOrNull()?.orderDiscountPrice =
                shoppingCartInfo.goodsInfoList.lastOrNull()?.orderDiscountPrice?.add(remainder)
        }
    }

    private fun makeTax(goodsList: List<OrderInfoBean.OrderGoodsBean>) {
    }
}
