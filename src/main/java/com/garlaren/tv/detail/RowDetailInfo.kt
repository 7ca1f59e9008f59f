/*
 * Lets the presenter fill the header row's image sources and texts.
 */
package com.garlaren.tv.detail

interface RowDetailInfo {

    fun setThumbnailBackground(text: String?)

    fun setThumbnailPoster(text: String?)

    fun setTitleText(text: String?)

    fun setDescriptionText(text: String?)
}
