/*
 * Pairs the contents screen's presenter and view: the view asks for contents and binds rows by
 * position through the presenter, and the presenter reports loads, updates, paging, failures and
 * item selection back through the view's callbacks.
 */
package com.garlaren.tv.row

import com.garlaren.tv.base.PresenterBase
import com.garlaren.tv.base.ViewBase
import com.garlaren.tv.enum_.TypeView
import com.garlaren.tv.vo.ContentVO

import io.reactivex.disposables.Disposable

interface InterfaceRows {

    interface Presenter: PresenterBase<View> {
        fun rowAtPosition(rowView: RowRows, position: Int)
        fun sizeOfContents(): Int
        fun getContents(type: TypeView?, searchText: String?)
        fun callContent(type: TypeView?, position: Int)
    }

    interface View: ViewBase {
        fun notifyData(disposable: Disposable?)
        fun notifyDataSetChanged()
        fun notifyPaging()
        fun notifyUpdate(disposable: Disposable?)
        fun notifyError(disposable: Disposable?, errorCode: Int?)
        fun showProgressbar(isShow: Boolean)
        fun goContent(type: TypeView?, content: ContentVO?)
    }

}
