/*
 * Cuts values out of page text in two ways: a substring between two markers, or the first balanced
 * JSON object after a marker. The object is found by counting braces outside string literals. The
 * remaining methods hand off to JsonPathUtils or repeat these two under other names.
 */
package com.ixvonex.extractor.dex.hotfix.util

import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.ixvonex.extractor.dex.json.JsonPathUtils
import org.json.JSONArray
import org.json.JSONObject

/**
 * Cuts values out of page text.
 */
object HotFixStringUtils {
    // the text between the first prefix and the next suffix, "" when either is missing
    @JvmStatic
    fun extractString(text: String, prefix: String, suffix: String): String {
        // Only the first prefix counts, and the suffix is searched for after it. For example,
        // "a[b]c[d]" with "[" and "]" gives "b".
        val start = text.indexOf(prefix)
        if (start < 0) return ""
        val from = start + prefix.length
        val end = text.indexOf(suffix, from)
        if (end < 0) return ""
        return text.substring(from, end)
    }

    // the balanced {...} that follows marker, null when the marker or a valid object is missing
    @JvmStatic
    fun extractJsonObject(html: String, marker: String): JsonObject? {
        val markerIndex = html.indexOf(marker)
        if (markerIndex < 0) return null
        // The object starts at the first '{' after the marker, whatever text lies in between.
        val start = html.indexOf('{', markerIndex + marker.length)
        if (start < 0) return null
        var depth = 0
        var inString = false
        var i = start
        while (i < html.length) {
            val c = html[i]
            if (inString) {
                // A backslash skips the next character, so an escaped quote does not end the
                // string.
                if (c == '\\') i++ else if (c == '"') inString = false
            } else if (c == '"') {
                inString = true
            } else if (c == '{') {
                depth++
            } else if (c == '}') {
                depth--
                if (depth == 0) {
                    // Text that balances but is not valid JSON gives null instead of an exception.
                    return try {
                        JsonParser.parseString(html.substring(start, i + 1)).asJsonObject
                    } catch (e: Exception) {
                        null
                    }
                }
            }
            i++
        }
        // Reached when the braces never balance before the text ends.
        return null
    }

    @JvmStatic
    fun getValue(path: String, src: Any?): String = JsonPathUtils.getValue(path, src)
    @JvmStatic
    fun getJsonObject(path: String, src: Any?): JSONObject? = JsonPathUtils.getObject(path, src)
    @JvmStatic
    fun getJsonArray(path: String, src: Any?): JSONArray? = JsonPathUtils.getArray(path, src)

    @JvmStatic
    fun extractJson(html: String, marker: String): JsonObject? = extractJsonObject(html, marker)
    @JvmStatic
    fun substrBetween(text: String, prefix: String, suffix: String): String = extractString(text, prefix, suffix)
}
