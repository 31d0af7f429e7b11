package com.ixvonex.extractor.dex.json

import java.net.URLDecoder

object RegexUtils {
    // "a=b&c=d" to {a=b, c=d}, values url-decoded
    fun parseQuery(query: String): Map<String, String> {
        val result = LinkedHashMap<String, String>()
        for (part in query.split("&")) {
            val index = part.indexOf("=")
            if (index <= 0) continue
            result[part.substring(0, index)] = try {
                URLDecoder.decode(part.substring(index + 1), "UTF-8")
            } catch (e: Exception) {
                part.substring(index + 1)
            }
        }
        return result
    }

    // The first capture group of the first match, or null; never throws.
    fun findGroupOrNull(pattern: String, input: String): String? = try {
        Regex(pattern).find(input)?.groupValues?.getOrNull(1)
    } catch (e: Exception) {
        null
    }

    fun findGroup(pattern: String, input: String): String? = findGroupOrNull(pattern, input)
}
