/*
 * Defines the content calls that screens use, taking nullable app-level arguments such as TypeView
 * where ContentService takes raw query values.
 */
package com.garlaren.tv.service.content

import com.garlaren.tv.dto.DetailDTO
import com.garlaren.tv.dto.ResultDTO
import com.garlaren.tv.enum_.TypeView
import com.garlaren.tv.vo.ContentVO
import io.reactivex.Observable

interface IContentService {
    fun getLinkTypes(idx: Int?): Observable<DetailDTO>
    /**
     * Overrides inherit the DESC default for sort.
     */
    fun getRelateContents(type: TypeView?, idx: Int?, sort: String = "DESC"): Observable<List<ContentVO>>
    fun getContents(type: TypeView?, searchText: String?, page: Int): Observable<List<ContentVO>>
    fun getNotices(): Observable<List<ContentVO>>
    fun getSearchResult(searchText: String?): Observable<ResultDTO>
}
