package com.telletro.frontpad.ui.page.setting.component

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import com.telletro.frontpad.R
import com.telletro.frontpad.control.event.EventToast
import com.telletro.frontpad.control.event.postEvent
import com.telletro.frontpad.control.viewmodel.SettingsModel
import com.telletro.frontpad.data.constants.BannerMode
import com.telletro.frontpad.data.entity.BannerSettingVo

private inline fun bannerImageAddContent(
    modifier: Modifier,
    bannerSetting: BannerSettingVo,
    crossinline pickImageRequest: () -> Unit,
): @Composable (showPopRequest: () -> Unit) -> Unit =
    { showPopRequest ->
        LayoutMediaAdd(modifier, "1920x1080,\nwithin 2MB") {
            // A "--" entry is a placeholder slot; while one exists, tapping add opens the picker
            // directly instead of the popup.
            if (bannerSetting.bannerImageList.contains("--")) {
                pickImageRequest()
            } else {
                showPopRequest()
            }
        }
    }

private inline fun bannerImageAddPopContent(
    crossinline onAddImage: (String) -> Unit,
    crossinline pickImageRequest: () -> Unit,
): @Composable (onDismissRequest: () -> Unit) -> Unit =
    { onDismissRequest ->
        val onAddImageClick = remember(onAddImage, onDismissRequest) {
            {
                // Adds a "--" placeholder rather than a real image, so the list gains an empty
                // slot to fill later.
                onAddImage("--")
                // Each popup action dismisses the popup after running, so it never stays open over
                // the picker.
                onDismissRequest()
            }
        }
        val onPickImageClick = remember(pickImageRequest, onDismissRequest) {
            {
                pickImageRequest()
                onDismissRequest()
            }
        }
        PopPickImage(onAddImageClick, onPickImageClick)
    }

private inline fun bannerVideoAddClick(crossinline pickImageRequest: () -> Unit): () -> Unit =
    { pickImageRequest() }

private inline fun bannerModeChanged(
    bannerSetting: MutableState<BannerSettingVo>,
): (BannerMode) -> Unit =
    { mode ->
        bannerSetting.value = bannerSetting.value.copy(bannerMode = mode)
    }

private inline fun bannerSettingEdited(
    bannerSetting: MutableState<BannerSettingVo>,
): (BannerSettingVo) -> Unit =
    { vo ->
        bannerSetting.value = vo
    }

private inline fun bannerSettingReplaced(
    bannerSetting: MutableState<BannerSettingVo>,
): (BannerSettingVo) -> Unit =
    { vo ->
        bannerSetting.value = vo
    }

private inline fun bannerSaveClick(
    model: SettingsModel,
    crossinline onDismiss: () -> Unit,
    bannerSetting: MutableState<BannerSettingVo>,
): () -> Unit = {
    when {
        // Save is blocked per mode: video mode needs a chosen video, image mode a non-empty image
        // list.
        bannerSetting.value.bannerMode == BannerMode.VIDEO && bannerSetting.value.bannerVideo == null -> {
            postEvent(EventToast.ToastResource(R.string.pl_select_video))
        }

        bannerSetting.value.bannerMode == BannerMode.IMAGE && bannerSetting.value.bannerImageList.isEmpty() -> {
            postEvent(EventToast.ToastResource(R.string.pl_select_image))
        }

        else -> {
            // The timestamp is written onto the current value in place before saving, so no new
            // state object is emitted.
            bannerSetting.value.bannerModifyTime = System.currentTimeMillis()
            model.updateBannerSetting(bannerSetting.value)
            // The dialog closes only after a successful save; failed checks keep it open with a
            // toast.
            onDismiss()
        }
    }
}
