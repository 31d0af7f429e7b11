/*
 * Binds the rating toggle to likes. The service name and executor select the like call, the
 * comment is the param's commentItem, and its likeAction is the one whose endpoint is sent and
 * whose state is flipped.
 */
package com.ixvonex.extractor.dex.hotfix.request.comment.rating.like.impl

import com.google.gson.JsonObject
import com.ixvonex.extractor.base.ytb.model.ICommentAction
import com.ixvonex.extractor.base.ytb.model.ICommentItem
import com.ixvonex.extractor.base.ytb.model.param.comment.IRequestCommentLikeParam
import com.ixvonex.extractor.dex.hotfix.request.comment.rating.CommentRatingRequest
import com.ixvonex.extractor.dex.service.call.base.HistoryRequestBase
import com.ixvonex.extractor.dex.service.request.comment.rate.like.LikeCommentRequest

/**
 * Toggles the like of a comment (likeAction).
 */
open class CommentLikeRequest : CommentRatingRequest<IRequestCommentLikeParam>() {

    override fun getServiceName(): String = "video.likeComment"

    override fun createExecutor(params: JsonObject): HistoryRequestBase = LikeCommentRequest(params)

    override fun commentOf(param: IRequestCommentLikeParam): ICommentItem = param.commentItem

    /**
     * Read both when the params are built and after a true answer.
     */
    override fun actionOf(item: ICommentItem): ICommentAction = item.likeAction
}
