/*
 * Adapts IContentService onto a ContentService proxy. Each method turns its arguments into query
 * values, calls the proxy, runs the request on the io scheduler and delivers results on the
 * Android main thread. Nothing is sent until the caller subscribes, and each subscription sends a
 * new request.
 */
package com.garlaren.tv.service.content

import com.garlaren.tv.dto.DetailDTO
import com.garlaren.tv.dto.ResultDTO
import com.garlaren.tv.enum_.TypeView
import com.garlaren.tv.vo.ContentVO
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class IContentServiceImpl : IContentService {
    /**
     * Built once per instance, so every call here shares one Retrofit proxy.
     */
    private val service: ContentService = ContentService.create()

    override fun getLinkTypes(idx: Int?): Observable<DetailDTO> {
        // A null idx is sent as -1.
        return service.getLinks(idx ?: -1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }

    override fun getRelateContents(type: TypeView?, idx: Int?, sort: String): Observable<List<ContentVO>> {
        // type is sent as its toString() text, which is the string "null" when type is null.
        return service.getRelateContents(type.toString(), idx ?: -1, sort)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }

    override fun getContents(type: TypeView?, searchText: String?, page: Int): Observable<List<ContentVO>> {
        return service.getContents(type.toString(), searchText, page)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }

    override fun getNotices(): Observable<List<ContentVO>> {
        return service.getNotices()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }

    override fun getSearchResult(searchText: String?): Observable<ResultDTO> {
        return service.getSearchResult(searchText)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }
}
