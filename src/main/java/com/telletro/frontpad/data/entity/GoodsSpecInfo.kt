/*
 * Models one order line: a goods item, its chosen SKU and the attribute tags picked for that SKU,
 * with a count and the stock left. create() builds an instance by looking up the SKU's tag list in
 * the spec map. The update* methods either return a fresh copy or, in updateCount and addCount,
 * change this object in place. Copies share categoryEntity, skuEntity and specInfoMap but
 * deep-clone goodsEntity and the tag list. Pricing runs from getPlusPrice to getUnitPrice, then
 * through the discount step to the line totals.
 */
package com.telletro.frontpad.data.entity

import com.evrivex.clientlib.entity.AttrEntity
import com.evrivex.clientlib.entity.CategoryEntity
import com.evrivex.clientlib.entity.GoodsEntity
import com.evrivex.clientlib.entity.HappyHourSettingEntity
import com.evrivex.clientlib.entity.SkuEntity
import com.evrivex.clientlib.entity.SpendFreeSettingEntity
import com.telletro.frontpad.ui.state.LanguageState
import com.telletro.frontpad.ui.state.getBilingualName1Line
import com.telletro.frontpad.util.BD100
import com.telletro.frontpad.util.CommonUtil
import com.telletro.frontpad.util.PriceStringFormat
import com.telletro.frontpad.util.divideScale
import com.telletro.frontpad.util.inject.DeepCloneTools
import java.math.BigDecimal

/**
 * 用于表示商品和规格的关系
 */
