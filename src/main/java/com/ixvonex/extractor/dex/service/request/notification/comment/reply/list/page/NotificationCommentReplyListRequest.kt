package com.ixvonex.extractor.dex.service.request.notification.comment.reply.list.page

import com.google.gson.JsonObject
import com.ixvonex.extractor.dex.comment.replies.json.CommentRepliesSpec
import com.ixvonex.extractor.dex.comment.replies.spf.SpfCommentRepliesSpec
import com.ixvonex.extractor.dex.core.params.RequestParams
import com.ixvonex.extractor.dex.json.JsonUtils
import com.ixvonex.extractor.dex.service.call.StrategyRunner
import com.ixvonex.extractor.dex.service.call.base.CallHandler

// executor of "notification.commentReplyList": a reply token with an api url pages through the
// youtubei service, one without (nextContinuationData) through the comment ajax service
class NotificationCommentReplyListRequest(params: JsonObject) : StrategyRunner(params) {
    override fun callHandlers(): Map<String, CallHandler> {
        val page = if (RequestParams.isContinuation(params)) RequestParams.getContinuationData(params) else RequestParams.getInitPage(params)
        return mapOf("pc" to if (JsonUtils.getString(page, "url").isEmpty()) SpfCommentRepliesSpec() else CommentRepliesSpec())
    }
}
