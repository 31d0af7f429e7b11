package com.ixvonex.extractor.dex.comment.action3

import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.ixvonex.extractor.base.ytb.model.param.notification.IRequestNotifyCommentDislikeParam
import com.ixvonex.extractor.dex.request.ServiceRequest
import com.ixvonex.extractor.dex.service.call.base.HistoryRequestBase
import com.ixvonex.extractor.dex.service.request.comment.rate.dislike.DislikeCommentRequest
import com.ixvonex.extractor.dex.service.result.ResultHolder
import com.ixvonex.extractor.dex.ytb.parse.bean.comment.CommentAction

/**
 * Toggles the dislike of a comment shown from a notification: a disliked comment
 * (dislikeAction.isToggled) sends the toggled action, which removes the dislike, any other the
 * default one. A success flips isToggled.
 */
class NotifyCommentDislikeRequest : ServiceRequest<IRequestNotifyCommentDislikeParam, Boolean> {

    override fun getServiceName(): String = "notification.dislikeComment"

    override fun buildParams(param: IRequestNotifyCommentDislikeParam): JsonObject = super.buildParams(param).apply {
        val action = param.commentItem.dislikeAction
        addProperty("videoUrl", param.commentItem.videoUrl)
        addProperty("params", JsonObject().apply {
            addProperty("url", if (action.isToggled) action.toggledUrl else action.defaultUrl)
            addProperty("clickTrackingParams", if (action.isToggled) action.toggledTrackingParams else action.defaultTrackingParams)
            addProperty("endpoint", if (action.isToggled) action.toggledAction else action.defaultAction)
        }.toString())
    }

    override fun createExecutor(params: JsonObject): HistoryRequestBase = DislikeCommentRequest(params)

    override fun createResponse(): ResultHolder<Boolean> = ResultHolder(data = false)

    override fun parseCustomContent(param: IRequestNotifyCommentDislikeParam, response: JsonObject?): Boolean? =
        parseContent(response?.get("content"))?.also {
            if (it) (param.commentItem.dislikeAction as? CommentAction)?.apply { isToggled = !isToggled }
        }

    override fun parseContent(element: JsonElement?): Boolean? = element?.asBoolean
}
