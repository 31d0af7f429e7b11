/*
 * Joins CommentUpdateRequest to UpdateCommentHandler as a caller marked OperationType.MUTATION.
 */
package com.ixvonex.extractor.dex.service.request.comment.update

import com.ixvonex.extractor.dex.comment.update.CommentUpdateRequest
import com.ixvonex.extractor.dex.comment.update.UpdateCommentHandler
import com.ixvonex.extractor.dex.service.call.base.BaseServiceCaller
import com.ixvonex.extractor.dex.ytb.request.RequestFetcher
import com.ixvonex.extractor.dex.ytb.request.RequestParser

class UpdateCommentCaller : BaseServiceCaller() {
    override fun getRequestFetcher(): RequestFetcher = CommentUpdateRequest()

    /**
     * UpdateCommentRequest binds this caller for "video.updateComment" only;
     * "notification.updateComment" runs NotifyUpdateCommentCaller.
     */
    override fun getRequestParser(): RequestParser = UpdateCommentHandler()

    override fun getOperationType() = OperationType.MUTATION
}
