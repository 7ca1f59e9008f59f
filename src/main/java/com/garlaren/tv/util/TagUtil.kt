package com.garlaren.tv.util

/**
 * Turns the HTML of a server description into plain text.
 */
object TagUtil {
    private val brTag = Regex("<br\\s*/?>", RegexOption.IGNORE_CASE)
    private val anyTag = Regex("<[^>]*>")

    /** Each BR tag (<br>, <br/>, <BR />) becomes a line break. */
    fun convertBRTag(text: String?): String? = text?.replace(brTag, "\n")

    /** Every tag is removed; the text between tags stays. */
    fun removeHtmlTag(text: String?): String? = text?.replace(anyTag, "")
}
