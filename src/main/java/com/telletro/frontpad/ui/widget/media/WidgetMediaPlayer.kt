/*
 * Plays a video in Compose through one of two engines: a platform MediaPlayer drawn onto a
 * TextureView, or a media3 PlayerView obtained from MediaModel. The MediaPlayer version starts
 * looping playback when the player is first created and attaches its output once the TextureView's
 * surface becomes available. Both path-based and raw-id ExoMediaPlayer overloads build a MediaItem
 * and delegate to the MediaItem overload, which loads that item into the view's player.
 */
package com.telletro.frontpad.ui.widget.media

import android.content.Context
import android.graphics.SurfaceTexture
import android.media.MediaPlayer
import android.net.Uri
import android.util.Log
import android.view.Surface
import android.view.TextureView
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.viewinterop.AndroidView
import androidx.media3.common.MediaItem
import androidx.media3.common.util.UnstableApi
import androidx.media3.ui.PlayerView
import com.telletro.frontpad.control.viewmodel.MediaModel
import com.telletro.frontpad.util.log.LocalLog
import java.io.File

private const val TAG = "WidgetMediaPlayer"

@Composable
private fun WidgetMediaPlayer() {

}
@Composable
fun WidgetMediaPlayer(modifier: Modifier = Modifier, path:String) {
    // remember has no key, so one player is kept across recompositions and a later change of path
    // is not picked up.
    val player = remember {
            MediaPlayer().apply {
                try {
                    isLooping = true
                    setDataSource(path)
                    // Being synchronous, prepare blocks composition until ready; on an exception
                    // the player is still returned, just not started.
                    prepare() // might take long! (for buffering, etc)
                    start()
                }catch (e:Exception){
                    e.printStackTrace()
                }
            }
        }
    // The Unit key means this disposal runs only when the composable leaves composition.
    DisposableEffect(Unit) {
        onDispose {
            player.release()
        }
    }
        Box(modifier = modifier) {
            AndroidView(factory = { context: Context ->
            TextureView(context).apply {
                surfaceTextureListener = object : TextureView.SurfaceTextureListener {
                    override fun onSurfaceTextureAvailable(surface: SurfaceTexture, width: Int, height: Int) {
                        Log.d(TAG, "onSurfaceTextureAvailable: width=$width;height=$height")
                        // Playback may already be running; frames only become visible once this
                        // surface is attached.
                        player.setSurface(Surface(surface))
                    }
                    override fun onSurfaceTextureSizeChanged(surface: SurfaceTexture, width: Int, height: Int) {
                        Log.d(TAG, "onSurfaceTextureSizeChanged: width=$width;height=$height")
                    }
                    // Returning true lets the TextureView release the SurfaceTexture itself.
                    override fun onSurfaceTextureDestroyed(surface: SurfaceTexture) = true.also {
                        player.release()
                    }
                    override fun onSurfaceTextureUpdated(surface: SurfaceTexture) = Unit
                }
            }
        }, modifier = Modifier.fillMaxSize())
    }
}
@Composable
fun ExoMediaPlayer(modifier: Modifier, path:String) {
    @OptIn(UnstableApi::class)
    val mediaItem = MediaItem.fromUri(Uri.fromFile(File(path)))
    ExoMediaPlayer(modifier,mediaItem)
}
@Composable
fun ExoMediaPlayer(modifier: Modifier, rawId:Int) {
    @OptIn(UnstableApi::class)
    val context = LocalContext.current
    // This android.resource URI, built from the package name and the id, lets media3 read a raw
    // resource.
    val mediaItem = MediaItem.fromUri(Uri.parse("android.resource://${context.packageName}/$rawId"))
    ExoMediaPlayer(modifier,mediaItem)
}



@Composable
fun ExoMediaPlayer(modifier: Modifier, mediaItem:MediaItem) {
    val context = LocalContext.current
    // The view is remembered so factory hands back the same PlayerView instance.
    val view: PlayerView = remember {
        MediaModel.createPlayerView(context)
    }

    @OptIn(UnstableApi::class) AndroidView(
        factory = {
            LocalLog.d(TAG, "factory: ")
            view
        },
        modifier = modifier,
        update = {
            LocalLog.d(TAG, "update: ")
            it.player?.apply {
                // On each update the queue is replaced by this single item and playback restarts;
                // if the view has no player, nothing happens.
                clearMediaItems()
                setMediaItem(mediaItem)
                prepare()
                play()
            }
        }
    )
}
