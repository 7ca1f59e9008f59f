/*
 * Routes messages handled on this handler's thread to a ParsingData, picking the callback from the
 * StreamState whose ordinal equals msg.what.
 */
package com.garlaren.tv.parsing

import android.os.Handler
import android.os.Message
import com.garlaren.tv.dto.StreamState
import com.garlaren.tv.dto.StreamState.*
import kotlin.properties.Delegates

class ParsingHandler(parsing: IParsing) : Handler() {
    private val streamState = StreamState.values()
    private var data: ParsingData by Delegates.notNull()

    init {
        // Throws ClassCastException unless the IParsing passed in is a ParsingData.
        data = parsing as ParsingData
    }

    override fun handleMessage(msg: Message) {
        super.handleMessage(msg)
        // A what outside the enum's range throws; unlisted states are ignored.
        when (streamState[msg.what]) {
            HIVID_GET_URL, HD_GET_URL -> data.successGetUrl(msg, streamState[msg.what])
            HD_ERROR -> data.errorHDVid()
            HD_STREAM, KVID_STREAM, HIVID_STREAM, RAPIDVIDEO_STREAM,
            OPENLOAD_URL, VERYSTREAM_URL, STREAM_MC_URL -> data.addAppButton(msg)
            GET_VIDEO_FAIL -> data.getVideoFail()
            else -> {
            }
        }
    }

}
