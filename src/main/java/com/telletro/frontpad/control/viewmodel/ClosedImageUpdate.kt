/*
 * Sets a new image path for the closed state after deleting the file of the previous image.
 */
package com.telletro.frontpad.control.viewmodel

import android.text.TextUtils
import com.telletro.frontpad.data.entity.SettingStateVo
import com.telletro.frontpad.util.FileTools

private class ClosedImageUpdate(private val path: String) :
    (SettingStateVo) -> SettingStateVo {
    override fun invoke(it: SettingStateVo): SettingStateVo {
        // Deletion is skipped when there is no old path, including null, since TextUtils.isEmpty
        // treats null as empty.
        if (!TextUtils.isEmpty(it.closedImage)) {
            FileTools.deleteFile(it.closedImage)
        }
        return it.copy(closedImage = path)
    }
}
