/*
 * Exposes the edit request, whose result is the server's raw reply text.
 */
package com.garlaren.tv.service.edit

import io.reactivex.Observable

interface IEditService {
    fun requestEdit(idx: Int, url: String): Observable<String>
}
