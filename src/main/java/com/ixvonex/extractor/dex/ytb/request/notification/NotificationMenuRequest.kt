package com.ixvonex.extractor.dex.ytb.request.notification

import com.google.gson.JsonObject
import com.ixvonex.extractor.base.http.HotFixRequest
import com.ixvonex.extractor.base.http.HotFixRequestMethod
import com.ixvonex.extractor.dex.json.JsonUtils
import com.ixvonex.extractor.dex.core.params.RequestParams
import com.ixvonex.extractor.dex.ytb.request.base.BaseRequestHandler

/**
 * Builds the POST to notificationMenuUrl. First-page and next-page requests differ in which
 * payload fields they carry.
 */
class NotificationMenuRequest : BaseRequestHandler() {

    override suspend fun buildParams(requestParam: JsonObject) {
        payload.put("graftUrl", "https://www.youtube.com/")
        // The INBOX menu request type is added only to a first-page request. For a next page,
        // buildRequestBody adds a ctoken instead.
        if (!RequestParams.isContinuation(requestParam)) {
            rootMap["notificationsMenuRequestType"] =
                "NOTIFICATIONS_MENU_REQUEST_TYPE_INBOX"
        }
    }

    override suspend fun buildRequest(requestParam: JsonObject): HotFixRequest {
        return HotFixRequest(notificationMenuUrl, HotFixRequestMethod.POST)
    }

    override fun buildRequestBody(
        requestParam: JsonObject,
        body: JsonObject
    ): String {
        if (RequestParams.isContinuation(requestParam)) {
            // A next-page request sends the continuation token as "ctoken"
            val continuationParams =
                RequestParams.getContinuationData(requestParam)
            val nextPage = JsonUtils.getString(continuationParams, "continuation")
            // The token is read from the request's continuation params, not from the body. Any
            // "continuation" key is removed so the body carries the token only once.
            body.remove("continuation")
            body.addProperty("ctoken", nextPage)
            return super.buildRequestBody(requestParam, body)
        } else {
            return super.buildRequestBody(requestParam, body)
        }
    }

}