class GoodsSpecInfo(
    val categoryEntity: CategoryEntity,
    val goodsEntity: GoodsEntity,
    var skuEntity: SkuEntity,
    var count: Int = 0,
    var remainStockNum: Int = skuEntity.stockNum,
    val specInfoMap: Map<SkuEntityInfo, List<SpecTagInfo>>,
    var tagInfoList: List<SpecTagInfo> = mutableListOf(),
    var happyHour: HappyHourSettingEntity? = null,
    var spendFree: SpendFreeSettingEntity.SpendFreeApply? = null,
    var localOPid: String = ""
) {
    // 记录菜品最终优惠价格
    var orderDiscountPrice = BigDecimal.ZERO

    /**
     * Copies get a deep-cloned goodsEntity, and each tag is cloned before the list is deep-cloned.
     * Other references are shared. orderDiscountPrice is not passed on, so a copy starts it at
     * zero.
     */
    fun clone(count: Int = this.count, stockNum: Int = this.remainStockNum) = GoodsSpecInfo(
        categoryEntity = this.categoryEntity,
        goodsEntity = DeepCloneTools.clone(this.goodsEntity),
        skuEntity = this.skuEntity,
        count = count,
        remainStockNum = stockNum,
        specInfoMap = this.specInfoMap,
        tagInfoList = DeepCloneTools.clone(this.tagInfoList.map { it.clone() }),
        happyHour = this.happyHour,
        spendFree = this.spendFree,
        localOPid = this.localOPid
    )

    // 重置GoodsSpecInfo属性
    fun reset() {
        count = 0
        // Needs a non-empty skuList, or indexing fails.
        skuEntity = goodsEntity.skuList[0]
        remainStockNum = skuEntity.stockNum
        // Resets every tag of every SKU in the map, not only the current one. The new tagInfoList
        // then holds those same reset objects, not copies.
        specInfoMap.forEach { (_, specInfo) -> specInfo.forEach { it.reset() } }
        // No map key with the first SKU's id leaves an empty tag list.
        tagInfoList = specInfoMap[specInfoMap.keys.find { it.skuEntity.skuId == skuEntity.skuId }]?.toMutableList()
            ?: mutableListOf()
    }

    fun limitStock(): Boolean = skuEntity.limitStock()

    fun originalStockNum(): Int = skuEntity.stockNum

    fun getGoodsId(): String = goodsEntity.goodsId
    fun getSkuId() = skuEntity.skuId

    fun getName(languageState: LanguageState): String =
        getBilingualName1Line(languageState, goodsEntity.name, goodsEntity.enName)

    fun getSpecName(languageState: LanguageState): String =
        getSpecName(languageState, skuEntity.skuId)

    fun getNameAndSpec(languageState: LanguageState): String {
        val specName = getSpecName(languageState)
        return getName(languageState) + if (specName.isEmpty()) "" else "($specName)"
    }

    fun getSpecName(languageState: LanguageState, specId: String?) =
        goodsEntity.skuList?.find { it.skuId == specId }?.let {
            getBilingualName1Line(languageState, it.name, it.cnName)
        } ?: getName(languageState)

    /**
     * Returns the first tag failing its count check, or null when all pass. It pairs with
     * setWarning to flag that tag.
     */
    fun checkNumber(): SpecTagInfo? =
        tagInfoList.find { !it.checkCountValid() }

    fun setWarning(tagInfo: SpecTagInfo): GoodsSpecInfo {
        // The flag is set on the passed object before cloning. That object may also sit in this
        // instance's list.
        tagInfo.isWarning = true
        return clone()
    }

    fun updateTagInfo(tagInfo: SpecTagInfo): GoodsSpecInfo {
        tagInfo.isWarning = false
        tagInfoList = tagInfoList.toMutableList().apply {
            // Clears the warning on every existing tag in place. It then swaps in tagInfo for the
            // entry with the same tagId and leaves the rest unchanged.
            replaceAll { it.apply { isWarning = false }.let { if (it.tagEntity.tagId != tagInfo.tagEntity.tagId) it else tagInfo } }
        }
        return clone()
    }

    // 涉及到GoodsSpecInfo的SpecTagInfo属性的修改，需要深拷贝
    fun updateTagSelect(tagInfo: SpecTagInfo, attrInfo: SpecAttrInfo): GoodsSpecInfo {
        // Finds the tag by tagEntity equality and mutates it before the clone. With no match it
        // returns a plain copy.
        tagInfoList.find { it.tagEntity == tagInfo.tagEntity }?.updateCount(attrInfo)
        return clone()
    }

    // 修改数量后深拷贝对象，不保留满减信息
    fun updateCountAndCopy(isAdd: Boolean): GoodsSpecInfo {
        // When the limit is reached this returns the same instance, not a copy, so callers
        // comparing identity see no change.
        if (isAdd && isCurOutOfStock()) return this
        val newCount = if (isAdd) count + 1 else count - 1
        // spendFree is omitted here, so the copy's spendFree is null and its getFeature key uses
        // 0.
        return GoodsSpecInfo(
            categoryEntity = categoryEntity,
            goodsEntity = DeepCloneTools.clone(goodsEntity),
            skuEntity = skuEntity,
            count = newCount,
            remainStockNum = remainStockNum,
            specInfoMap = specInfoMap,
            tagInfoList = DeepCloneTools.clone(tagInfoList),
            happyHour = happyHour,
            localOPid = localOPid
        )
    }

    fun updateCount(isAdd: Boolean) {
        // Unlike updateCountAndCopy, this checks only that remaining stock is at or below zero,
        // not whether count has reached it.
        if (isAdd && isSkuOutOfStock()) return
        count = if (isAdd) count + 1 else count - 1
    }

    fun addCount(addCount: Int, remainStockNum: Int) {
        count += addCount
        // Replaces remaining stock with the given value rather than adjusting it.
        this.remainStockNum = remainStockNum
    }

    /**
     * True only when count equals remainStockNum exactly, and only for stock-limited SKUs.
     */
    fun isCurOutOfStock(): Boolean = limitStock() && count == remainStockNum

    fun isSkuOutOfStock(): Boolean = limitStock() && remainStockNum <= 0

    fun isRemoval(): Boolean = skuEntity.status == 2

    fun isAllSkuOutOfStock(): Boolean = goodsEntity.skuList.all { !it.hasStock() }

    fun isDiscount(): Boolean = isHappyHour()

    fun isSpendFree(): Boolean = spendFree != null

    /**
     * Builds a line key from goodsId, spendFreeId (0 if none) and, when attributes are needed, the
     * English spec description, e.g. "g1-0-Spicy,Large".
     */
    fun getFeature(): String =
        if (this.goodsEntity.needSelectAttr())
            "${goodsEntity.goodsId}-${spendFree?.spendFreeId ?: 0}-${getSpecDesc(LanguageState.EN)}"
        else
            "${goodsEntity.goodsId}-${spendFree?.spendFreeId ?: 0}"

    fun isSpecById(specId: String?) = goodsEntity.skuList?.any { it.skuId == specId } == true

    // 拼接规格名与已选属性描述，以逗号分隔
    fun getSpecDesc(languageState: LanguageState): String {
        var specDesc = StringBuilder()
        tagInfoList.forEach { tagInfo ->
            with(tagInfo.getDesc(languageState)) {
                // Blank descriptions are skipped, so no empty entries or doubled commas appear.
                // For example, tags "Spicy", "" and "Large" give "Spicy,Large".
                if (trim().isNotEmpty()) {
                    if (specDesc.isNotEmpty()) specDesc.append(",")
                    specDesc.append(this)
                }
            }
        }
        // With more than one SKU, the SKU's bracket name goes first, as "<sku>,Spicy,Large". With
        // a single SKU only the tags appear.
        if (goodsEntity.skuList.size > 1) {
            val temp = specDesc
            specDesc = StringBuilder()
            specDesc.append(skuEntity.getBilingualBracket(languageState))
            if (temp.isNotEmpty()) specDesc.append(",").append(temp)
        }
        return specDesc.toString()
    }

    // 获取单份商品+规格+属性的总价
    fun getUnitPrice() =
        (BigDecimal(skuEntity.price) + BigDecimal(getPlusPrice())).toString()

    fun getUnitPriceAfterDiscount(): BigDecimal = when {
        isDiscount() -> BigDecimal(getUnitPrice()) - getUnitDiscountPrice()
        else -> BigDecimal(getUnitPrice())
    }

    fun getPlusPrice(): String {
        var price = BigDecimal(0)
        // Each selected attribute adds its price once, whatever its count. An attribute with count
        // 2 and price 3 adds 3.
        tagInfoList.forEach { tag ->
            tag.attrList.filter { it.count > 0 }.forEach { attr ->
                price += BigDecimal(attr.price)
            }
        }
        return price.toString()
    }

    fun getTotalPrice(): String = BigDecimal(getUnitPrice()).times(BigDecimal(count)).toString()

    fun getTotalPriceAfterDiscount(): BigDecimal =
        BigDecimal(
            PriceStringFormat.formatWithScale2(
                getUnitPriceAfterDiscount().multiply(BigDecimal(count)).toString()
            )
        )

    fun getTotalDiscount(): BigDecimal =
        BigDecimal(
            PriceStringFormat.formatWithScale2(
                getUnitDiscountPrice().multiply(BigDecimal(count)).toString()
            )
        )


    fun getSelectedAttrList(): List<AttrEntity> {
        val attrList = mutableListOf<AttrEntity>()
        tagInfoList.forEach { tag ->
            tag.attrList.filter { it.count > 0 }.forEach { attr ->
                attrList.add(attr.attrEntity.apply { num = attr.count.toLong() })
            }
        }
        return attrList
    }

    /**
     * A missing rate gives 0. A non-numeric rate makes the BigDecimal constructor throw.
     */
    fun getUnitDiscountPercent(): BigDecimal =
        if (happyHour != null) BigDecimal(
            CommonUtil.checkNull(happyHour?.discountRate?.trim()?.toString(), "0")
        ) else BigDecimal.ZERO


    // 计算折扣价格，折扣价不超过原价
    fun getUnitDiscountPrice(): BigDecimal =
        if (isDiscount()) {
            // Discount is unit price times rate over 100, formatted to two places. A unit price of
            // 10 at rate 30 gives 3.
            val totalPrice = BigDecimal(getUnitPrice())
            val discountPrice = PriceStringFormat.formatWithScale2(
                totalPrice.times(getUnitDiscountPercent()).divideScale(BD100).toString()
            ).let { BigDecimal(it) }
            // Caps the discount at the unit price, so a rate above 100 cannot make the discounted
            // price negative.
            if (discountPrice > totalPrice) totalPrice else discountPrice
        } else {
            BigDecimal.ZERO
        }

    // 无需选择属性即为单规格
    fun isSingleSpec(): Boolean = !goodsEntity.needSelectAttr()

    fun isHappyHour(): Boolean = false

    companion object {
        fun create(
            categoryEntity: CategoryEntity,
            goodsEntity: GoodsEntity,
            skuEntity: SkuEntity,
            count: Int = 0,
            remainStockNum: Int,
            skuMap: Map<SkuEntityInfo, List<SpecTagInfo>>
        ): GoodsSpecInfo {
            // Takes the tag list of the map entry whose SKU id matches. It is copied, then
            // deep-cloned, so the new instance does not share tags with skuMap. happyHour,
            // spendFree and localOPid stay at their defaults.
            val tagList = skuMap[skuMap.keys.find { it.skuEntity.skuId == skuEntity.skuId }]?.toMutableList()
                ?: mutableListOf()
            return GoodsSpecInfo(
                categoryEntity = categoryEntity,
                goodsEntity = DeepCloneTools.clone(goodsEntity),
                skuEntity = skuEntity,
                count = count,
                remainStockNum = remainStockNum,
                specInfoMap = skuMap,
                tagInfoList = DeepCloneTools.clone(tagList)
            )
        }
    }
}
