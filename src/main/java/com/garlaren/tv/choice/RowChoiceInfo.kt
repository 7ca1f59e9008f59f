/*
 * Setters the presenter calls to fill the info header row.
 */
package com.garlaren.tv.choice

interface RowChoiceInfo {
    fun setThumbnailPoster(text: String?)
    fun setThumbnailBackground(text: String?)
    fun setTitleText(text: String?)
    fun setVideoTypeText(text: String?)
}
