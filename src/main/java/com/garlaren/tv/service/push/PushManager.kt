/*
 * Registers the channel that pushes are posted to, taking its id and name from string resources at
 * default importance. Callers must limit the call to API 26 or later.
 */
package com.garlaren.tv.service.push

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.os.Build
import android.support.annotation.RequiresApi
import com.garlaren.tv.R

object PushManager {
    /**
     * Creates the channel that push notifications are posted to (API 26 and later).
     */
    @RequiresApi(Build.VERSION_CODES.O)
    fun createPushChannel(context: Context) {
        val channel = NotificationChannel(context.getString(R.string.push_channel_id),
                context.getString(R.string.push_channel_name), NotificationManager.IMPORTANCE_DEFAULT)
        context.getSystemService(NotificationManager::class.java).createNotificationChannel(channel)
    }
}
