/*
 * Lets a Compose button open the system content picker for images or videos, copies the chosen
 * item into a "banner" folder under the app's external files directory, and reports a result
 * object to the caller. MediaPicker wraps the activity-result launcher. WidgetImagePicker and
 * WidgetVideoPicker pass the returned Uri to saveImage or saveVideo on an IO coroutine, then
 * deliver the result on the main thread. Both save paths first check the display-name extension
 * against a list of supported types. Images are decoded again, downsampled when large, and written
 * as PNG. Videos are copied byte for byte and returned with their first frame.
 */
package com.telletro.frontpad.ui.widget.picker

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Rect
import android.net.Uri
import android.os.Environment
import android.provider.OpenableColumns
import android.text.TextUtils
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.Button
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.tooling.preview.Preview
import com.telletro.frontpad.data.constants.DEFAULT_SAVE_NAME
import com.telletro.frontpad.data.constants.DEFAULT_VIDEO_NAME
import com.telletro.frontpad.data.constants.SUPPORT_IMAGE_TYPES
import com.telletro.frontpad.data.constants.SUPPORT_VIDEO_TYPES
import com.telletro.frontpad.data.constants.calculateSampleSize
import com.telletro.frontpad.util.log.LocalLog
import com.telletro.frontpad.util.media.MediaTools
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.util.UUID
import kotlin.jvm.Throws
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Shared by both pickers' log calls.
 */
private const val TAG = "WidgetImagePicker"
/**
 * The suffix is the low 64 bits of a random UUID as a signed Long, so it may include a minus sign.
 * saveImage appends the source extension.
 */
private fun getDefaultClosedImageName(): String {
    return DEFAULT_SAVE_NAME + "-" + UUID.randomUUID().leastSignificantBits
}
private fun getBannerVideoName(): String {
    return DEFAULT_VIDEO_NAME + "-" + UUID.randomUUID().leastSignificantBits
}
/**
 * The mkdirs result is ignored. If the folder cannot be made, the later file open throws and the
 * picker turns that into ErrorPick.
 */
private fun getSaveVideoDir(context: Context): File {
    //获取私有目录
    val path = context.getExternalFilesDir(Environment.DIRECTORY_MOVIES)

    //如果目录不存在，则创建它
    val folder = File(path, "banner")
    if (!folder.exists()) {
        folder.mkdirs()
    }

    return folder
}

private fun getSaveImageDir(context: Context): File {
    //获取私有目录
    val path = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES)

    //如果目录不存在，则创建它
    val folder = File(path, "banner")
    if (!folder.exists()) {
        folder.mkdirs()
    }

    return folder
}


/**
 * Preview only; the empty callbacks discard every result.
 */
@Composable
@Preview
private fun MediaPickerPrev() {
    Box(modifier = Modifier
        .fillMaxSize()
        .background(Color.White)
    ) {
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            WidgetImagePicker(
                button = {
                    Button(onClick = it) {
                        Text("Image Picker")
                    }
                },
                callBack = {

                },
            )

            WidgetVideoPicker(
                button = {
                    Button(onClick = it) {
                        Text("Video Picker")
                    }
                },
                callBack = {

                },
            )
        }
    }
}

/**
 * The button slot receives the launch lambda, so callers supply their own UI. type.type is the
 * MIME filter passed to GetContent, and onResult gets null when the user backs out.
 */
@Composable
fun MediaPicker(
    modifier: Modifier = Modifier,
    type: MediaType,
    onResult: (Uri?) -> Unit,
    button: @Composable (onClick: () -> Unit) -> Unit
) {
    val launcher = rememberLauncherForActivityResult(
        ActivityResultContracts.GetContent(), onResult)
    Box(modifier, contentAlignment = Alignment.Center) {
        button {
            launcher.launch(type.type)
        }
    }
}




@Composable
fun WidgetImagePicker(
    modifier: Modifier = Modifier,
    callBack: (PickImageResult) -> Unit,
    button: @Composable (onClick: () -> Unit) -> Unit
) {

    val context = LocalContext.current
    // This scope is cancelled when the composable leaves composition, so a save still running at
    // that point may never reach callBack.
    val coroutineScope = rememberCoroutineScope()

    MediaPicker(
        modifier = modifier,
        type = MediaType.IMAGE,
        onResult = {
            LocalLog.d(TAG, "WidgetImagePicker $it")
            if (it == null) callBack(PickImageResult.ErrorPick)
            else coroutineScope.launch(Dispatchers.IO) {
                // Any exception from saveImage, including the NullPointerException from a missing
                // display name, becomes ErrorPick.
                val result: PickImageResult = try {
                    saveImage(context, it)
                } catch (e: Exception) {
                    LocalLog.e(TAG, "WidgetImagePicker $it", e)
                    PickImageResult.ErrorPick
                }
                // Switching to Main lets the callback update Compose state safely.
                withContext(Dispatchers.Main) {
                    callBack.invoke(result)
                }
            }
        },
        button = button,
    )
}



