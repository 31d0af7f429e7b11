/*
 * Builds the POST request to createPlaylistUrl that creates a playlist. buildParams fills the
 * inherited payload and rootMap from the caller's endpoint params and the chosen title.
 */
package com.ixvonex.extractor.dex.playlist

import com.google.gson.JsonObject
import com.ixvonex.extractor.base.http.HotFixRequest
import com.ixvonex.extractor.base.http.HotFixRequestMethod
import com.ixvonex.extractor.dex.core.params.RequestParams
import com.ixvonex.extractor.dex.json.JsonStringParser
import com.ixvonex.extractor.dex.json.JsonUtils
import com.ixvonex.extractor.dex.ytb.request.base.BaseRequestHandler

class CreatePlaylistRequest2 : BaseRequestHandler() {
    override suspend fun buildRequest(obj: JsonObject): HotFixRequest {
        return HotFixRequest(createPlaylistUrl,HotFixRequestMethod.POST)
    }

    override suspend fun buildParams(obj: JsonObject) {
        val endpointParams = RequestParams.getEndpointParams(obj)

        payload["graftUrl"] = "https://www.youtube.com/"

        payload["clickTrackingParams"] = JsonUtils.getString(endpointParams,"clickTrackingParams")

        // Copy every field of the serialized endpoint into the request body
        JsonUtils.getString(endpointParams,"endpoint").let {
            // An empty endpoint string skips parsing, so none of its fields reach rootMap.
            if (it.isNotEmpty()) JsonStringParser.parse(it)
            else null
        }?.let {
            // A null lookup result is stored as an empty string.
            for (key in it.keySet()) rootMap[key] = it.get(key) ?: ""
        }

        // This is set after the copy loop, so the caller's playlistTitle overwrites any title key
        // the endpoint carried.
        rootMap["title"] = JsonUtils.getString(obj,"playlistTitle")
    }
}
