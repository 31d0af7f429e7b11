package com.ixvonex.extractor.dex.guide.parser

import com.google.gson.JsonObject
import com.ixvonex.extractor.base.http.HotFixRequest
import com.ixvonex.extractor.base.http.HotFixRequestMethod
import com.ixvonex.extractor.dex.ytb.request.base.BaseRequestHandler

// The guide (side menu with the subscribed channels): a POST whose body is the context only.
class GuideRequestHandler : BaseRequestHandler() {
    override suspend fun buildRequest(request: JsonObject): HotFixRequest? =
        HotFixRequest("https://www.youtube.com/youtubei/v1/guide?key=$requestKey", HotFixRequestMethod.POST)
}
