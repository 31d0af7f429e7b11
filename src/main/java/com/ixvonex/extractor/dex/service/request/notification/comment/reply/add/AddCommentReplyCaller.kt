/*
 * Posts a reply to a comment with CreateCommentReplyRequest and reads the response with
 * CommentCreateParser, both from comment.create2, and declares the call a MUTATION.
 */
package com.ixvonex.extractor.dex.service.request.notification.comment.reply.add

import com.ixvonex.extractor.dex.comment.create2.CreateCommentReplyRequest
import com.ixvonex.extractor.dex.comment.create2.CommentCreateParser
import com.ixvonex.extractor.dex.service.call.base.BaseServiceCaller
import com.ixvonex.extractor.dex.ytb.request.RequestFetcher
import com.ixvonex.extractor.dex.ytb.request.RequestParser

class AddCommentReplyCaller : BaseServiceCaller() {
    override fun getRequestFetcher(): RequestFetcher = CreateCommentReplyRequest()

    /**
     * This parser differs from the CommentActionParser used by AddCommentCaller.
     */
    override fun getRequestParser(): RequestParser = CommentCreateParser()

    override fun getOperationType() = OperationType.MUTATION
}
