/*
 * Builds fixed or generated sample objects without any server: a shop, a page of five coupons, a
 * member parsed from an inline JSON literal, and eleven devices that each carry printers.
 */
package com.telletro.frontpad.control.repository

import com.evrivex.clientlib.entity.DeviceEntity
import com.evrivex.clientlib.entity.PrinterEntity
import com.evrivex.clientlib.util.GsonUtil
import com.google.gson.reflect.TypeToken
import com.telletro.frontpad.data.entity.CouponVo
import com.telletro.frontpad.data.entity.MemberInfoVo
import com.telletro.frontpad.data.entity.MerchantInfoBean
import com.telletro.frontpad.transfer.http.response.PageDataVo
import com.telletro.frontpad.util.DeviceUtils
import java.util.UUID

object MocDataFactory {
    /**
     * 模拟商户数据
     */
    @JvmStatic
    fun mocShopInfo():MerchantInfoBean{
        // The first field is this device's serial from DeviceUtils, so the shop differs from
        // device to device.
        return MerchantInfoBean(DeviceUtils.getSN(),"0","模拟店铺")
    }

    fun getCouponList():PageDataVo<CouponVo>{
        val couponList = mutableListOf<CouponVo>()
        0.until(5).forEach {
            // bestIndex alternates 0, 1, 0, 1, 0 for indices 0 to 4. Each of the fields it fills
            // flips with it, and the codes run from AABBCC0 to AABBCC4.
            val bestIndex = it%2
            couponList.add(CouponVo("AABBCC$it",it,bestIndex,0,0,"0.10",bestIndex,0,0,0,bestIndex,0,0,0,0,0,0,bestIndex))
        }
        return PageDataVo(couponList)
    }

    fun getMemberInfo():MemberInfoVo{
        val str = "{\"id\":9907,\"username\":\"demo_user\",\"mobile\":\"5550000000\",\"merchantId\":606,\"sex\":null,\"smsOpen\":1,\"sysId\":null,\"lastAct\":1728711571000,\"firstAct\":1728541170000,\"birthday\":null,\"visitNum\":8,\"userTagVOList\":null,\"headImg\":null,\"email\":\"\",\"lastDingStyle\":3,\"lastTakeAddressId\":null,\"totalPoints\":1840.0,\"type\":null,\"memberCardNum\":\"\",\"firstName\":\"\",\"lastName\":\"\"}"
        // The TypeToken for a nullable MemberInfoVo gives Gson the target type for the parse.
        return GsonUtil.fromJson(str,object :TypeToken<MemberInfoVo?>(){}.type)
    }

    fun getTestPosDeviceList():List<DeviceEntity>{
        val result = mutableListOf<DeviceEntity>()
        // Indices 0 to 10 give eleven devices.
        0.until(11).forEach { deviceIndex ->
            val entity = DeviceEntity()
            entity.id = "device-$deviceIndex"
            entity.realDeviceName = "Summi D3 "
            // The serial is the last ten characters of a random UUID, so it changes on every call.
            entity.serialNumber = UUID.randomUUID().toString().takeLast(10)
            val printerList = mutableListOf<PrinterEntity>()
            (0..deviceIndex).forEach {
                val printerInfo = PrinterEntity()
                printerInfo.name = "打印机$deviceIndex-$it 哈u四还打算大叔大婶大萨达手打手打送大萨达"
                // Only device 1's printers get an empty IP; every other device gets the same fixed
                // address.
                printerInfo.printerIp = if(deviceIndex==1)"" else "192.168.0.67"
                printerInfo.printerType = deviceIndex
                printerList.add(printerInfo)
            }
            entity.printerEntityList = printerList
            result.add(entity)
        }
        return result
    }

}
