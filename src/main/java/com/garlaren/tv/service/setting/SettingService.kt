/*
 * Declares the Retrofit endpoint for settings and builds its client. A GET to settings.php returns
 * a JSON body, which Moshi parses into a SettingsDTO and RxJava2 emits as an Observable.
 */
package com.garlaren.tv.service.setting

import com.garlaren.tv.dto.SettingsDTO
import com.garlaren.tv.service.CommonService
import com.squareup.moshi.KotlinJsonAdapterFactory
import com.squareup.moshi.Moshi

import io.reactivex.Observable

import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.moshi.MoshiConverterFactory
import retrofit2.http.GET

interface SettingService {

    @GET("settings.php")
    fun getSettings(): Observable<SettingsDTO>

    companion object {

        fun create(): SettingService {
            // KotlinJsonAdapterFactory lets Moshi map the JSON to Kotlin classes by reflection.
            val moshi = Moshi.Builder()
                .add(KotlinJsonAdapterFactory())
                .build()
            // Each call builds a new client whose base URL is CommonService.SERVICE_ROOT_URL. The
            // show and token services use SERVICE_URL instead.
            return Retrofit.Builder()
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(MoshiConverterFactory.create(moshi))
                .baseUrl(CommonService.SERVICE_ROOT_URL)
                .build()
                .create(SettingService::class.java)
        }
    }

}
