package com.ixvonex.extractor.dex.hotfix.request.comment.rating.dislike.impl

import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.ixvonex.extractor.base.ytb.model.param.comment.IRequestCommentDislikeParam
import com.ixvonex.extractor.dex.request.ServiceRequest
import com.ixvonex.extractor.dex.service.call.base.HistoryRequestBase
import com.ixvonex.extractor.dex.service.request.comment.rate.dislike.DislikeCommentRequest
import com.ixvonex.extractor.dex.service.result.ResultHolder
import com.ixvonex.extractor.dex.ytb.parse.bean.comment.CommentAction

/**
 * Toggles the dislike of a comment: a disliked comment (dislikeAction.isToggled) sends the toggled
 * action, which removes the dislike, any other the default one. A success flips isToggled.
 */
class CommentDislikeRequest : ServiceRequest<IRequestCommentDislikeParam, Boolean> {

    override fun getServiceName(): String = "video.dislikeComment"

    override fun buildParams(param: IRequestCommentDislikeParam): JsonObject = super.buildParams(param).apply {
        val action = param.commentItem.dislikeAction
        addProperty("videoUrl", param.commentItem.videoUrl)
        addProperty("params", JsonObject().apply {
            addProperty("url", if (action.isToggled) action.toggledUrl else action.defaultUrl)
            addProperty("clickTrackingParams", if (action.isToggled) action.toggledTrackingParams else action.defaultTrackingParams)
            addProperty("endpoint", if (action.isToggled) action.toggledAction else action.defaultAction)
        }.toString())
    }

    override fun createExecutor(params: JsonObject): HistoryRequestBase = DislikeCommentRequest(params)

    override fun createResponse(): ResultHolder<Boolean> = ResultHolder()

    override fun parseCustomContent(param: IRequestCommentDislikeParam, response: JsonObject?): Boolean? =
        parseContent(response?.get("content"))?.also {
            if (it) (param.commentItem.dislikeAction as? CommentAction)?.apply { isToggled = !isToggled }
        }

    override fun parseContent(element: JsonElement?): Boolean? = element?.asBoolean
}
