package com.garlaren.tv.vo

/**
 * The server's record of this device's push token.
 */
class UserVO {
    var idx: Int = 0
    var token: String = ""
}
