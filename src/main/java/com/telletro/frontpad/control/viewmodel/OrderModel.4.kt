package com.telletro.frontpad.control.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.evrivex.clientlib.entity.CategoryEntity
import com.evrivex.clientlib.entity.GoodsEntity
import com.telletro.frontpad.R
import com.telletro.frontpad.control.event.postToastEvent
import com.telletro.frontpad.control.viewmodel.factory.SingletonFactory
import com.telletro.frontpad.data.entity.CheckCartTotalLimitParams
import com.telletro.frontpad.data.entity.CheckOrderTotalLimit
import com.telletro.frontpad.data.entity.GoodsSpecInfo
import com.telletro.frontpad.data.entity.OrderHomeDataWrapper
import com.telletro.frontpad.data.entity.ShoppingCartInfo
import com.telletro.frontpad.util.cents2dollar
import com.telletro.frontpad.util.log.LogUtil
import java.math.BigDecimal
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

class OrderModel(application: Application) : AndroidViewModel(application) {

    private val categoryListState: StateFlow<List<CategoryEntity>> = MutableStateFlow(emptyList())

    // 页面刷新入口
    private val _orderHomeDataState = MutableStateFlow(OrderHomeDataWrapper())

    private val _shoppingCartInfoState = MutableStateFlow(ShoppingCartInfo())

    private val _showCartDetail = MutableStateFlow(false)



    /**
     * 清除购物车
     */
    @Synchronized
    fun clearShoppingCart() {
        // The cart is reset before the home data so both agree once the detail view closes.
        loopUpdateValue(_shoppingCartInfoState) {
            ShoppingCartInfo()
        }

        loopUpdateValue(_orderHomeDataState){ oldValue->
            oldValue.reset()
        }

        _showCartDetail.value = false
    }

    /**
     * 按照GoodsId查找对应GoodsEntity数据
     */
    fun findGoodsEntity(goodsId: String): GoodsEntity? {
        val categoryList = categoryListState.value
        // Returns the first match in category order; an empty list gives null.
        categoryList.forEach { category ->
            category.goodsList.forEach { goodsEntity ->
                if (goodsEntity.goodsId == goodsId) {
                    return goodsEntity
                }
            }
        }
        return null
    }

    /**
     * 清除无效的购物车数据
     */
    fun filterShoppingCart() {

        viewModelScope.launch(Dispatchers.Default) {

            loopUpdateValue(_shoppingCartInfoState) { oldShoppingCartInfo ->
                val removeGoodsInfo = mutableListOf<GoodsSpecInfo>()
                // An item is dropped when its goods id is no longer found in the current home
                // data.
                oldShoppingCartInfo.goodsInfoList.forEach { goodsInfo ->
                    if (_orderHomeDataState.value.findGoods(goodsInfo.goodsEntity.goodsId) == null) {
                        removeGoodsInfo.add(goodsInfo)
                    }
                }
                oldShoppingCartInfo.remove(removeGoodsInfo)
            }
        }

    }

    /**
     * 清除不合法的Spend & Get商品
     */
    fun filterShoppingCartWithSpendGet(isRemoveToast: Boolean = false) {
        if (_shoppingCartInfoState.value.isUseSpendFree) {
            viewModelScope.launch(Dispatchers.Default) {
                val oldShoppingCartInfo = _shoppingCartInfoState.value
                val deductionAmount: BigDecimal =
                    SingletonFactory.confirmModel.orderConfirmInfo.value.subtotalAfterDiscount
                val removeGoodsInfo = mutableListOf<GoodsSpecInfo>()
                oldShoppingCartInfo.goodsInfoList.forEach { goodsInfo ->
                    val minimumSpendAmount =
                        BigDecimal(goodsInfo.spendFree?.minimumSpendAmount?.cents2dollar() ?: "0")
                    // Items without a spend-free rule are never removed here.
                    if (goodsInfo.spendFree != null && deductionAmount < minimumSpendAmount) {
                        removeGoodsInfo.add(goodsInfo)
                    }
                }
                // The toast and cart update happen only when at least one item fails its minimum.
                if (removeGoodsInfo.isNotEmpty()) {
                    if (isRemoveToast) {
                        postToastEvent(R.string.spend_toast_item_remove)
                    }
                    // The copy is taken before removal, so updateGoodsSpec runs for every entry
                    // that was in the cart, removed ones included.
                    loopUpdateValue(_shoppingCartInfoState) { oldShoppingCartInfo ->
                        val removeTempGoodsInfo = ArrayList<GoodsSpecInfo>()
                        removeTempGoodsInfo.addAll(oldShoppingCartInfo.goodsInfoList)

                        launch {
                            removeTempGoodsInfo.forEach { goodsInfo ->
                                updateGoodsSpec(goodsInfo)
                            }
                        }

                        oldShoppingCartInfo.remove(removeGoodsInfo)
                    }
                }
            }
        }
    }

