package com.garlaren.tv.dto

/** WebBrowser 에 적용할 LinkType */
enum class SelectLinkType {
    LINK_APP,
    LINK_WEB,
    LINK_REQUEST
}
