/*
 * Holds search results split by category, each field its own SearchDTO of count and content list,
 * starting as empty defaults.
 */
package com.garlaren.tv.dto

/*** 분류별 검색 결과를 담는 DTO */
class ResultDTO {
    var etc : SearchDTO = SearchDTO()
    var movie: SearchDTO = SearchDTO()
    var dramasNew: SearchDTO = SearchDTO()
    var dramasEnd: SearchDTO = SearchDTO()
    var dramasOneTime: SearchDTO = SearchDTO()
    var mids : SearchDTO = SearchDTO()
    var entersNew: SearchDTO = SearchDTO()
    var entersEnd: SearchDTO = SearchDTO()
    var newsNew : SearchDTO = SearchDTO()
}
