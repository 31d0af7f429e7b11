package com.ixvonex.extractor.dex.json

import com.google.gson.JsonArray
import com.google.gson.JsonObject

object JsonArrayHelper {
    // appends {"type": type, "params": "<params as JSON text>"}; empty values are written too
    @JvmStatic
    fun addAction(array: JsonArray, type: String, vararg params: Pair<String, String>) {
        val paramsObject = JsonObject()
        params.forEach { paramsObject.addProperty(it.first, it.second) }
        addActionParams(array, type, paramsObject.toString())
    }

    // appends {"type": type, "params": params}
    @JvmStatic
    fun addActionParams(array: JsonArray, type: String, params: String) {
        array.add(JsonObject().apply {
            addProperty("type", type)
            addProperty("params", params)
        })
    }
}
