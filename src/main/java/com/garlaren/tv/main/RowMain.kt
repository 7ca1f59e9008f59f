/*
 * Setters through which a presenter fills one outer main-list row.
 */
package com.garlaren.tv.main

interface RowMain {
    fun setMainRowTitle(text: String)

    fun setMainRowDetailBtn(isShow: Boolean)

    fun setMainRowContents()
}
