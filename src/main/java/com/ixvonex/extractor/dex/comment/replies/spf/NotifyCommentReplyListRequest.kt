package com.ixvonex.extractor.dex.comment.replies.spf

import com.google.gson.JsonObject
import com.ixvonex.extractor.base.ytb.model.IComments
import com.ixvonex.extractor.base.ytb.model.param.notification.IRequestNotifyCommentReplyListParam
import com.ixvonex.extractor.dex.json.JsonStringParser
import com.ixvonex.extractor.dex.json.JsonUtils
import com.ixvonex.extractor.dex.request.ServiceRequest
import com.ixvonex.extractor.dex.request2.YoutubeParamsMap
import com.ixvonex.extractor.dex.service.call.base.HistoryRequestBase
import com.ixvonex.extractor.dex.service.request.notification.comment.reply.list.page.NotificationCommentReplyListRequest
import com.ixvonex.extractor.dex.service.result.ResultHolder
import com.ixvonex.extractor.dex.ytb.parse.bean.comment.Comments

/**
 * Loads the replies of a comment shown from a notification. The first page starts from the reply
 * token the notification comment list stored under the comment's id; later pages page on by
 * tabTag. Every page carries that token's api url (empty for the comment ajax service) and the
 * watch page's xsrf token, which the ajax service wants.
 */
class NotifyCommentReplyListRequest : ServiceRequest<IRequestNotifyCommentReplyListParam, IComments> {

    override fun getServiceName(): String = "notification.commentReplyList"

    override fun buildParams(param: IRequestNotifyCommentReplyListParam): JsonObject = super.buildParams(param).apply {
        val map = YoutubeParamsMap.getInstance()
        val id = param.commentItem.id
        val videoUrl = param.commentItem.videoUrl
        val url = map[YoutubeParamsMap.REPLY_URL + id] as? String ?: ""
        val xsrfToken = map[YoutubeParamsMap.xsrfTokenKey + videoUrl] as? String ?: ""
        addProperty("videoUrl", videoUrl)
        if (param.isRequestMore) {
            JsonStringParser.parse(JsonUtils.getString(this, "nextPage"))?.let {
                it.addProperty("url", url)
                it.addProperty("xsrfToken", xsrfToken)
                addProperty("nextPage", it.toString())
            }
        } else {
            addProperty("initPage", JsonObject().apply {
                addProperty("url", url)
                addProperty("endpoint", map[YoutubeParamsMap.REPLY_CONTINUATION + id] as? String ?: "")
                addProperty("clickTrackingParams", map[YoutubeParamsMap.REPLY_CLICK_TRACKING_PARAMS + id] as? String ?: "")
                addProperty("xsrfToken", xsrfToken)
            }.toString())
        }
    }

    override fun createExecutor(params: JsonObject): HistoryRequestBase = NotificationCommentReplyListRequest(params)

    override fun createResponse(): ResultHolder<IComments> = ResultHolder()

    override fun parseCustomContent(param: IRequestNotifyCommentReplyListParam, response: JsonObject?): IComments? =
        Comments.convertFromJson(response)
}
