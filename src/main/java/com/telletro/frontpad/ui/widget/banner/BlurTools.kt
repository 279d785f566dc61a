/*
 * Blurs a bitmap by the given radius and returns the result, choosing the path by API level. Up to
 * API 31 (S) it runs a RenderScript intrinsic blur on a mutable copy. On newer versions it draws
 * the bitmap through a RenderNode with a blur RenderEffect into an ImageReader and wraps the
 * produced buffer as a hardware bitmap. Both paths log their elapsed time.
 */
package com.telletro.frontpad.ui.widget.banner

import android.content.Context
import android.graphics.Bitmap
import android.graphics.HardwareRenderer
import android.graphics.PixelFormat
import android.graphics.RenderEffect
import android.graphics.RenderNode
import android.graphics.Shader
import android.hardware.HardwareBuffer
import android.media.ImageReader
import android.os.Build
import android.renderscript.Allocation
import android.renderscript.Element
import android.renderscript.RenderScript
import android.renderscript.ScriptIntrinsicBlur
import android.util.Log

object BlurTools {

    fun blurBitmap(context: Context, bitmap: Bitmap, radius: Float): Bitmap {
        val startTime = System.currentTimeMillis()
        return if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.S) {
            // Works on a mutable copy so the caller's bitmap is untouched; a null config falls
            // back to ARGB_8888, which matches the 4-byte U8_4 element.
            val outputBitmap = bitmap.copy(bitmap.config ?: Bitmap.Config.ARGB_8888, true)
            val rs = RenderScript.create(context)
            val input = Allocation.createFromBitmap(rs, outputBitmap, Allocation.MipmapControl.MIPMAP_NONE, Allocation.USAGE_SCRIPT)
            val output = Allocation.createTyped(rs, input.type)
            val script = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs))
            // ScriptIntrinsicBlur accepts radii above 0 up to 25.
            script.setRadius(radius)
            script.setInput(input)
            script.forEach(output)
            output.copyTo(outputBitmap)
            script.destroy()
            input.destroy()
            output.destroy()
            rs.destroy()
            val endTime = System.currentTimeMillis()
            Log.d("AAAA", "render: duration=${endTime - startTime}")
            outputBitmap
        } else {
            // A single-image reader sized to the bitmap; the usage flags let the GPU render into
            // the buffer and later sample it as a bitmap.
            val imageReader = ImageReader.newInstance(bitmap.width, bitmap.height, PixelFormat.RGBA_8888, 1, HardwareBuffer.USAGE_GPU_SAMPLED_IMAGE or HardwareBuffer.USAGE_GPU_COLOR_OUTPUT)
            val renderNode = RenderNode("BlurEffect")
            val hardwareRenderer = HardwareRenderer()
            hardwareRenderer.setSurface(imageReader.surface)
            hardwareRenderer.setContentRoot(renderNode)
            renderNode.setPosition(0, 0, imageReader.width, imageReader.height)
            // MIRROR tiling samples past the edges as reflected pixels.
            val blurEffect = RenderEffect.createBlurEffect(radius, radius, Shader.TileMode.MIRROR)
            renderNode.setRenderEffect(blurEffect)
            val renderCanvas = renderNode.beginRecording()
            renderCanvas.drawBitmap(bitmap, 0f, 0f, null)
            renderNode.endRecording()
            // Waiting for present makes the frame land in the reader before acquireNextImage is
            // called; a missing image or buffer throws.
            hardwareRenderer.createRenderRequest().setWaitForPresent(true).syncAndDraw()
            val image = imageReader.acquireNextImage() ?: throw RuntimeException("No Image")
            val hardwareBuffer = image.hardwareBuffer ?: throw RuntimeException("No HardwareBuffer")
            // If wrapping fails, the original unblurred bitmap is returned.
            val blurredBitmap = Bitmap.wrapHardwareBuffer(hardwareBuffer, null) ?: bitmap
            hardwareBuffer.close()
            image.close()
            imageReader.close()
            renderNode.discardDisplayList()
            hardwareRenderer.destroy()
            val endTime = System.currentTimeMillis()
            Log.d("AAAA", "renderNode: duration=${endTime - startTime}")
            blurredBitmap
        }
    }
}
