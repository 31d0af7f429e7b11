package com.ixvonex.extractor.dex.ytb.parse.subscription

import com.google.gson.JsonObject
import com.ixvonex.extractor.base.http.HotFixRequest
import com.ixvonex.extractor.base.http.HotFixRequestMethod
import com.ixvonex.extractor.dex.ytb.request.base.BaseRequestHandler

// The subscription feed: a browse POST; a next page also carries the stored continuation.
class SubscriptionFeedRequestHandler : BaseRequestHandler() {
    override suspend fun buildParams(request: JsonObject) {
        payload["graftUrl"] = "/feed/subscriptions"
        rootMap["browseId"] = "FEsubscriptions"
    }

    override suspend fun buildRequest(request: JsonObject): HotFixRequest? =
        HotFixRequest(getPostRequestUrl(), HotFixRequestMethod.POST)
}
