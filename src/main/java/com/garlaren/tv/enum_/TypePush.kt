/*
 * Lists the kinds of push message the app handles, one constant each.
 */
package com.garlaren.tv.enum_

/** 푸시에서 처리할 목록들 */
enum class TypePush {
    P_MAIN,
    P_NOTICE,
    P_UPDATE,
    P_CONTENT,
    P_FAVORITE,
    P_WEB,
    P_TEMP
}
