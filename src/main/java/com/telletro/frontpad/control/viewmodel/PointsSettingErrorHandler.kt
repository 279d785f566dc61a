/*
 * Receives a throwable on a points-setting collector and emits no value in response.
 */
package com.telletro.frontpad.control.viewmodel

import com.telletro.frontpad.data.entity.PointsSettingVO

import kotlinx.coroutines.flow.FlowCollector

private suspend fun FlowCollector<PointsSettingVO?>.pointsSettingErrorHandler(e: Throwable) {
    // Errors are ignored
}
