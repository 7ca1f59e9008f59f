/*
 * Declares the contract for fetching a ShowVO as an RxJava Observable.
 */
package com.garlaren.tv.service.show

import com.garlaren.tv.vo.ShowVO

import io.reactivex.Observable

interface IShowService {
    fun isShow(): Observable<ShowVO>
}
