/*
 * Fetches the main-screen list through a MainService proxy made once per instance, running the
 * request on the io scheduler and delivering results on the Android main thread.
 */
package com.garlaren.tv.service.main

import com.garlaren.tv.dto.MainDTO
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class IMainServiceImpl : IMainService {
    private val service: MainService = MainService.create()

    override fun getMainContents(): Observable<List<MainDTO>> {
        return service.getMainContents()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }
}
