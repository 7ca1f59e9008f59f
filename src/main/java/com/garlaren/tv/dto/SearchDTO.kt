package com.garlaren.tv.dto

import com.garlaren.tv.vo.ContentVO

/**검색 결과를 불러오기 위한 DTO */
class SearchDTO {
    /**
     * -1 marks a count never set, kept apart from a real result of zero.
     */
    var count : Int = -1
    var list: List<ContentVO> = ArrayList()
}
