/*
 * Builds the request that toggles a like or dislike on a comment; subclasses choose the param
 * type, the comment and which of its actions to use. buildParams reads the action's current
 * isToggled and packs the matching url, tracking params and endpoint as JSON text under "params".
 * parseCustomContent reads the boolean "content" answer. Only a true answer flips isToggled, so
 * the next call sends the opposite endpoint.
 */
package com.ixvonex.extractor.dex.hotfix.request.comment.rating

import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.ixvonex.extractor.base.ytb.model.ICommentAction
import com.ixvonex.extractor.base.ytb.model.ICommentItem
import com.ixvonex.extractor.base.ytb.model.param.IRequestParam
import com.ixvonex.extractor.dex.request.ServiceRequest
import com.ixvonex.extractor.dex.service.result.ResultHolder
import com.ixvonex.extractor.dex.ytb.parse.bean.comment.CommentAction

/**
 * Toggles a rating of a comment: a toggled action (the comment is rated) sends its toggled
 * endpoint, which removes the rating, any other its default one. A success flips isToggled.
 */
abstract class CommentRatingRequest<P : IRequestParam> : ServiceRequest<P, Boolean> {

    protected abstract fun commentOf(param: P): ICommentItem

    // likeAction or dislikeAction
    protected abstract fun actionOf(item: ICommentItem): ICommentAction

    override fun buildParams(param: P): JsonObject = super.buildParams(param).apply {
        val item = commentOf(param)
        val action = actionOf(item)
        addProperty("videoUrl", item.videoUrl)
        addProperty("params", JsonObject().apply {
            // All three fields come from the same branch. For example, with isToggled true, the
            // toggled url, tracking params and endpoint are sent together.
            addProperty("url", if (action.isToggled) action.toggledUrl else action.defaultUrl)
            addProperty("clickTrackingParams", if (action.isToggled) action.toggledTrackingParams else action.defaultTrackingParams)
            addProperty("endpoint", if (action.isToggled) action.toggledAction else action.defaultAction)
        }.toString())
    }

    /**
     * Starts at false, so a call that sets no data reads as not done.
     */
    override fun createResponse(): ResultHolder<Boolean> = ResultHolder(data = false)

    override fun parseCustomContent(param: P, response: JsonObject?): Boolean? =
        parseContent(response?.get("content"))?.also {
            // A false or missing answer keeps the state as it is. Only an action that is a
            // CommentAction is flipped; any other implementation keeps its isToggled.
            if (it) (actionOf(commentOf(param)) as? CommentAction)?.apply { isToggled = !isToggled }
        }

    override fun parseContent(element: JsonElement?): Boolean? = element?.asBoolean
}
