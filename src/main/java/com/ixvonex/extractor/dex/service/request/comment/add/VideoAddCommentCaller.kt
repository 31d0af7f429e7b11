/*
 * Pairs the create-comment fetcher with CommentCreateParser and marks the caller MUTATION, unlike
 * the channel callers, which are QUERY.
 */
package com.ixvonex.extractor.dex.service.request.comment.add

import com.ixvonex.extractor.dex.comment.create.CommentCreateParser
import com.ixvonex.extractor.dex.comment.create.CreateCommentRequest
import com.ixvonex.extractor.dex.service.call.base.BaseServiceCaller
import com.ixvonex.extractor.dex.ytb.request.RequestFetcher
import com.ixvonex.extractor.dex.ytb.request.RequestParser

class VideoAddCommentCaller : BaseServiceCaller() {
    /**
     * Replies use a different fetcher, CreateCommentReplyRequest, in VideoAddCommentReplyCaller.
     */
    override fun getRequestFetcher(): RequestFetcher = CreateCommentRequest()

    override fun getRequestParser(): RequestParser = CommentCreateParser()

    override fun getOperationType() = OperationType.MUTATION
}
