/*
 * Setters a bound contents row exposes so the presenter can fill it.
 */
package com.garlaren.tv.row

interface RowRows {

    fun setThumbnailImage(text: String)
    fun setTitleText(text: String)
    fun setCreatedText(text: String)
    fun setDescriptionText(text: String)
}
