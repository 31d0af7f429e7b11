/*
 * Fetches the HTTP response for one request given as JSON.
 */
package com.ixvonex.extractor.dex.ytb.request

import com.google.gson.JsonObject
import com.ixvonex.extractor.base.http.HotFixResponse

interface RequestFetcher {
    suspend fun fetch(request: JsonObject): HotFixResponse
}
