/*
 * Posts a new comment through CreateCommentRequest and parses the answer with CommentActionParser,
 * both from comment.action2, and declares the call a MUTATION.
 */
package com.ixvonex.extractor.dex.service.request.notification.comment.add

import com.ixvonex.extractor.dex.comment.action2.CreateCommentRequest
import com.ixvonex.extractor.dex.comment.action2.CommentActionParser
import com.ixvonex.extractor.dex.service.call.base.BaseServiceCaller
import com.ixvonex.extractor.dex.ytb.request.RequestFetcher
import com.ixvonex.extractor.dex.ytb.request.RequestParser

class AddCommentCaller : BaseServiceCaller() {
    override fun getRequestFetcher(): RequestFetcher = CreateCommentRequest()

    override fun getRequestParser(): RequestParser = CommentActionParser()

    override fun getOperationType() = OperationType.MUTATION
}
