/*
 * Edits a comment reply through UpdateCommentReplyRequest and UpdateCommentReplyParser from
 * comment.reply.update; it mirrors NotifyUpdateCommentCaller, which uses the comment.update2 pair
 * for comments and is also a MUTATION.
 */
package com.ixvonex.extractor.dex.service.request.notification.comment.reply.update

import com.ixvonex.extractor.dex.comment.reply.update.UpdateCommentReplyRequest
import com.ixvonex.extractor.dex.comment.reply.update.UpdateCommentReplyParser
import com.ixvonex.extractor.dex.service.call.base.BaseServiceCaller
import com.ixvonex.extractor.dex.ytb.request.RequestFetcher
import com.ixvonex.extractor.dex.ytb.request.RequestParser

class NotifyUpdateCommentReplyCaller : BaseServiceCaller() {
    override fun getRequestFetcher(): RequestFetcher = UpdateCommentReplyRequest()

    override fun getRequestParser(): RequestParser = UpdateCommentReplyParser()

    override fun getOperationType() = OperationType.MUTATION
}
