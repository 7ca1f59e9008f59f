/*
 * Declares the media server's edit endpoint, which posts idx and url as a form-encoded body.
 */
package com.garlaren.tv.service.edit

import com.garlaren.tv.service.CommonService
import io.reactivex.Observable
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.scalars.ScalarsConverterFactory
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface EditService {
    @FormUrlEncoded
    @POST("edit.php")
    fun requestEdit(@Field("idx") idx: Int, @Field("url") url: String): Observable<String>

    companion object {
        fun create(): EditService {
            // The scalars converter returns the raw response body as a String rather than parsing
            // JSON. Because the base URL is SERVER_URL, the post goes to 1.0.0/edit.php.
            val retrofit = Retrofit.Builder()
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .addConverterFactory(ScalarsConverterFactory.create())
                    .baseUrl(CommonService.SERVER_URL)
                    .build()

            return retrofit.create(EditService::class.java)
        }
    }
}
