/*
 * Builds the settings sheet where the banner background is set to a list of images, one video or
 * neither, and saved through SettingsModel. SettingBanner copies the current banner setting into
 * local state. The mode row, image list and video slot each receive that copy and hand back a
 * changed copy through an update callback, so nothing reaches the model until the confirm button
 * calls updateBannerSetting and closes the sheet. Picked media come from the image and video
 * picker widgets, which report either a file path or an error that is turned into a toast event.
 * Deleting a picked item removes its file from disk at once, before any confirm.
 */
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
import android.graphics.BitmapFactory
import android.net.Uri
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.telletro.frontpad.data.constants.BannerSpeedMode
import com.telletro.frontpad.data.constants.DEFAULT_IMAGE_PATH
import com.telletro.frontpad.data.constants.SUPPORT_IMAGE_TYPES
import com.telletro.frontpad.data.constants.SUPPORT_VIDEO_TYPES
import com.telletro.frontpad.data.entity.BannerVideoVo
import com.telletro.frontpad.ui.page.setting.common.SettingSheetContainerWidthState
import com.telletro.frontpad.ui.style.NormalText
import com.telletro.frontpad.ui.style.BoldText
import com.telletro.frontpad.ui.style.PopUpBox
import com.telletro.frontpad.ui.style.WidgetCheckBox
import com.telletro.frontpad.ui.style.silenceClick
import com.telletro.frontpad.ui.style.ColorBlack as colorBlack
import com.telletro.frontpad.ui.style.ColorDRed as colorDRed
import com.telletro.frontpad.ui.style.ColorLYellow as colorLYellow
import com.telletro.frontpad.ui.style.ColorYellow as colorYellow
import com.telletro.frontpad.ui.style.Color666 as color666
import com.telletro.frontpad.ui.style.Size11sp as size11sp
import com.telletro.frontpad.ui.style.Size15sp as size15sp
import com.telletro.frontpad.ui.style.Size16sp as size16sp
import com.telletro.frontpad.ui.theme.AppTheme
import com.telletro.frontpad.ui.widget.HorizontalFill
import com.telletro.frontpad.ui.widget.HorizontalLine
import com.telletro.frontpad.ui.widget.YellowButton
import com.telletro.frontpad.ui.widget.banner.BannerData
import com.telletro.frontpad.ui.widget.picker.PickImageResult
import com.telletro.frontpad.ui.widget.picker.PickVideoResult
import com.telletro.frontpad.ui.widget.picker.WidgetImagePicker
import com.telletro.frontpad.ui.widget.picker.WidgetVideoPicker
import com.telletro.frontpad.util.FileTools
import com.telletro.frontpad.util.log.LocalLog
import com.telletro.frontpad.util.media.MediaTools
import java.io.File

/**
 * Returns the content of an add tile that takes a popup opener. A click goes straight to the
 * picker when the list already holds DEFAULT_IMAGE_PATH. Otherwise it opens the popup that also
 * offers the default image, so this path offers the default image only while none is in the list.
 */
private inline fun bannerImageAddContent(
    modifier: Modifier,
    bannerSetting: BannerSettingVo,
    crossinline pickImageRequest: () -> Unit,
): @Composable (showPopRequest: () -> Unit) -> Unit =
    { showPopRequest ->
        LayoutMediaAdd(modifier, "1920x1080,\nwithin 2MB") {
            if (bannerSetting.bannerImageList.contains(DEFAULT_IMAGE_PATH)) {
                pickImageRequest()
            } else {
                showPopRequest()
            }
        }
    }

/**
 * Returns popup content whose two actions each run their callback and then close the popup. The
 * wrapped lambdas are remembered, keyed on the callbacks, so they are rebuilt only when a callback
 * instance changes.
 */
