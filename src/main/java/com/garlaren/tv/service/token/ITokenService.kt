/*
 * Declares calls that add a token or edit one by idx, each replying with a UserVO.
 */
package com.garlaren.tv.service.token

import com.garlaren.tv.vo.UserVO

import io.reactivex.Observable

interface ITokenService {
    fun addToken(token: String): Observable<UserVO>
    fun editToken(idx: Int, token: String): Observable<UserVO>
}
