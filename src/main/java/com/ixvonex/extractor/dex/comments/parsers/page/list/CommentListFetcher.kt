/*
 * buildParams and buildRequest both pick their page object through page(): the nextPage JSON when
 * the request is a continuation, else initPage. buildParams fills the handler's payload, root map
 * and referer header from it. buildRequest forms the POST url from the page's url path and the
 * handler's requestKey.
 */
package com.ixvonex.extractor.dex.comments.parsers.page.list

import com.google.gson.JsonObject
import com.ixvonex.extractor.base.http.HotFixRequest
import com.ixvonex.extractor.base.http.HotFixRequestMethod
import com.ixvonex.extractor.dex.core.params.RequestParams
import com.ixvonex.extractor.dex.json.JsonUtils
import com.ixvonex.extractor.dex.ytb.request.base.BaseRequestHandler

/**
 * Posts one page of a video's comment list to /next. The first page's token is initPage's
 * "endpoint", a later page's is nextPage's "continuation"; "url" is the video's url.
 */
class CommentListFetcher : BaseRequestHandler() {

    override suspend fun buildParams(request: JsonObject) {
        val page = page(request)
        val videoUrl = RequestParams.getUrl(request)
        payload["graftUrl"] = videoUrl
        payload["clickTrackingParams"] = JsonUtils.getString(page, "clickTrackingParams")
        rootMap["continuation"] =
            JsonUtils.getString(page, if (RequestParams.isContinuation(request)) "continuation" else "endpoint")
        extraHeader["referer"] = videoUrl
    }

    override suspend fun buildRequest(request: JsonObject): HotFixRequest? {
        // An empty or missing "url" falls back to the /next path. A page url of
        // "/youtubei/v1/browse" would post there instead.
        val path = JsonUtils.getString(page(request), "url").ifEmpty { "/youtubei/v1/next" }
        return HotFixRequest("https://www.youtube.com$path?key=$requestKey", HotFixRequestMethod.POST)
    }

    private fun page(request: JsonObject): JsonObject =
        if (RequestParams.isContinuation(request)) RequestParams.getContinuationData(request) else RequestParams.getInitPage(request)
}
