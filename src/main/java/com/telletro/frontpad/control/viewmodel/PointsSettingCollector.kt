/*
 * Adapts raw points-setting responses into plain setting values for the collector it wraps.
 */
package com.telletro.frontpad.control.viewmodel

import com.telletro.frontpad.data.entity.PointsSettingVO
import com.telletro.frontpad.transfer.http.BaseResponse

import kotlinx.coroutines.flow.FlowCollector

public class PointsSettingCollector(
    private val collector: FlowCollector<PointsSettingVO?>
) : FlowCollector<BaseResponse<PointsSettingVO>> {
    override suspend fun emit(response: BaseResponse<PointsSettingVO>) {
        // A failed response emits null rather than throwing, so there is exactly one emission per
        // response.
        collector.emit(if (response.isSuccess) response.data else null)
    }
}
