package com.garlaren.tv.dto

import com.garlaren.tv.vo.ContentVO
import com.garlaren.tv.vo.LinkVO

/*** 상세 정보를 불러오기 위한 DTO */
class DetailDTO {
    var content: ContentVO = ContentVO()
    /**
     * Defaults to an empty list, so a fresh DTO reads as having no links rather than null.
     */
    var links: List<LinkVO> = ArrayList()
}
