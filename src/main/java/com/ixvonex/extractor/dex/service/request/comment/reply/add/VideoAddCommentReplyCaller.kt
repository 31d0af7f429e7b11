/*
 * Pairs CreateCommentReplyRequest with CommentActionParser and marks the caller
 * OperationType.MUTATION.
 */
package com.ixvonex.extractor.dex.service.request.comment.reply.add

import com.ixvonex.extractor.dex.comment.create2.CreateCommentReplyRequest
import com.ixvonex.extractor.dex.service.call.base.BaseServiceCaller
import com.ixvonex.extractor.dex.ytb.comment.action.CommentActionParser
import com.ixvonex.extractor.dex.ytb.request.RequestFetcher
import com.ixvonex.extractor.dex.ytb.request.RequestParser

class VideoAddCommentReplyCaller : BaseServiceCaller() {
    override fun getRequestFetcher(): RequestFetcher = CreateCommentReplyRequest()

    /**
     * This parser comes from the ytb.comment.action package, not the comment.action package where
     * the rate and remove parsers live.
     */
    override fun getRequestParser(): RequestParser = CommentActionParser()

    override fun getOperationType() = OperationType.MUTATION
}
