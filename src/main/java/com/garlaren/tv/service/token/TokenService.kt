/*
 * Declares the Retrofit client for token.php. Both calls POST form-encoded fields and differ only
 * in the method value and in whether idx is sent. The JSON reply is parsed by Moshi into a UserVO
 * and emitted by an RxJava2 Observable.
 */
package com.garlaren.tv.service.token

import com.garlaren.tv.vo.UserVO
import com.garlaren.tv.service.CommonService
import com.squareup.moshi.KotlinJsonAdapterFactory
import com.squareup.moshi.Moshi

import io.reactivex.Observable

import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.moshi.MoshiConverterFactory
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface TokenService {

    /**
     * Sends the fields method and token. The caller chooses method, and ITokenServiceImpl passes
     * ADD.
     */
    @FormUrlEncoded
    @POST("token.php")
    fun addToken(
            @Field("method") method: String,
            @Field("token") token: String
    ): Observable<UserVO>

    /**
     * Also sends idx, which Retrofit writes as its decimal string, for example 3 becomes "3".
     */
    @FormUrlEncoded
    @POST("token.php")
    fun editToken(
            @Field("method") method: String,
            @Field("idx") idx: Int,
            @Field("token") token: String
    ): Observable<UserVO>

    companion object {
        // Uses the same versioned base URL, SERVICE_URL, as ShowService.
        fun create(): TokenService {
            // A new Moshi and Retrofit instance is built on every call, so callers should keep the
            // returned service.
            val moshi = Moshi.Builder()
                    .add(KotlinJsonAdapterFactory())
                    .build()
            return Retrofit.Builder()
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .addConverterFactory(MoshiConverterFactory.create(moshi))
                    .baseUrl(CommonService.SERVICE_URL)
                    .build()
                    .create(TokenService::class.java)
        }
    }

}
