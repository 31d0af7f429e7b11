/*
 * Lists the comments of a notification by fetching with CommentThreadRequest from the
 * comment.thread package and parsing with NotificationCommentsParser from the
 * notification.comments package; the call is a QUERY.
 */
package com.ixvonex.extractor.dex.service.request.notification.comment.list.page

import com.ixvonex.extractor.dex.comment.thread.CommentThreadRequest
import com.ixvonex.extractor.dex.notification.comments.NotificationCommentsParser
import com.ixvonex.extractor.dex.service.call.base.BaseServiceCaller
import com.ixvonex.extractor.dex.ytb.request.RequestFetcher
import com.ixvonex.extractor.dex.ytb.request.RequestParser

class NotificationCommentListCaller : BaseServiceCaller() {
    override fun getRequestFetcher(): RequestFetcher = CommentThreadRequest()

    override fun getRequestParser(): RequestParser = NotificationCommentsParser()

    override fun getOperationType() = OperationType.QUERY
}
