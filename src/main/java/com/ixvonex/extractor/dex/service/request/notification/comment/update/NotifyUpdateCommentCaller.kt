/*
 * Edits a comment by fetching with UpdateCommentRequest and parsing with UpdateCommentParser, both
 * from comment.update2, and declares the call a MUTATION; the reply variant is
 * NotifyUpdateCommentReplyCaller.
 */
package com.ixvonex.extractor.dex.service.request.notification.comment.update

import com.ixvonex.extractor.dex.comment.update2.UpdateCommentRequest
import com.ixvonex.extractor.dex.comment.update2.UpdateCommentParser
import com.ixvonex.extractor.dex.service.call.base.BaseServiceCaller
import com.ixvonex.extractor.dex.ytb.request.RequestFetcher
import com.ixvonex.extractor.dex.ytb.request.RequestParser

class NotifyUpdateCommentCaller : BaseServiceCaller() {
    override fun getRequestFetcher(): RequestFetcher = UpdateCommentRequest()

    override fun getRequestParser(): RequestParser = UpdateCommentParser()

    override fun getOperationType() = OperationType.MUTATION
}
