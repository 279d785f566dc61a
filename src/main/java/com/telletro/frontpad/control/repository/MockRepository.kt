/*
 * MockRepository serves generated in-memory data through the IMainRepository contract. Nothing is
 * cached: each property getter builds new entity lists and wraps them in a new MutableStateFlow on
 * every read. So call order does not matter, and a value emitted to one reader is never updated
 * for another. categoryData reads topMenuData to nest categories under menus, and
 * refreshDinnerAreaData returns areaData. Most update methods do nothing, but getUpgradeDetail and
 * uploadDeviceAppVersion go to the real API service via HttpHelper.
 */
package com.telletro.frontpad.control.repository

import com.evrivex.clientlib.entity.AttrEntity
import com.evrivex.clientlib.entity.CategoryEntity
import com.evrivex.clientlib.entity.DeviceEntity
import com.evrivex.clientlib.entity.DinnerAreaEntity
import com.evrivex.clientlib.entity.DinnerTableEntity
import com.evrivex.clientlib.entity.GoodsEntity
import com.evrivex.clientlib.entity.LanguageDetailVO
import com.evrivex.clientlib.entity.MerchantAyceConfigEntity
import com.evrivex.clientlib.entity.MerchantLanguageSettingEntity
import com.evrivex.clientlib.entity.PaymentSettingsBean
import com.evrivex.clientlib.entity.PaymentTaxVO
import com.evrivex.clientlib.entity.PaymentTipBean
import com.evrivex.clientlib.entity.SkuEntity
import com.evrivex.clientlib.entity.TagEntity
import com.evrivex.clientlib.entity.TopMenuEntity
import com.telletro.frontpad.control.api.HttpHelper
import com.telletro.frontpad.data.constants.UseScene
import com.telletro.frontpad.data.entity.CouponVo
import com.telletro.frontpad.transfer.http.BaseResponse
import com.telletro.frontpad.transfer.http.request.ReqUpgradeDetail
import com.telletro.frontpad.transfer.http.request.ReqUploadDevicesAppVersionInfo
import com.telletro.frontpad.transfer.http.response.UpgradeDetailBean
import com.telletro.frontpad.util.log.LocalLog
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlin.math.min

object MockRepository : IMainRepository {

    //自定义商品个数/每个分类
    private const val goodsSize = 5

    //自定义分类个数/每个父菜单
    private const val categorySize = 5

    //自定义菜单个数
    private const val menuSize = 3
    /**
     * Number of tags built by tagData; tagData caps each tag's maxNum at a literal 5, not at this
     * value.
     */
    private const val tagSize = 5
    /**
     * Upper bound on specs per goods; categoryData shadows it with a local of the same name.
     */
    private const val skuSize = 5

    /**
     * The same list instance is assigned to every generated goods, so changing one goods' labels
     * changes them for all.
     */
    private val testLabelList = arrayListOf("Spicy", "Vegan")

    /**
     * Left empty because every getter regenerates its data on each read.
     */
    override fun initData() {
    }

    override fun updateByScene(scene: UseScene) {

    }

    override fun updateByLanguage() {
    }

    /**
     * A new flow is created per access, so a collector of an earlier read never sees a later
     * value.
     */
    override val languageSetting: StateFlow<List<MerchantLanguageSettingEntity>>
        get() = MutableStateFlow(emptyList())

    override val languageMaps: StateFlow<LanguageDetailVO>
        get() = MutableStateFlow(LanguageDetailVO())

