/*
 * Defines the contract between the detail fragment and its presenter: the presenter reports load
 * results through the View callbacks and answers the adapter's row count, binding and click calls.
 */
package com.garlaren.tv.detail

import com.garlaren.tv.base.PresenterBase
import com.garlaren.tv.base.ViewBase
import com.garlaren.tv.vo.ContentVO
import com.garlaren.tv.vo.LinkVO

import io.reactivex.disposables.Disposable

interface InterfaceDetail {
    interface View : ViewBase {
        fun notifyData(disposable: Disposable?)

        fun notifyUpdate(disposable: Disposable?)

        fun notifyError(disposable: Disposable?, errorCode: Int?)

        fun showProgressbar(isShow: Boolean)

        fun goChoicePlayers(linkType: LinkVO)
    }

    interface Presenter : PresenterBase<InterfaceDetail.View> {
        fun getLinkTypes(content: ContentVO?)

        fun callChoicePlayers(position: Int)

        fun sizeOfLinkTypes(): Int

        /**
         * position is a link index starting at 0, already shifted past the header row by the
         * adapter.
         */
        fun rowAtPosition(rowView: RowDetail, position: Int)

        fun setInfoRow(rowView: RowDetailInfo)
    }
}
