/*
 * Shares its fetcher with DeleteCommentCaller but parses with CommentRateParser, and is marked
 * OperationType.MUTATION.
 */
package com.ixvonex.extractor.dex.service.request.comment.rate

import com.ixvonex.extractor.dex.comment.action.CommentActionRequest
import com.ixvonex.extractor.dex.comment.action.CommentRateParser
import com.ixvonex.extractor.dex.service.call.base.BaseServiceCaller
import com.ixvonex.extractor.dex.ytb.request.RequestFetcher
import com.ixvonex.extractor.dex.ytb.request.RequestParser

// the "pc" caller of "video.likeComment" and "video.dislikeComment"
class CommentRateCaller : BaseServiceCaller() {
    /**
     * The same fetcher and parser serve both like and dislike; this caller holds nothing that
     * tells the two apart.
     */
    override fun getRequestFetcher(): RequestFetcher = CommentActionRequest()

    override fun getRequestParser(): RequestParser = CommentRateParser()

    override fun getOperationType() = OperationType.MUTATION
}
