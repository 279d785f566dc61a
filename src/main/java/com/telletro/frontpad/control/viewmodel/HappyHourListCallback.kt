/*
 * Happy hour list callback. On success it stores the raw list in the model's _happyHoursListState;
 * in every case it then forwards the error and result to the wrapped callback, if there is one.
 */
package com.telletro.frontpad.control.viewmodel

import com.evrivex.clientlib.entity.HappyHourSettingEntity

internal class HappyHourListCallback(
    private val model: OrderModel,
    private val callback: ((Throwable?, List<HappyHourSettingEntity>?) -> Unit)?
) : Function2<Throwable?, List<HappyHourSettingEntity>?, Unit> {

    override fun invoke(e: Throwable?, result: List<HappyHourSettingEntity>?) {
        if (e == null) {
            //_happyHoursListState中存储的是快乐时光原始的列表
            model._happyHoursListState.value = result
        }
        callback?.invoke(e, result)
    }
}
