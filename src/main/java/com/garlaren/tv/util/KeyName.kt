package com.garlaren.tv.util

/**
 * AppPreference stores under SEARCH_HISTORY, SETTINGS and USER, so changing one of their values
 * breaks stored data.
 */
class KeyName {
    companion object {
        /**콘텐츠 객체 이름*/
        const val CONTENT = "CONTENT"

        /**콘텐츠 객체 타입*/
        const val TYPE_VIEW = "TYPE_VIEW"

        /**링크 객체*/
        const val LINK_OBJECT = "LINK_OBJECT"

        /**푸시 메세지 객체*/
        const val PUSH_CONTENT = "PUSH_CONTENT"
        const val PUSH_TYPE = "PUSH_TYPE"

        const val SUBJECT_ID = "SUBJECT_ID"

        /**
         * 검색 히스토리
         */
        const val SEARCH_HISTORY = "SEARCH_HISTORY"
        const val SEARCH_TEXT = "SEARCH_TEXT"

        /**
         * 환경 설정
         */
        const val SETTINGS = "SETTINGS"

        /**
         * 유저
         */
        const val USER = "USER"
    }
}
