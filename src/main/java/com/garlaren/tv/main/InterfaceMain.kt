/*
 * Sets the contract between the main screen and its presenter. The Presenter serves the outer list
 * and each row's inner list by position and turns clicks into navigation. The View receives the
 * loading result and performs the navigation.
 */
package com.garlaren.tv.main

import com.garlaren.tv.base.PresenterBase
import com.garlaren.tv.base.ViewBase
import com.garlaren.tv.enum_.TypeView
import com.garlaren.tv.notice.RowNotice
import com.garlaren.tv.vo.ContentVO

import io.reactivex.disposables.Disposable

interface InterfaceMain {
    interface Presenter: PresenterBase<View> {
        fun getContents()

        fun sizeOfContents(): Int
        fun sizeOfRowContents(position: Int): Int

        /**
         * Maps an outer list position to its row TypeView, nullable.
         */
        fun convertPositionToType(position: Int): TypeView?

        fun rowAtPosition(rowView: RowMain, position: Int)

        fun rowAtMainRowPosition(rowView: RowMainRow, parentPosition: Int, position: Int)

        fun rowAtMainNotiRowPosition(rowView: RowNotice)

        fun callContentsPage(type: TypeView?)

        /**
         * Receives a click on an inner item; the View then gets either goContentsPage or
         * goRelateContents.
         */
        fun callRelateContents(type: TypeView?, parentPosition: Int, position: Int)
    }

    interface View: ViewBase {
        fun notifyData(disposable: Disposable?)

        fun notifyUpdate(disposable: Disposable?)

        fun notifyError(disposable: Disposable?, errorCode: Int?)

        fun showProgressbar(isShow: Boolean)

        fun goContentsPage(type: TypeView?)

        fun goRelateContents(type: TypeView?, content: ContentVO?)
    }
}
