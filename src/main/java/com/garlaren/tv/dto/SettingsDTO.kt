package com.garlaren.tv.dto

import java.io.Serializable

/*** 설정값 불러오기 위한 DTO. TODO 현재는 업데이트 정보만 체크중*/
class SettingsDTO() : Serializable {
    /**
     * The class is Serializable, so any field added here must itself be serializable.
     */
    var updateUrl : String = ""
    var updateMessage : String = ""
}
