package com.ixvonex.extractor.dex.core.request2.user.history.parser

import com.google.gson.JsonObject
import com.ixvonex.extractor.base.http.HotFixRequest
import com.ixvonex.extractor.base.http.HotFixRequestMethod
import com.ixvonex.extractor.dex.ytb.request.base.BaseRequestHandler

// The history feed: a browse POST; a next page also carries the stored continuation.
class HistoryRequestHandler : BaseRequestHandler() {
    override suspend fun buildParams(request: JsonObject) {
        payload["graftUrl"] = "/feed/history"
        rootMap["browseId"] = "FEhistory"
    }

    override suspend fun buildRequest(request: JsonObject): HotFixRequest? =
        HotFixRequest(getPostRequestUrl(), HotFixRequestMethod.POST)
}
