package com.ixvonex.extractor.dex.videodetail

import com.google.gson.JsonObject
import com.ixvonex.extractor.base.http.HotFixRequest
import com.ixvonex.extractor.base.http.HotFixRequestMethod
import com.ixvonex.extractor.dex.json.JsonUtils
import com.ixvonex.extractor.dex.json.RequestHeaderUtil
import com.ixvonex.extractor.dex.ytb.request.base.BaseRequestHandler

// The watch page at the request's url: HTML, or the JSON array when the url asks for pbj=1.
class WatchPageRequest : BaseRequestHandler() {
    override suspend fun buildParams(request: JsonObject) {
        setSpecialHeader(RequestHeaderUtil.buildNavigationHeaders(request))
    }

    override suspend fun buildRequest(request: JsonObject): HotFixRequest? =
        HotFixRequest(JsonUtils.getString(request, "url"), HotFixRequestMethod.GET)
}
