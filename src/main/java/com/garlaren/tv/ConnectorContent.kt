/*
 * Callback to open the detail view for a content item, which may be null.
 */
package com.garlaren.tv

import com.garlaren.tv.vo.ContentVO

interface ConnectorContent {
    fun goDetail(content : ContentVO?)
}
