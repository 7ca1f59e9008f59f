package com.garlaren.tv.vo

import com.garlaren.tv.enum_.TypeLink
import java.io.Serializable

/**
 * A link type of a content (its site and, in links, its links) or one link of it (idx and url).
 */
class LinkVO : Serializable {
    var idx: Int = 0
    var type: TypeLink = TypeLink.ETC
    var url: String = ""
    var links: List<LinkVO> = ArrayList()
}
