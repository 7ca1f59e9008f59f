/*
 * Wraps the Retrofit SettingService so that the settings request runs on the IO scheduler and its
 * result is delivered on the Android main thread.
 */
package com.garlaren.tv.service.setting

import com.garlaren.tv.dto.SettingsDTO

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

internal class ISettingServiceImpl : ISettingService {
    private val service: SettingService = SettingService.create()
    override fun getSettings(): Observable<SettingsDTO> {
        return service.getSettings()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }
}
