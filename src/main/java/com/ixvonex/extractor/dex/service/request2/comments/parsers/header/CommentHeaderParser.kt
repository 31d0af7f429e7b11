package com.ixvonex.extractor.dex.service.request2.comments.parsers.header

import com.ixvonex.extractor.dex.comments.parsers.page.list.CommentListFetcher
import com.ixvonex.extractor.dex.comments.parsers.page.list.CommentListParser
import com.ixvonex.extractor.dex.service.call.base.BaseServiceCaller
import com.ixvonex.extractor.dex.ytb.request.RequestFetcher
import com.ixvonex.extractor.dex.ytb.request.RequestParser

/**
 * Loads the comment page whose header slot carries the count, sort menu and add-comment params,
 * parsed by CommentListParser.
 */
class CommentHeaderParser : BaseServiceCaller() {
    override fun getRequestFetcher(): RequestFetcher = CommentListFetcher()

    override fun getRequestParser(): RequestParser = CommentListParser()

    override fun getOperationType(): OperationType = OperationType.QUERY
}
