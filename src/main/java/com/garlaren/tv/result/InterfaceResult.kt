/*
 * Contract between the search-result screen and its presenter. The presenter serves a two-level
 * list: sections are counted by sizeOfResults and keyed by TypeView through convertPositionToType,
 * and the items in a section are counted by sizeOfResultsRow. The view receives outcome callbacks
 * carrying the request's Disposable, plus navigation calls.
 */
package com.garlaren.tv.result

import com.garlaren.tv.base.PresenterBase
import com.garlaren.tv.base.ViewBase
import com.garlaren.tv.enum_.TypeView
import com.garlaren.tv.vo.ContentVO
import io.reactivex.disposables.Disposable

interface InterfaceResult {
    interface View : ViewBase {
        fun notifyData(disposable : Disposable?)
        fun notifyUpdate(disposable : Disposable?)
        fun notifyError(disposable : Disposable?, errorCode : Int?)
        fun showProgressbar(isShow : Boolean)

        fun goAllContents(type : TypeView?)
        fun goRelateContents(type : TypeView?, content : ContentVO?)
    }

    interface Presenter : PresenterBase<InterfaceResult.View> {
        fun getSearchResult(searchText: String?)

        fun sizeOfResults(): Int
        fun sizeOfResultsRow(type : TypeView?): Int

        fun rowAtPosition(rowView: RowResult, position: Int)
        fun rowAtResultRowPosition(rowView : RowResultRow, type : TypeView?, position: Int)

        fun convertPositionToType(position: Int): TypeView?
        fun callAllContents(type : TypeView?)
        /**
         * position indexes items inside the section given by type.
         */
        fun callRelateContents(type : TypeView?, position : Int)
    }
}
