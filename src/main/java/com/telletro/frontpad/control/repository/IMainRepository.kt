package com.telletro.frontpad.control.repository

import com.evrivex.clientlib.entity.CategoryEntity
import com.evrivex.clientlib.entity.DeviceEntity
import com.evrivex.clientlib.entity.DinnerAreaEntity
import com.evrivex.clientlib.entity.LanguageDetailVO
import com.evrivex.clientlib.entity.MerchantAyceConfigEntity
import com.evrivex.clientlib.entity.MerchantLanguageSettingEntity
import com.evrivex.clientlib.entity.PaymentSettingsBean
import com.evrivex.clientlib.entity.TagEntity
import com.evrivex.clientlib.entity.TopMenuEntity
import com.telletro.frontpad.data.constants.UseScene
import com.telletro.frontpad.data.entity.CouponVo
import com.telletro.frontpad.transfer.http.BaseResponse
import com.telletro.frontpad.transfer.http.request.ReqUploadDevicesAppVersionInfo
import com.telletro.frontpad.transfer.http.response.UpgradeDetailBean

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow

/**
 * The StateFlow properties always hold a current value, so collectors receive the latest data at
 * once; the Flow methods and allPrintDevice produce values only when collected.
 */
interface IMainRepository {
    val categoryData: StateFlow<List<CategoryEntity>>

    val tagData: StateFlow<List<TagEntity>>

    val topMenuData: StateFlow<List<TopMenuEntity>>

    val areaData: StateFlow<List<DinnerAreaEntity>>

    /**
     * Suspends until the dinner area list is fetched again and returns that list, unlike
     * areaData, which only exposes the cached flow.
     */
    suspend fun refreshDinnerAreaData(): List<DinnerAreaEntity>


    val languageSetting: StateFlow<List<MerchantLanguageSettingEntity>>

    val languageMaps: StateFlow<LanguageDetailVO>

    /**
     * Nullable because the payment or AYCE configuration may not be loaded yet.
     */
    val payConfig: StateFlow<PaymentSettingsBean?>

    val ayceConfig: StateFlow<MerchantAyceConfigEntity?>

    val allPrintDevice: Flow<List<DeviceEntity>>

    fun getCouponList(merchantId: String, userId: String): Flow<BaseResponse<List<CouponVo>>>

    fun getUpgradeDetail(): Flow<BaseResponse<UpgradeDetailBean?>>

    fun uploadDeviceAppVersion(reqInfo: ReqUploadDevicesAppVersionInfo): Flow<BaseResponse<Any?>>

    fun initData()

    fun updateByScene(scene: UseScene)

    fun updateByLanguage()

    /**
     * A null config is the default, so calling this without an argument is allowed.
     */
    fun updatePayConfig(config: PaymentSettingsBean? = null)

    fun updateAyceConfig(ayceConfig: MerchantAyceConfigEntity)
}
