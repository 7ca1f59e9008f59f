package com.garlaren.tv.base

/**
 * A presenter drives one view; the view attaches itself after it makes its presenter.
 */
interface PresenterBase<V : ViewBase> {
    fun attachView(view: V)
}
