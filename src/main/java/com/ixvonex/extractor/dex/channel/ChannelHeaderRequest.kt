/*
 * Builds a GET request for a channel's home page from the request's "channelUrl" and attaches AJAX
 * headers built from the same request. buildParams sets the headers, and buildRequest trims the
 * URL and wraps it in a HotFixRequest.
 */
package com.ixvonex.extractor.dex.channel

import com.google.gson.JsonObject
import com.ixvonex.extractor.base.http.HotFixRequest
import com.ixvonex.extractor.base.http.HotFixRequestMethod
import com.ixvonex.extractor.dex.json.RequestHeaderUtil
import com.ixvonex.extractor.dex.util.json.getString
import com.ixvonex.extractor.dex.ytb.request.base.BaseRequestHandler

class ChannelHeaderRequest : BaseRequestHandler() {
    override suspend fun buildParams(request: JsonObject) {
        setSpecialHeader(RequestHeaderUtil.buildAjaxHeaders(request))
    }

    override suspend fun buildRequest(request: JsonObject): HotFixRequest {
        var url = request.getString("channelUrl")

        // Strip any tab path so the request targets the channel's home page.
        if (url.contains("/videos")) {
            url = url.split("/videos")[0]
        } else if (url.contains("/playlists")) {
            url = url.split("/playlists")[0]
        } else if (url.contains("/playlist")) {
            url = url.split("/playlist")[0]
        } else if (url.contains("/channels")) {
            url = url.split("/channels")[0]
        } else if (url.contains("/about")) {
            url = url.split("/about")[0]
        } else if (url.contains("/community")) {
            url = url.split("/community")[0]
        }

        return HotFixRequest(url, HotFixRequestMethod.GET)
    }
}
