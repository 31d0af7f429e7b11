package com.ixvonex.extractor.dex.comment.reply2

import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.ixvonex.extractor.base.ytb.model.param.notification.IRequestNotifyCommentLikeParam
import com.ixvonex.extractor.dex.request.ServiceRequest
import com.ixvonex.extractor.dex.service.call.base.HistoryRequestBase
import com.ixvonex.extractor.dex.service.request.comment.rate.like.LikeCommentRequest
import com.ixvonex.extractor.dex.service.result.ResultHolder
import com.ixvonex.extractor.dex.ytb.parse.bean.comment.CommentAction

/**
 * Toggles the like of a comment shown from a notification: a liked comment (likeAction.isToggled)
 * sends the toggled action, which removes the like, any other the default one. A success flips
 * isToggled.
 */
class NotifyCommentLikeRequest : ServiceRequest<IRequestNotifyCommentLikeParam, Boolean> {

    override fun getServiceName(): String = "notification.likeComment"

    override fun buildParams(param: IRequestNotifyCommentLikeParam): JsonObject = super.buildParams(param).apply {
        val action = param.commentItem.likeAction
        addProperty("videoUrl", param.commentItem.videoUrl)
        addProperty("params", JsonObject().apply {
            addProperty("url", if (action.isToggled) action.toggledUrl else action.defaultUrl)
            addProperty("clickTrackingParams", if (action.isToggled) action.toggledTrackingParams else action.defaultTrackingParams)
            addProperty("endpoint", if (action.isToggled) action.toggledAction else action.defaultAction)
        }.toString())
    }

    override fun createExecutor(params: JsonObject): HistoryRequestBase = LikeCommentRequest(params)

    override fun createResponse(): ResultHolder<Boolean> = ResultHolder(data = false)

    override fun parseCustomContent(param: IRequestNotifyCommentLikeParam, response: JsonObject?): Boolean? =
        parseContent(response?.get("content"))?.also {
            if (it) (param.commentItem.likeAction as? CommentAction)?.apply { isToggled = !isToggled }
        }

    override fun parseContent(element: JsonElement?): Boolean? = element?.asBoolean
}
