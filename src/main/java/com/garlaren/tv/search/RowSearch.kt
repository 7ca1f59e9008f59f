/*
 * Setter a bound history row exposes so the presenter can fill it.
 */
package com.garlaren.tv.search

interface RowSearch {

    fun setSearchHistoryText(text: String?)
}
