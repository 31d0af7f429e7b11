package com.ixvonex.extractor.dex.json

import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonNull
import com.google.gson.JsonObject
import org.json.JSONArray
import org.json.JSONObject

/**
 * Null-safe member getters. A missing or mistyped member gives the default, never an exception.
 */
object JsonUtils {
    /**
     * A primitive gives its text, an object or array its JSON text, a missing key or JSON null the
     * default.
     */
    @JvmStatic
    @JvmOverloads
    fun getString(obj: JsonObject?, key: String, default: String = ""): String {
        val value = getValue(obj, key) ?: return default
        return if (value.isJsonPrimitive) value.asString else value.toString()
    }

    @JvmStatic
    fun getString(obj: JSONObject?, key: String): String {
        val value = obj?.opt(key)
        if (value == null || value == JSONObject.NULL) return ""
        return value.toString()
    }

    @JvmStatic
    fun getBoolean(obj: JsonObject?, key: String): Boolean {
        return try {
            getValue(obj, key)?.takeIf { it.isJsonPrimitive }?.asBoolean ?: false
        } catch (e: Exception) {
            false
        }
    }

    @JvmStatic
    fun getBoolean(obj: JSONObject?, key: String): Boolean {
        return obj?.optBoolean(key, false) ?: false
    }

    @JvmStatic
    @JvmOverloads
    fun getInt(obj: JsonObject?, key: String, default: Int = 0): Int {
        return try {
            getValue(obj, key)?.takeIf { it.isJsonPrimitive }?.asInt ?: default
        } catch (e: Exception) {
            default
        }
    }

    @JvmStatic
    fun getLong(obj: JsonObject?, key: String): Long {
        return try {
            getValue(obj, key)?.takeIf { it.isJsonPrimitive }?.asLong ?: 0L
        } catch (e: Exception) {
            0L
        }
    }

    @JvmStatic
    fun getObject(obj: JsonObject?, key: String): JsonObject? {
        return getValue(obj, key)?.takeIf { it.isJsonObject }?.asJsonObject
    }

    @JvmStatic
    fun getArray(obj: JsonObject?, key: String): JsonArray? {
        return getValue(obj, key)?.takeIf { it.isJsonArray }?.asJsonArray
    }

    // the raw member, null when missing or JSON null
    @JvmStatic
    fun getValue(obj: JsonObject?, key: String): JsonElement? {
        return obj?.get(key)?.takeIf { it !is JsonNull }
    }

    // true for null, JSON null and empty objects, arrays and strings
    @JvmStatic
    fun isEmpty(value: Any?): Boolean {
        return when (value) {
            null, JsonNull.INSTANCE, JSONObject.NULL -> true
            is JsonObject -> value.size() == 0
            is JsonArray -> value.size() == 0
            is JSONObject -> value.length() == 0
            is JSONArray -> value.length() == 0
            is CharSequence -> value.isEmpty()
            else -> false
        }
    }

    // serializes as is: an empty object gives "{}", null gives ""
    @JvmStatic
    fun toJsonString(obj: JsonElement?): String {
        return obj?.toString() ?: ""
    }

    @JvmStatic
    fun getJsonObject(obj: JsonObject?, key: String): JsonObject? = getObject(obj, key)
    @JvmStatic
    fun getJsonArray(obj: JsonObject?, key: String): JsonArray? = getArray(obj, key)
    @JvmStatic
    fun isNullOrEmpty(value: Any?): Boolean = isEmpty(value)
}
