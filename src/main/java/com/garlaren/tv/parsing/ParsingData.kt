package com.garlaren.tv.parsing

import android.os.Message
import android.util.Log
import com.garlaren.tv.choice.PresenterChoice
import com.garlaren.tv.dto.StreamState
import com.garlaren.tv.vo.LinkVO
import java.io.IOException
import java.net.URL

/**
 * Reads a link's page off the main thread and reports through ParsingHandler: a media address
 * (STREAM_MC_URL), an embedded player page (HD_GET_URL, whose page is read in turn: HD_STREAM or
 * HD_ERROR), or nothing found or a failed request (GET_VIDEO_FAIL). Must be made on the main
 * thread, whose looper the handler uses.
 */
class ParsingData(private val link: LinkVO, private val presenter: PresenterChoice) : IParsing {

    companion object {
        const val TAG_NAME = "ParsingData"
        private val MEDIA = Regex("https?://[^\"'\\s<>]+\\.(mp4|m3u8|wav)")
        private val FRAME = Regex("<iframe[^>]+src=[\"']([^\"']+)[\"']", RegexOption.IGNORE_CASE)
    }

    private val handler = ParsingHandler(this)

    override fun parsing() {
        read(link.url, StreamState.STREAM_MC_URL, StreamState.HD_GET_URL, StreamState.GET_VIDEO_FAIL)
    }

    /** Reports found with the media address, else framed with the embedded page's address, else missing. */
    private fun read(url: String, found: StreamState, framed: StreamState?, missing: StreamState) {
        Thread {
            val page = try {
                URL(url).readText()
            } catch (e: IOException) {
                null
            }
            val media = page?.let { MEDIA.find(it)?.value }
            val frame = if (framed == null) null else page?.let { FRAME.find(it)?.groupValues?.get(1) }
            val state = when {
                media != null -> found
                frame != null -> framed!!
                else -> missing
            }
            handler.obtainMessage(state.ordinal, media ?: frame).sendToTarget()
        }.start()
    }

    fun addAppButton(msg: Message) {
        presenter.addAppPlayer(msg.obj as String)
    }

    fun successGetUrl(msg: Message, state: StreamState) {
        read(msg.obj as String, StreamState.HD_STREAM, null, StreamState.HD_ERROR)
    }

    fun errorHDVid() {
        Log.w(TAG_NAME, "no stream in the player page of ${link.url}")
    }

    fun getVideoFail() {
        Log.w(TAG_NAME, "no stream found at ${link.url}")
    }
}
