/*
 * Converts objects to and from JSON text with one shared Gson instance.
 */
package com.ixvonex.extractor.dex.json

import com.google.gson.Gson

object JsonObjectSerializer {
    private val gson = Gson()

    @JvmStatic
    fun toJson(obj: Any): String {
        return gson.toJson(obj)
    }

    // null for null or invalid text
    @JvmStatic
    fun <T> fromJson(json: String?, clazz: Class<T>): T {
        return try {
            gson.fromJson(json, clazz)
        } catch (e: Exception) {
            // A parse failure returns null through an unchecked cast, so callers must expect null
            // whatever T is.
            null as T
        }
    }

    fun serialize(obj: Any): String = toJson(obj)
}