    override val topMenuData: StateFlow<List<TopMenuEntity>>
        get() {
            val mMenuList = ArrayList<TopMenuEntity>()
            // Builds three menus, and categoryData nests five categories under each of them.
            for (k in 0 until menuSize) {
                val menuEntity = TopMenuEntity(
                    "menu-$k",
                    "menu-$k",
                    shopId = "shop-1",
                    cnName = "菜单-$k"
                )
                mMenuList.add(menuEntity)
            }
            return MutableStateFlow(mMenuList)
        }
    override val categoryData: StateFlow<List<CategoryEntity>>
        get() {
            val topCategoryList = ArrayList<CategoryEntity>()
            // This read regenerates the menus. 3 menus × 5 categories gives 15 categories with 5
            // goods each, 75 goods in all.
            for (menu in topMenuData.value) {
                val menuIndex = menu.categoryId
                for (i in 0 until categorySize) {
                    val categoryModel = CategoryEntity("category-$menuIndex-$i")
                    // Category 1 gets a long name and category 2 a fixed one, and the rest use
                    // "type-i".
                    categoryModel.name = if (i ==1) "hello world how are you-$i" else if(i==2) "Combination platters" else "type-$i"
                    categoryModel.cnName = if (i ==1) "啊结算单辣椒水恐龙当家-$i" else "菜品-$i"
                    categoryModel.categoryId = "category-$menuIndex-$i"
                    // Links the category to its menu through the menu's categoryId.
                    categoryModel.pid = menuIndex
                    val goodsList = ArrayList<GoodsEntity>()
                    for (j in 0 until goodsSize) {
                        val goodsModel = GoodsEntity()
                        goodsModel.name = "Name-$menuIndex-$i-$j"
                        goodsModel.enName = "餐品-$menuIndex-$i-$j"
                        // Goods 0 and 1 in each category have their name overwritten with a long
                        // mixed-script one.
                        if (j <= 1) {
                            goodsModel.name ="Nameasdas沙哈稍等哈大健康哈酒看啥登记卡手机卡等哈-$menuIndex-$i-$j"
                        }
                        goodsModel.image = "https://static.example/common-files/1727589797337_0.44.jpeg"
                        goodsModel.labels = testLabelList
                        goodsModel.goodsId = "goods-" + categoryModel.categoryId + "-$j"
                        goodsModel.goodsDescCn = "新鲜的灵魂椒鸡肉，新鲜的灵魂椒鸡肉，新鲜的灵魂椒鸡肉，新鲜的灵魂椒鸡肉"
                        goodsModel.goodsDesc = "Fresh chicken with soul peppers, fresh chicken with soul peppers, fresh chicken with soul peppers, fresh chicken with soul peppers"
                        val skuList = ArrayList<SkuEntity>()
                        // Goods j gets min(j+1, 5) specs. For example, j=1 gives 2 and j=4 gives
                        // 5, while j=0 takes the single-spec branch below.
                        val skuSize = min(j + 1, skuSize)
                        if (j > 0) {
                            for (k in 0 until skuSize) {
                                val sku = SkuEntity("规格-$k", goodsModel.goodsId)
                                sku.status = 3
                                // Stock is k*3, so the first spec of each multi-spec goods (k=0)
                                // has stock 0.
                                sku.stockNum = k * 3
                                LocalLog.d(
                                    "AAAA",
                                    "repeat:index=${k} ${goodsModel.name}  stockNum=${sku.stockNum}",
                                )
                                // Built from i, j and k only, so the same skuId appears under
                                // every menu.
                                sku.skuId = "sku-$i-$j-$k"
                                // Formats with the default locale. For example, k=0 gives "19.40"
                                // and k=2 gives "58.20".
                                sku.price = String.format("%.2f", 19.4 * (k + 1))
                                sku.tagEntityList = ArrayList()
                                // Spec k references tags tag-0 through tag-k, capped at five.
                                // These ids match the tagIds produced by tagData.
                                val repeat = min(5, k + 1)
                                for (l in 0 until repeat) {
                                    sku.tagEntityList.add("tag-$l");
                                }
                                skuList.add(sku)
                            }
                            goodsModel.skuList = skuList
                        } else {
                            // The first goods of each category gets one fixed spec: price "10.00",
                            // stock 4, id ending in "#".
                            val defaultSku = SkuEntity("单规格", goodsModel.goodsId)
                            defaultSku.status = 3
                            defaultSku.stockNum = 4
                            defaultSku.skuId = "sku-$i-$j-#"
                            defaultSku.price = "10.00"
                            defaultSku.tagEntityList = ArrayList()
                            goodsModel.skuList = arrayListOf(defaultSku)
                        }
                        goodsList.add(goodsModel)
                    }
                    categoryModel.goodsList = goodsList
                    topCategoryList.add(categoryModel)
                }
            }
            return MutableStateFlow(topCategoryList)
        }

