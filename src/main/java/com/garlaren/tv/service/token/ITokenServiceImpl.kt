/*
 * Adapts the two token.php calls by fixing their method field, then runs them on the IO scheduler
 * and observes the result on the main thread.
 */
package com.garlaren.tv.service.token

import com.garlaren.tv.vo.UserVO

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

internal class ITokenServiceImpl : ITokenService {

    override fun addToken(token: String): Observable<UserVO> {
        // Sends the literal "ADD" as the form field method.
        return service.addToken("ADD", token)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }

    override fun editToken(idx: Int, token: String): Observable<UserVO> {
        // Sends "EDIT" together with idx.
        return service.editToken("EDIT", idx, token)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * Property initializers run during construction, so this field is set before any method can
     * use it.
     */
    val service: TokenService = TokenService.create()
}
