package com.ixvonex.extractor.dex.comment.update2

import com.ixvonex.extractor.dex.comment.update.CommentReplyUpdateRequest

/**
 * Edits a comment or reply shown from a notification.
 */
class NotifyCommentReplyUpdateRequest : CommentReplyUpdateRequest() {

    override fun getServiceName(isReply: Boolean): String =
        if (isReply) "notification.updateCommentReply" else "notification.updateComment"
}
