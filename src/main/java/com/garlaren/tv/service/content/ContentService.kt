/*
 * Declares the read-only JSON endpoints of the media server as a Retrofit interface. create()
 * builds the proxy, and Moshi parses each response body into the declared return type. Every path
 * is relative to CommonService.SERVER_URL, so links.php resolves to 1.0.0/links.php under the
 * media server root.
 */
package com.garlaren.tv.service.content

import com.garlaren.tv.dto.DetailDTO
import com.garlaren.tv.dto.ResultDTO
import com.garlaren.tv.service.CommonService
import com.garlaren.tv.vo.ContentVO
import com.squareup.moshi.KotlinJsonAdapterFactory
import com.squareup.moshi.Moshi
import io.reactivex.Observable
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.moshi.MoshiConverterFactory
import retrofit2.http.GET
import retrofit2.http.Query

interface ContentService {
    @GET("links.php")
    fun getLinks(@Query(value = "idx") idx: Int): Observable<DetailDTO>

    @GET("contents.php")
    fun getContents(@Query(value = "type") type: String, @Query(value = "searchText") searchText: String?, @Query(value = "page") page: Int): Observable<List<ContentVO>>

    @GET("relate.php")
    fun getRelateContents(@Query(value = "type") type: String, @Query(value = "idx") idx: Int, @Query(value = "sort") sort: String): Observable<List<ContentVO>>

    @GET("notice.php")
    fun getNotices(): Observable<List<ContentVO>>

    @GET("search.php")
    fun getSearchResult(@Query(value = "searchText") searchText: String?): Observable<ResultDTO>

    companion object {
        fun create(): ContentService {
            // KotlinJsonAdapterFactory lets Moshi build Kotlin classes by reflection, honouring
            // their constructor defaults and nullability.
            val moshi = Moshi.Builder()
                    .add(KotlinJsonAdapterFactory())
                    .build()

            val retrofit = Retrofit.Builder()
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .addConverterFactory(MoshiConverterFactory.create(moshi))
                    .baseUrl(CommonService.SERVER_URL)
                    .build()

            return retrofit.create(ContentService::class.java)
        }
    }
}
