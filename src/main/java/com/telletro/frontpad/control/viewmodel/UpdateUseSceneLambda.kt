/*
 * Works as a state-update function: it takes a SettingStateVo and returns a copy in which
 * dineMethod and useScene are replaced.
 */
package com.telletro.frontpad.control.viewmodel

import com.telletro.frontpad.data.constants.DineMethod
import com.telletro.frontpad.data.constants.UseScene
import com.telletro.frontpad.data.entity.SettingStateVo

internal class UpdateUseSceneLambda(private val dineMethod: DineMethod, private val scene: UseScene) :
    (SettingStateVo) -> SettingStateVo {
    /**
     * Because it uses copy, every other field carries over and the state object passed in is left
     * unchanged.
     */
    override fun invoke(it: SettingStateVo): SettingStateVo {
        return it.copy(
            dineMethod = dineMethod,
            useScene = scene
        )
    }

}
