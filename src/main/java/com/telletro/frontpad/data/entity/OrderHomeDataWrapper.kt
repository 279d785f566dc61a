/*
 * Holds the goods pages of the ordering home screen, one per menu, with lookups by menu id, goods
 * id and SKU id. clone builds a new wrapper that shares the same pageList and raises key by one.
 * reset clears each page in place and then returns such a clone. Every lookup scans the pages in
 * list order and takes the first match.
 */
package com.telletro.frontpad.data.entity

class OrderHomeDataWrapper(
    private val key: Int = 0,
    val hasMenu: Boolean = true,
    val pageList: List<GoodsInfoWrapper> = emptyList()
) {

    fun clone(): OrderHomeDataWrapper {
        return OrderHomeDataWrapper(key + 1, hasMenu, pageList)
    }

    /**
     * Falls back to an empty GoodsInfoWrapper when no page has this menuId, so callers never
     * receive null.
     */
    fun getInfoPage(menuId: String): GoodsInfoWrapper {
        return pageList.find {
            it.menuId == menuId
        } ?: GoodsInfoWrapper()
    }

    fun getDefaultPage(): GoodsInfoWrapper {
        // With no pages this returns a fresh empty wrapper instead of throwing on index 0.
        return (if (pageList.isEmpty()) {
            GoodsInfoWrapper()
        } else {
            pageList[0]
        })
    }

    fun reset(): OrderHomeDataWrapper {
        pageList.forEach {
            it.reset()
        }
        return clone()
    }

    fun findGoods(
        goodsId: String,
    ): Goods? {
        var goods: Goods?
        pageList.forEach { page ->
            goods = page.findGoods(goodsId)
            // Returns at once on the first page that finds the goods, so later pages are not
            // searched.
            if (goods != null) {
                return goods
            }
        }
        return null
    }

    fun findGoodsBySpecId(skuId:String?): Goods?{
        // Null or empty ids return null at once, with no scan.
        if(skuId.isNullOrEmpty()){
            return null
        }

        pageList.forEach { page->
            page.goodsList.forEach { goodsHolder->
                if(goodsHolder is Goods){
                    goodsHolder.goodsSpec.goodsEntity.skuList?.let {
                        // Matches when any SKU of the goods has this skuId. Goods with a null
                        // skuList and holders that are not Goods are skipped.
                        if(it.map { it.skuId }.contains(skuId)) {
                            return goodsHolder
                        }
                    }
                }
            }
        }
        return null
    }

    fun findGoodsBySpecIds(skuIdList:List<String>?):List<Goods>{
        val goodsList = mutableListOf<Goods>()
        if(skuIdList.isNullOrEmpty()){
            return goodsList
        }

        // For each requested skuId this adds at most the first matching goods, so goods that match
        // two ids appear twice and ids with no match add nothing.
        skuIdList.forEach skuLoop@{ skuId ->
            pageList.forEach { page->
                page.goodsList.forEach { goodsHolder->
                    if(goodsHolder is Goods){
                        goodsHolder.goodsSpec.goodsEntity.skuList?.let {
                            if(it.map { it.skuId }.contains(skuId)) {
                                goodsList.add(goodsHolder)
                                // Jumps to the next skuId rather than leaving the whole function.
                                return@skuLoop
                            }
                        }
                    }
                }
            }
        }
        return goodsList
    }

    /**
     * Uses the same page.findGoods as findGoods, so it returns the page on which findGoods would
     * stop.
     */
    fun findPage(goodsId: String): GoodsInfoWrapper? {
        return pageList.find { page ->
            page.findGoods(goodsId) != null
        }
    }
}
