/*
 * Likes a comment through VideoReplyActionRequest from comment.reply2 and parses with
 * CommentRateParser, the parser NotifyDislikeCommentCaller also uses, so the two rating callers
 * differ only in their fetcher.
 */
package com.ixvonex.extractor.dex.service.request.notification.comment.rate

import com.ixvonex.extractor.dex.comment.reply2.VideoReplyActionRequest
import com.ixvonex.extractor.dex.comment.action.CommentRateParser
import com.ixvonex.extractor.dex.service.call.base.BaseServiceCaller
import com.ixvonex.extractor.dex.ytb.request.RequestFetcher
import com.ixvonex.extractor.dex.ytb.request.RequestParser

class NotifyLikeCommentCaller : BaseServiceCaller() {
    override fun getRequestFetcher(): RequestFetcher = VideoReplyActionRequest()

    override fun getRequestParser(): RequestParser = CommentRateParser()

    override fun getOperationType() = OperationType.MUTATION
}
