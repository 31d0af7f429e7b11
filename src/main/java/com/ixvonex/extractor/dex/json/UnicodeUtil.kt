package com.ixvonex.extractor.dex.json

object UnicodeUtil {
    // Decodes \uXXXX escapes, e.g. "a\u003db" gives "a=b"; other text is kept.
    fun unicodeStr2String(s: String?): String {
        if (s == null) return ""
        return Regex("\\\\u([0-9a-fA-F]{4})").replace(s) { it.groupValues[1].toInt(16).toChar().toString() }
    }

    fun unicodeToString(s: String?): String = unicodeStr2String(s)
}
