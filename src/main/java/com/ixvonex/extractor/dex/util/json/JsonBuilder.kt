/*
 * Builds a flat JsonObject of string properties; a repeated key keeps its last value.
 */
package com.ixvonex.extractor.dex.util.json

import com.google.gson.JsonObject

object JsonBuilder {
    fun objectOf(vararg pairs: Pair<String, String>): JsonObject {
        return JsonObject().apply { pairs.forEach { addProperty(it.first, it.second) } }
    }
}
