package com.ixvonex.extractor.dex.service.youtube.browse.channel.list

import com.google.gson.JsonObject
import com.ixvonex.extractor.base.http.HotFixRequest
import com.ixvonex.extractor.base.http.HotFixRequestMethod
import com.ixvonex.extractor.dex.ytb.request.base.BaseRequestHandler

// The subscribed channels: a browse POST; a next page also carries the stored continuation.
class SubscriptionChannelRequestHandler : BaseRequestHandler() {
    override suspend fun buildParams(request: JsonObject) {
        payload["graftUrl"] = "/feed/channels"
        rootMap["browseId"] = "FEchannels"
    }

    override suspend fun buildRequest(request: JsonObject): HotFixRequest? =
        HotFixRequest(getPostRequestUrl(), HotFixRequestMethod.POST)
}
