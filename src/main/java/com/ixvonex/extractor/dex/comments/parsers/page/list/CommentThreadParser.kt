package com.ixvonex.extractor.dex.comments.parsers.page.list

import com.ixvonex.extractor.dex.service.call.base.BaseServiceCaller
import com.ixvonex.extractor.dex.ytb.request.RequestFetcher
import com.ixvonex.extractor.dex.ytb.request.RequestParser

/**
 * Loads one page of a video's comment threads and parses it with CommentListParser.
 */
class CommentThreadParser : BaseServiceCaller() {
    override fun getRequestFetcher(): RequestFetcher = CommentListFetcher()

    override fun getRequestParser(): RequestParser = CommentListParser()

    override fun getOperationType(): OperationType = OperationType.QUERY
}