    override val tagData: StateFlow<List<TagEntity>>
        get() {
            val tags = ArrayList<TagEntity>()
            for (i in 0 until tagSize) {
                val tag = TagEntity("tag-" + i)
                tag.cnName = "选项-$i"
                tag.tagId = "tag-$i"
                tag.minNum = 1
                // maxOf lifts i=0 to 1, so the tags get maxNum 1, 1, 2, 3, 4 for i = 0..4.
                tag.maxNum = min(maxOf(1, i),5)
                // Even-indexed tags (0, 2, 4) get 0 and odd ones get 1, which selects the branch
                // below.
                tag.multipleEnable= i % 2
                tag.attrList = ArrayList()
                if (tag.multipleEnable == 0) {
                    // When multipleEnable is 0, a tag gets maxNum attributes priced "0", "1", and
                    // so on. For example, tag-2 gets tag-2-attr0 and tag-2-attr1.
                    for (j in 0 until tag.maxNum) {
                        tag.attrList.add(AttrEntity(tag.tagId, "常温-$j").apply {
                            attrId = tagId + "-attr" + j
                            price = j.toString()
                        })
                    }
                } else {
                    // When multipleEnable is 1, a tag gets twelve attributes priced "2.0", with
                    // stock 2*j, so attribute 0 has stock 0.
                    for (j in 0 until 12) {
                        tag.attrList.add(AttrEntity(tag.tagId, "Attribute-$j").apply {
                            stockNum = 2L * j
                            status = 3
                            cnName = "加料-$j"
                            attrId = tagId + "-attr" + j
                            price = "2.0"
                        })
                    }
                }
                tags.add(tag)
            }
            return MutableStateFlow(tags)
        }

    override val areaData: StateFlow<List<DinnerAreaEntity>>
        get() {
            val areas = ArrayList<DinnerAreaEntity>()
            // Both ranges are inclusive, giving 11 areas of 21 tables each.
            for (i in 0..10) {
                val tables = ArrayList<DinnerTableEntity>()
                for (j in 0..20) {
                    tables.add(DinnerTableEntity().apply {
                        tableId = "table-$i-$j"
                        // Table names repeat their ids, such as "table-3-7".
                        name = tableId
                    })
                }
                areas.add(DinnerAreaEntity().apply {
                    areaId = "are-$i"
                    name = "are-$i"
                    tableEntityList = tables;
                })
            }
            return MutableStateFlow(areas)
        }

    /**
     * Returns the locally generated areas, with no network call.
     */
    override suspend fun refreshDinnerAreaData(): List<DinnerAreaEntity> {
        return areaData.value
    }

    /**
     * Unlike the generated data, this goes to the live API service.
     */
    override fun getUpgradeDetail(): Flow<BaseResponse<UpgradeDetailBean>> {
        return HttpHelper.getApiService().getUpgradeDetail(ReqUpgradeDetail())
    }

    override fun uploadDeviceAppVersion(reqInfo: ReqUploadDevicesAppVersionInfo): Flow<BaseResponse<Any>> =
        HttpHelper.getApiService().uploadDeviceAppVersion(reqInfo)

    override fun updatePayConfig(config: PaymentSettingsBean?) {

    }

    override val payConfig: StateFlow<PaymentSettingsBean>
        get() {
            // Returns fixed payment settings with an empty tax object.
            val bean = PaymentSettingsBean().apply {
                merchantId = "10288"
                posTransactionFee = "0.0111"
                posTransactionFeeEnable = 1
                taxVO = PaymentTaxVO()
                // The tip options for each order type are passed as JSON strings whose keys all
                // map to true.
                tipVO = PaymentTipBean(
                    dineInOption = "{\"50_0_2\":true,\"13_0\":true,\"20_0\":true,\"100_0_2\":true,\"noTip_3\":true,\"diyTip_4\":true}",
                    pickupOption = "{\"5_0_2\":true,\"13_0\":true,\"24_1\":true,\"28_2\":true,\"noTip_3\":true,\"diyTip_4\":true}",
                    deliveryOption = "{\"5_0_2\":true,\"13_0\":true,\"24_1\":true,\"28_2\":true,\"noTip_3\":true,\"diyTip_4\":true}",
                )
            }
            return MutableStateFlow(bean)
        }
    override val ayceConfig: StateFlow<MerchantAyceConfigEntity?>
        get() = MutableStateFlow(null)

    /**
     * The merchantId and userId arguments are ignored. A StateFlow never completes, so callers
     * should read it with first() or similar rather than wait for collection to end.
     */
    override fun getCouponList(merchantId: String, userId: String): Flow<BaseResponse<List<CouponVo>>> {
        val list = ArrayList<CouponVo>()
        for (i in 0 until 5) {
            // Builds five coupons whose second argument is the index and whose third argument and
            // status alternate 0, 1, 0, 1, 0.
            list.add(CouponVo("23456", i, i % 2, status = i % 2))
        }
        return MutableStateFlow(BaseResponse.newSuccess(list))
    }

    override val allPrintDevice: Flow<List<DeviceEntity>>
        get() = MutableStateFlow(MocDataFactory.getTestPosDeviceList())

    override fun updateAyceConfig(ayceConfig: MerchantAyceConfigEntity) {}
}