private inline fun bannerImageAddPopContent(
    noinline onAddImage: (String) -> Unit,
    noinline pickImageRequest: () -> Unit,
): @Composable (onDismissRequest: () -> Unit) -> Unit =
    { onDismissRequest ->
        val onAddImageClick = remember(onAddImage, onDismissRequest) {
            {
                onAddImage(DEFAULT_IMAGE_PATH)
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

/**
 * Wraps the pick request in a plain lambda so it can be passed where a () -> Unit is expected.
 */
private inline fun bannerVideoAddClick(crossinline pickImageRequest: () -> Unit): () -> Unit =
    { pickImageRequest() }

/**
 * Replaces only the mode: copy keeps the image list, video and speed of the current value.
 */
private inline fun bannerModeChanged(
    bannerSetting: MutableState<BannerSettingVo>,
): (BannerMode) -> Unit =
    { mode ->
        bannerSetting.value = bannerSetting.value.copy(bannerMode = mode)
    }

/**
 * Replaces the whole setting with the edited copy; the next read of bannerSetting.value sees it.
 */
private inline fun bannerSettingEdited(
    bannerSetting: MutableState<BannerSettingVo>,
): (BannerSettingVo) -> Unit =
    { vo ->
        bannerSetting.value = vo
    }

/**
 * Does the same as bannerSettingEdited: the incoming value overwrites the state.
 */
private inline fun bannerSettingReplaced(
    bannerSetting: MutableState<BannerSettingVo>,
): (BannerSettingVo) -> Unit =
    { vo ->
        bannerSetting.value = vo
    }

/**
 * Checks the setting before saving. A video mode with no video, or an image mode with an empty
 * list, only posts a toast and leaves the sheet open. Any other case, including NONE, is saved.
 */
private inline fun bannerSaveClick(
    model: SettingsModel,
    crossinline onDismiss: () -> Unit,
    bannerSetting: MutableState<BannerSettingVo>,
): () -> Unit = {
    when {
        bannerSetting.value.bannerMode == BannerMode.VIDEO && bannerSetting.value.bannerVideo == null -> {
            postEvent(EventToast.ToastResource(R.string.pl_select_video))
        }

        bannerSetting.value.bannerMode == BannerMode.IMAGE && bannerSetting.value.bannerImageList.isEmpty() -> {
            postEvent(EventToast.ToastResource(R.string.pl_select_image))
        }

        else -> {
            // Writes the modify time into the current object itself, not into a copy, just before
            // it is handed to the model.
            bannerSetting.value.bannerModifyTime = System.currentTimeMillis()
            model.updateBannerSetting(bannerSetting.value)
            onDismiss()
        }
    }
}

/**
 * @describe banner setting
 * */

private const val TAG = "SettingBusinessTimes"

/**
 * Vertical padding above and below the image row and around the video slot.
 */
private val SIZE_BANNER_PADDING = 40.dp

/**
 * Inner size of every tile. Each tile adds 3.dp padding before the size, so it takes 110 x 142 dp
 * in the layout.
 */
private val SIZE_BANNER = DpSize(104.dp, 136.dp)

@AppLightPrev
@Composable
private fun SettingBannerPrev() {
    AppTheme {

    }
}

@Composable
fun SettingBanner(onDismiss: () -> Unit) {
    // The container passes the SettingsModel and the current settings state into the content
    // lambda.
    SettingSheetContainerWidthState(
        title = stringResource(R.string.home_bg),
        onDismiss = onDismiss
    ) { model, state ->
        // local copy of the banner setting, saved on confirm
        var syncData by remember { mutableStateOf(state.bannerSetting) }
        // view
        Column(
            verticalArrangement = Arrangement.spacedBy(10.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // banner choose layout
            BannerModeLayout(
                mode = syncData.bannerMode,
                onSelect = remember { { mode: BannerMode -> syncData = syncData.copy(bannerMode = mode) } }
            )
            // line
            HorizontalLine()
            // banner by choose layout
            when (syncData.bannerMode) {
                // Image mode: the callback overwrites the local copy. LayoutPickImage then gets a
                // new vo and rebuilds its list.
                BannerMode.IMAGE -> LayoutPickImage(
                    vo = syncData,
                    updateSetting = remember { { vo: BannerSettingVo -> syncData = vo } }
                )
                // Video mode uses the same replace-the-copy callback. Because the lambdas write
                // through the delegated state, they can be remembered without keys and still see
                // the latest value.
                BannerMode.VIDEO -> LayoutPickVideo(
                    vo = syncData,
                    updateSetting = remember { { vo: BannerSettingVo -> syncData = vo } }
                )
                // NONE shows no editor below the line. Switching to it keeps the image list and
                // video in the copy, since only bannerMode changes.
                BannerMode.NONE -> {}
                else -> {}
            }
        }
        // confirm button
        YellowButton(
            Modifier.fillMaxWidth(0.7f),
            stringResource(R.string.confirm),
            onClick = {
                model.updateBannerSetting(syncData)
                onDismiss.invoke()
            }
        )
    }
}

/**
 * banner mode layout select
 * @param mode default value
 * @param onSelect select listener
 * */
@Composable
private fun BannerModeLayout(
    modifier: Modifier = Modifier,
    mode: BannerMode,
    onSelect: (BannerMode) -> Unit
) {
    // Each shown item gets weight 1f, so the options split the row width equally, with 15.dp gaps
    // between them.
    Row(
        modifier = modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(15.dp),
        verticalAlignment = Alignment.Top
    ) {
        // show image and video layout
        BannerMode.entries.forEach {
            // NONE is never offered as a button. The sheet can only switch between the other
            // modes.
            if (it != BannerMode.NONE) {
                // Exactly one item is drawn as selected: the one equal to the current mode.
                BannerModeItem(
                    modifier = Modifier.weight(1f).height(52.dp),
                    mode = it,
                    isSelect = it == mode,
                    onSelect = onSelect
                )
            }
        }
    }
}

/**
 * banner layout select item for layout
 * @param mode current select banner layout mode
 * @param isSelect is checked
 * @param onSelect clicked listener
 * */
@Composable
private fun BannerModeItem(
    modifier: Modifier = Modifier,
    mode: BannerMode,
    isSelect: Boolean,
    onSelect: (BannerMode) -> Unit
) {
    // choose icon
    val icon = if (isSelect) mode.selIcon else mode.icon
    // item style by select
    val shape = RoundedCornerShape(12.dp)
    // Selected items get a light yellow fill with a yellow border. The others get a flat grey fill
    // and no border.
    val itemStyle = if (isSelect) {
        modifier.background(colorLYellow, shape).border(1.dp, colorYellow, shape)
    } else {
        modifier.background(Color(0xFFF5F6F8), shape)
    }
    // click listener
    val onClick = remember(mode, onSelect) { { onSelect.invoke(mode) } }

    // item for layout
    Row(
        modifier = itemStyle.silenceClick(onClick),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The icon was chosen above from mode.selIcon or mode.icon, depending on the selection.
        Image(painterResource(icon), null, Modifier.size(32.dp))
        Spacer(Modifier.width(12.dp))
        // The label turns dark red when selected so it stands out against the yellow fill.
        val color = if (isSelect) colorDRed else colorBlack
        NormalText(text = stringResource(mode.desc), color = color, fontSize = size16sp)
    }
}

/**
 * layout for banner show image
 * */
@Composable
private fun LayoutPickImage(
    modifier: Modifier = Modifier,
    vo: BannerSettingVo,
    updateSetting: (BannerSettingVo) -> Unit
) {
    // banner image list
    val list = remember(vo) { mutableStateListOf<BannerData>().apply { addAll(vo.getBannerListOnSettingBanner()) } }
    // layout
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // banner image switch speed
        LayoutSwitchBannerSpeed(
            modifier = Modifier.height(56.dp),
            vo = vo,
            updateSpeed = { updateSetting.invoke(vo.copy(bannerSpeed = it)) }
        )
        // banner image list
        val state = rememberScrollState(list.size + 2)
        // Logs the entry count on each recomposition of this column.
        LocalLog.d(TAG, "LayoutPickImage: ${list.size}")
        // The row scrolls horizontally, so the tiles plus the add tile may exceed the sheet width.
        Row(
            modifier = Modifier.padding(vertical = SIZE_BANNER_PADDING)
                .fillMaxWidth().horizontalScroll(state),
            horizontalArrangement = Arrangement.spacedBy(10.dp),
            verticalAlignment = Alignment.Top
        ) {
            // current image list
            list.forEach { data ->
                BannerImageItem(data = data, onDelete = {
                    val newImageList = vo.bannerImageList.toMutableList()
                    newImageList.remove(it)
                    updateSetting.invoke(vo.copy(
                        bannerImageList = newImageList
                    ))
                })
            }
            // add new
            if (list.size < 10) {
                // The add tile shows only while the list has fewer than 10 entries, so at 10 it
                // disappears until one is deleted. A new path is appended to the end of
                // bannerImageList. Deleting calls remove, which drops only the first equal entry:
                // from [D, a, D], deleting D leaves [a, D].
                BannerImageAdd(vo = vo, onAddImage = {
                    val newImageList = vo.bannerImageList.toMutableList()
                    newImageList.add(it)
                    updateSetting.invoke(vo.copy(
                        bannerImageList = newImageList
                    ))
                })
            }
        }
    }
}

/**
 * add banner video
 * */
@Composable
private fun LayoutPickVideo(
    modifier: Modifier = Modifier,
    vo: BannerSettingVo,
    updateSetting: (BannerSettingVo) -> Unit
) {
    // Holds either the current video tile or the add tile, never both, based on whether
    // bannerVideo is null.
    Box(
        modifier = modifier.padding(vertical = SIZE_BANNER_PADDING),
        contentAlignment = Alignment.TopStart
    ) {
        // banner video item
        if (vo.bannerVideo != null) {
            // current video item
            BannerVideoItem(
                vo = vo.bannerVideo,
                onDelete = {
                    FileTools.deleteFile(it)
                    // refresh vo
                    updateSetting.invoke(vo.copy(bannerVideo = null))
                }
            )
        } else {
            // A picked path is wrapped in a new BannerVideoVo. Picking again later replaces the
            // video only after the old one has been deleted.
            BannerVideoAdd(
                onAddVideo = {
                    updateSetting.invoke(vo.copy(
                        bannerVideo = BannerVideoVo(it)
                    ))
                }
            )
        }
    }
}

/**
 * switch banner speed
 * @param vo banner setting
 * @param updateSpeed update vo
 * */
@Composable
private fun LayoutSwitchBannerSpeed(
    modifier: Modifier = Modifier,
    vo: BannerSettingVo,
    updateSpeed: (BannerSpeedMode) -> Unit
) {
    // switch banner speed
    Row(
        modifier = modifier,
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start
    ) {
        // A label on the left. HorizontalFill then pushes the speed choices to the right edge.
        BoldText(text = stringResource(R.string.transition_speed), fontSize = size16sp)
        HorizontalFill()
        Row(
            horizontalArrangement = Arrangement.spacedBy(12.dp),
            verticalAlignment = Alignment.Top
        ) {
            // One checkbox per BannerSpeedMode entry, and the one equal to vo.bannerSpeed is
            // checked. A click passes its mode up, and LayoutPickImage copies it into the setting.
            BannerSpeedMode.entries.forEach {
                // Remembered per mode and callback, so each checkbox keeps a stable click lambda
                // across recompositions.
                val onClick = remember(updateSpeed, it) { { updateSpeed.invoke(it) } }
                WidgetCheckBox(
                    Modifier.silenceClick(onClick), stringResource(it.desc), it == vo.bannerSpeed)
            }
        }
    }
}

/**
 * single banner image item
 * */
@Composable
private fun BannerImageItem(
    modifier: Modifier = Modifier,
    data: BannerData,
    onDelete: (String) -> Unit
) {
    // base style
    val baseStyle = Modifier
        .padding(3.dp)
        .size(SIZE_BANNER)
        .clip(RoundedCornerShape(8.dp))
        .border(1.dp, Color(0xFFD9D9D9), RoundedCornerShape(8.dp))
    // item
    Box(
        modifier = modifier.wrapContentSize(),
        contentAlignment = Alignment.TopStart,
    ) {
        // bg image
        Image(
            painter = data.getPainter(),
            contentDescription = null,
            modifier = baseStyle,
            contentScale = ContentScale.Crop
        )
        // delete view
        val onClick = remember(data, onDelete) {
            {
                // File entries delete the file on disk and report its path for removal. Any other
                // BannerData is reported as DEFAULT_IMAGE_PATH, so the parent removes one default
                // entry from the list.
                if (data is BannerData.File) {
                    FileTools.deleteFile(data.path)
                    onDelete.invoke(data.path)
                } else {
                    onDelete.invoke(DEFAULT_IMAGE_PATH)
                }
            }
        }
        // The delete badge sits on the top-right corner, over the cropped image.
        Image(
            painter = painterResource(R.drawable.v_ic_delete),
            contentDescription = null,
            modifier = Modifier
                .size(19.dp)
                .align(Alignment.TopEnd)
                .silenceClick(onClick)
        )
    }
}

/**
 * add banner image
 * @param vo banner layout
 * @param onAddImage add new listener
 * */
@Composable
private fun BannerImageAdd(
    modifier: Modifier = Modifier,
    vo: BannerSettingVo,
    onAddImage: (String) -> Unit
) {
    // The context is captured here because the result callback below is not composable and cannot
    // read LocalContext.
    val context = LocalContext.current
    // image picker ui
    WidgetImagePicker(
        Modifier.fillMaxWidth(),
        { result ->
            when (result) {
                is PickImageResult.ErrorMimeType -> {
                    // Joins the supported types with commas, so types a and b give "a,b". reduce
                    // needs at least one element and throws on an empty collection.
                    val types = SUPPORT_IMAGE_TYPES.reduce { acc,s -> "$acc,$s" }
                    // The joined list fills the placeholder in the format string, and the toast
                    // gets the finished text.
                    val str = context.getString(R.string.pl_pick_image_type, types)
                    // Every picker outcome ends either in a toast or, for Ok, in the saved path
                    // being appended.
                    postEvent(EventToast.ToastString(str))
                }
                is PickImageResult.ErrorFileSize -> postEvent(EventToast.ToastResource(R.string.toast_image_error_size))
                is PickImageResult.ErrorPick -> postEvent(EventToast.ToastResource(R.string.toast_image_error_save))
                is PickImageResult.ErrorResolution -> postEvent(EventToast.ToastResource(R.string.toast_image_error_resolution))
                is PickImageResult.ErrorSave -> postEvent(EventToast.ToastResource(R.string.toast_image_error_save))
                is PickImageResult.Ok -> onAddImage.invoke(result.path)
            }
        }) { request ->
        // pick image pop
        PopUpBox(
            popSize = DpSize(176.dp, 126.dp),
            content = { showPop ->
                LayoutMediaAdd(
                    modifier = modifier,
                    text = "Supported Formats:\n" + SUPPORT_IMAGE_TYPES.joinToString(","),
                    onClick = showPop
                )
            }
        ) { dismiss ->
            PopPickImage(
                onDefaultClick = {
                    onAddImage.invoke(DEFAULT_IMAGE_PATH)
                    dismiss.invoke()
                },
                onCustomClick = {
                    dismiss.invoke()
                    request.invoke()
                }
            )
        }
    }
}

/**
 * add banner video view
 * @param onAddVideo add listener
 * */
@Composable
private fun BannerVideoAdd(
    modifier: Modifier = Modifier,
    onAddVideo: (String) -> Unit
) {
    // The context is captured for the same reason as in BannerImageAdd: it formats the type-error
    // toast.
    val context = LocalContext.current
    // Unlike the image picker, this one has no resolution error case. Ok passes the saved path up
    // to become the new BannerVideoVo.
    WidgetVideoPicker(
        Modifier.fillMaxWidth(),
        { result ->
            when (result) {
                is PickVideoResult.ErrorMimeType -> {
                    // The same comma join as for images. SUPPORT_VIDEO_TYPES must not be empty.
                    val types = SUPPORT_VIDEO_TYPES.reduce { acc, s -> "$acc,$s" }
                    val str = context.getString(R.string.pl_pick_video_type, types)
                    postEvent(EventToast.ToastString(str))
                }
                is PickVideoResult.ErrorFileSize -> postEvent(EventToast.ToastResource(R.string.toast_image_error_size))
                is PickVideoResult.ErrorPick -> postEvent(EventToast.ToastResource(R.string.toast_image_error_save))
                is PickVideoResult.ErrorSave -> postEvent(EventToast.ToastResource(R.string.toast_image_error_save))
                is PickVideoResult.Ok -> onAddVideo.invoke(result.path)
            }
        }) { request ->
        LayoutMediaAdd(
            modifier = modifier,
            text = "Supported Formats:\nMP4",
            onClick = remember(request) { { request.invoke() } }
        )
    }
}

/**
 * banner video item view
 * @param vo banner video vo
 * @param onDelete delete video listener
 * */
@Composable
private fun BannerVideoItem(
    modifier: Modifier = Modifier,
    vo: BannerVideoVo,
    onDelete: (String) -> Unit
) {
    // base style
    val baseStyle = Modifier
        .padding(3.dp)
        .size(SIZE_BANNER)
        .clip(RoundedCornerShape(8.dp))
        .border(1.dp, Color(0xFFD9D9D9), RoundedCornerShape(8.dp))
    // load image bitmap
    val context = LocalContext.current
    // Remembered with no key, so the first frame is extracted once when the tile enters
    // composition, not on every recomposition. If extraction returns null, a bundled drawable is
    // decoded instead.
    val bitmap = remember {
        MediaTools.extractFirstFrame(
                context,
                Uri.fromFile(File(vo.path)))
            ?: BitmapFactory.decodeResource(context.resources, R.drawable.bg_banner1)
    }
    // video item
    Box(
        modifier = modifier.wrapContentSize(),
        contentAlignment = Alignment.TopStart,
    ) {
        // bg image
        Box(modifier = Modifier) {
            // Color(0, 0, 0, 80) is black at alpha 80 of 255, about 31%, drawn over the frame to
            // darken it so the play icon stands out.
            Image(
                bitmap = bitmap.asImageBitmap(),
                contentDescription = null,
                modifier = baseStyle,
                contentScale = ContentScale.Crop,
                colorFilter = ColorFilter.tint(Color(0, 0, 0, 80), BlendMode.SrcOver)
            )
            // The play icon is centred over the darkened frame. It only marks the tile as a video,
            // since it has no click handler.
            Image(
                painter = painterResource(R.drawable.v_ic_play_video),
                contentDescription = null,
                modifier = Modifier
                    .size(32.dp)
                    .align(Alignment.Center)
            )
        }
        // delete view
        val onClick = remember(onDelete, vo) {
            { onDelete.invoke(vo.path) }
        }
        // Clicking the badge hands the video path to onDelete. In LayoutPickVideo that deletes the
        // file and clears bannerVideo.
        Image(
            painter = painterResource(R.drawable.v_ic_delete),
            contentDescription = null,
            modifier = Modifier
                .size(19.dp)
                .align(Alignment.TopEnd)
                .silenceClick(onClick)
        )
    }
}

/**
 * layout add media
 * */
@Composable
internal fun LayoutMediaAdd(
    modifier: Modifier = Modifier,
    text: String,
    onClick: () -> Unit
) {
    // The click is attached to the whole padded tile, so tapping anywhere on it triggers onClick.
    val baseStyle = Modifier
        .padding(3.dp)
        .size(SIZE_BANNER)
        .background(Color.White, RoundedCornerShape(8.dp))
        .border(1.dp, Color(0xFFD9D9D9), RoundedCornerShape(8.dp))
        .silenceClick(onClick)

    // The caller's modifier goes on the inner column ahead of the base style, not on this outer
    // box.
    Box(
        modifier = Modifier.wrapContentSize(),
        contentAlignment = Alignment.TopStart
    ) {
        // add view
        Column(
            modifier = modifier.then(baseStyle),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // The add icon is tinted the same grey as the tile border.
            Image(
                painter = painterResource(R.drawable.v_ic_image_add),
                contentDescription = null,
                modifier = Modifier.size(20.dp),
                contentScale = ContentScale.Crop,
                colorFilter = ColorFilter.tint(Color(0xFFD9D9D9))
            )
            // A fixed gap keeps the text clear of the icon.
            Spacer(Modifier.height(20.dp))
            // Up to 5 lines, centred, so the multi-line format hints fit inside the 104 x 136
            // tile.
            Text(
                text,
                color = color666,
                fontSize = size11sp,
                textAlign = TextAlign.Center,
                lineHeight = 13.sp,
                maxLines = 5
            )
        }
    }
}

/**
 * The popup body for choosing between the default image and a custom pick. It fills whatever size
 * the popup gives it, 176 x 126 dp in BannerImageAdd.
 */
@Composable
internal fun PopPickImage(onDefaultClick:() -> Unit, onCustomClick: () -> Unit) {
    // The box stacks the stretched background image under the two choices.
    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.Center
    ) {
        // FillBounds stretches the background to the popup size, ignoring its aspect ratio.
        Image(
            painterResource(R.drawable.bg_image_picker), null,
            modifier = Modifier.fillMaxSize(),
            contentScale = ContentScale.FillBounds)
        // The 10.dp padding keeps both choices inside the background's edges.
        Column(Modifier.padding(10.dp), horizontalAlignment = Alignment.CenterHorizontally) {
            // Both halves have weight 1f, so each takes half of the height left after the padding
            // and the divider.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .weight(1f)
                    .silenceClick(onDefaultClick),
                contentAlignment = Alignment.Center
            ) {
                // Tapping this half runs onDefaultClick.
                BoldText(text = "Default Image", fontSize = size15sp)
            }
            // The divider separates the two tap areas.
            HorizontalLine()
            // The lower half runs onCustomClick and opens the picker.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .weight(1f)
                    .silenceClick(onCustomClick),
                contentAlignment = Alignment.Center
            ) {
                // This half is the custom-image choice; onCustomClick opens the picker.
                BoldText(text = "Select Custom Image", fontSize = size15sp)
            }
        }
    }
}
