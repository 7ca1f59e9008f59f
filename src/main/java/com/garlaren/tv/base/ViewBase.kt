package com.garlaren.tv.base

/**
 * Marker for the views (fragments) that a presenter drives.
 */
interface ViewBase
