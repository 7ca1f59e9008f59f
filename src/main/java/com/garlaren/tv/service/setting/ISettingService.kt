/*
 * Declares the contract for fetching the app settings as an RxJava Observable.
 */
package com.garlaren.tv.service.setting

import com.garlaren.tv.dto.SettingsDTO

import io.reactivex.Observable

interface ISettingService {
    fun getSettings(): Observable<SettingsDTO>
}
