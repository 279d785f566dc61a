/*
 * Keeps one cached PlayerView with an autoplaying, looping ExoPlayer and reuses it while callers
 * pass the same Context. Lifecycle events for that Context play, pause or release its player.
 * Detaching the view also releases the player and clears the cache, so the next createPlayerView
 * builds a fresh view.
 */
package com.telletro.frontpad.control.viewmodel

import android.content.Context
import android.view.View
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.ui.PlayerView
import com.telletro.frontpad.R
import com.telletro.frontpad.util.ext.loadView
import com.telletro.frontpad.util.log.LocalLog

object MediaModel {
    private const val TAG = "MediaModel"
    /**
     * Shared across calls. It is cleared on Destroy or on the cached view's detach, and is
     * overwritten when another context asks.
     */
    private var playerView: PlayerView? = null

    fun createPlayerView(context: Context): PlayerView {
        LocalLog.d(TAG, "createPlayerView: context=${context.hashCode()}")

        // A different context builds a new view and replaces the cache. The old view's player is
        // not released here but on its own detach.
        if (playerView != null && playerView?.context == context) {
            return playerView!!
        }

        val pView = context.loadView(R.layout.layout_player_view) as PlayerView
        pView.player = createExoPlayer(context)
        pView.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(v: View) {
            }

            // Always release this view's own player; clear the cache only if this view is still
            // the cached one, so a replaced view's detach cannot clear its successor.
            override fun onViewDetachedFromWindow(v: View) {
                pView.player?.release()
                pView.player = null
                if (playerView == v) {
                    playerView = null
                }
            }
        })

        playerView = pView
        return pView
    }

    private fun createExoPlayer(context: Context): ExoPlayer {
        return ExoPlayer.Builder(context).build().apply {
            this.playWhenReady = true
            this.repeatMode = Player.REPEAT_MODE_ALL
        }
    }

    fun onLifeCycleChange(event: EventActivityLife) {
        LocalLog.d(
            TAG,
            "onLifeCycleChange: context=${event.context.hashCode()} $event"
        )
        withCachedPlayer(event.context) {
            when (event) {
                is EventActivityLife.Resume -> {
                    it.play()
                }

                is EventActivityLife.Pause -> {
                    it.pause()
                }

                is EventActivityLife.Destroy -> {
                    it.release()
                    // Clearing the view's player means a later detach finds null and does not
                    // release the player twice.
                    playerView?.player = null
                    playerView = null
                }

                else -> {}
            }
        }
    }

    /**
     * The block runs only when the cache belongs to this context and still holds a player. Events
     * for any other context are ignored.
     */
    private fun withCachedPlayer(context: Context, block: (Player) -> Unit) {
        if (playerView != null && playerView?.context == context) {
            val player = playerView?.player
            if (player != null) {
                block.invoke(player)
            }
        }
    }
}
