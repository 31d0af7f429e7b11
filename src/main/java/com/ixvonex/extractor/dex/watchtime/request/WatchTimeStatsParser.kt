package com.ixvonex.extractor.dex.watchtime.request

import com.google.gson.JsonObject
import com.google.gson.JsonPrimitive
import com.ixvonex.extractor.dex.core.response.ResponseBuilder
import com.ixvonex.extractor.dex.ytb.request.base.BaseRequest

// the watch-time ping answers 2xx with an empty or image body: reaching the parser means it was taken
class WatchTimeStatsParser : BaseRequest() {
    override suspend fun parseResponse(request: JsonObject, body: String): JsonObject? =
        ResponseBuilder.success(JsonPrimitive(true))

    override suspend fun parseContinuation(request: JsonObject, body: String): JsonObject? =
        errorResponse(-140100, "no more", "")
}
