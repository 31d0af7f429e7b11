/*
 * Deletes a comment for the notification flow by sending CommentActionRequest and parsing the
 * reply with CommentRemoveParser, both from comment.action4, and declares the call a MUTATION.
 */
package com.ixvonex.extractor.dex.service.request.notification.comment.delete

import com.ixvonex.extractor.dex.comment.action4.CommentActionRequest
import com.ixvonex.extractor.dex.comment.action4.CommentRemoveParser
import com.ixvonex.extractor.dex.service.call.base.BaseServiceCaller
import com.ixvonex.extractor.dex.ytb.request.RequestFetcher
import com.ixvonex.extractor.dex.ytb.request.RequestParser

class NotifyDeleteCommentCaller : BaseServiceCaller() {
    override fun getRequestFetcher(): RequestFetcher = CommentActionRequest()

    override fun getRequestParser(): RequestParser = CommentRemoveParser()

    override fun getOperationType() = OperationType.MUTATION
}
