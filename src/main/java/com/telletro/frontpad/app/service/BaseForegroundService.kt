/*
 * Base for services that go to the foreground as soon as they are created. onCreate registers a
 * low-importance channel, builds an ongoing notification and calls startForeground, so a subclass
 * overriding onCreate must call super; onDestroy removes that notification. onBind returns null,
 * so the service can be started but not bound.
 */
package com.telletro.frontpad.app.service

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.Service
import android.content.Intent
import android.os.IBinder
import androidx.core.app.NotificationCompat
import com.telletro.frontpad.R

/**
 * A started service that runs in the foreground with its own ongoing notification.
 */
abstract class BaseForegroundService : Service() {
    companion object {
        private const val CHANNEL_ID = "frontpad_service"
        private const val NOTIFICATION_ID = 1001
    }

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onCreate() {
        super.onCreate()
        (getSystemService(NOTIFICATION_SERVICE) as NotificationManager).createNotificationChannel(
            NotificationChannel(CHANNEL_ID, getString(R.string.app_name), NotificationManager.IMPORTANCE_LOW)
        )
        val notification = NotificationCompat.Builder(this, CHANNEL_ID)
            .setSmallIcon(R.mipmap.ic_launcher)
            .setContentTitle(getString(R.string.app_name))
            .setOngoing(true)
            .build()
        // Every subclass uses the same NOTIFICATION_ID, so two running at once share one
        // notification slot.
        startForeground(NOTIFICATION_ID, notification)
    }

    override fun onDestroy() {
        stopForeground(STOP_FOREGROUND_REMOVE)
        super.onDestroy()
    }
}
