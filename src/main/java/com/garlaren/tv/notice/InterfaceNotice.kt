/*
 * Pairs the notice screen's view with its presenter. The presenter serves rows by position and
 * reports the count. The view receives data, error and update outcomes.
 */
package com.garlaren.tv.notice

import com.garlaren.tv.base.PresenterBase
import com.garlaren.tv.base.ViewBase
import io.reactivex.disposables.Disposable

interface InterfaceNotice {

    interface Presenter : PresenterBase<View> {
        fun getNotices()
        fun rowAtPosition(rowView: RowNotice, position:Int)
        fun clickNotice(rowView: RowNotice, position : Int)
        fun sizeOfNotice() : Int
    }

    interface View : ViewBase{
        fun notifyData(disposable: Disposable?)
        fun notifyError(disposable: Disposable?, errorCode: Int?)
        fun notifyUpdate(disposable: Disposable?)


        fun showProgressbar(isShow: Boolean)
    }
}
