package com.garlaren.tv.dto

import com.garlaren.tv.vo.ContentVO

/*** 메인 화면 정보를 불러오기 위한 DTO */
class MainDTO {
    var title : String = ""
    var typeView : String = ""
    /**
     * Empty by default, so a row built from a fresh DTO has no contents to show.
     */
    var list : List<ContentVO> = ArrayList()
    var isDetail : Boolean = false
}
