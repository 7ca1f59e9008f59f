package com.garlaren.tv.parsing

/**
 * Looks for the stream address of one link, off the main thread.
 */
interface IParsing {
    fun parsing()
}
