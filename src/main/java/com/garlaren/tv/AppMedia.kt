/*
 * Application that stores itself in a companion object so other code can reach the app context. In
 * onCreate it builds the player user agent, gets Firebase Analytics and, on Android 8.0 and later,
 * creates the push channel. It also builds ExoPlayer data source factories that use that user
 * agent. Factories built before onCreate runs would get an empty user agent.
 */
package com.garlaren.tv

import android.app.Application
import android.content.Context
import android.os.Build
import com.garlaren.tv.service.push.PushManager
import com.google.android.exoplayer2.upstream.DataSource
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory
import com.google.android.exoplayer2.upstream.HttpDataSource
import com.google.android.exoplayer2.util.Util
import com.google.firebase.analytics.FirebaseAnalytics

class AppMedia : Application() {

    companion object {
        const val TAG_NAME = "AppMedia"
        private var userAgent = ""
        private var instance: AppMedia? = null
        private lateinit var firebaseAnalytics: FirebaseAnalytics

        fun applicationContext(): Context {
            // Throws NullPointerException if called before the Application object is constructed.
            return instance!!.applicationContext
        }
    }

    init {
        instance = this
    }

    override fun onCreate() {
        super.onCreate()

        userAgent = Util.getUserAgent(this, getString(R.string.this_is))
        firebaseAnalytics = FirebaseAnalytics.getInstance(this)

        // Notification channels exist only from API 26 (Android 8.0) on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            PushManager.createPushChannel(this)
        }
    }

    fun useExtensionRenderers(): Boolean {
        // True only for the build flavor named withExtensions.
        return "withExtensions" == BuildConfig.FLAVOR
    }

    fun buildDataSourceFactory(bandwidthMeter: DefaultBandwidthMeter): DataSource.Factory {
        // Wraps the HTTP factory so non-HTTP URIs such as local files are also handled.
        return DefaultDataSourceFactory(this, bandwidthMeter, buildHttpDataSourceFactory(bandwidthMeter))
    }

    fun buildHttpDataSourceFactory(bandwidthMeter: DefaultBandwidthMeter): HttpDataSource.Factory {
        return DefaultHttpDataSourceFactory(userAgent, bandwidthMeter)
    }
}
