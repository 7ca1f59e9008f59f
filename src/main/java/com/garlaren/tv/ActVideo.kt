/*
 * Plays the address passed as the STREAM_URL extra as soon as the screen is created, drawing on
 * the layout's surface view. The player lives as long as the activity: built in onCreate, released
 * in onDestroy.
 */
package com.garlaren.tv

import android.net.Uri
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import com.google.android.exoplayer2.DefaultRenderersFactory
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter
import kotlinx.android.synthetic.main.act_video.*

/**
 * The in-app player: plays the "STREAM_URL" address with ExoPlayer on a plain SurfaceView.
 */
class ActVideo : AppCompatActivity() {

    companion object {
        const val TAG_NAME = "ActVideo"
    }

    private var player: SimpleExoPlayer? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.act_video)

        val app = application as AppMedia
        // The application decides whether decoder extensions are preferred or switched off.
        val mode = if (app.useExtensionRenderers()) DefaultRenderersFactory.EXTENSION_RENDERER_MODE_PREFER
                   else DefaultRenderersFactory.EXTENSION_RENDERER_MODE_OFF
        val bandwidthMeter = DefaultBandwidthMeter.Builder(this).build()
        // The application's data source factory fetches the bytes and is given the bandwidth
        // meter.
        val source = ProgressiveMediaSource.Factory(app.buildDataSourceFactory(bandwidthMeter))
                .createMediaSource(MediaItem.fromUri(Uri.parse(intent.getStringExtra("STREAM_URL"))))

        // playWhenReady is set before prepare, so playback starts as soon as enough is loaded.
        player = SimpleExoPlayer.Builder(this, DefaultRenderersFactory(this).setExtensionRendererMode(mode)).build().apply {
            setVideoSurfaceView(videoSurface)
            setMediaSource(source)
            playWhenReady = true
            prepare()
        }
    }

    override fun onDestroy() {
        player?.release()
        super.onDestroy()
    }
}