    /**
     * 刷新购物车
     */
    fun refreshShoppingCart() {
        // Login state is read on the calling thread before the coroutine starts.
        val isLogin = SingletonFactory.confirmModel.isLogin()
        viewModelScope.launch(Dispatchers.Default) {
            // The result depends only on the happy-hour callback; resume must be reached exactly
            // once, or the coroutine hangs or throws.
            val isUpdate = suspendCoroutine<Boolean> { continuation ->
                getSpendFreeAvailableList()
                getHappyHourAvailableList { throwable, _ ->
                    continuation.resume(throwable == null)
                }
            }

            // Happy-hour pricing is reapplied only when the lookup finished without an error.
            if (isUpdate) {
                loopUpdateValue(_shoppingCartInfoState){ oldValue ->
                    ShoppingCartInfo(oldValue.goodsInfoList.map {
                        useHappyHour(it)
                        it
                    })
                }
            }

            // Items whose spend-free crowd is 2 are dropped for users who are not logged in.
            if (!isLogin) {
                // 如果用户未登录，那么清除赠送的商品信息
                loopUpdateValue(_shoppingCartInfoState) { oldValue ->
                    ShoppingCartInfo(oldValue.goodsInfoList.filter { goodsInfo ->
                        goodsInfo.spendFree?.crowd != 2
                    })
                }
            }
        }
    }

    /**
     * 改变购物车信息
     * 如果count不为-1则用count的值
     */
    fun changeShoppingCart(
        specInfo: GoodsSpecInfo,
        isAdd: Boolean,
        isSingle: Boolean = true,
        count: Int = -1,
        reserveSpendGet: Boolean = true,
        callback: (() -> Unit)? = null
    ) {
        viewModelScope.launch(Dispatchers.Default) {

            if (isFinishedAddCart()) {
                return@launch
            }

            val shoppingCartInfo = _shoppingCartInfoState.value
            val tempUseHappyHourList =
                shoppingCartInfo.goodsInfoList.filter { goodsInfo -> goodsInfo.feature == specInfo.feature }
            // Matching by feature comes first; only a removal with no feature match falls back to
            // goods id, sku id and spend-free flag.
            var goodsSpecFlag = if (tempUseHappyHourList.isEmpty() && !isAdd) {
                shoppingCartInfo.goodsInfoList.filter { goodsInfo -> goodsInfo.goodsEntity.goodsId == specInfo.goodsEntity.goodsId && goodsInfo.skuEntity.skuId == specInfo.skuEntity.skuId && goodsInfo.isSpendFree == specInfo.isSpendFree }
            } else {
                tempUseHappyHourList
            }

            // Removing something that is not in the cart does nothing and skips the callback.
            if (!isAdd && goodsSpecFlag.isEmpty()) {
                return@launch
            }

            // With several matches, removing a spend-free item picks the first spend-free entry,
            // otherwise the first ordinary one; first throws if no entry fits.
            val goodsSpecDefault = if (goodsSpecFlag.size > 1) {
                goodsSpecFlag.first {
                    goodsInfo ->  if (!isAdd && specInfo.isSpendFree) goodsInfo.isSpendFree else !goodsInfo.isSpendFree
                }
            }else if(goodsSpecFlag.isNotEmpty()){
                val goods = goodsSpecFlag.first()
                // Adding when the only match is a spend-free entry starts from a fresh clone of
                // the requested spec instead of increasing the free one.
                if (isAdd && goods.isSpendFree) {
                    specInfo.clone(0)
                } else {
                    goods
                }
            }else{
                specInfo
            }

            //对于多次操作时，count不为小于0时，表明是购物车指定数量
            val clone = goodsSpecDefault.clone()
            // -1 means "step by one"; any other value, including 0, sets the count outright.
            if (count != -1) {
                clone.count = count
            } else {
                clone.updateCount(isAdd)
            }

            //校验购物车及订单总量限制
            LogUtil.d("checkCartTotalLimit","changeShoppingCart")
            // The limits are checked against a clone so that a rejected add leaves the cart entry
            // itself untouched; the real entry is only changed after both checks pass.
            if (isAdd && checkCartTotalLimit(CheckCartTotalLimitParams(clone, 1))) {
                return@launch
            }

            if (isAdd && checkOrderTotalLimit(
                    CheckOrderTotalLimit(listOf(clone), 1)
                )
            ) {
                return@launch
            }

            // Same count rule as for the clone, now applied to the entry that goes into the cart.
            if (count != -1) {
                goodsSpecDefault.count = count
            } else {
                goodsSpecDefault.updateCount(isAdd)
            }

            val newShoppingCartInfo = shoppingCartInfo.update(goodsSpecDefault, isSingle)

            // An empty cart closes the cart detail view.
            if (newShoppingCartInfo.count == 0) {
                _showCartDetail.value = false
            }

            loopUpdateValue(_shoppingCartInfoState) {
                newShoppingCartInfo
            }

            // 刷新购物车主页面
            updateGoodsSpec(goodsSpecDefault)

            // The callback runs on the Default dispatcher and only when the cart was actually
            // updated.
            callback?.invoke()
        }
    }

}
