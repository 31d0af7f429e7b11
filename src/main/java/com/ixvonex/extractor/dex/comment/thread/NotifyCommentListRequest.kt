/*
 * Builds the notification comment-list request. buildParams casts the notification item and packs
 * its linked-comment fields as a "params" JSON string. On a later page, it rewrites nextPage with
 * the api url that saveContinuation stored for the same tabTag, so saveContinuation has to run
 * after each page for the next call to find it. That url lives in the shared YoutubeParamsMap.
 * parseContent converts the answer into NotificationComments.
 */
package com.ixvonex.extractor.dex.comment.thread

import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.ixvonex.extractor.base.ytb.model.notification.INotificationComments
import com.ixvonex.extractor.base.ytb.model.param.notification.IRequestNotifyCommentListParam
import com.ixvonex.extractor.dex.json.JsonStringParser
import com.ixvonex.extractor.dex.json.JsonUtils
import com.ixvonex.extractor.dex.request.ServiceRequest
import com.ixvonex.extractor.dex.request2.YoutubeParamsMap
import com.ixvonex.extractor.dex.service.call.base.HistoryRequestBase
import com.ixvonex.extractor.dex.service.request.notification.comment.list.page.NotificationCommentListRequest
import com.ixvonex.extractor.dex.service.result.ResultHolder
import com.ixvonex.extractor.dex.ytb.parse.bean.notification.NotificationComments
import com.ixvonex.extractor.dex.ytb.parse.bean.notification.NotificationItem

/**
 * The comments a notification links to (its LINKED_COMMENT action), with the video's header;
 * later pages by tabTag.
 */
class NotifyCommentListRequest : ServiceRequest<IRequestNotifyCommentListParam, INotificationComments> {

    override fun getServiceName(): String = "notification.commentList"

    override fun buildParams(param: IRequestNotifyCommentListParam): JsonObject = super.buildParams(param).apply {
        // The as-cast throws ClassCastException if the param's item is not a NotificationItem.
        val item = param.notificationItem as NotificationItem
        addProperty("videoUrl", item.videoUrl)
        addProperty("params", JsonObject().apply {
            addProperty("url", item.linkedCommentUrl)
            addProperty("clickTrackingParams", item.linkedCommentTrackingParams)
            addProperty("endpoint", item.linkedCommentId)
        }.toString())
        // a later page goes to the api url the last page named
        JsonStringParser.parse(JsonUtils.getString(this, "nextPage"))?.let {
            // The key is URL_KEY plus tabTag, e.g. tabTag "t1" reads
            // "notification_comment_url_t1"; a missing or non-string entry sends an empty url.
            it.addProperty("url", YoutubeParamsMap.getInstance()[URL_KEY + param.tabTag] as? String ?: "")
            addProperty("nextPage", it.toString())
        }
    }

    override fun saveContinuation(param: IRequestNotifyCommentListParam, response: JsonObject?) {
        // Stores the "url" found inside the response's nextPage JSON string under the tab's key.
        // Each page overwrites the previous page's value, so lists paged side by side need
        // distinct tabTags.
        YoutubeParamsMap.getInstance()[URL_KEY + param.tabTag] =
            JsonUtils.getString(JsonStringParser.parse(JsonUtils.getString(response, "nextPage")), "url")
    }

    override fun createExecutor(params: JsonObject): HistoryRequestBase = NotificationCommentListRequest(params)

    override fun createResponse(): ResultHolder<INotificationComments> = ResultHolder()

    /**
     * An element that is not a JSON object is passed on as null.
     */
    override fun parseContent(element: JsonElement?): INotificationComments? =
        NotificationComments.convertFromJson(element as? JsonObject)

    companion object {
        private const val URL_KEY = "notification_comment_url_"
    }
}
