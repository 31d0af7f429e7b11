/*
 * Turns a request and its HTTP response into a JSON result.
 */
package com.ixvonex.extractor.dex.ytb.request

import com.google.gson.JsonObject
import com.ixvonex.extractor.base.http.HotFixResponse

interface RequestParser {
    suspend fun parse(request: JsonObject, response: HotFixResponse): JsonObject
}
