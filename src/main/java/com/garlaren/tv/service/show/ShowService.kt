/*
 * Declares the Retrofit endpoint isShow.php and builds its client. A GET returns a JSON body,
 * which Moshi parses into a ShowVO emitted through an RxJava2 Observable.
 */
package com.garlaren.tv.service.show

import com.garlaren.tv.vo.ShowVO
import com.garlaren.tv.service.CommonService
import com.squareup.moshi.KotlinJsonAdapterFactory
import com.squareup.moshi.Moshi

import io.reactivex.Observable

import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.moshi.MoshiConverterFactory
import retrofit2.http.GET

interface ShowService {

    @GET("isShow.php")
    fun isShow(): Observable<ShowVO>

    companion object {
        fun create(): ShowService {
            val moshi = Moshi.Builder()
                .add(KotlinJsonAdapterFactory())
                .build()
            // Each create call builds a new Moshi and Retrofit pair. The relative path isShow.php
            // resolves against CommonService.SERVICE_URL.
            return Retrofit.Builder()
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(MoshiConverterFactory.create(moshi))
                .baseUrl(CommonService.SERVICE_URL)
                .build()
                .create(ShowService::class.java)
        }
    }

}
