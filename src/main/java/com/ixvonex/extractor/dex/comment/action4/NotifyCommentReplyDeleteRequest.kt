package com.ixvonex.extractor.dex.comment.action4

import com.ixvonex.extractor.dex.comment.action.CommentReplyDeleteRequest

/**
 * Deletes a comment or reply shown from a notification.
 */
class NotifyCommentReplyDeleteRequest : CommentReplyDeleteRequest() {

    override fun getServiceName(): String = "notification.deleteComment"
}
