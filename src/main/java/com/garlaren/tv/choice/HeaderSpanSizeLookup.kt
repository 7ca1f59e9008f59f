/*
 * Lets position 0, the header, take two grid spans; every other row takes one.
 */
package com.garlaren.tv.choice

import android.support.v7.widget.GridLayoutManager

class HeaderSpanSizeLookup: GridLayoutManager.SpanSizeLookup() {
    override fun getSpanSize(position: Int): Int {
        return when (position) {
            0 -> 2
            else -> 1
        }
    }
}
