package com.ixvonex.extractor.dex.notification.unseen

import com.google.gson.JsonObject
import com.ixvonex.extractor.base.http.HotFixRequest
import com.ixvonex.extractor.base.http.HotFixRequestMethod
import com.ixvonex.extractor.dex.ytb.request.base.BaseRequestHandler

/**
 * Asks for the number of unseen notifications; the body is the session context only.
 */
class UnseenCountFetcher : BaseRequestHandler() {

    override suspend fun buildParams(request: JsonObject) {
        payload["graftUrl"] = "https://www.youtube.com/"
    }

    override suspend fun buildRequest(request: JsonObject): HotFixRequest =
        HotFixRequest("https://www.youtube.com/youtubei/v1/notification/get_unseen_count?key=$requestKey", HotFixRequestMethod.POST)
}
