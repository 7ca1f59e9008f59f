/*
 * Callbacks a presenter uses to fill one result section.
 */
package com.garlaren.tv.result

interface RowResult {
    fun setResultRowTitle(size: Int)
    fun setResultRowContents()
}
