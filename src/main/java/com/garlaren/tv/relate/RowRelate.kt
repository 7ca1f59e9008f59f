/*
 * Setter contract for one related-content row: created time and title.
 */
package com.garlaren.tv.relate

interface RowRelate {
    fun setCreatedText(time: String?)
    fun setTitleText(text: String?)
}
