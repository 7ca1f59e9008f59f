/*
 * Callbacks a presenter uses to show one result item.
 */
package com.garlaren.tv.result

interface RowResultRow {
    fun setResultRowThumbnailImage(thumbnail: String?)
    fun setResultRowTitleText(title: String?)
}
