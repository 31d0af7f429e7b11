/*
 * Dislikes a comment by sending VideoActionRequest and parsing with CommentRateParser;
 * NotifyLikeCommentCaller shares that parser but uses VideoReplyActionRequest as its fetcher.
 */
package com.ixvonex.extractor.dex.service.request.notification.comment.rate

import com.ixvonex.extractor.dex.comment.action3.VideoActionRequest
import com.ixvonex.extractor.dex.comment.action.CommentRateParser
import com.ixvonex.extractor.dex.service.call.base.BaseServiceCaller
import com.ixvonex.extractor.dex.ytb.request.RequestFetcher
import com.ixvonex.extractor.dex.ytb.request.RequestParser

class NotifyDislikeCommentCaller : BaseServiceCaller() {
    override fun getRequestFetcher(): RequestFetcher = VideoActionRequest()

    override fun getRequestParser(): RequestParser = CommentRateParser()

    /**
     * MUTATION, like the like caller.
     */
    override fun getOperationType() = OperationType.MUTATION
}
