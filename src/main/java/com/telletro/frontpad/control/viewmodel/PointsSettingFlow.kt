/*
 * Flow that exposes points settings as nullable values by passing each source response through
 * PointsSettingCollector.
 */
package com.telletro.frontpad.control.viewmodel

import com.telletro.frontpad.data.entity.PointsSettingVO
import com.telletro.frontpad.transfer.http.BaseResponse

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

public class PointsSettingFlow(
    private val source: Flow<BaseResponse<PointsSettingVO>>
) : Flow<PointsSettingVO?> {
    override suspend fun collect(collector: FlowCollector<PointsSettingVO?>) {
        // Each collect call collects the source again.
        source.collect(PointsSettingCollector(collector))
    }
}
