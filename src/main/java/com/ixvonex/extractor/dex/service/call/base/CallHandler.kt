/*
 * Value type of the callHandlers() maps; call suspends and returns JSON.
 */
package com.ixvonex.extractor.dex.service.call.base

import com.google.gson.JsonObject

interface CallHandler {
    suspend fun call(request: JsonObject): JsonObject
}
