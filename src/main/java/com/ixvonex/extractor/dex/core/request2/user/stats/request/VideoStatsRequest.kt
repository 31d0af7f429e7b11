/*
 * Sends a GET to the stats URL taken from params, with the common ajax headers, after appending a
 * fresh random cpn and ver=2.
 */
package com.ixvonex.extractor.dex.core.request2.user.stats.request

import com.google.gson.JsonObject
import com.ixvonex.extractor.base.http.HotFixRequest
import com.ixvonex.extractor.base.http.HotFixRequestMethod
import com.ixvonex.extractor.dex.json.RequestHeaderUtil
import com.ixvonex.extractor.dex.util.json.getString
import com.ixvonex.extractor.dex.ytb.request.base.BaseRequestHandler
import java.util.UUID

class VideoStatsRequest : BaseRequestHandler() {
    override suspend fun buildParams(params: JsonObject) {
        specialHeader.putAll(RequestHeaderUtil.buildAjaxHeadersWithCommon(params))
    }

    override suspend fun buildRequest(params: JsonObject): HotFixRequest {
        // A dash-free UUID is 32 hex characters, and substring(16) keeps the last 16. The URL must
        // already hold a query string, since the suffix starts with "&".
        val cpn = UUID.randomUUID().toString().replace("-", "").substring(16)
        val url = params.getString("videoStatsPlaybackUrl") + "&cpn=$cpn&ver=2"
        return HotFixRequest(url, HotFixRequestMethod.GET)
    }
 }
