package com.ixvonex.extractor.dex.ytb.parse.trending

import com.google.gson.JsonObject
import com.ixvonex.extractor.base.http.HotFixRequest
import com.ixvonex.extractor.base.http.HotFixRequestMethod
import com.ixvonex.extractor.dex.core.params.RequestParams
import com.ixvonex.extractor.dex.json.JsonStringParser
import com.ixvonex.extractor.dex.json.JsonUtils
import com.ixvonex.extractor.dex.ytb.request.base.BaseRequestHandler

/**
 * One trending tab: a browse POST built from the tab's "params" (url, endpoint, clickTrackingParams,
 * as TrendingTab writes them). The endpoint is JSON text holding browseId and params.
 */
class TrendingTabRequestHandler : BaseRequestHandler() {
    override suspend fun buildParams(request: JsonObject) {
        val tab = RequestParams.getEndpointParams(request)
        val url = JsonUtils.getString(tab, "url")
        val endpoint = JsonStringParser.parse(JsonUtils.getString(tab, "endpoint"))
        extraHeader["referer"] = url
        payload["graftUrl"] = url
        payload["clickTrackingParams"] = JsonUtils.getString(tab, "clickTrackingParams")
        rootMap["browseId"] = JsonUtils.getString(endpoint, "browseId")
        rootMap["params"] = JsonUtils.getString(endpoint, "params")
    }

    override suspend fun buildRequest(request: JsonObject): HotFixRequest? =
        HotFixRequest(getPostRequestUrl(), HotFixRequestMethod.POST)
}
