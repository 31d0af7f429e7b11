/*
 * Joins the reply update fetcher to UpdateCommentReplyHandler and marks the pair
 * OperationType.MUTATION.
 */
package com.ixvonex.extractor.dex.service.request.comment.reply.update

import com.ixvonex.extractor.dex.comment.reply.CommentReplyUpdateRequest
import com.ixvonex.extractor.dex.comment.reply.UpdateCommentReplyHandler
import com.ixvonex.extractor.dex.service.call.base.BaseServiceCaller
import com.ixvonex.extractor.dex.ytb.request.RequestFetcher
import com.ixvonex.extractor.dex.ytb.request.RequestParser

class UpdateCommentReplyCaller : BaseServiceCaller() {
    override fun getRequestFetcher(): RequestFetcher = CommentReplyUpdateRequest()

    /**
     * UpdateCommentReplyRequest maps this caller under "video.updateCommentReply"; the
     * notification name uses NotifyUpdateCommentReplyCaller instead.
     */
    override fun getRequestParser(): RequestParser = UpdateCommentReplyHandler()

    override fun getOperationType() = OperationType.MUTATION
}
