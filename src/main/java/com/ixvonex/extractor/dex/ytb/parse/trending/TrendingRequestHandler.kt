/*
 * Builds the trending page as a POST to the browse endpoint.
 */
package com.ixvonex.extractor.dex.ytb.parse.trending

import com.google.gson.JsonObject
import com.ixvonex.extractor.base.http.HotFixRequest
import com.ixvonex.extractor.base.http.HotFixRequestMethod
import com.ixvonex.extractor.dex.ytb.request.base.BaseRequestHandler

// The trending page: a browse POST.
class TrendingRequestHandler : BaseRequestHandler() {
    /**
     * BaseRequestHandler puts graftUrl into the body's context under client.mainAppWebInfo, and
     * browseId at the top level of the body.
     */
    override suspend fun buildParams(request: JsonObject) {
        payload["graftUrl"] = "/feed/trending"
        rootMap["browseId"] = "FEtrending"
    }

    override suspend fun buildRequest(request: JsonObject): HotFixRequest? =
        HotFixRequest(getPostRequestUrl(), HotFixRequestMethod.POST)
}
