package com.ixvonex.extractor.dex.core.request2.user.stats.request

import com.google.gson.JsonObject
import com.google.gson.JsonPrimitive
import com.ixvonex.extractor.dex.core.response.ResponseBuilder
import com.ixvonex.extractor.dex.ytb.request.base.BaseRequest

// the playback ping answers 2xx with an empty body: reaching the parser means it was taken
class VideoStatsParser : BaseRequest() {
    override suspend fun parseResponse(request: JsonObject, body: String): JsonObject? =
        ResponseBuilder.success(JsonPrimitive(true))

    override suspend fun parseContinuation(request: JsonObject, body: String): JsonObject? =
        errorResponse(-130100, "no more", "")
}
