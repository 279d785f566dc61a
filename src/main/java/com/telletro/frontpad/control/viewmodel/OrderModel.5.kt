package com.telletro.frontpad.control.viewmodel

import android.app.Application
import android.content.Context
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.evrivex.clientlib.entity.CategoryEntity
import com.evrivex.clientlib.entity.GoodsEntity
import com.evrivex.clientlib.entity.TagEntity
import com.telletro.frontpad.R
import com.telletro.frontpad.control.event.postToastEvent
import com.telletro.frontpad.data.entity.CheckCartTotalLimitParams
import com.telletro.frontpad.data.entity.CheckOrderTotalLimit
import com.telletro.frontpad.data.entity.GoodsSpecInfo
import com.telletro.frontpad.data.entity.OrderHomeDataWrapper
import com.telletro.frontpad.data.entity.ShoppingCartInfo
import com.telletro.frontpad.data.entity.SkuEntityInfo
import com.telletro.frontpad.data.entity.SpecTagInfo
import com.telletro.frontpad.data.entity.hasStock
import com.telletro.frontpad.data.entity.limitStock
import com.telletro.frontpad.data.entity.usefulName
import com.telletro.frontpad.util.log.LogUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class OrderModel(application: Application) : AndroidViewModel(application) {
    internal lateinit var _orderHomeDataState: MutableStateFlow<OrderHomeDataWrapper>
    private lateinit var _shoppingCartInfoState: MutableStateFlow<ShoppingCartInfo>

    private lateinit var categoryListState: StateFlow<List<CategoryEntity>>

    private lateinit var tagListState: StateFlow<List<TagEntity>>

    private fun getSkuSpecMap(goodsEntity: GoodsEntity): Map<SkuEntityInfo, List<SpecTagInfo>> {
        val map = HashMap<SkuEntityInfo, List<SpecTagInfo>>()
        goodsEntity.skuList.forEach {
            val skuEntityInfo = SkuEntityInfo(it, getSkuRemainStockNum(it))
            map[skuEntityInfo] = getTagList(it)
        }
        return map
    }

    fun updateSku(specInfo: GoodsSpecInfo, skuInfo: SkuEntityInfo): GoodsSpecInfo {
        val hasSelectedSku = skuInfo.skuEntity

        val hasSelectedGoodsEntity = specInfo.goodsEntity

        val allGoodsSelectedSkuMap = getSkuSpecMap(hasSelectedGoodsEntity)

        // Switching sku resets the quantity to 1 and rebuilds the sku map, so per-sku remaining
        // stock is current.
        val newSpec = GoodsSpecInfo.create(
            specInfo.categoryEntity,
            hasSelectedGoodsEntity,
            hasSelectedSku,
            1,
            getSkuRemainStockNum(hasSelectedSku),
            allGoodsSelectedSkuMap
        )
        // The happyHour and spendFree flags are carried over because create does not take them.
        newSpec.happyHour = specInfo.happyHour
        newSpec.spendFree = specInfo.spendFree
        return newSpec
    }

    private fun getGoodsSpec(
        category: CategoryEntity,
        goodsEntity: GoodsEntity
    ): GoodsSpecInfo {

        val cartInfo = _shoppingCartInfoState.value.goodsInfoList.find {
            it.goodsEntity.goodsId == goodsEntity.goodsId
        }
        // cartCount is taken from the first cart line with this goodsId, whatever its sku, and is
        // 0 when the goods is not in the cart.
        val cartCount = cartInfo?.count ?: 0

        val allGoodsSelectedSkuMap = getSkuSpecMap(goodsEntity)
        // The first sku is the default selection; an empty skuList throws here.
        val firstSku = goodsEntity.skuList[0]
        return GoodsSpecInfo.create(
            category,
            goodsEntity,
            firstSku,
            cartCount,
            getSkuRemainStockNum(firstSku),
            allGoodsSelectedSkuMap
        )
    }

    private fun updateGoodsSpec(specInfo: GoodsSpecInfo) {
         // The matching page is reset and every spec on it is rebuilt from the current cart list,
         // then the state is cloned so the flow emits a new value even though the page was changed
         // in place.
         _orderHomeDataState.update { currentState ->
            val shoppingCartList = _shoppingCartInfoState.value.goodsInfoList

            // When no page holds this goods, nothing is rebuilt but a clone is still emitted.
            val currentPage = currentState.findPage(specInfo.goodsEntity.goodsId)
            currentPage?.let {
                it.reset()
                it.forEachGoodsSpec(UpdateGoodsSpecAction(shoppingCartList))
            }
            currentState.clone()
        }
    }

    fun isGoodsOutOfStock(specInfo: GoodsSpecInfo): Boolean {
        // A sku counts as available unless it has status 3 and no remaining stock
        val hasStock = specInfo.goodsEntity.skuList.any { it.status != 3 || getSkuRemainStockNum(it) > 0 }
        return !hasStock
    }


    fun checkStockAvailable(context: Context, block: () -> Unit) {
        val shoppingInfo = _shoppingCartInfoState.value
        val normalStockGoods = categoryListState.value.flatMap { it.goodsList }
        val normalStockAttr = tagListState.value.flatMap { it.attrList }

        // Cart lines are grouped by sku because the same sku can sit in several lines with
        // different tags, and stock applies to their combined count.
        val willPayGoods = shoppingInfo.goodsInfoList.groupBy { it.skuEntity }
        // Only tags and attributes with a positive count are checked, so unselected options never
        // block payment.
        val willPayTag = shoppingInfo.goodsInfoList
            .flatMap { it.tagInfoList.filter { tag -> tag.count > 0 } }
            .flatMap { tagInfo -> tagInfo.attrList.filter { attr -> attr.count > 0 } }
        val willPayAttr = willPayTag.groupBy { it.attrEntity }

        // Stops at the first goods that is gone, has lost its sku, or exceeds stock, shows one
        // toast for it and never runs block; the attribute checks run only after every goods
        // passes.
        for (item in willPayGoods) {
            val goods = item.value[0].goodsEntity
            val count = item.value.sumOf { it.count }
            val findGoods = normalStockGoods.find { it.goodsId == goods.goodsId }
            if (findGoods == null) {
                postToastEvent(context.getString(R.string.toast_goods_ban, goods.usefulName))
                return
            }
            val itemSkuEntity = item.key
            val findSku = findGoods.skuList.find { it.skuId == itemSkuEntity.skuId }
            if (findSku == null) {
                postToastEvent(
                    context.getString(
                        R.string.toast_goods_sku_ban,
                        goods.usefulName,
                        itemSkuEntity.usefulName
                    )
                )
                return
            }
            // Only skus that limit stock are checked, against the summed quantity of every cart
            // line sharing this sku, so two lines of one sku with counts 2 and 3 fail when
            // stockNum is 4.
            if (findSku.limitStock() && count > findSku.stockNum) {
                postToastEvent(
                    context.getString(
                        R.string.toast_goods_sku_out_of_stock,
                        goods.usefulName,
                        itemSkuEntity.usefulName,
                        findSku.stockNum
                    )
                )
                return
            }
        }

        for (item in willPayAttr) {

            val attr = item.key
            val findAttr = normalStockAttr.find { it.attrId == attr.attrId }
            if (findAttr == null) {
                postToastEvent(
                    context.getString(R.string.toast_attr_ban, attr.usefulName)
                )
                return
            }

            if (!findAttr.hasStock()) {
                postToastEvent(
                    context.getString(R.string.toast_attr_out_of_stock, attr.usefulName)
                )
                return
            }
        }
        // block runs only when every goods, sku and attribute in the cart is still listed and in
        // stock.
        block()
    }


    fun addToShoppingCart(
        specInfo: GoodsSpecInfo,
        callback: (() -> Unit)? = null
    ) {
        viewModelScope.launch(Dispatchers.Default) {
            // Each check returns early without touching the cart, and the goods page is rebuilt
            // only after the cart state holds the new item.
            if (isFinishedAddCart()) return@launch

            LogUtil.d("checkCartTotalLimit", "addToShoppingCart")
            if (checkCartTotalLimit(CheckCartTotalLimitParams(specInfo))) return@launch
            if (checkOrderTotalLimit(CheckOrderTotalLimit(listOf(specInfo)))) return@launch

            val cartInfo = _shoppingCartInfoState.value.add(specInfo)
            _shoppingCartInfoState.update { cartInfo }
            updateGoodsSpec(specInfo)
            callback?.invoke()
        }
    }

    fun replaceShopping(
        newSpec: GoodsSpecInfo,
        sourceSpec: GoodsSpecInfo
    ) {
        viewModelScope.launch(Dispatchers.Default) {
            if (isFinishedAddCart()) return@launch

            LogUtil.d("checkCartTotalLimit", "replaceShopping")
            // The extra argument 1 is passed to both limit checks here, unlike in
            // addToShoppingCart.
            if (checkCartTotalLimit(CheckCartTotalLimitParams(newSpec, 1))) return@launch
            if (checkOrderTotalLimit(CheckOrderTotalLimit(listOf(newSpec), 1))) return@launch

            // The replaced cart is computed inside update, from the value the update is applied
            // to.
            _shoppingCartInfoState.update {
                val source = sourceSpec
                val new = newSpec
                it.replace(new, source)
            }
            updateGoodsSpec(newSpec)
        }
    }
}
