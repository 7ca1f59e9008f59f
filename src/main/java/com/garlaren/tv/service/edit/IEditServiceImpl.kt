/*
 * Runs EditService.requestEdit on the io scheduler and delivers the reply on the Android main
 * thread, using one proxy created per instance.
 */
package com.garlaren.tv.service.edit

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class IEditServiceImpl : IEditService {
    private val service: EditService = EditService.create()

    override fun requestEdit(idx: Int, url: String): Observable<String> {
        return service.requestEdit(idx, url)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }
}
