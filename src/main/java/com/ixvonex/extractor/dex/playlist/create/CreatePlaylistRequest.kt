/*
 * Builds a POST request to createPlaylistUrl and fills its body: fixed graftUrl, params and title
 * entries are set first, then either the videoIds value or every entry from getParams goes into
 * rootMap.
 */
package com.ixvonex.extractor.dex.playlist.create

import com.google.gson.JsonObject
import com.ixvonex.extractor.base.http.HotFixRequest
import com.ixvonex.extractor.base.http.HotFixRequestMethod
import com.ixvonex.extractor.dex.json.JsonUtils
import com.ixvonex.extractor.dex.ytb.request.base.BaseRequestHandler

internal class CreatePlaylistRequest : BaseRequestHandler() {
    override suspend fun buildRequest(params: JsonObject): HotFixRequest {
        return HotFixRequest(createPlaylistUrl, HotFixRequestMethod.POST)
    }

    override suspend fun buildParams(params: JsonObject) {
        payload["graftUrl"] = "https://www.youtube.com/"
        rootMap["params"] = "CAQ%3D"
        rootMap["title"] = "Queue"
        val requestParams = getParams(params)
        // With no request params, videoIds falls back to an empty string when absent; otherwise
        // copied keys may overwrite the title and params set above.
        if (JsonUtils.isEmpty(requestParams)) {
            rootMap["videoIds"] = JsonUtils.getValue(params, "videoIds") ?: ""
        } else {
            // Copy every supplied parameter into the request body
            requestParams?.keySet()?.forEach {
                rootMap[it] = requestParams.get(it)
            }
        }
    }
}
