/*
 * Parses text into a Gson object, giving null instead of throwing.
 */
package com.ixvonex.extractor.dex.json

import com.google.gson.JsonObject
import com.google.gson.JsonParser

object JsonStringParser {
    // null for blank, invalid or non-object text
    @JvmStatic
    fun parse(json: String?): JsonObject? {
        if (json.isNullOrBlank()) return null
        return try {
            // Valid JSON that is not an object also gives null; for example, "[1]" gives null.
            JsonParser.parseString(json).takeIf { it.isJsonObject }?.asJsonObject
        } catch (e: Exception) {
            null
        }
    }
}
