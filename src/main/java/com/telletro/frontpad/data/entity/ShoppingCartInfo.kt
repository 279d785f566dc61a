/*
 * Holds a cart of goods specs and derives its totals, counts and flags from that list on every
 * read. update, replace, add and remove copy the list, change the copy and return a new
 * ShoppingCartInfo. The GoodsSpecInfo objects are shared between the old and new carts, and some
 * paths mutate them in place: count, addCount, localOPid, attr itemId and remainStockNum. After
 * changing the list, update, replace and add give the affected spec and its selected attrs an id
 * where one is missing. They then recompute remaining stock per sku across the new list.
 */
package com.telletro.frontpad.data.entity

import com.evrivex.clientlib.entity.AttrEntity
import com.telletro.frontpad.util.CommonUtil
import com.telletro.frontpad.util.log.LogUtil
import java.math.BigDecimal

class ShoppingCartInfo(
    val goodsInfoList: List<GoodsSpecInfo> = mutableListOf(),

    ) {

    /**
     * Each item's getTotalPrice() is wrapped in a BigDecimal before it is summed, so an empty list
     * yields ZERO.
     */
    val totalPrice: BigDecimal
        get() {
            var total = BigDecimal.ZERO
            goodsInfoList.forEach { goodsSpecInfo ->
                total = total.add(BigDecimal(goodsSpecInfo.getTotalPrice()))
            }
            return total
        }
    val totalPriceAfterDiscount: BigDecimal
        get() {
            var total = BigDecimal.ZERO
            goodsInfoList.forEach { goodsSpecInfo ->
                total = total.add(goodsSpecInfo.getTotalPriceAfterDiscount())
            }
            return total
        }
    /**
     * The sum starts from the first element rather than ZERO, which is why the empty case returns
     * early. For example, discounts 1.50 and 0.50 give 2.00.
     */
    val totalDiscount: BigDecimal
        get() {
            val collect = goodsInfoList.map { it.getTotalDiscount() }
            if (collect.isEmpty()) {
                return BigDecimal.ZERO
            }
            var total = collect[0]
            (1..collect.lastIndex).forEach { i ->
                total = total.add(collect[i])
            }
            return total
        }


    /**
     * This sums item quantities, not cart lines. Two lines with counts 2 and 3 give 5.
     */
    val count: Int
        get() {
            var count = 0
            goodsInfoList.forEach { goodsSpecInfo ->
                count += goodsSpecInfo.count
            }
            return count
        }

    /**
     * Because this uses the summed count, a list holding only zero-count lines still reports
     * empty.
     */
    val isEmpty: Boolean
        get() {
            return count == 0
        }

    val isUseHappyHour: Boolean
        get() {
            return goodsInfoList.any { it.isHappyHour() }
        }

    val isUseSpendFree: Boolean
        get() {
            return goodsInfoList.any { it.isSpendFree() }
        }

    /**
     * A stored line matches only on the same goods id and the same sku id, a non-null spendFree,
     * and an equal spendFreeId.
     */
    fun isUseSpendFree(goods: GoodsSpecInfo): Boolean {
        return goodsInfoList.any {
            it.goodsEntity.goodsId == goods.goodsEntity.goodsId
            && it.skuEntity.skuId == goods.skuEntity.skuId
            && it.spendFree != null
            && it.spendFree?.spendFreeId == goods.spendFree?.spendFreeId
        }
    }

    /**
     * Only goods id and sku id are compared, so any variant of the same sku counts as in the cart.
     */
    fun isInCart(goods: GoodsSpecInfo): Boolean {
        return goodsInfoList.any {
            it.goodsEntity.goodsId == goods.goodsEntity.goodsId
            && it.skuEntity.skuId == goods.skuEntity.skuId
        }
    }

    /**
     * With isSingle, lines are matched by getFeature() and the stored spec's count is overwritten
     * in place. Otherwise lines are matched by equals through indexOf and the element is replaced.
     * In both modes a count of 0 or less removes the matching line.
     */
    fun update(goodsSpec: GoodsSpecInfo, isSingle: Boolean = true): ShoppingCartInfo {
        val newList = goodsInfoList.toMutableList()
        // Only the non-single branch uses indexOf; with count <= 0 and the spec absent,
        // nothing is removed.
        val indexOf = newList.indexOf(goodsSpec)
        if (isSingle) {
            val storedSpec = newList.find { it.getFeature() == goodsSpec.getFeature() }
            if (storedSpec == null) {
                newList.add(goodsSpec)
            } else {
                if (goodsSpec.count <= 0) {
                    newList.remove(storedSpec)
                } else {
                    // This mutates the instance the previous cart still references.
                    storedSpec.count = goodsSpec.count
                }
            }
        } else {
            if (goodsSpec.count <= 0) {
                if (indexOf >= 0) {
                    newList.removeAt(indexOf)
                }
            } else {
                if (indexOf < 0) {
                    newList.add(goodsSpec)
                } else {
                    newList[indexOf] = goodsSpec
                }
            }
        }

        // Ids are assigned even when the spec was just removed from the list.
        generalOrderInfoGoodsOPid(goodsSpec)

        adjustInventory(newList,goodsSpec)
        return ShoppingCartInfo(newList)
    }


    /**
     * The new spec inherits the old local id, so the line keeps its identity. If sourceSpec is not
     * found, the list is unchanged, but newSpec still gets ids and a stock recount.
     */
    fun replace(newSpec: GoodsSpecInfo, sourceSpec: GoodsSpecInfo): ShoppingCartInfo {

        newSpec.localOPid = sourceSpec.localOPid
        val list = goodsInfoList.toMutableList()
        val itemIndex = list.indexOf(sourceSpec)
        if (itemIndex >= 0) {
            list[itemIndex] = newSpec
        }

        generalOrderInfoGoodsOPid(newSpec)

        adjustInventory(list,newSpec)

        return ShoppingCartInfo(list)
    }

    val withSpendFree: GoodsSpecInfo?
        get() {
            return goodsInfoList.find { it.isSpendFree() }
        }

    fun add(goodsSpec: GoodsSpecInfo): ShoppingCartInfo {
        // A non-positive count returns this same cart, skipping id generation and the stock
        // recount.
        if (goodsSpec.count <= 0) {
            return this
        }
        val list = goodsInfoList.toMutableList()
        if (!goodsSpec.isSpendFree()) {
            //两个商品  一个是10 元的 A， 一个是 20 元的 B，  再加一个20元的B, B组成不一样， 不应该背合并
            val storedSpec = list.find { it.getFeature() == goodsSpec.getFeature() }

            if (storedSpec == null) {
                list.add(goodsSpec)
            } else {
                // Merging adds to the stored spec's count in place and passes the incoming
                // remainStockNum along.
                storedSpec.addCount(goodsSpec.count, goodsSpec.remainStockNum)
            }
        } else {
            // At most one spend-free line is kept. withSpendFree searches the current list, whose
            // elements are the same objects as the copy, so remove finds the old one.
            val find = withSpendFree
            if (find != null) {
                list.remove(find)
            }
            list.add(goodsSpec)
        }
        generalOrderInfoGoodsOPid(goodsSpec)

        adjustInventory(list,goodsSpec)
        return ShoppingCartInfo(
            list,
        )
    }



    /**
     * A null or empty localOPid gets a fresh id; an existing one is kept. The selected attrs are
     * then walked.
     */
    private fun generalOrderInfoGoodsOPid(specInfo: GoodsSpecInfo) {
        if (specInfo.localOPid.isNullOrEmpty()) {
            specInfo.localOPid = CommonUtil.createId()
        }

        LogUtil.w("生成opid", " ====================== ")
        LogUtil.w("生成opid", "specInfo = " + specInfo.goodsEntity.name + " ")
        generalOrderAttrOPid(specInfo.getSelectedAttrList())
     }

     /**
      * Recursion covers depths 0 through 9. At depth 10 it logs and stops, so deeper attrs keep
      * empty itemIds. Null list entries are skipped.
      */
     private fun generalOrderAttrOPid(attrEntityList: List<AttrEntity?>?, maxDepth: Int = 10, currentDepth: Int = 0) {
         if (attrEntityList.isNullOrEmpty()) return

         // 检查递归深度是否超过限制
         if (currentDepth >= maxDepth) {
             LogUtil.w("购物车数据生成口味加料的 itemId ", "递归深度超过限制: $maxDepth")
             return
         }

         for (attrEntity in attrEntityList) {
             if (attrEntity == null) continue

             // 处理当前属性
             if (attrEntity.itemId.isNullOrEmpty()) {
                 attrEntity.itemId = CommonUtil.createId()
             }
             LogUtil.w("生成opid", "${attrEntity.itemId}   ${attrEntity.name}")

             // 递归处理子属性
             generalOrderAttrOPid(attrEntity.attrEntityList, maxDepth, currentDepth + 1)
         }

         LogUtil.w("生成opid", "-")
         LogUtil.w("生成opid", "-")
     }

    fun remove(goodsSpec: GoodsSpecInfo): ShoppingCartInfo {
        val newList = goodsInfoList.toMutableList()
        // Removal uses equals and drops only the first matching element.
        newList.remove(goodsSpec)
        return ShoppingCartInfo(newList)
    }

    fun remove(goodsSpec: List<GoodsSpecInfo>): ShoppingCartInfo {
        val newList = goodsInfoList.toMutableList()
        // removeAll drops every element equal to any entry in the given list.
        newList.removeAll(goodsSpec)
        return ShoppingCartInfo(newList)
    }

    /**
     * This runs only when the changed spec is stock-limited, but it recounts every sku in the
     * list. Each line of a sku gets that sku's stockNum, taken from its first line, minus the
     * sku's total count. For example, with stockNum 10 and lines of count 3 and 2, both lines get
     * 5.
     */
    private fun adjustInventory(
        goodsSpecInfoListCopy: MutableList<GoodsSpecInfo>,
        spec: GoodsSpecInfo
    ) {
        // 统计每个sku id 相同的下单数量,去更新剩余库存

        if (spec.limitStock()) {
            val skuMap: Map<String, List<GoodsSpecInfo>> =
                goodsSpecInfoListCopy.groupBy { it.skuEntity.skuId }
            skuMap.forEach { (_, list) ->
                var countSum = 0

                for (goodsSpec in list) {
                    countSum += goodsSpec.count
                }
                for (goodsSpec in list) {
                    goodsSpec.remainStockNum = list[0].skuEntity.stockNum - countSum
                }

            }
        }
    }

}
