/*
 * Setters the presenter calls to fill one player choice row.
 */
package com.garlaren.tv.choice

import com.garlaren.tv.dto.SelectLinkType

interface RowChoice {
    fun setPlayerName(text: String?)
    fun setBackgroundColor(type: SelectLinkType)
}
