package com.telletro.frontpad.control.viewmodel

import android.app.Application
import androidx.compose.foundation.pager.PagerState
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.evrivex.clientlib.entity.CategoryEntity
import com.evrivex.clientlib.entity.GoodsEntity
import com.evrivex.clientlib.entity.MerchantAyceConfigEntity
import com.evrivex.clientlib.entity.OrderInfoBean
import com.evrivex.clientlib.entity.SpendFreeSettingEntity
import com.evrivex.clientlib.entity.TopMenuEntity
import com.evrivex.clientlib.util.GsonUtil
import com.telletro.frontpad.data.entity.Goods
import com.telletro.frontpad.data.entity.GoodsSpecInfo
import com.telletro.frontpad.data.entity.OrderHomeDataWrapper
import com.telletro.frontpad.data.entity.ShoppingCartInfo
import com.telletro.frontpad.data.entity.SkuEntityInfo
import com.telletro.frontpad.data.entity.SpecTagInfo
import com.telletro.frontpad.data.entity.isCartLimit
import com.telletro.frontpad.data.entity.isMenuNeedAuth
import com.telletro.frontpad.data.entity.isOrderLimitEnabled
import com.telletro.frontpad.data.entity.isTimeLimit
import com.telletro.frontpad.data.entity.limitStock
import com.telletro.frontpad.util.inject.DeepCloneTools
import com.telletro.frontpad.util.log.LogUtil
import com.telletro.frontpad.util.time.TimeUtils
import java.math.BigDecimal
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class OrderModel(application: Application) : AndroidViewModel(application){
    /**
     * heart beat job, refreshes the ayce timers every second
     */
    private var mHeartBeatJob : Job? = null
    private val categoryListState: StateFlow<List<CategoryEntity>> = MutableStateFlow(emptyList())
    private val _orderHomeDataState = MutableStateFlow<OrderHomeDataWrapper>(OrderHomeDataWrapper(
        null,null,null,null, mutableListOf()))
    private val orderHomeDataState = _orderHomeDataState.asStateFlow()
    private val _shoppingCartInfoState = MutableStateFlow<ShoppingCartInfo>(ShoppingCartInfo(0, mutableListOf()))
    private val spendFreesAvailableListState: StateFlow<List<SpendFreeSettingEntity>?> = MutableStateFlow(null)

    private val _orderBeanState = MutableStateFlow<OrderInfoBean?>(null)
    val orderBeanState = _orderBeanState.asStateFlow()

    private val _orderCompleteState = MutableStateFlow<Int>(0)
    val orderCompleteState = _orderCompleteState.asStateFlow()

    private val ayceConfigState: StateFlow<MerchantAyceConfigEntity?> = MutableStateFlow(null)

    private val _ayceTimeLimitMealDurationState = MutableStateFlow<String>("")
    val ayceTimeLimitMealDurationState = _ayceTimeLimitMealDurationState.asStateFlow()

    fun getSpendFreeGoods() : List<GoodsSpecInfo> {
        val orderHomeData = orderHomeDataState.value
        val availableSpendFreeList = spendFreesAvailableListState.value
        //1- let's get whole setting spend free pool
        val goodsSpendFrees = mutableListOf<GoodsSpecInfo>()
        //2-find the available
        availableSpendFreeList?.forEach { spendFreeSetting: SpendFreeSettingEntity ->
            val spendFreeRules = spendFreeSetting.merchantFreeItemRulesList
            // Each rule can name several spec ids. Every id that resolves to goods with a spec
            // gives one free item, so a spec listed under two settings appears twice.
            spendFreeRules?.forEach {itRule->
                val assIds1 = itRule.assIds.map { it.toString() }
                assIds1.forEach { assId->
                    val buildItem =  orderHomeData.findGoodsBySpecId(assId)
                    buildItem?.let {
                        val specInfo = it.goodsSpec
                        specInfo?.let {
                            val spendFreeApply1 = SpendFreeSettingEntity.SpendFreeApply()
                            spendFreeApply1.apply {
                                spendFreeId = spendFreeSetting.id
                                minimumSpendAmount = itRule.minimumSpendAmount
                                specId = assId
                                crowd = spendFreeSetting.activityCrowd
                            }
                            val spendFreeSpecInfo =
                                useSpendFree(
                                    specInfo,
                                    spendFreeApply = spendFreeApply1
                                )
                            spendFreeSpecInfo?.let {
                                goodsSpendFrees.add(it)
                            }
                        }

                    }
                }
            }
        }

        return goodsSpendFrees
    }

    fun useHappyHour(goodsSpec: GoodsSpecInfo?) : Boolean {
        //happy hour is not applied: clear it
        goodsSpec?.apply {
            happyHour = null
        }
        return false
    }

    fun useHappyHour(
        baseAmount: BigDecimal
    ): BigDecimal {
        return BigDecimal.ZERO
    }
    fun applySubmittedStockImmediately(){
        val submittedItems = _shoppingCartInfoState.value.goodsInfoList
        applySubmittedStockImmediately(submittedItems)

    }

    fun applySubmittedStockImmediately(submittedItems: List<GoodsSpecInfo>){
        // An empty cart leaves all stock untouched.
        if (submittedItems.isEmpty()){
            return
        }
        // Consumed count per SKU across all submitted cart lines; cart lines with no skuId are
        // pooled under "". A non-positive total is clamped to 0 so it can never add stock back.
        // Example: lines of 2 and 3 for one SKU give 5.
        val consumedBySkuId = submittedItems
            .groupBy { it.skuEntity.skuId ?: "" }
            .mapValues { (_, items) -> items.sumOf { it.count }.coerceAtLeast(0) }
        if (consumedBySkuId.isEmpty()){
            return
        }

        // Catalogue SKUs are reduced in place, so the change is visible without a reload. Stock
        // never goes below 0, and a SKU that reaches 0 gets status 3.
        categoryListState.value.forEach { category ->
            category.goodsList.forEach { goods ->
                goods.skuList.forEach { sku ->
                    val consumed = consumedBySkuId[sku.skuId ?: ""] ?: 0
                    // Only SKUs that limitStock marks as limited are reduced; other SKUs keep
                    // their stock number.
                    if (consumed > 0 && limitStock(sku)){
                        sku.stockNum = (sku.stockNum - consumed).coerceAtLeast(0)
                        if (sku.stockNum <= 0){
                            sku.status = 3
                        }
                    }
                }
            }
        }

        // Page items hold their own SKU lists, separate from the catalogue, so the same reduction
        // is applied here too. Items that are not Goods are skipped.
        _orderHomeDataState.value.pageList.forEach { page ->
            page.goodsList.forEach { item ->
                val goods = item as? Goods ?: return@forEach
                val spec = goods.goodsSpec
                spec.goodsEntity.skuList.forEach { sku ->
                    val consumed = consumedBySkuId[sku.skuId ?: ""] ?: 0
                    if (consumed > 0 && limitStock(sku)){
                        sku.stockNum = (sku.stockNum - consumed).coerceAtLeast(0)
                        if (sku.stockNum <= 0){
                            sku.status = 3
                        }
                    }
                }
                // The spec's cached remaining stock is re-read from its SKU so that the displayed
                // remainder matches the reduced stock.
                if (limitStock(spec.skuEntity)){
                    spec.remainStockNum = spec.skuEntity.stockNum.coerceAtLeast(0)
                }
            }
        }

        // All edits above mutate objects inside the current value. Emitting a clone gives the
        // StateFlow a new value so that collectors are notified.
        _orderHomeDataState.update { it.clone() }
    }

    private fun useSpendFree(goodsSpecInfo: GoodsSpecInfo, spendFreeApply: SpendFreeSettingEntity.SpendFreeApply): GoodsSpecInfo? {
        val tagAttr: MutableMap<SkuEntityInfo, List<SpecTagInfo>> = HashMap()

        //do deep we need the special goods info
        val goodEntity = DeepCloneTools.clone<GoodsEntity>(goodsSpecInfo.goodsEntity)
        goodEntity.let {
            it.price = "0"
            // Keep only the SKU named by the spend-free rule. If no SKU matches, no free item is
            // built.
            val skuList = it.skuList.filter {k->
                k.skuId==spendFreeApply.specId
            }
            it.skuList = skuList
            val skuItem = it.skuList.firstOrNull() ?: return null
            skuItem.let { sEntity->
                //do the spec reset
                val oldTagList = getTagList(sEntity)
                // Tag lists are cloned as well, because their attribute prices are set to "0"
                // below.
                val cloneList = DeepCloneTools.clone<List<SpecTagInfo>>(oldTagList)
                cloneList.run {
                    forEach { specTagInfo: SpecTagInfo ->
                        specTagInfo.attrList.forEach {
                            it.attrEntity.price="0"
                        }
                    }
                }
                sEntity.price = "0"
                tagAttr[SkuEntityInfo(sEntity, getSkuRemainStockNum(sEntity))] = cloneList

            }

            //new build goodspecinfo
            val newGoodsInfo = GoodsSpecInfo.create(goodsSpecInfo.categoryEntity, it, skuItem, 1, getSkuRemainStockNum(skuItem), tagAttr)
            //setup the spend free setting
            newGoodsInfo.happyHour = goodsSpecInfo.happyHour
            newGoodsInfo.spendFree = spendFreeApply
            return newGoodsInfo
        }
    }

    // <editor-fold defaultstate="collapsed" desc="------------ime limit business ------------">

    fun checkMenuAuth(menuId: String?): Boolean{
        return if (menuId.isNullOrEmpty()){
            false
        }else{
            val config = ayceConfigState.value
            LogUtil.w("AyceConfigJson", "config: ${GsonUtil.jsonToString(config)}")
            config?.isMenuNeedAuth(menuId) ?: false
        }
    }

    fun checkTimeLimitEnabled() : Boolean{
        val config = ayceConfigState.value
        val duration = config?.timeDurationMinutes ?: 0
        // Time limit counts only when the config enables it and has a positive duration. A missing
        // config means disabled.
        return config?.isTimeLimit() ?: false && duration > 0
    }

    fun checkOrderLimitEnabled() : Boolean{
        val config = ayceConfigState.value
        return config?.isOrderLimitEnabled() ?: false
    }

    fun checkCartLimitEnabled() : Boolean{
        val config = ayceConfigState.value
        return config?.isCartLimit() ?: false
    }

    fun onHeartBeat(){
        // Only one ticking job runs at a time, so repeated calls do not start parallel timers.
        if (mHeartBeatJob?.isActive == true) {
            //do nothing
        } else {
            //tick the timers once per second
            mHeartBeatJob = viewModelScope.launch(Dispatchers.Default) {
                while (isActive){
                    // get order ayce duration time
                    getAyceTimeLimitMealDurationTime()
                    //get countdown remind
                    getAyceTimeLimitRemind()
                    //get submit cart countdown
                    getCartSubmitIntervalTime()
                    // The timers refresh about once a second, and the loop stops when
                    // viewModelScope is cancelled.
                    delay(1000)
                }
            }
        }
    }

    private fun checkOrderComplete(){
        try {
            val order = orderBeanState.value
            if (order == null){
                if (orderCompleteState.value != 0){
                    _orderCompleteState.value = 0
                }
                return
            }

            var isOrderComplete = false
            // With split type 1, only the last customer's status decides the result, since each
            // pass overwrites the flag. An empty customer list leaves it false.
            if (order.splitType == 1){
                order.customerList.forEach {
                    if (it.status == 1 || it.status == 10){
                        isOrderComplete = true
                    }else{
                        isOrderComplete = false
                    }
                }
            }else{
                // Status 1 or 10 counts as complete.
                if (order.status == 1 || order.status == 10){
                    isOrderComplete = true
                }
            }

            if (isOrderComplete){
                // The value is written only when it changes, which avoids redundant writes on
                // every check.
                if (orderCompleteState.value != 1){
                    _orderCompleteState.value = 1
                }
            }else{
                if (orderCompleteState.value != 0){
                    _orderCompleteState.value = 0
                }
            }
        }catch (e: Exception){
            e.printStackTrace()
        }
    }

    fun resetOrderCompleteState(){
        _orderCompleteState.value = 0
        _orderBeanState.value = null
        // Clearing the order also resets the AYCE state, so the timers fall back to empty on the
        // next tick.
        resetAyce()
    }

    private fun getAyceTimeLimitMealDurationTime(): Unit{
        try{
            if (!checkTimeLimitEnabled()){
                resetAyceTimeLimitMealDurationState()
                return
            }

            val orderInfo : OrderInfoBean? = orderBeanState.value
            if (orderInfo == null){
                resetAyceTimeLimitMealDurationState()
                return
            }

            val duration = ayceConfigState.value?.timeDurationMinutes ?: 0
            if (duration <= 0){
                resetAyceTimeLimitMealDurationState()
                return
            }

            val startTime : Long

            // Before food is first ordered (orderFoodTime is 0), the full duration is shown and
            // does not count down.
            if(orderInfo.ext.orderFoodTime > 0L){
                startTime =  orderInfo.ext.orderFoodTime
            }else{
                _ayceTimeLimitMealDurationState.value = TimeUtils.formatTimeBySecondToMMSS(duration)
                return
            }

            // over minute,clock count duration
            val consumed = (System.currentTimeMillis().minus(startTime)).div(1000)
            val remain = duration - consumed
            if (remain > 0){
                _ayceTimeLimitMealDurationState.value = TimeUtils.formatTimeBySecondToMMSS(remain)
            }else{
                // Once the time has run out, "00:00" is shown rather than a negative value.
                _ayceTimeLimitMealDurationState.value = "00:00"
            }
        }catch (e: CancellationException){
        }catch (e: Exception){
            e.printStackTrace()
        }
    }

    private fun resetAyceTimeLimitMealDurationState(){
        // Writing only when the value is non-empty avoids re-emitting "" every second while the
        // time limit is off.
        if (ayceTimeLimitMealDurationState.value.isNotEmpty()){
            _ayceTimeLimitMealDurationState.value = ""
        }
    }

    // </editor-fold>

    /**
     * keeps the pager on a page that the menu list has
     *
     */
    fun checkMenuSelect(pagerState: PagerState, menuList: List<TopMenuEntity>) {
        viewModelScope.launch{
            // If the menu list shrinks below the current page, the pager is clamped to the last
            // page. An empty list leaves the pager where it is.
            if (menuList.isNotEmpty() && pagerState.currentPage >= menuList.size){
                pagerState.scrollToPage(menuList.size - 1)
            }
        }
    }
}
