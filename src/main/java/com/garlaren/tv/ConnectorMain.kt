/*
 * Callbacks to the main screen for search history, cancelling search and switching fragments.
 */
package com.garlaren.tv

import com.garlaren.tv.enum_.TypeView

interface ConnectorMain {
    fun selectHistorySearch(text : String?)
    fun searchCancel()
    fun changeFragment(type: TypeView?)
}