@Composable
fun WidgetVideoPicker(
    modifier: Modifier = Modifier,
    callBack: (PickVideoResult) -> Unit,
    button: @Composable (onClick: () -> Unit) -> Unit
) {

    val context = LocalContext.current
    val coroutineScope = rememberCoroutineScope()

    MediaPicker(
        modifier = modifier,
        type = MediaType.VIDEO,
        onResult = {
            LocalLog.d(TAG, "WidgetImagePicker $it")
            if (it == null) callBack(PickVideoResult.ErrorPick)
            else coroutineScope.launch(Dispatchers.IO) {
                // Errors map the same way as for images: any exception becomes ErrorPick.
                val result: PickVideoResult = try {
                    saveVideo(context, it)
                } catch (e: Exception) {
                    LocalLog.e(TAG, "WidgetVideoPicker $it", e)
                    PickVideoResult.ErrorPick
                }
                withContext(Dispatchers.Main) {
                    callBack.invoke(result)
                }
            }
        },
        button = button,
    )
}
/**
 * Returns the text after the last dot of the display name. For example, "clip.MP4" gives "MP4", a
 * name with no dot comes back whole, and an empty cursor gives "".
 */
private fun getUriSuffix(context: Context, uri: Uri): String {
    val projection = arrayOf(OpenableColumns.DISPLAY_NAME)
    val result = context.contentResolver.query(uri, projection, null, null, null)
    result?.use {
        if (it.moveToFirst()) {
            val displayName = it.getString(it.getColumnIndex(projection[0]))!!
            return displayName.substringAfterLast(".")
        }
    }
    return ""
}

@Throws(IOException::class)
private fun saveImage(context: Context, uri: Uri): PickImageResult {
    //检测图片格式
    val suffix = getUriSuffix(context, uri)

    // Matching uses endsWith on each supported type string, case-insensitively, so "image/png"
    // accepts "PNG". An empty suffix matches the first entry, because every string ends with "".
    val mimeType = SUPPORT_IMAGE_TYPES.firstOrNull {
        it.endsWith(suffix, ignoreCase = true)
    }

    if (mimeType == null) {
        // 不支持的格式
        return PickImageResult.ErrorMimeType(suffix)
    }
    // One Options object is shared by both decode passes, so the inSampleSize set in the first
    // pass applies to the second. Streams of 2 MB or less keep the default sample size.
    val options = BitmapFactory.Options()
    // 压缩图片
    context.contentResolver.openInputStream(uri)?.use {
        // Limits are checked against available(), the byte count the stream reports as readable
        // now. For example, 25 MB gives ErrorFileSize and 3 MB triggers downsampling.
        val available = it.available()

        // 图片大小超过20M, 直接丢弃
        if (available > 20 * 1024 * 1024) {
            return PickImageResult.ErrorFileSize
        }
        // 图片大小大于 2M 直接压缩
        if (available > 2 * 1024 * 1024) {
            // A bounds-only decode fills in outWidth and outHeight without allocating pixels. It
            // consumes this stream, which is why a second stream is opened for the real decode.
            options.inJustDecodeBounds = true
            BitmapFactory.decodeStream(it, Rect(), options)
            options.inSampleSize = calculateSampleSize(
                options,
                1920,
                1080
            )
        }
    }

    // 加载 Bitmap 并进行压缩
    return context.contentResolver.openInputStream(uri)?.use { inputStream ->
        options.inJustDecodeBounds = false
        // 加载 Bitmap 并进行压缩
        val bitmap = BitmapFactory.decodeStream(inputStream, Rect(), options)
        // A failed decode returns ErrorPick. A null second stream falls through the elvis to
        // ErrorSave.
        if (bitmap != null) {
            val fileName = if (!TextUtils.isEmpty(suffix))
                getDefaultClosedImageName() + "." + suffix else getDefaultClosedImageName()
            val imagePathDir = getSaveImageDir(context)
            val imageFile = File(imagePathDir, fileName)

            //存入文件
            val output = FileOutputStream(imageFile)
            // PNG is lossless, so the quality argument has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, output)
            output.flush()
            output.close()
            // Frees the bitmap's pixel memory once it has been written, since the bitmap is not
            // used again.
            bitmap.recycle()
            PickImageResult.Ok(imageFile.path)
        } else PickImageResult.ErrorPick
    } ?: return PickImageResult.ErrorSave
}


@Throws(IOException::class)
private fun saveVideo(context: Context, uri: Uri): PickVideoResult {
    //检测视频格式
    val suffix = getUriSuffix(context, uri)

    // Video types are matched the same way as image types, including the empty-suffix case.
    val mimeType = SUPPORT_VIDEO_TYPES.firstOrNull {
        it.endsWith(suffix, ignoreCase = true)
    }

    if (mimeType == null) {
        // 不支持的格式
        return PickVideoResult.ErrorMimeType(suffix)
    }
    // The video is streamed straight to disk, with no size limit and no re-encoding. If the stream
    // cannot be opened, the elvis below returns ErrorSave.
    context.contentResolver.openInputStream(uri)?.use { inputStream ->

        // 保存视频
        val fileName = if (!TextUtils.isEmpty(suffix))
            getBannerVideoName() + "." + suffix else getBannerVideoName()
        val imagePathDir = getSaveVideoDir(context)
        val videoFile = File(imagePathDir, fileName)

        //存入文件
        videoFile.outputStream().use { output ->
            inputStream.copyTo(output)
        }

        // 抽取首帧
        val bitmap = MediaTools.extractFirstFrame(context, uri)

        // Returning from inside use closes the input stream first. The frame comes from the source
        // Uri, not from the saved copy.
        return PickVideoResult.Ok(videoFile.path, bitmap)

    } ?: return PickVideoResult.ErrorSave
}
