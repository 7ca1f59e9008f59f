/*
 * Setter contract for the info row: images, texts and the selected sort button.
 */
package com.garlaren.tv.relate

interface RowRelateInfo {
    fun setThumbnailPoster(url: String?)
    fun setThumbnailBackground(url: String?)
    fun setTitleText(text: String?)
    fun setDescriptionText(description: String?)
    fun selectSortButton(tag: Int)
}
