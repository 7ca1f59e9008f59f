/*
 * Setters through which a presenter fills one inner row item.
 */
package com.garlaren.tv.main

interface RowMainRow {
    fun setMainRowThumbnailImage(text: String)

    fun setMainRowTitleText(text: String)
}
