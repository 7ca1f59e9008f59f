/*
 * Lets the presenter fill and toggle one notice row through setters.
 */
package com.garlaren.tv.notice

interface RowNotice {

    fun setTitleText(text: String?)
    fun setCreatedText(text: String?)
    fun setDescriptionText(text: String?)
    fun changeOpenState()
}
