/*
 * Defines the contract between the related-content screen and its presenter. The View side
 * receives load results, errors and navigation requests. The Presenter side loads data, answers
 * the adapter's count and binding queries, and handles sort and item clicks.
 */
package com.garlaren.tv.relate

import com.garlaren.tv.base.PresenterBase
import com.garlaren.tv.base.ViewBase
import com.garlaren.tv.enum_.TypeView
import com.garlaren.tv.vo.ContentVO
import io.reactivex.disposables.Disposable

interface InterfaceRelate {
    interface View: ViewBase {
        fun notifyData(disposable: Disposable?)
        fun notifyDataSetChanged()
        fun notifyError(disposable: Disposable?, errorCode: Int?)
        fun notifyUpdate(disposable: Disposable?)
        fun showProgressbar(isShow: Boolean)
        fun goDetailContent(content: ContentVO?)
    }

    interface Presenter: PresenterBase<View> {
        fun clickSortButton(tag: Int)
        fun getRelateDatas(type: TypeView?, content: ContentVO?)
        fun sizeOfRelates(): Int
        /**
         * Fills one related row, given as a RowRelate, for the given position.
         */
        fun rowAtPosition(rowView: RowRelate, position: Int)
        fun setInfoRow(rowView: RowRelateInfo)
        fun callDetailContent(position: Int)
    }
}
