package com.telletro.frontpad.control.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.evrivex.clientlib.entity.CategoryEntity
import com.evrivex.clientlib.entity.SkuEntity
import com.evrivex.clientlib.entity.TagEntity
import com.evrivex.clientlib.entity.TopMenuEntity
import com.telletro.frontpad.control.viewmodel.factory.SingletonFactory
import com.telletro.frontpad.data.cache.SPTools
import com.telletro.frontpad.data.entity.Goods
import com.telletro.frontpad.data.entity.GoodsInfoWrapper
import com.telletro.frontpad.data.entity.GoodsSpecInfo
import com.telletro.frontpad.data.entity.OrderHomeDataWrapper
import com.telletro.frontpad.data.entity.ShoppingCartInfo
import com.telletro.frontpad.data.entity.SpecTagInfo
import com.telletro.frontpad.data.entity.TopMenuWrapper
import com.telletro.frontpad.data.entity.UpsellSettings
import com.telletro.frontpad.data.entity.online.OnlineMealVO
import com.telletro.frontpad.transfer.http.commonDeal
import com.telletro.frontpad.transfer.http.request.ReqGetUpsellMenu
import com.telletro.frontpad.transfer.http.silenceDeal
import com.telletro.frontpad.ui.widget.ItemType
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class OrderModel(application: Application) : AndroidViewModel(application) {

    private val application = application

    private val menuWrapperState = MutableStateFlow(TopMenuWrapper())
    private val tagListState = application.entityDb.dBSetting().getTagList()
        .filterNotNull().stateIn(viewModelScope, SharingStarted.Lazily, emptyList())
    private val shoppingCartInfoState = application.entityDb.dBOrder()
        .getShoppingCart().filterNotNull()
        .stateIn(viewModelScope, SharingStarted.Lazily, ShoppingCartInfo.EMPTY)

    private val _upsellMenuState = MutableStateFlow<List<OnlineMealVO>>(emptyList())

    private var upsellSettingState:UpsellSettings? = null

    private var upsellMenuJob: Job? = null
    private var lastAddGoodId: Int? = null

    // 优先选择可售的规格，没有则取第一个规格
    fun copyGoodsSpec(specInfo: GoodsSpecInfo, count: Int): GoodsSpecInfo {
        val tagMap = getSkuSpecMap(specInfo.goodsEntity)
        // A SKU qualifies when its status is anything but 3, or when stock remains after the cart
        // is counted. If none qualifies the first SKU is used, so an empty skuList throws.
        val sku =
            specInfo.goodsEntity.skuList.firstOrNull { sku -> sku.status !=3 || getSkuRemainStockNum(sku) > 0} ?: specInfo.goodsEntity.skuList.first()
        val info = GoodsSpecInfo.create(
            specInfo.categoryEntity, specInfo.goodsEntity,
            sku, count, getSkuRemainStockNum(sku), tagMap
        )
        info.happyHour = specInfo.happyHour
        info.spendFree = specInfo.spendFree

        return info
    }

    private fun getSkuRemainStockNum(sku: SkuEntity): Int {
        val goodsInfoList = shoppingCartInfoState.value.goodsInfoList
        // Stock left is the SKU's stock minus every cart line holding the same skuId. With
        // stockNum 5 and cart lines of 2 and 1 it is 2; it goes negative when the cart holds more
        // than the stock.
        val shoppingCartSkuNum = goodsInfoList.filter { it.skuEntity.skuId == sku.skuId }.sumBy { it.count }
        return sku.stockNum - shoppingCartSkuNum
    }

    private fun getTagList(sku: SkuEntity): List<SpecTagInfo> {
        val list = mutableListOf<SpecTagInfo>()
        val tags = tagListState.value
        sku.tagEntityList?.forEach { tagId ->
            tags.firstOrNull { it.tagId == tagId }?.let { list.add(SpecTagInfo(it)) }
        }
        return list
    }

    internal fun flatData(
        menuTopList: List<TopMenuEntity>,
        menuCategoryList: List<CategoryEntity>,
        tagList: List<TagEntity>
    ): OrderHomeDataWrapper {
        // 没有顶层分类时特殊处理
        if (menuTopList.isEmpty()) {
            // Without top menus, every category goes into one group under the id "-1", and the
            // menu state is left unchanged.
            val info = combineDishInfo("-1", menuCategoryList, tagList)
            return OrderHomeDataWrapper(0, multiTopMenu = false, listOf(info))
        }

        // 处理二级分类
        val categoryGroupMap = HashMap<String, ArrayList<CategoryEntity>>()
        menuCategoryList.forEach { category ->
            if (category.goodsList.isEmpty()) return@forEach

            // Categories with no goods were already skipped, so every list in this map is
            // non-empty; category.pid must be non-null here or the !! throws.
            var categoryGroupList = categoryGroupMap[category.pid]
            if (categoryGroupList == null) {
                categoryGroupList = arrayListOf()
                categoryGroupMap[category.pid!!] = categoryGroupList
            }

            categoryGroupList.add(category)
        }

        // category组合商品
        val dishList = categoryGroupMap.map { (topMenuId, categoryList) ->
            combineDishInfo(topMenuId, categoryList, tagList)
        }

        // 处理一级分类
        val flatMenuTopList = mutableListOf<TopMenuEntity>()
        for (menuTop in menuTopList) {
            // A top menu is kept only if some category names it as pid; top menus without goods
            // never reach the menu state.
            val hasChild = categoryGroupMap[menuTop.categoryId]?.any { it.goodsList.isNotEmpty() } ?: false
            if (!hasChild) {
                continue
            }
            flatMenuTopList.add(menuTop)
        }

        // 处理屏蔽菜单
        val hideMenuList = SingletonFactory.settingModel.getHideMenuList().value
        val menuList = flatMenuTopList.filter {  !hideMenuList.contains(it.categoryId)}
        menuWrapperState.update { it.clone(list = menuList) }

        return OrderHomeDataWrapper(0, multiTopMenu = true, dishList)
    }

    private fun combineDishInfo(
        topMenuId: String,
        menuList: List<CategoryEntity>,
        tagList: List<TagEntity>
    ): GoodsInfoWrapper {
        val cateList = mutableListOf<com.telletro.frontpad.data.entity.Type>()
        val dishList = mutableListOf<Goods>()
        val orderDishList = mutableListOf<Any>()
        menuList.forEachIndexed { index, category ->
            val type = com.telletro.frontpad.data.entity.Type(
                index,
                ItemType.Head, category
            )
            cateList.add(type)
            // 右边 首个 菜品 为分类标题
            val orderDishChildList = mutableListOf<Any>(type)

            category.goodsList.forEach { goods ->
                val goodsTagList = mutableListOf<SpecTagInfo>()
                // The tags gathered here are never stored. Only the Goods built from getGoodsSpec
                // reaches the lists.
                goods.skuList[0]?.let { sku ->
                    sku.tagEntityList?.forEach { tagId ->
                        tagList.firstOrNull { tag -> tag.tagId == tagId }?.let { tag ->
                            goodsTagList.add(SpecTagInfo(tag))
                        }
                    }
                }

                val goodsInfo = Goods(index, ItemType.Content, getGoodsSpec(category, goods))
                dishList.add(goodsInfo)
                orderDishChildList.add(goodsInfo)
            }

            orderDishList.addAll(orderDishChildList)
        }

        return GoodsInfoWrapper(topMenuId, cateList, orderDishList)
    }

    fun getUpsellMenu(showType:Int,showLoading:Boolean = false,callback:((Int)->Unit)? = null) {
        if(!checkUpsellMenuAvailable(showType)){
            // When unavailable the list is cleared, so no stale upsell items stay visible, and the
            // callback is not called.
            _upsellMenuState.update { emptyList() }
            return
        }
        viewModelScope.launch {
            // The goods ids in the confirm cart are sent, and results already in the shopping cart
            // are filtered out again when they arrive.
            val upsellIds = SingletonFactory.confirmModel.getOrderConfirmInfo().value.shoppingCartInfo.goodsInfoList.map { it.goodsEntity.goodsId.toInt() }
            // Without saved shop info the request goes out with shopId 0.
            val shopId = SPTools.getShopInfo(application)?.shopId?.toInt() ?: 0
            val options = ReqGetUpsellMenu(6,upsellIds,shopId,showType)
            // Both branches store and report results the same way; they differ only in commonDeal
            // against silenceDeal handling.
            if(showLoading){
                orderService.getUpsellMenu(options).commonDeal(callback = { list ->
                    _upsellMenuState.update { filterUpsellInShoppingCart(list) }
                    callback?.invoke(_upsellMenuState.value.size)
                })
            }else{
                orderService.getUpsellMenu(options).silenceDeal(callback = { list ->
                    _upsellMenuState.update { filterUpsellInShoppingCart(list) }
                    callback?.invoke(_upsellMenuState.value.size)
                })
            }
        }
    }

    fun checkUpsellMenuAvailable(showType: Int):Boolean{
        if(SingletonFactory.settingModel.isPadScene()){
            return false
        }
        // A null upsellSettingState fails this check, so upsell stays off until settings are set.
        if(upsellSettingState?.enable != 1){
            return false
        }
        if(upsellSettingState?.kioskEnable != 1){
            return false
        }
        // showType 1 requires kioskCheckoutBefore and showType 2 requires kioskOnCheckout; other
        // showType values pass once the general flags are on.
        if(showType == 1 && (upsellSettingState?.kioskCheckoutBefore != 1)){
            return false
        }
        if(showType == 2 && (upsellSettingState?.kioskOnCheckout != 1)){
            return false
        }
        return true
    }

    fun updateUpsell():List<OnlineMealVO>{
        val filterList = filterUpsellInShoppingCart(_upsellMenuState.value)
        _upsellMenuState.update { filterList  }
        return filterList
    }
    fun updateUpsellItemCount(meal: OnlineMealVO, isAdd: Boolean,callback:(Int)->Unit){
        val count = meal.getCount(isAdd)
        val id = meal.id
        // Only a repeat tap on the item touched last cancels the pending job; a tap on a different
        // item leaves the earlier item's delayed callback running.
        if(lastAddGoodId != null && id == lastAddGoodId){
            upsellMenuJob?.cancel()
        }
        upsellMenuJob = viewModelScope.launch {
            _upsellMenuState.update { onlineList ->
                onlineList.map { online ->
                    if(online.id == meal.id){
                        // The matching item is replaced by a copy rather than changed in place, so
                        // the state flow sees a new list with a new element and emits it.
                        online.copy().apply { setCount(count) }
                    }else{
                        online
                    }
                }
            }
            // The count reaches the callback only after 2 s; a newer tap on the same item cancels
            // this job, so rapid taps on one upsell item deliver just the final count.
            delay(2000L)
            callback.invoke(count)
        }
        lastAddGoodId = meal.id
    }

}
