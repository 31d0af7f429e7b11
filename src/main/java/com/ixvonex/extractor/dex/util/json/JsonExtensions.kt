/*
 * Lets call sites chain getters on a possibly null JsonObject. Each function forwards the receiver
 * and key to the matching JsonUtils method, so defaults and missing-key handling are those of
 * JsonUtils. Only the object and array getters return nullable types.
 */
package com.ixvonex.extractor.dex.util.json

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.ixvonex.extractor.dex.json.JsonUtils

// Extension forms of the JsonUtils getters; a null receiver gives the same defaults.

fun JsonObject?.getString(key: String): String = JsonUtils.getString(this, key)

fun JsonObject?.getBoolean(key: String): Boolean = JsonUtils.getBoolean(this, key)

fun JsonObject?.getInt(key: String): Int = JsonUtils.getInt(this, key)

fun JsonObject?.getLong(key: String): Long = JsonUtils.getLong(this, key)

fun JsonObject?.getJsonObject(key: String): JsonObject? = JsonUtils.getObject(this, key)

fun JsonObject?.getArray(key: String): JsonArray? = JsonUtils.getArray(this, key)

fun JsonObject?.toJsonString(): String = JsonUtils.toJsonString(this)
