package com.garlaren.tv.card

import com.garlaren.tv.row.PresenterRows

/**
 * The card pages list and page the same contents as the row pages.
 */
class PresenterCards : PresenterRows()
