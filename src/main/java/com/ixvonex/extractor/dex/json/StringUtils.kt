/*
 * Cuts text to at most maxLength characters; null gives "".
 */
package com.ixvonex.extractor.dex.json

object StringUtils {
    fun truncate(s: String?, maxLength: Int): String = (s ?: "").take(maxLength)
}
