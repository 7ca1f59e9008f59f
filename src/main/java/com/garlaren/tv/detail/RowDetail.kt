/*
 * Lets the presenter set a link row's label and type-based color.
 */
package com.garlaren.tv.detail

import com.garlaren.tv.enum_.TypeLink

interface RowDetail {

    fun setLinkTypeText(text: String?, type: TypeLink)

}
