/*
 * Declares the media server's main.php endpoint as a Retrofit interface whose JSON array body
 * Moshi parses into a list of MainDTO.
 */
package com.garlaren.tv.service.main

import com.garlaren.tv.dto.MainDTO
import com.garlaren.tv.service.CommonService
import com.squareup.moshi.KotlinJsonAdapterFactory
import com.squareup.moshi.Moshi
import io.reactivex.Observable
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.moshi.MoshiConverterFactory
import retrofit2.http.GET

interface MainService {
    @GET("main.php")
    fun getMainContents(): Observable<List<MainDTO>>

    companion object {
        fun create(): MainService {
            val moshi = Moshi.Builder()
                    .add(KotlinJsonAdapterFactory())
                    .build()

            // The RxJava2 adapter makes the call an Observable that emits the parsed list once and
            // completes. It errors instead when the request fails or the status is not 2xx.
            val retrofit = Retrofit.Builder()
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .addConverterFactory(MoshiConverterFactory.create(moshi))
                    .baseUrl(CommonService.SERVER_URL)
                    .build()

            return retrofit.create(MainService::class.java)
        }
    }
}
