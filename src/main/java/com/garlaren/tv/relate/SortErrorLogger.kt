/*
 * A singleton Consumer<Throwable>, usable as an RxJava error callback, that logs the throwable's
 * text under the PresenterRelate tag.
 */
package com.garlaren.tv.relate

import android.util.Log
import io.reactivex.functions.Consumer

internal object SortErrorLogger : Consumer<Throwable> {
    override fun accept(throwable: Throwable) {
        Log.e("PresenterRelate", throwable.toString())
    }
}
