package com.garlaren.tv.vo

import com.garlaren.tv.enum_.TypeMenu
import com.garlaren.tv.enum_.TypeView

/**
 * A side menu row: a header (childrens null for a plain link) or a child; typeView is the page it
 * opens.
 */
class MenuVO(
        var type: TypeMenu,
        var text: String,
        var childrens: ArrayList<MenuVO>? = null,
        var typeView: TypeView? = null)
