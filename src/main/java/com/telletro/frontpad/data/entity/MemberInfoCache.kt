/*
 * Holds member data gathered for registration and login and turns it into requests: two register
 * variants, a login request, and customer info for an order. Each register build formats the
 * birthday through getBirthday, and the display name falls back to username when firstName is
 * empty.
 */
package com.telletro.frontpad.data.entity

import android.text.TextUtils

import com.telletro.frontpad.data.cache.AppDataCenter
import com.telletro.frontpad.transfer.http.request.ReqLogin
import com.telletro.frontpad.transfer.http.request.ReqRegisterMember

import java.text.SimpleDateFormat
import java.util.Date

/***
 * 注册登陆会员登陆数据
 */
data class MemberInfoCache(
    val id: String = "",
    val merchantId: String = AppDataCenter.merchantId,
    val mobile: String = "",
    /**
     * 生日信息
     */
    val birthdayInfo: BirthdayInfo = BirthdayInfo(),

    /*
    * 名
    * */
    val firstName: String = "",
    /*
    * 姓
    * */
    val lastName: String = "",
    /*
   * 会员名
   * */
    val username: String = "",

    /*
    * 会员性别
    * */
    val gender: Gender = Gender.Secrecy,

    /*
    * 登陆校验码
    * */
    val ver: String = "",
    /*
     *  会员卡号
     * */
    val memberCardNum: String? = null,
    /*
    * true 同意协议 false 不同意协议
    * */
    val isAgreeAgreement: Boolean = true,
) {

    /**
     * Unlike buildRegisterReq, this ignores the entered firstName and gender; sex is fixed to
     * Secrecy.
     */
    fun buildRegisterIntegrationReq() = ReqRegisterMember(
        merchantId = merchantId,
        mobile = mobile,
        birthday = getBirthday(),
        firstName = mobile.takeLast(4),/*默认取手机后四位*/
        lastName = lastName.trim(),
        sex = Gender.Secrecy.sex,
    )

    fun buildRegisterReq() = ReqRegisterMember(
        merchantId = merchantId,
        mobile = mobile,
        birthday = getBirthday(),
        firstName = firstName.trim(),
        lastName = lastName.trim(),
        sex = gender.sex,
    )

    fun buildLoginReq() = ReqLogin(
        merchantId = merchantId,
        mobile = mobile,
        ver = ver
    )

    private fun getBirthday(): String {
        // A zero timestamp means no birthday was chosen, so the request gets an empty string
        // rather than an epoch date.
        return if (birthdayInfo.getTimeMillis() == 0L) ""
        else SimpleDateFormat(
            "yyyy-MM-dd HH:mm:ss",
            AppDataCenter.local
        ).format(Date(birthdayInfo.getTimeMillis()))
    }

    fun getNameInfo(): UsernameVo {
        return UsernameVo(firstName = firstName, lastName = lastName)
    }

    fun getMemberName(): String {
        // With firstName Ann and lastName Lee this gives "Ann Lee"; an empty lastName leaves a
        // trailing space.
        return if (TextUtils.isEmpty(firstName)) username else "$firstName $lastName"
    }

    val orderCustomerInfo: OrderCustomerInfo get() {
        return OrderCustomerInfo(
            id = id,
            mobile = mobile,
            name = getMemberName(),
            cardNumber = memberCardNum
        )
    }
}
