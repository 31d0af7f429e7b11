/*
 * Binds the rating toggle to dislikes. The service name and executor select the dislike call, the
 * comment is the param's commentItem, and its dislikeAction is the one whose endpoint is sent and
 * whose state is flipped.
 */
package com.ixvonex.extractor.dex.hotfix.request.comment.rating.dislike.impl

import com.google.gson.JsonObject
import com.ixvonex.extractor.base.ytb.model.ICommentAction
import com.ixvonex.extractor.base.ytb.model.ICommentItem
import com.ixvonex.extractor.base.ytb.model.param.comment.IRequestCommentDislikeParam
import com.ixvonex.extractor.dex.hotfix.request.comment.rating.CommentRatingRequest
import com.ixvonex.extractor.dex.service.call.base.HistoryRequestBase
import com.ixvonex.extractor.dex.service.request.comment.rate.dislike.DislikeCommentRequest

/**
 * Toggles the dislike of a comment (dislikeAction).
 */
open class CommentDislikeRequest : CommentRatingRequest<IRequestCommentDislikeParam>() {

    override fun getServiceName(): String = "video.dislikeComment"

    override fun createExecutor(params: JsonObject): HistoryRequestBase = DislikeCommentRequest(params)

    override fun commentOf(param: IRequestCommentDislikeParam): ICommentItem = param.commentItem

    /**
     * Read both when the params are built and again after a true answer, so the flip lands on this
     * action.
     */
    override fun actionOf(item: ICommentItem): ICommentAction = item.dislikeAction
}
