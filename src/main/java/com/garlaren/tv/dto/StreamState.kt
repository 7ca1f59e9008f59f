package com.garlaren.tv.dto

/** 스트림 획득 실패 시 문의 대응용 */
enum class StreamState {
    STREAM_MC_URL,      // MC 주소 획득
    OPENLOAD_URL,       // OPENLOAD 주소 획득
    VERYSTREAM_URL,     // VERYSTREAM 주소 획득
    HIVID_GET_URL,
    HIVID_STREAM,
    HD_STREAM,
    HD_GET_URL,
    HD_ERROR,
    KVID_STREAM,
    ESTREAM_STREAM,
    RAPIDVIDEO_STREAM,
    GO_STREAM_FAIL,
    GET_VIDEO_FAIL
}
