/*
 * Callback asking the host to switch fragments for a view type, which may be null.
 */
package com.garlaren.tv

import com.garlaren.tv.enum_.TypeView

interface ConnectorResult {
    fun changeFragment(type: TypeView?)
}
