package com.garlaren.tv.vo

import java.io.Serializable

/**
 * One content (or notice) as the server lists it; travels between screens as an Intent extra.
 */
class ContentVO : Serializable {
    var idx: Int = 0
    var title: String = ""
    var created: String = ""
    var description: String = ""
    var thumbnail: String = ""
}
