/*
 * Wraps the Retrofit ShowService so that the isShow request runs on the IO scheduler and its
 * ShowVO arrives on the Android main thread.
 */
package com.garlaren.tv.service.show

import com.garlaren.tv.vo.ShowVO

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

internal class IShowServiceImpl : IShowService {
    private val showService: ShowService = ShowService.create()
    override fun isShow(): Observable<ShowVO> {
        return showService.isShow()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }
}
