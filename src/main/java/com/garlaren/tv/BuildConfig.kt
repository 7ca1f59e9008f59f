package com.garlaren.tv

/**
 * Build constants; this build has one flavour and no extension renderers.
 */
object BuildConfig {
    const val FLAVOR = ""
}
