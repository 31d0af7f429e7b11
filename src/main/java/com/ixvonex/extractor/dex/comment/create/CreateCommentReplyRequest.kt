package com.ixvonex.extractor.dex.comment.create

import com.google.gson.JsonObject
import com.ixvonex.extractor.base.http.HotFixRequest
import com.ixvonex.extractor.base.http.HotFixRequestMethod
import com.ixvonex.extractor.dex.core.params.RequestParams
import com.ixvonex.extractor.dex.json.JsonUtils
import com.ixvonex.extractor.dex.ytb.request.base.BaseRequestHandler

/**
 * Posts a reply to a comment. The endpoint's token goes out as createReplyParams next to the text,
 * to the endpoint's url; the video url is graftUrl, originalUrl and referer.
 */
class CreateCommentReplyRequest : BaseRequestHandler() {

    override suspend fun buildParams(request: JsonObject) {
        val endpoint = RequestParams.getEndpointParams(request)
        val videoUrl = JsonUtils.getString(request, "videoUrl")
        payload["graftUrl"] = videoUrl
        payload["originalUrl"] = videoUrl
        payload["clickTrackingParams"] = JsonUtils.getString(endpoint, "clickTrackingParams")
        rootMap["createReplyParams"] = JsonUtils.getString(endpoint, "endpoint")
        rootMap["commentText"] = JsonUtils.getString(request, "commentText")
        extraHeader["referer"] = videoUrl
    }

    override suspend fun buildRequest(request: JsonObject): HotFixRequest? = HotFixRequest(
        "https://www.youtube.com" + JsonUtils.getString(RequestParams.getEndpointParams(request), "url") + "?key=" + requestKey,
        HotFixRequestMethod.POST
    )
}
