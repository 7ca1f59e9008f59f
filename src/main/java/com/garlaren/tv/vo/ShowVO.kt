package com.garlaren.tv.vo

/**
 * The show state that the server answers to isShow.php.
 */
class ShowVO {
    var isShow: Boolean = false
}
