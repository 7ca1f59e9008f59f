/*
 * Callback through which the player asks for the bottom ad to be shown.
 */
package com.garlaren.tv

interface ConnectorPlayer {
    fun showBottomAd()
}
